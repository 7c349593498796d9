/*
 * Abstract live-wallpaper screen that wires a presenter (which supplies the location) to a
 * controller (which fetches forecasts) and forwards results to its WeatherStage. create() calls
 * applyState(), which does work only while the screen is active. That work marks the stage ready,
 * builds the view and starts loadWeather(). If the presenter has no location yet, loadWeather()
 * triggers a refresh instead. The refresh comes back through onChanged(), which posts a LoadTask
 * so loading is retried on the render thread. The weatherLoaded flag makes repeated loads no-ops
 * until unloadWeather() clears it.
 */
package com.vm.screen.weather;

import com.badlogic.gdx.Gdx;
import com.vm.weather.ForecastListener;
import com.vm.weather.WeatherController;
import com.vm.forecast.model.ForecastQuery;
import com.vm.forecast.model.LocationForecasts;
import com.vm.logging.Logger;
import com.vm.wallpaper.WallpaperApp;
import com.vm.time.TimeFactory;
import com.vm.weather.model.Location;
import com.vm.weather.model.Refreshable;
import com.vm.weather.model.WeatherPresenter;

public abstract class WeatherScreen extends WallpaperApp implements Refreshable, ForecastListener {

	private boolean active = false;
	private boolean weatherLoaded = false;

	private WeatherPresenter presenter;
	private WeatherController controller;

	/**
	 * Lazily creates and attaches the presenter on first use, so every caller gets the same
	 * instance and the screen is registered as its Refreshable before any refresh can notify it.
	 */
	private WeatherPresenter getPresenter() {
		if (presenter == null) {
			presenter = createPresenter();
			presenter.attach(this);
		}

		return presenter;
	}

	/**
	 * Requires the stage to be a WeatherStage; the cast throws otherwise.
	 */
	@Override
	public final void onForecast(final LocationForecasts forecasts) {
		((WeatherStage)getStage()).applyWeather(forecasts);
	}

	protected abstract WeatherPresenter createPresenter();

	/**
	 * Returns true only when the flag actually changed, so callers can skip redundant work. For
	 * example, setActive(true) twice returns true and then false.
	 */
	protected boolean setActive(final boolean active) {
		if (this.active != active) {
			this.active = active;
			return true;
		}
		return false;
	}

	@Override
	public void create() {
		super.create();

		applyState();
	}

	protected abstract WeatherController createController();

	@Override
	public void dispose() {
		super.dispose();

		// Detaching clears the presenter's view reference; with BasePresenter, a later
		// notification is then dropped instead of calling back into the disposed screen.
		if (presenter != null) {
			presenter.detach();
			presenter = null;
		}
		if (controller != null) {
			controller.stop();
			controller = null;
		}
	}

	protected abstract void initView();

	public void refreshWeather() {
		getPresenter().refresh();
	}

	@Override
	public final void onChanged() {
		// Defers loading to the next render-thread frame, since presenter notifications may arrive
		// off that thread.
		Gdx.app.postRunnable(new LoadTask(this));
	}

	protected final void postPurchaseState() {
		// Without a stage nothing is posted; create() will run applyState() itself once the stage
		// exists.
		if (getStage() != null) {
			Logger.logInfo("WeatherWallpaper", "stage is created, posting apply purchased state");
			Gdx.app.postRunnable(new ApplyPurchaseTask(this));
		} else {
			Logger.logInfo("WeatherWallpaper", "stage is not created yet");
		}
	}

	/**
	 * Does nothing while inactive, so the screen must be activated before create() or before this
	 * call for the view to be built.
	 */
	protected void applyState() {
		if (active) {
			((WeatherStage)getStage()).markReady();
			initView();
			if (shouldLoadWeather()) {
				loadWeather();
			}
		}
	}

	protected final synchronized void loadWeather() {
		// Synchronized because it can be entered both from applyState() and from a posted
		// LoadTask.
		if (!weatherLoaded) {

			// With no location yet, a refresh is requested instead; a non-null fetch leads to
			// onChanged(), which posts a LoadTask that re-enters here.
			if (!getPresenter().isLoaded()) {
				refreshWeather();
			} else {
				// The controller is created once and reused, with this screen as listener so
				// results reach onForecast().
				if (controller == null) {
					controller = createController();
					controller.setListener(this);
				}

				final Location location = getPresenter().fetch(false);
				controller.saveRequest(ForecastQuery.create(location, TimeFactory.getInstance().createDateTime()));

				// Set only after a request is saved, so the unloaded branch above can be retried
				// any number of times.
				weatherLoaded = true;
			}
		}
	}

	protected final synchronized void unloadWeather() {
		if (controller != null) {
			controller.cancelRequests();
		}

		// Clearing the flag lets the next loadWeather() issue a fresh request.
		weatherLoaded = false;
	}

	public final boolean isActive() {
		return active;
	}

	protected boolean shouldLoadWeather() {
		return true;
	}

	@Override
	public void resume() {
		super.resume();
		// On resume an existing controller checks for failed requests; without one, the presenter
		// is refreshed so a pending location can still start loading.
		if (controller != null) {
			controller.checkFaults();
		} else if (presenter != null) {
			presenter.refresh();
		}
	}

}
