package com.badlogic.gdx.backends.android;

public abstract class WallpaperService extends AndroidLiveWallpaperService implements WallpaperEngineListener {
  static {
    // Set once at class load, before any engine is created, and applies to every instance.
    DEBUG = true;
  }

  @Override
  public Engine onCreateEngine() {
    // This service is both the enclosing instance and the listener for pause and resume.
    WallpaperService$WallpaperEngine wallpaperEngine = new WallpaperService$WallpaperEngine(this, this);

    return wallpaperEngine;
  }

  @Override public void onWallpaperEnginePause() {}

  @Override public void onWallpaperEngineResume() {}
}
