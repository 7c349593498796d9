package com.vm.lib100clock;

import com.vm.oldclockoplao.R;

public final class StringIds {
	static {
		// Set in this block, so these are not compile-time constants and are read at run time.
		homeWidgetPrefKey = R.string.home_widget_key;
		liteMessage = R.string.lite_message;
		helpTitle = R.string.help_title;
		helpMessage = R.string.help_message;
		openSettings = R.string.open_settings;
		cancel = R.string.cancel;
	}

	public static final int homeWidgetPrefKey;
	public static final int liteMessage;
	public static final int helpTitle;
	public static final int helpMessage;
	public static final int openSettings;
	public static final int cancel;
}
