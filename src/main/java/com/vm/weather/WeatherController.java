package com.vm.weather;

import com.vm.forecast.model.ForecastQuery;

/**
 * Represents weather manager.
 */
public interface WeatherController {

    /**
     * Clear all listeners and free the resources.
     */
    void stop();

    /**
     * Enqueue a forecast request.
     *
     * @param query Forecast query.
     */
    void submit(ForecastQuery query);

    /**
     * Set forecast event listener.
     */
    void setListener(ForecastListener listener);

    /**
     * Check up the queue and restart rejected requests.
     */
    void checkFaults();

    /**
     * Stores the request in a request store.
     *
     * @param request the forecast request.
     */
    void saveRequest(ForecastQuery request);

    /**
     * Cleans up the request store.
     */
    void cancelRequests();
}
