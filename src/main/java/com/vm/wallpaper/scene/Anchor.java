/*
 * Names three anchor choices that a Placement stores with its coordinates.
 */
package com.vm.wallpaper.scene;

public enum Anchor {
    Origin, Center, Custom
}
