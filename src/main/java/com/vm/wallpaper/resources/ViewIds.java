package com.vm.wallpaper.resources;

import com.vm.oldclockoplao.R;

public final class ViewIds {
	static {
		// Set in this block, so these are not compile-time constants and are read at run time.
		checkBox = R.id.checkBox;
		firstUpdateText = R.id.firstUpdateText;
		secondUpdateText = R.id.secondUpdateText;
		upgradeTitle = R.id.upgradeTitle;
		upgradeSubtitle = R.id.upgradeSubtitle;
		upgradeNotice = R.id.upgradeNotice;
	}

	public static final int checkBox;
	public static final int firstUpdateText;
	public static final int secondUpdateText;
	public static final int upgradeTitle;
	public static final int upgradeSubtitle;
	public static final int upgradeNotice;
}
