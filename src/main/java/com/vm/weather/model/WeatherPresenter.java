/*
 * Contract for supplying a location to a Refreshable view.
 */
package com.vm.weather.model;

public interface WeatherPresenter {

	void attach(Refreshable view);

	boolean isLoaded();

	Location fetch(boolean refresh);

	void detach();

	void refresh();

}
