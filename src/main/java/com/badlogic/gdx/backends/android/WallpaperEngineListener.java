package com.badlogic.gdx.backends.android;

/**
 * Told when the wallpaper engine pauses and resumes.
 */
public interface WallpaperEngineListener {
  void onWallpaperEnginePause();

  void onWallpaperEngineResume();
}
