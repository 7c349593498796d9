/*
 * A settings dialog for the weather overlay: a check box for showing weather and a radio group for
 * the temperature scale, stored as serialized WeatherSettings. restoreValue parses the stored text
 * into the controls, and getValue writes them into a fresh WeatherSettings and serializes it.
 * onViewInflated wires the help button to HelpClickListener, whose alert can lead on to system
 * Settings.
 */
package com.vm.lib100clock.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.vm.android.settings.SettingsDialog;
import com.vm.lib100clock.LayoutIds;
import com.vm.lib100clock.ViewIds;
import com.vm.screen.weather.settings.WeatherSettings;
import com.vm.values.AppContext;
import com.vm.forecast.model.TemperatureScale;

public class WeatherSettingsDialog extends SettingsDialog {
	public WeatherSettingsDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private CheckBox getCheckBox() {
		return getDialogView().findViewById(ViewIds.showWeatherCheckBox);
	}
	
	private RadioGroup getUnitGroup() {
		return getDialogView().findViewById(ViewIds.temperatureScaleGroup);
	}

	@Override
	protected final int getLayoutId() {
		return LayoutIds.weatherSettingsDialog;
	}

	@Override
	protected final void restoreValue(String settingsText) {
		WeatherSettings settings = new WeatherSettings(AppContext.getInstance(), settingsText);
		getCheckBox().setChecked(settings.isShowWeather());
		// Any scale other than Celsius, null included, checks the Fahrenheit button.
		if (TemperatureScale.Celsius.equals(settings.getTemperatureScale()))
			getUnitGroup().check(ViewIds.celsiusButton);
		else
			getUnitGroup().check(ViewIds.fahrenheitButton);
	}

	@Override
	protected final String getValue() {
		WeatherSettings settings = new WeatherSettings(AppContext.getInstance());
		settings.setShowWeather(getCheckBox().isChecked());
		// Likewise, anything but the Celsius button, including no checked button (-1), stores
		// Fahrenheit.
		if (getUnitGroup().getCheckedRadioButtonId() == ViewIds.celsiusButton)
			settings.setTemperatureScale(TemperatureScale.Celsius);
		else
			settings.setTemperatureScale(TemperatureScale.Fahrenheit);
		return settings.serialize();
	}
	
	@Override
	protected final void onViewInflated() {
		super.onViewInflated();

		// setup event handlers
		getDialogView().findViewById(ViewIds.weatherHelpButton).setOnClickListener(new HelpClickListener(this));
	}
}
