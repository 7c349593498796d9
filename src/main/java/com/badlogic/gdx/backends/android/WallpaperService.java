/*
 * Live wallpaper service whose engine reports its own pause and resume to a listener, which is the
 * service itself. The two listener hooks do nothing here, so a subclass overrides them to react to
 * visibility changes.
 */
package com.badlogic.gdx.backends.android;

public abstract class WallpaperService extends AndroidLiveWallpaperService implements WallpaperEngineListener {
  static {
    // Runs once when the class loads, so the inherited DEBUG flag is already set before any engine
    // is created.
    DEBUG = true;
  }

  @Override
  public Engine onCreateEngine() {
    // The service passes itself as the listener, so the pause and resume hooks below receive the
    // engine's events.
    return new WallpaperEngine(this);
  }

  @Override public void onWallpaperEnginePause() {}

  @Override public void onWallpaperEngineResume() {}

  public class WallpaperEngine extends AndroidLiveWallpaperService.AndroidWallpaperEngine {
    private WallpaperEngineListener listener;

    public WallpaperEngine(WallpaperEngineListener listener) {
      this.listener = listener;
    }

    @Override
    public void onPause() {
      // The listener is told before the base engine pauses, and on resume only after it has
      // resumed, so the listener never sees the engine in a paused state.
      this.listener.onWallpaperEnginePause();
      super.onPause();
    }

    @Override
    public void onResume() {
      super.onResume();
      this.listener.onWallpaperEngineResume();
    }
  }
}
