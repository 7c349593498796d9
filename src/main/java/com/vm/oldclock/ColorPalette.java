/*
 * Shared RGBA colours held as interface constants, inherited by each implementing class.
 */
package com.vm.oldclock;

import com.badlogic.gdx.graphics.Color;

public interface ColorPalette {
	Color backgroundColor = new Color(0x2f2625ff);
	Color defaultColor = new Color(0xf2e6c8ff);
	Color face = new Color(0x3a2a1cff);
}
