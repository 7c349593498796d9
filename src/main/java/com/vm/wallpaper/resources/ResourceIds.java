package com.vm.wallpaper.resources;

/**
 * Android resource ids
 * 
 */
public final class ResourceIds {

    /**
     * Set in the static block, so these are not compile-time constants and are read at run time
     * instead of being inlined.
     */
    public final static int firstImageId;
    public final static int secondImageId;
    public final static int thirdImageId;

    static {
        firstImageId = 2130903048;
        secondImageId = 2130903051;
        thirdImageId = 2130903053;
    }
}
