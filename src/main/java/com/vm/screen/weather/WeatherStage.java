/*
 * Stage base for weather scenes. It holds a ready flag that WeatherScreen.applyState() sets, and
 * it leaves applyWeather() for subclasses to draw forecasts.
 */
package com.vm.screen.weather;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.vm.forecast.model.LocationForecasts;
import com.vm.wallpaper.WallpaperStage;

public abstract class WeatherStage extends WallpaperStage {

	private boolean ready = false;

	public WeatherStage(final Viewport viewport) {
		super(viewport);
	}

	/**
	 * The flag has no reset in this class; once set it stays true.
	 */
	public final void markReady() {
		this.ready = true;
	}

	public abstract void applyWeather(LocationForecasts forecasts);

	public final boolean isReady() {
		return ready;
	}

}
