// Stand-in for libGDX's Android backend (gdx-backend-android), used because the real one needs a
// device's OpenGL ES.
package com.badlogic.gdx.backends.android;

/**
 * Optional extra callbacks for an ApplicationListener run as a live wallpaper.
 */
public interface AndroidWallpaperListener {
    /** Called when the launcher scrolls the wallpaper; arguments as in Engine.onOffsetsChanged. */
    void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
            int yPixelOffset);

    /** Called when the wallpaper enters or leaves preview mode. */
    void previewStateChange(boolean isPreview);
}
