// Stand-in for libGDX's Android backend (gdx-backend-android), used because the real one needs a
// device's OpenGL ES.
package com.badlogic.gdx.backends.android.surfaceview;

/**
 * Marker type for the configuration's resolutionStrategy field.
 */
public interface ResolutionStrategy {
}
