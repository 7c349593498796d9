package com.badlogic.gdx.backends.android;

public class WallpaperService$WallpaperEngine extends AndroidLiveWallpaperService.AndroidWallpaperEngine {
  final /* synthetic */ WallpaperService this$0;

  private WallpaperEngineListener listener;

  public WallpaperService$WallpaperEngine(WallpaperService service, WallpaperEngineListener listener) {
    // Qualified superclass constructor call; binds the inner engine to this service instance.
    service.super();
    this.this$0 = service;
    this.listener = listener;
  }

  @Override
  public void onPause() {
    // The listener is told before the engine pauses, and only after it has resumed.
    this.listener.onWallpaperEnginePause();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    this.listener.onWallpaperEngineResume();
  }
}
