package com.vm.wallpaper.resources;

import com.vm.oldclockoplao.R;

public final class StyleableAttrs {
	static {
		// Set in this block, so these are not compile-time constants and are read at run time.
		attributes = R.styleable.SwitchDialog;
		textAttribute = R.styleable.SwitchDialog_checkBoxText;
	}

	public static final int[] attributes;
	public static final int textAttribute;
}
