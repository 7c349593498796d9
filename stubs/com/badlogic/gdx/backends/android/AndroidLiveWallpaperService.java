// Stand-in for libGDX's Android backend (gdx-backend-android), used because the real one needs a
// device's OpenGL ES.
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

/**
 * Runs an ApplicationListener as a live wallpaper. A HeadlessApplication supplies Gdx.app,
 * files, graphics and input, GLStandIn supplies Gdx.gl, and frames are rendered by a main-looper
 * Handler while an engine is resumed.
 */
public class AndroidLiveWallpaperService extends android.service.wallpaper.WallpaperService {
    /** Debug flag kept for callers; the stand-in does not read it. */
    static boolean DEBUG;

    /** Delay between frames, about 60 per second. */
    private static final long FRAME_MS = 16;

    private ApplicationListener listener;
    private FrameApplication app;
    private boolean applicationCreated;
    private boolean resumed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!resumed || app == null)
                return;
            app.frame();
            if (resumed)
                handler.postDelayed(this, FRAME_MS);
        }
    };

    /** Hook run once, when the first engine is created; subclasses call initialize here. */
    public void onCreateApplication() {
    }

    /** Sets up the Gdx globals and calls the listener's create() at once. */
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        // The HeadlessApplication constructor loads the natives and sets Gdx.app, files, net,
        // audio, graphics and input, but leaves Gdx.gl alone.
        Gdx.gl = Gdx.gl20 = GLStandIn.create();
        this.app = new FrameApplication(listener);
        this.listener = listener;
        listener.create();
    }

    @Override
    public Engine onCreateEngine() {
        return new AndroidWallpaperEngine();
    }

    @Override
    public void onDestroy() {
        stopFrames();
        super.onDestroy();
    }

    private void startFrames() {
        resumed = true;
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MS);
    }

    private void stopFrames() {
        resumed = false;
        handler.removeCallbacks(frame);
    }

    /** A HeadlessApplication with no render thread; frames are driven by the Handler instead. */
    private static final class FrameApplication extends HeadlessApplication {
        FrameApplication(ApplicationListener listener) {
            super(listener);
        }

        /** Left empty so the thread the constructor starts ends at once. */
        @Override
        protected void mainLoop() {
        }

        /** One frame, in the order HeadlessApplication's own loop uses. */
        void frame() {
            executeRunnables();
            graphics.updateTime();
            graphics.incrementFrameId();
            getApplicationListener().render();
        }
    }

    /**
     * Passes the host's engine callbacks on to the listener.
     */
    public class AndroidWallpaperEngine extends Engine {
        public AndroidWallpaperEngine() {
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            if (!applicationCreated) {
                applicationCreated = true;
                onCreateApplication();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (listener != null)
                listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible)
                onResume();
            else
                onPause();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            if (listener instanceof AndroidWallpaperListener)
                ((AndroidWallpaperListener) listener).offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep,
                        xPixelOffset, yPixelOffset);
        }

        /** Resumes the listener and starts frames. */
        public void onResume() {
            if (listener == null)
                return;
            listener.resume();
            startFrames();
        }

        /** Stops frames and pauses the listener. */
        public void onPause() {
            stopFrames();
            if (listener != null)
                listener.pause();
        }
    }
}
