package com.vm.wallpaper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.vm.logging.Logger;
import com.vm.wallpaper.scene.ParallaxCamera;

/**
 * Base for creating animated wallpapers. Provides an interface and a set of convenience methods for implementing a
 * wallpaper-application using a stage
 * 
 */
public abstract class WallpaperApp implements ApplicationListener {
    /**
     * Design height of the scene
     */
    private float designHeight = 960.0f;
    /**
     * Design width of the scene
     */
    private float designWidth = 960.0f;
    /**
     * Design aspect ratio (width / height), used to switch between landscape and portrait orientation
     */
    private float designAspect = designWidth / designHeight;
    /**
     * Scroll switch. True = the scene follows the home-screen scroll position
     */
    private boolean scrolling = false;
    private WallpaperStage stage;
    private ParallaxCamera parallaxCamera;

    protected final WallpaperStage getStage() {
        return stage;
    }

    /**
     * Creates the root stage and all its elements. Must not return null.
     */
    protected abstract WallpaperStage createStage(Viewport viewport);

    /**
     * Sets the position of the scene in a range of [0f, 1f]
     */
    public final void updateScene(float xpos) {
        // Only with scrolling on does the scene follow the home-screen scroll position; otherwise
        // the anchor stays centred at 0.5, which setScrolling restores.
        if (scrolling) {
            parallaxCamera.setAnchorX(xpos);
        }
    }

    public final void panScene(float dx, float dy) {
        if (parallaxCamera != null) {
            parallaxCamera.shift(dx, dy);
        }
    }

    /**
     * Switches scrolling
     */
    protected final void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        // Turning scrolling off recentres the anchor so an old scroll position does not carry over.
        if (!scrolling && parallaxCamera != null) {
            parallaxCamera.setAnchorX(0.5f);
        }
    }

    public final ParallaxCamera getParallaxCamera() {
        return parallaxCamera;
    }

    protected final void setParallaxEnabled(boolean enabled) {
        parallaxCamera.setParallaxEnabled(enabled);
    }

    @Override
    public void create() {
        // FillViewport keeps the 960x960 design size and fills the screen, cropping what
        // overflows. The WallpaperCamera is required because ProjectedGroup casts the stage camera
        // to it.
        final Viewport viewport = new FillViewport(designWidth, designHeight, new WallpaperCamera());
        parallaxCamera = new ParallaxCamera(viewport.getCamera());
        stage = createStage(viewport);
        assert stage != null : "stage was null";
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void dispose() {
        Logger.logInfo("GdxWallpaper", "dispose");
        stage.dispose();
    }

    @Override
    public void pause() {
        Logger.logInfo("GdxWallpaper", "pause");
    }

    @Override
    public void render() {
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        Logger.logInfo("GdxWallpaper", "resize: " + width + ", " + height);
        // A zero height gives Infinity, or NaN when both sides are zero. Both fail the comparisons
        // below, so the scene is treated as landscape at full design width.
        final float aspect = (width / (float) height);

        // Square or taller screens count as portrait.
        stage.setPortrait(aspect <= 1.0f);

        // Fit the camera's view width to the screen aspect
        if (aspect < designAspect) {
            // The full design height is kept and the view narrowed to the screen's shape, e.g.
            // 540x960 gives 960 * 540 / 960 = 540.
            parallaxCamera.setViewWidth(designHeight * width / (float) height);
        } else {
            parallaxCamera.setViewWidth(designWidth);
        }
        // The viewport is updated before the parallax camera, so the parallax settings are applied
        // last.
        stage.getViewport().update(width, height);
        parallaxCamera.updateCamera();
    }

    @Override
    public void resume() {
        Logger.logInfo("GdxWallpaper", "resume");
        // Rotations can be off after a pause, so they are corrected before drawing again.
        stage.refreshLayout();
    }

}
