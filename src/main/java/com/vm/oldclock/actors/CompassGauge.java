/*
 * A clock face with a time label whose hand pivots, second-hand position and label offset depend
 * on a type value: type 2 uses one set of numbers and every other type another, all halved. The
 * constructor lays out for type 1, and reload re-applies the layout for the given type.
 */
package com.vm.oldclock.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.vm.clock.Clock;
import com.vm.oldclock.ColorPalette;
import com.vm.wallpaper.clock.ClockFace;
import com.vm.wallpaper.clock.TimeLabel;

public final class CompassGauge extends ClockFace implements ColorPalette {
    private TimeLabel label;


    public CompassGauge(TextureAtlas atlas, BitmapFont intriqueFont, ShaderProgram shader) {
        super(atlas);
        int type = 1;
        positionSecondHand(type);

        label = new TimeLabel(face, intriqueFont, shader);

        label.attachTo(this);

        offsetLabel(type, label);

    }

    /**
     * Type 2 gives -40, any other type 45.
     */
    private static void offsetLabel(int type, TimeLabel label) {
        label.setOffset((type == 2 ? -80 : 90) * 0.5f);
    }

    /**
     * Type 1 gives y = -158 · 0.5 - secondPivot(1) = -79 - 2.5 = -81.5; type 2 gives 0.
     */
    private void positionSecondHand(int type) {

        Image seconds = getSecondHand();

        seconds.setPosition(-seconds.getWidth() * 0.5f,
                (type == 2 ? 0 : -158) * 0.5f - secondPivot(type));
    }

    @Override
    protected final float hourPivot(int type) {
        return (type == 2 ? 12 : 17) * 0.5f;
    }

    @Override
    public final void reload(int type, TextureAtlas atlas) {
        super.reload(type, atlas);

        // Runs after super.reload, so these positions are the last ones applied.
        positionSecondHand(type);

        offsetLabel(type, label);
    }

    @Override
    public final void applySettings(Clock value) {
        super.applySettings(value);

        label.setText(value.getLabel());
    }

    @Override
    protected final float minutePivot(int type) {
        return (type == 2 ? 12 : 15) * 0.5f;
    }

    @Override
    protected final float secondPivot(int type) {
        return (type == 2 ? 0 : 5) * 0.5f;
    }

}
