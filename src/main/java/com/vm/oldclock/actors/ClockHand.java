/*
 * Builds a hanging clock: a clock sprite below a chain sprite, pivoting at the top of the chain so
 * rotation swings the whole thing. Dials, the weather gauge, glass, decor and flares are added as
 * children on demand; addBelowFlares keeps flares topmost while decor goes to the back. startSwing
 * animates the hand and any flares in step, and setLit shows or hides the glass and flares.
 */
package com.vm.oldclock.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.vm.wallpaper.utils.ActorUtils;
import com.vm.oldclock.ColorPalette;
import com.vm.wallpaper.clock.ClockFace;

public final class ClockHand extends Group implements ColorPalette {

    private Image decor;
    private Image glass;
    private Image flare1, flare2;
    private Image overlay;

    /**
     * Both sprites are centred on x = 0; the chain starts 1 pixel below the clock's top so they
     * overlap, the height grows to cover both, and the origin (0, height) at the chain's top is
     * the pivot for rotation and scaling.
     */
    public ClockHand(TextureAtlas atlas, String spriteTimer, String spriteChain) {
        Image drawableTimer = new Image(ActorUtils.loadDrawable(atlas, spriteTimer, -1, false));

        drawableTimer.setPosition(-drawableTimer.getWidth() * 0.5f, 0);

        addActor(drawableTimer);

        this.setWidth(drawableTimer.getWidth());
        this.setHeight(drawableTimer.getHeight());

        Image drawableChain = new Image(ActorUtils.loadDrawable(atlas, spriteChain, -1, false));

        drawableChain.setPosition(-drawableChain.getWidth() * 0.5f, getHeight() - 1);
        addActor(drawableChain);

        setHeight(getHeight() + drawableChain.getHeight());

        setOrigin(0, getHeight());

        // Shifts the group down by the chain height; setPositionOffset overwrites y when the
        // layout is applied.
        setY(getY() - drawableChain.getHeight());
    }

    /**
     * After the same delay and over the same time as the hand's first move to 3 degrees, the flare
     * slides px/2 left, then moves px right and back every 3 seconds in step with the hand
     * swinging to -3 and back.
     */
    private static void animateFlare(Image flare, float px, float time, float delay, Interpolation interpolation) {
        flare.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.moveBy(-px * 0.5f, 0f, time, interpolation),
                Actions.forever(Actions.sequence(
                        Actions.moveBy(px, 0f, 3f, interpolation),
                        Actions.moveBy(-px, 0f, 3f, interpolation)))

        ));
    }

    /**
     * Inserting before flare1 keeps both flares above the child; without flares the child is
     * simply appended.
     */
    private void addBelowFlares(Actor child) {
        if (flare1 != null) {
            addActorBefore(flare1, child);
        } else {
            addActor(child);
        }
    }

    public final ClockHand addFlares(TextureAtlas atlas) {
        flare1 = new Image(ActorUtils.loadDrawable(atlas, "flare1", -1, false));
        flare2 = new Image(ActorUtils.loadDrawable(atlas, "flare2", -1, false));


        flare1.setPosition(-200, 215);
        flare2.setPosition(-275, 325);

        // Flares start hidden; addGlass or setLit(true) shows them.
        flare1.setVisible(false);
        flare2.setVisible(false);


        addActor(flare1);
        addActor(flare2);

        return this;
    }

    /**
     * Places decor15 at y 15 to the right of x = 0, or to the left when flip is set, with its
     * origin on the edge touching x = 0. Scale 1 / getScaleX cancels the hand's scale, so the
     * hand's scale must be set first: at 0.76648355 the decor gets about 1.305. Index 0 puts it
     * behind the clock sprite.
     */
    public final ClockHand addDecor(TextureAtlas atlas, boolean flip) {
        decor = new Image(ActorUtils.loadDrawable(atlas, "decor15", -1, !flip));
        float xx = (flip ? -decor.getWidth() : 0);

        decor.setPosition(xx, 15);

        decor.setOrigin(flip ? decor.getWidth() : 0, 0);

        decor.setScale(1f / getScaleX());

        addActorAt(0, decor);

        return this;

    }

    /**
     * Waits a random 0 to 3 seconds so each hand starts at its own moment, then turns to 3 degrees
     * at 2 degrees per second before swinging between -3 and 3 every 3 seconds. From rotation 0
     * the first move takes 1.5 seconds; from -1 it takes 2.
     */
    public final void startSwing() {
        clearActions();
        Interpolation interpolation = Interpolation.sine;
        float startRotation = getRotation();
        float delay = MathUtils.random(3f);
        float time = Math.abs(3f - startRotation) / 2;


        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.rotateTo(3f, time, interpolation),
                Actions.forever(Actions.sequence(
                        Actions.rotateTo(-3f, 3f, interpolation),
                        Actions.rotateTo(3f, 3f, interpolation)))

        ));


        if (flare1 != null && flare2 != null) {

            animateFlare(flare1, 20, time, delay, interpolation);
            animateFlare(flare2, 40, time, delay, interpolation);

        }
    }

    /**
     * The top edge, which is the origin and stays fixed under scaling, lands at yy; x is shifted
     * by half the scaled width.
     */
    public final void setPositionOffset(float xx, float yy) {

        this.setPosition(getWidth() * getScaleX() * 0.5f + xx, yy - getHeight());

    }

    /**
     * Cancels the hand's scale and centres the actor's scaled box on (0, 180.5), the same point
     * addDial uses as the dial position.
     */
    public final void addCentered(Actor actor) {
        actor.setScale(1f / getScaleX());
        actor.setPosition(-actor.getWidth() * actor.getScaleX() * 0.5f, 180.5f - actor.getHeight() * actor.getScaleY() * 0.5f);
        addBelowFlares(actor);

    }

    public final void addDial(ClockFace clock) {

        clock.setPosition(0, 180.5f);

        addBelowFlares(clock);

    }

    /**
     * Glass and flares are shown only when flag is true.
     */
    public final void setLit(boolean flag) {

        if (overlay != null) {
            overlay.setVisible(!flag);
        }

        if (glass != null) {
            glass.setVisible(flag);
        }

        if (flare1 != null && flare2 != null) {
            flare1.setVisible(flag);
            flare2.setVisible(flag);
        }

    }


    /**
     * The glass's top edge sits at y 330 starting from x -150, below any flares, and adding it
     * shows the flares.
     */
    public final void addGlass(TextureAtlas atlas) {
        glass = new Image(ActorUtils.loadDrawable(atlas, "glass", -1, false));
        glass.setPosition(-150, 330 - glass.getHeight());
        addBelowFlares(glass);


        if (flare1 != null && flare2 != null) {
            flare1.setVisible(true);
            flare2.setVisible(true);

        }
    }


}
