package com.vm.wallpaper.utils;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class ActorUtils {
    
    /**
     * Converts y-down coordinates at stage scale to a libGDX y-up position. Example: stageHeight
     * 800, y 100, height 50, scale 1 gives y 650. Origin terms keep the scaled visual edges on x
     * and y; with scaleX 0.5 and originX 20, position x is x - 10.
     */
    public static Actor setScaledPosition(Actor actor, float x, float y,
            float stageHeight, float stageScale) {
        // scale the coordinates, flip y, and compensate for the actor's own scale around its origin
        x *= stageScale;
        y *= stageScale;
        actor.setPosition(x - actor.getOriginX() * ( 1 - actor.getScaleX()),
                stageHeight - y - actor.getHeight() + (actor.getHeight() - actor.getOriginY()) * (1 - actor.getScaleY()));
        return actor;
    }
    
    /** 
     * If index is passed -1 a non-animated region will be returned
     * @param skinAtlas
     * @param regionName
     * @param index
     * @param flip
     * @return
     */
    public static Drawable loadDrawable(TextureAtlas skinAtlas, 
            String regionName, int index, boolean flip) {
        
        AtlasRegion region = null;
        // regionName must exist in the atlas; region is dereferenced below.
        region = (index < 0) ? skinAtlas.findRegion(regionName) 
                : skinAtlas.findRegion(regionName, index);
        // if the region was rotated
        if (region.rotate) {
            // create sprite, flip, create drawable
            
            // the sprite of the atlas, not the scene2D actor
            Sprite sprite = (index < 0) ? skinAtlas.createSprite(regionName) 
                    : skinAtlas.createSprite(regionName, index);

            // createSprite returns a new Sprite, which draws rotated regions upright, so flipping
            // it leaves the atlas untouched.
            if (flip) sprite.flip(true, false);
            return new SpriteDrawable(sprite);

        } else {
            // if not flipped, create drawable and and return
            if (!flip) {
                return new TextureRegionDrawable(region);
                // else create, flip, and return drawable
            } else {
                // Copied because findRegion returns the atlas's shared region; flipping that would
                // flip every user of it.
                region = new AtlasRegion(region);
                region.flip(true, false);
                return new TextureRegionDrawable(region);
            }
        }
    }
    
    /** reduce rotation above 1000 degrees to below 360 for single actor
     * and all children if a group
     * @param actor
     */
    public static void fixRotation(Actor actor) {
        // Smaller angles are left alone. % keeps the sign: 1080 gives 0 and -1450 gives -10.
        if (Math.abs(actor.getRotation()) > 1000) {
            actor.setRotation(actor.getRotation() % 360.0f);
        }
        // if actor is a group, recurse
        if (actor instanceof Group) {
            // Recursing reaches all descendants, not just direct children.
            for (Actor child : ((Group) actor).getChildren()) {
                fixRotation(child);
            }
        }
    }

    /**
     * Set actor origin to the center of the actor
     * then set actor x/y position based on the provided center coordinate
     * @param actor
     * @param centerX
     * @param centerY
     */
    public static void centerOn(Actor actor, float centerX, float centerY) {
        // Example: 100x40 centred on (200, 300) gives origin (50, 20) and position (150, 280).
        float width = actor.getWidth() * 0.5f;
        float height = actor.getHeight() * 0.5f;
        actor.setOrigin(width, height);
        actor.setPosition(centerX - width, centerY - height);
    }
    
    /**
     * Keeps the image centred on the same point when the new drawable has a different size.
     */
    public static void replaceDrawable(Image image, Drawable drawable) {
        float centerX;
        float centerY;
        // if there isnt currently a drawable assigned, 
        if (image.getDrawable() == null) {
            // positioning becomes simple
            centerX = image.getX();
            centerY = image.getY();
        } else {
            // keep the current center
            centerX = image.getX() + image.getWidth() * 0.5f;
            centerY = image.getY() + image.getHeight() * 0.5f;
        }
        // replace the drawable
        image.setDrawable(drawable);
        // update the image size to the new bounds
        image.setSize(image.getPrefWidth(), image.getPrefHeight());
        // force layout update
        if (image.needsLayout()) {
            image.layout();
        }
        // re-center the image on its position
        centerOn(image, centerX, centerY);
    }
}
