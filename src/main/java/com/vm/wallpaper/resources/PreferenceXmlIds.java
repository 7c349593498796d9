package com.vm.wallpaper.resources;

import com.vm.oldclockoplao.R;

public final class PreferenceXmlIds {
	static {
		// Set in this block, so these are not compile-time constants and are read at run time.
		preferences = R.xml.preferences;
	}

	public static final int preferences;
}
