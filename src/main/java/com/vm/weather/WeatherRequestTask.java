package com.vm.weather;

import com.vm.commands.Command;
import com.vm.forecast.model.ForecastQuery;
import java.io.Serializable;

/**
 * Command for interacting with forecast services.
 */
public final class WeatherRequestTask implements Command {

    /**
     * The request.
     */
    private ForecastQuery request;

    /**
     * Parent service.
     */
    private WeatherController service;

    /**
     * Initialize an instance of {@link WeatherRequestTask}.
     * @param data the request object.
     * @param provider the related weather service.
     */
    public WeatherRequestTask(final Serializable data, final WeatherController provider) {
        // Throws ClassCastException when data is not a ForecastQuery; null passes through.
        this.request = (ForecastQuery) data;
        this.service = provider;
    }

    /* (non-Javadoc)
     * @see com.vm.commands.Command#execute()
     */
    @Override
    public final void execute() {
        // Enqueues and drains the queue on the calling thread.
        this.service.submit(this.request);
    }
}
