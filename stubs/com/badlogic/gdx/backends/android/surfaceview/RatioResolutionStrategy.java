// Stand-in for libGDX's Android backend (gdx-backend-android), used because the real one needs a
// device's OpenGL ES.
package com.badlogic.gdx.backends.android.surfaceview;

/**
 * Keeps the surface at a fixed aspect ratio. The stand-in only stores the ratio.
 */
public class RatioResolutionStrategy implements ResolutionStrategy {
    private final float ratio;

    /** Stores the ratio width / height. */
    public RatioResolutionStrategy(float width, float height) {
        ratio = width / height;
    }
}
