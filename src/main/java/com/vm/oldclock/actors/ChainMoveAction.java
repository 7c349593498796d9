/*
 * Recycles chain links: starting at the chain's leading link, each one lying wholly more than 10
 * pixels outside the stage jumps back by length steps to the tail, until the current link is on
 * screen.
 */
package com.vm.oldclock.actors;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ChainMoveAction extends Action {
	
	@Override
	public boolean act(float delta) {
		ChainGroup chain = (ChainGroup) this.getActor();
		boolean done = false;

		while (!done) {
			//move links that left the screen back to the chain's tail
			Actor link = (Actor) chain.links.get(chain.currentIndex);

			done = !(link.getX() + link.getWidth() < -10 ||
					link.getX() > link.getStage().getWidth() + 10 ||
					link.getY() + link.getHeight() < -10 ||
					link.getY() > link.getStage().getHeight() + 10);

			if (!done) {
				link.setPosition(link.getX() - chain.length * chain.stepX,
						link.getY() - chain.length * chain.stepY);
				chain.currentIndex = (chain.currentIndex + 1) % chain.length;
			}
		}
		// Returning true ends this run; the group's forever sequence starts it again.
		return true;
	}
}
