package com.vm.wallpaper.scene;

/**
 * Use this class to store layout-relevant parameters on an actor
 */
public final class LayoutHolder {
    
    /**
     * Null until setPlacement is called.
     */
    private Placement placement;
    
    public LayoutHolder() {
        super();
    }

    /**
     * Returns this so calls can be chained.
     */
    public final LayoutHolder setPlacement(Placement placement) {
        this.placement = placement;
        return this;
    }

    /**
     * @return the placement
     */
    public final Placement getPlacement() {
        return placement;
    }
}
