package com.vm.oldclock;

import com.badlogic.gdx.graphics.Color;

public interface ColorPalette {
	/**
	 * Packed RGBA8888 int; the last byte is alpha, and ff makes the color opaque.
	 */
	Color backgroundColor = new Color(0x2f2625ff);
}
