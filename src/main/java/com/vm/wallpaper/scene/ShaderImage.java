/*
 * Draws the image through its own shader, setting the smoothing uniform to 0.25 divided by the X
 * scale, then restores the batch's default shader.
 */
package com.vm.wallpaper.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ShaderImage extends Image {
    
    private ShaderProgram shader;

    public ShaderImage(ShaderProgram shader) {
        super();
        this.shader = shader;
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        batch.setShader(shader);
        // smoothing shrinks as the image is scaled up
        float smoothing = 0.25f;
        shader.setUniformf("smoothing", smoothing / (1 * this.getScaleX()));
        super.draw(batch, parentAlpha);
        // Resetting to null keeps later actors from being drawn with this shader.
        batch.setShader(null);
    }

}
