// Stand-in for libGDX's Android backend (gdx-backend-android), used because the real one needs a
// device's OpenGL ES.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;

/**
 * Settings handed to initialize. The stand-in stores them but draws nothing, so they have no
 * effect.
 */
public class AndroidApplicationConfiguration {
    /** How the surface size is chosen. */
    public ResolutionStrategy resolutionStrategy;
    /** Whether the GLES 2.0 surface view for API 18+ is used. */
    public boolean useGLSurfaceView20API18;
}
