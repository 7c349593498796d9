/*
 * Gathers the view ids looked up by the lib100clock settings screen, all copied from
 * com.vm.oldclockoplao.R: the sections' container and lite label, the theme dialog, the three
 * clock chooser rows and the weather dialog.
 */
package com.vm.lib100clock;

import com.vm.oldclockoplao.R;

public final class ViewIds {
	static {
		// Set in this block, so these are not compile-time constants and are read at run time.
		container = R.id.container;
		liteLabel = R.id.liteLabel;
		themeGroup = R.id.themeGroup;
		// The three theme radio buttons inside themeGroup; themes are numbered from 1, so stored
		// theme 2 checks secondTheme.
		firstTheme = R.id.firstTheme;
		secondTheme = R.id.secondTheme;
		thirdTheme = R.id.thirdTheme;
		// One chooser row per clock, each built from the same chooser layout.
		firstClockChooser = R.id.firstClockChooser;
		secondClockChooser = R.id.secondClockChooser;
		thirdClockChooser = R.id.thirdClockChooser;
		firstDivider = R.id.firstDivider;
		secondDivider = R.id.secondDivider;
		// These four ids repeat in every chooser row, so they are looked up inside a chooser view
		// rather than the whole dialog.
		clockCaption = R.id.clockCaption;
		clockCheckBox = R.id.clockCheckBox;
		clockSpinner = R.id.clockSpinner;
		clockDescription = R.id.clockDescription;
		// Controls of the weather settings dialog, including the button that opens its help.
		showWeatherCheckBox = R.id.showWeatherCheckBox;
		temperatureScaleGroup = R.id.temperatureScaleGroup;
		celsiusButton = R.id.celsiusButton;
		fahrenheitButton = R.id.fahrenheitButton;
		weatherHelpButton = R.id.weatherHelpButton;
	}

	public static final int container;
	public static final int liteLabel;
	public static final int themeGroup;
	public static final int firstTheme;
	public static final int secondTheme;
	public static final int thirdTheme;
	public static final int firstClockChooser;
	public static final int secondClockChooser;
	public static final int thirdClockChooser;
	public static final int firstDivider;
	public static final int secondDivider;
	public static final int clockCaption;
	public static final int clockCheckBox;
	public static final int clockSpinner;
	public static final int clockDescription;
	public static final int showWeatherCheckBox;
	public static final int temperatureScaleGroup;
	public static final int celsiusButton;
	public static final int fahrenheitButton;
	public static final int weatherHelpButton;
}
