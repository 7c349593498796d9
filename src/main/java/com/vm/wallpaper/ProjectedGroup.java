package com.vm.wallpaper;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Scene2D group with optional projection support for 2D scenes, see {@link WallpaperApp}
 * 
 * 
 * 
 */
public final class ProjectedGroup extends Group {
	private boolean	projectionEnabled	= true;
	private float	unitSize;

	public ProjectedGroup(float scale) {
		unitSize = scale;
	}

	public final void setProjectionEnabled(boolean set) {
		projectionEnabled = set;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		// When disabled, children draw with whatever matrix the batch already holds. Once set, the
		// matrix also stays in effect for actors drawn after this group.
		if (projectionEnabled) {
			// Compute the combined matrix to render with the 2D camera correctly
			batch.setProjectionMatrix(((WallpaperCamera) getStage().getCamera()).computeCombined(unitSize, unitSize));
		}
		super.draw(batch, parentAlpha);
	}
}
