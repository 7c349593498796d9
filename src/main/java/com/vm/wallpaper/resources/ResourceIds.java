/*
 * Holds three layout resource ids as int constants, assigned once in the static initializer.
 */
package com.vm.wallpaper.resources;

/**
 * Android resource ids
 * 
 */
public final class ResourceIds {

    public final static int settingsScreenLayout;
    public final static int switchDialogLayout;
    public final static int upgradeDialogLayout;

    static {
        settingsScreenLayout = 2130903048;
        switchDialogLayout = 2130903051;
        upgradeDialogLayout = 2130903053;
    }
}
