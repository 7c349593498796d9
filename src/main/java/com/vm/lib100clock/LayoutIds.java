/*
 * Gathers eight layout resource ids, all copied from com.vm.oldclockoplao.R, under names in this
 * package: the settings screen's four sections and its theme, clocks, clock chooser and weather
 * dialogs.
 */
package com.vm.lib100clock;

import com.vm.oldclockoplao.R;

public final class LayoutIds {
	static {
		// Set in this block, so these are not compile-time constants and are read at run time.
		liteSection = R.layout.lite_section;
		extrasSection = R.layout.extras_section;
		linksSection = R.layout.links_section;
		infoSection = R.layout.info_section;
		themeSettingsDialog = R.layout.theme_settings_dialog;
		clocksSettingsDialog = R.layout.clocks_settings_dialog;
		clockSettingsChooser = R.layout.clock_settings_chooser;
		weatherSettingsDialog = R.layout.weather_settings_dialog;
	}

	/**
	 * A first read of any field starts class initialisation, which runs the block above before
	 * returning, even though the fields are declared after it.
	 */
	public static final int liteSection;
	public static final int extrasSection;
	public static final int linksSection;
	public static final int infoSection;
	public static final int themeSettingsDialog;
	public static final int clocksSettingsDialog;
	public static final int clockSettingsChooser;
	public static final int weatherSettingsDialog;
}
