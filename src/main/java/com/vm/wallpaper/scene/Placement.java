package com.vm.wallpaper.scene;

/**
 * Positioning of an Actor as two coordinate pairs, chosen by a flag,
 * together with an anchor.
 */
public final class Placement {
    private Anchor anchor; 
    // near- and far relative positions
    private float xNear;
    private float yNear;
    private float xFar;
    private float yFar;

    /**
     * Values are stored as given, with no range check.
     */
    public Placement(Anchor anchor, float xNear, float yNear, float xFar, float yFar) {
        this.anchor = anchor;
        this.xNear = xNear;
        this.yNear = yNear;
        this.xFar = xFar;
        this.yFar = yFar;
    }
    
    /**
     * true selects the near pair and false the far pair.
     */
    public final float xFor(boolean near) {
        return near ? xNear : xFar;
    }

    /**
     * @return the anchor
     */
    public final Anchor getAnchor() {
        return anchor;
    }

    public final float yFor(boolean near) {
        return near ? yNear : yFar;
    }

}
