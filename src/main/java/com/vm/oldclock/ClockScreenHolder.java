/*
 * Gives its implementer a way to hand out its ClockScreen.
 */
package com.vm.oldclock;

public interface ClockScreenHolder {
    ClockScreen getScreen();
}
