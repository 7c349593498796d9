/*
 * Contract for objects that refresh their display when tick is called.
 */
package com.vm.wallpaper.clock;

public interface Tickable {
    void tick();
}
