/*
 * Stage that lays out the wallpaper's actors in design coordinates, which are scaled and measured
 * down from the top. Each actor keeps a LayoutHolder as its user object. applyLayout stores a
 * placement there and moves the actor, and setPortrait walks the whole tree to reapply the
 * placements when the orientation changes. Static helpers load images and build projected groups,
 * and dispose releases disposable top-level actors before the stage itself.
 */
package com.vm.wallpaper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.vm.logging.Logger;
import com.vm.wallpaper.scene.Anchor;
import com.vm.wallpaper.scene.LayoutHolder;
import com.vm.wallpaper.scene.Placement;
import com.vm.wallpaper.utils.ActorUtils;

/**
 * Provides convenience methods for manipulating actors within a stage and scaling DPI down / up
 * 
 * 
 * 
 */
public class WallpaperStage extends Stage {

	private boolean	portrait	= true;

	private float	scale		= 1f;

	public WallpaperStage(Viewport viewport) {
		super(viewport);
		// Every coordinate passed to the placement methods is multiplied by this value, so design
		// values end up halved on screen.
		scale = 0.5f;
	}

	protected static BitmapFont loadFont(String file) {
		final BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal("fonts/" + file + ".fnt"),
						Gdx.files.internal("fonts/" + file + ".png"), false);
		// Let's support sane font-scaling by enabling linear filtering
		bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return bitmapFont;
	}

	public static Image loadImage(TextureAtlas textureAtlas, String texture) {
		Image image = new Image(ActorUtils.loadDrawable(textureAtlas, texture, -1, false));
		// All images are never touchable.
		image.setTouchable(Touchable.disabled);
		return image;
	}

	/**
	 * Actors are added in argument order, so later ones are drawn on top, and scale becomes the
	 * group's unit size for the projection offset.
	 */
	protected static ProjectedGroup createGroup(float scale, Actor... actors) {
		ProjectedGroup group = new ProjectedGroup(scale);
		for (Actor actor : actors) {
			group.addActor(actor);
		}
		return group;
	}

	/**
	 * Recurses into nested groups, so every actor in the tree that has a placement is moved for
	 * the current orientation.
	 */
	private void applyUserObjects(Group group) {
		for (Actor actor : group.getChildren()) {
			if (actor.getUserObject() != null && actor.getUserObject() instanceof LayoutHolder) {
				LayoutHolder holder = (LayoutHolder) actor.getUserObject();
				if (holder.getPlacement()!=null) {
					applyLayout(actor, holder.getPlacement());
				}
			}
			if (actor instanceof Group) {
				applyUserObjects((Group) actor);
			}
		}
	}

	public static Actor rotateForever(Actor actor, float degrees, float duration) {
		// Any existing actions are cleared first, so calling this again replaces the rotation
		// instead of stacking it.
		actor.clearActions();
		actor.addAction(Actions.forever(Actions.rotateBy(degrees, duration)));
		return actor;
	}

	private Actor anchorToOrigin(Actor actor, float xpos, float ypos) {
		return ActorUtils.setScaledPosition(actor, xpos, ypos, getHeight(), scale);
	}

	/**
	 * Y is counted down from the top: with scale 0.5 and stage height 960, (100, 200) becomes (50,
	 * 860). An Image without a drawable is placed by its corner, and anything else is centred on
	 * the point.
	 */
	public final Actor placeActor(Actor actor, float xcenter, float ycenter) {
		xcenter *= scale;
		ycenter *= scale;
		if (actor instanceof Image && ((Image) actor).getDrawable() == null) {
			((Image) actor).setPosition(xcenter, getHeight() - ycenter);
		} else {
			ActorUtils.centerOn(actor, xcenter, getHeight() - ycenter);
		}
		return actor;
	}

	protected final Actor attachData(Actor actor, LayoutHolder holder) {
		actor.setUserObject(holder);
		if (holder.getPlacement()!=null) {
			applyLayout(actor, holder.getPlacement());
		}
		return actor;
	}

	protected Actor applyLayout(Actor actor, Placement p) {
		LayoutHolder holder = null;
		if (actor.getUserObject() != null && actor.getUserObject() instanceof LayoutHolder) {
			holder = (LayoutHolder) actor.getUserObject();
		}
		// On the first call a new holder is attached through attachData, which calls back into
		// this method. By then the holder exists, so the second pass moves the actor.
		if (holder == null) {
			// No layout attached yet
			holder = new LayoutHolder().setPlacement(p);
			attachData(actor, holder);
		} else {
			// Move the actor
			holder.setPlacement(p);
			// For anchors other than Center and Origin, only the stored placement changes and the
			// actor stays where it is.
			if (Anchor.Center.equals(p.getAnchor())) {
				actor = placeActor(actor, p.xFor(portrait), p.yFor(portrait));
			} else if (Anchor.Origin.equals(p.getAnchor())) {
				// The origin offsets are divided by scale so they are in the same design units as
				// the placement coordinates.
				actor = anchorToOrigin(actor, p.xFor(portrait) - actor.getOriginX() / scale,
								p.yFor(portrait) - (actor.getHeight() - actor.getOriginY()) / scale);
			}
		}
		return actor;
	}

	public final Image loadImageAt(TextureAtlas atlas, String name, float xpos, float ypos) {
		Image image = loadImage(atlas, name);
		anchorToOrigin(image, xpos, ypos);
		return image;
	}

	protected void onDispose() {

	}

	public final void setPortrait(boolean portrait) {
		Logger.logInfo("GdxWallpaperStage", "set orientation, portrait: "+portrait);
		// The XOR is true only when the orientation actually changes, so repeated calls with the
		// same value skip the tree walk.
		boolean dirty = this.portrait ^ portrait;
		this.portrait = portrait;
		if (dirty) {
			applyUserObjects(getRoot());
		}
	}

	@Override
	public void act(float delta) {
		// Prevent jumps in time after pausing the wallpaper: deltas of a second or more fall back to the
		// default timestep
		if (delta < 1.0f) {
			super.act(delta);
		} else {
			super.act();
		}
	}

	public final void setProjectionEnabled(boolean enabled) {
		// Only direct children of the root are checked, so a ProjectedGroup nested deeper keeps
		// its setting.
		for (Actor actor : getActors()) {
			if (actor instanceof ProjectedGroup) {
				((ProjectedGroup) actor).setProjectionEnabled(enabled);
			}
		}
	}

	public final boolean isPortrait() {
		return portrait;
	}
	
	public void refreshLayout() {
		ActorUtils.fixRotation(getRoot());
	}

	@Override
	public final void dispose() {
		// Disposable top-level actors are released first, then the subclass hook runs, then the
		// stage's own resources are freed.
		for (Actor actor : getActors()) {
			if (actor instanceof Disposable) {
				((Disposable) actor).dispose();
			}
		}
		onDispose();
		super.dispose();
	}
}
