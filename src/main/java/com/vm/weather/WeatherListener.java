package com.vm.weather;

/**
 * Weather forecast events.
 */
public interface WeatherListener extends ForecastListener {

    /**
     * Request forecast refresh.
     */
    void refresh();

}
