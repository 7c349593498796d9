/*
 * Draws the label through its own shader, with smoothing set from the font's X scale, and resets
 * the batch shader afterward.
 */
package com.vm.wallpaper.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public final class ShaderLabel extends Label {
    
    private ShaderProgram shader;

    public ShaderLabel(CharSequence text, LabelStyle style,
            ShaderProgram shader) {
        super(text, style);
        this.shader = shader;
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        batch.setShader(shader);
        // At font scale 1 smoothing is 0.25 / 1.3, about 0.192; at font scale 2 it is about 0.096.
        shader.setUniformf("smoothing", 0.25f / (1.3f * this.getFontScaleX()));
        super.draw(batch, parentAlpha);
        batch.setShader(null);
    }
}
