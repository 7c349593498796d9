package com.vm.wallpaper.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.vm.wallpaper.WallpaperCamera;

/**
 * Centres a camera over a world fixed at 960x960 from a 0..1 anchor. With parallax on, it also
 * adds the shift as a camera offset.
 */
public final class ParallaxCamera {
    
    private Camera camera;
    // viewport and world size
    private float viewWidth;
    private float viewHeight;
    private float worldWidth;
    private float worldHeight;
    
    private boolean parallaxEnabled = false;
    
    // camera end position
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    // camera offset, limited to -0.5..0.5
    private float shiftX = 0.0f;
    private float shiftY = 0.0f;
    private float effectiveX;
    private float effectiveY;
    private float offsetX;
    private float offsetY;
    private float scrollX;
    private float scrollY;
    
    // if setting the X anchor also sets the X shift
    private boolean clamped = true;
    
    public ParallaxCamera(Camera camera) {
        super();
        this.camera = camera;
        this.worldWidth = 960.0f;
        this.worldHeight = 960.0f;
        this.viewWidth = camera.viewportWidth;
        this.viewHeight = camera.viewportHeight;
    }
    
    public final void updateCamera() {
        
        if (parallaxEnabled) {
            // narrow the anchor range to 0.3..0.7
            effectiveX = anchorX * 0.4f + 0.3f;
            effectiveY = anchorY * 0.4f + 0.3f;
        } else {
            effectiveX = anchorX;
            effectiveY = anchorY;
        }
        
        // place the camera between the world edges according to the anchor
        offsetX = 0.5f * viewWidth + effectiveX * (worldWidth - viewWidth);
        offsetY = 0.5f * viewHeight + effectiveY * (worldHeight - viewHeight);
        camera.position.set(offsetX, offsetY, 0.0f);

        // When parallax is enabled, the camera must be a WallpaperCamera.
        if (parallaxEnabled) {
            // pass the shift on to the camera as an offset
            scrollX = (worldWidth - viewWidth) * shiftX;
            scrollY = (worldHeight - viewHeight) * shiftY;
            ((WallpaperCamera) camera).setOffset(scrollX, scrollY);
        }
    }
    
    /**
     * @param anchor camera end position from 0 to 1
     */
    public final void setAnchorX(float anchor) {
        // save the value
        this.anchorX = anchor;
        
        // let the offset follow the anchor
        if (parallaxEnabled && clamped) {
            // Maps anchor 0..1 onto shift -0.5..0.5.
            shiftX = anchor - 0.5f;
        }
        
        // apply the changes
        updateCamera();
    }
    
    public final void shift(float dx, float dy) {
        shiftX = MathUtils.clamp(shiftX + dx, -0.5f, 0.5f);
        shiftY = MathUtils.clamp(shiftY + dy, -0.5f, 0.5f);
        
        updateCamera();
    }

    public final void setParallaxEnabled(boolean parallaxEnabled) {
        this.parallaxEnabled = parallaxEnabled;
        updateCamera();
    }

    /**
     * @param viewWidth the viewWidth to set
     */
    public final void setViewWidth(float viewWidth) {
        // Does not call updateCamera; the value applies on the next update.
        this.viewWidth = viewWidth;
    }

    /**
     * Only affects later setAnchorX calls.
     */
    public final void setClamped(boolean clamped) {
        this.clamped  = clamped;
    }
}
