/*
 * Builds a straight chain of identical link images and animates it as an endless conveyor: each
 * link drifts one step every 2 seconds while ChainMoveAction, run every 2 seconds on the group,
 * sends links that left the stage back to the tail.
 */
package com.vm.oldclock.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.vm.oldclock.ClockScreen;

public final class ChainGroup extends Group {
    /**
     * Index of the leading link, the next one ChainMoveAction checks; it wraps within 0 to length
     * - 1.
     */
    int currentIndex = 0;
    final int length;
    Array links;
    final float stepX;
    final float stepY;

    public ChainGroup(int linksAmount, float stepX, float stepY) {
        length = linksAmount;
        links = new Array(linksAmount);
        this.stepX = stepX;
        this.stepY = stepY;
    }

    public final void startMoving() {
        for (Image link : (Iterable<Image>) links) {
            link.addAction(Actions.forever(Actions.moveBy(stepX, stepY, 2f)));
        }

        addAction(Actions.forever(Actions.sequence(
                Actions.delay(2f),
                Actions.action(ChainMoveAction.class))));
    }

    public final void addLinks(TextureAtlas atlas, String spriteName, float xx, float yy) {
        for (int i = 0; i < length; i++) {
            Image link = ClockScreen.loadImage(atlas, spriteName);
            // Link 0 leads in the direction of motion and each later link trails one step behind
            // it.
            link.setPosition(xx - stepX * i, yy - stepY * i);

            links.add(link);
            addActor(link);
        }
    }

}
