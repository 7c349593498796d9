/*
 * Preferences holding whether weather is shown and which temperature scale to use. load() and
 * save() map the fields to JSON keys through the PrefsBase read and write helpers.
 */
package com.vm.screen.weather.settings;

import com.vm.forecast.model.TemperatureScale;
import com.vm.prefs.PrefsBase;
import com.vm.values.JsonFactory;

public final class WeatherSettings extends PrefsBase {

	private boolean showWeather;
	private TemperatureScale temperatureScale;

	public WeatherSettings(final JsonFactory jsonFactory) {
		super(jsonFactory);
		// A new instance without JSON starts hidden and in Celsius, matching the defaults load()
		// uses for missing keys.
		showWeather = false;
		temperatureScale = TemperatureScale.Celsius;
	}

	public WeatherSettings(final JsonFactory jsonFactory, final String json) {
		super(jsonFactory, json);
	}

	@Override
	protected final void load() {
		super.load();

		showWeather = readBoolean("show_weather", false);
		// The scale is stored by its label and read back through fromName, so the label written by
		// save() must be accepted by fromName.
		temperatureScale = TemperatureScale
				.fromName(readString("temperature_scale", TemperatureScale.Celsius.getLabel()));
	}

	public final void setTemperatureScale(final TemperatureScale temperatureScale) {
		this.temperatureScale = temperatureScale;
	}

	public final void setShowWeather(final boolean showWeather) {
		this.showWeather = showWeather;
	}

	@Override
	protected final void save() {
		super.save();

		writeBoolean("show_weather", showWeather);
		// The keys here must match those read in load() for a round trip to keep the values.
		writeString("temperature_scale", temperatureScale.getLabel());
	}

	public final boolean isShowWeather() {
		return showWeather;
	}

	public final TemperatureScale getTemperatureScale() {
		return temperatureScale;
	}

}
