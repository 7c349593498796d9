/*
 * Loads a particle effect from the internal particles folder using the given atlas, and draws it
 * in place of the group's children, advancing it each frame by the frame delta times scale.
 * dispose releases the effect.
 */
package com.vm.wallpaper.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;

public final class ParticleActor extends Group 
implements Disposable {
    public float scale = 1.0f;

    private ParticleEffect effect;

    public ParticleActor(String effectName, final TextureAtlas particleAtlas) {
        super();
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("particles/" + effectName), particleAtlas);
    }

    public final ParticleEffect getEffect() {
        return effect;
    }

    @Override
    protected final void drawChildren(Batch batch, float parentAlpha) {
        // Gaps of a second or more, such as a 5 s pause, advance the effect by only 1/30 s times
        // scale.
        if (Gdx.graphics.getDeltaTime() < 1.0f) {
            effect.draw(batch, Gdx.graphics.getDeltaTime() * scale);
        } else {
            // long frame gaps advance the effect by a fixed step
            effect.draw(batch, scale * 1.0f / 30f);
        }
    }

    @Override
    public final void dispose() {
        effect.dispose();
    }
}
