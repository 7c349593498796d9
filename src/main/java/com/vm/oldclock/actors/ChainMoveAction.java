package com.vm.oldclock.actors;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ChainMoveAction extends Action {
	
	@Override
	public boolean act(float delta) {
		ChainGroup link = (ChainGroup) this.getActor();
		boolean done = false;

		// Recycles consecutive off-stage links, each shifted length steps back to the tail. It
		// stops at the first link inside the 10 px margin.
		while (!done) {
			//move links that left the screen back to the chain's tail
			Actor seam = (Actor) link.links.get(link.currentIndex);

			done = !(seam.getX() + seam.getWidth() < -10 ||
					seam.getX() > seam.getStage().getWidth() + 10 ||
					seam.getY() + seam.getHeight() < -10 ||
					seam.getY() > seam.getStage().getHeight() + 10);

			if (!done) {
				seam.setPosition(seam.getX() - link.length * link.stepX,
						seam.getY() - link.length * link.stepY);
				link.currentIndex = (link.currentIndex + 1) % link.length;
			}
		}
		// Completes at once; the enclosing forever in ChainGroup reruns it every 2 s.
		return true;
	}
}
