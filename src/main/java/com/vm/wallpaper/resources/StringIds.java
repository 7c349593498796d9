package com.vm.wallpaper.resources;

import com.vm.oldclockoplao.R;

public final class StringIds {
	static {
		// Set in this block, so these are not compile-time constants and are read at run time.
		positiveButtonText = R.string.upgrade_button;
		upgradeMessage = R.string.upgrade_message;
	}

	public static final int positiveButtonText;
	public static final int upgradeMessage;
}
