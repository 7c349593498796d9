package com.vm.weather;

import com.vm.forecast.model.LocationForecasts;

/**
 * Forecast result callback.
 */
public interface ForecastListener {

    /**
     * Delivers the forecast result.
     * @param result forecast result.
     */
    void onForecast(LocationForecasts result);
}
