package com.vm.weather;

import com.vm.commands.Bus;
import com.vm.commands.Command;
import com.vm.commands.Provider;
import com.vm.commands.RequestStore;
import com.vm.weather.model.Location;
import com.vm.logging.Logger;
import com.vm.forecast.model.ForecastQuery;
import com.vm.forecast.model.LocationForecasts;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Base class for weather providers.
 */
public abstract class WeatherService implements Provider, DayPeriods, WeatherController {

    /**
     * Forecast event listener.
     */
    private ForecastListener listener;

    /**
     * List of forecast requests in queue.
     */
    private Queue pendingRequests;

    /**
     * List of forecast requests which are currently executing.
     */
    private List activeRequests;

    /**
     * Forecasts by location.
     */
    private Map forecastCache;

    /**
     * Request cache.
     */
    private RequestStore requestStore;

    /**
     * Initialize an instance of {@link WeatherService}.
     *
     * @param requestCache request cache object.
     */
    public WeatherService(final RequestStore requestCache) {
        super();
        this.pendingRequests = new LinkedList();
        this.activeRequests = new ArrayList();
        this.forecastCache = new HashMap();
        this.requestStore = requestCache;
        // stop() removes this registration again.
        Bus.getInstance().register(this);
    }

    /**
     * Enqueues a new forecast query.
     *
     * @param query forecast request.
     */
    private synchronized void enqueue(final ForecastQuery query) {
        // Duplicates are detected through ForecastQuery.equals across both pending and active
        // requests; a duplicate is only logged.
        if (!this.pendingRequests.contains(query) && !this.activeRequests.contains(query)) {
            this.pendingRequests.add(query);
        }
        else {
            Logger.logInfo("Weather", "request already exists");
        }
    }

    /**
     * Processes the list of forecast queries.
     */
    private synchronized void processQueue() {
        Logger.logInfo("Weather", "execute requests: " + this.pendingRequests.size());
        while (!this.pendingRequests.isEmpty()) {
            ForecastQuery query = (ForecastQuery) this.pendingRequests.poll();
            // The query moves to active before delivery, so a resubmission during the request is
            // seen as a duplicate.
            this.activeRequests.add(query);
            query.recordFetchTime();
            // Runs while the lock is held. The listener is null after stop(). Since the lock is
            // reentrant, deliverResult may call finishRequest directly.
            deliverResult(query, this.listener);
        }
    }

    /**
     * Creates a forecast related command.
     *
     * @param action action name.
     * @param data associated arguments.
     * @return command object.
     */
    @Override
    public final Command createCommand(final String action, final Serializable data) {
        // Only "get_weather" is handled; any other action returns null.
        if ("get_weather".equals(action)) {
            return new WeatherRequestTask(data, this);
        }
        else {
            return null;
        }
    }

    /**
     * Retrieves or creates a forecast info item for the requested location.
     *
     * @param location the location.
     * @return forecast info item object.
     */
    protected final LocationForecasts forecastFor(final Location location) {
        // Keyed by Location equals/hashCode; one LocationForecasts per location is kept for the
        // service's lifetime.
        LocationForecasts f = (LocationForecasts) this.forecastCache.get(location);
        if (f == null) {
            f = new LocationForecasts(location);
            this.forecastCache.put(location, f);
        }
        return f;
    }

    /**
     * Clears the listener and un-subscribes from the requests bus.
     */
    @Override
    public final void stop() {
        // The listener is cleared first so that later results go to a null listener.
        this.listener = null;
        cancelRequests();
        Bus.getInstance().unregister(this);
    }

    /**
     * Stores the forecast query in the queue and starts processing it.
     *
     * @param query the user request to download the forecast.
     */
    @Override
    public final void submit(final ForecastQuery query) {
        enqueue(query);
        // The queue is drained even when enqueue rejected the query as a duplicate.
        processQueue();
    }

    /**
     * Run the actual request and deliver the result.
     *
     * @param query forecast query.
     * @param listener event listener.
     */
    protected abstract void deliverResult(ForecastQuery query, ForecastListener listener);

    /**
     * Removes request from active list and, if it failed, re-enqueues it.
     *
     * @param query forecast query.
     * @param failed whether request has failed.
     */
    protected final synchronized void finishRequest(final ForecastQuery query,
            final boolean failed) {
        // A successful query is dropped here; the request store repeats it when due.
        this.activeRequests.remove(query);
        if (failed) {
            // A failed query goes back to pending and waits for the next submit or checkFaults
            // to retry it.
            query.markDone();
            enqueue(query);
        }
    }

    /**
     * Sets forecast event listener.
     *
     * @param listener the listener.
     */
    @Override
    public final void setListener(final ForecastListener listener) {
        this.listener = listener;
    }

    /**
     * Checks pending requests health and submits them for processing.
     */
    @Override
    public final synchronized void checkFaults() {
        Logger.logInfo("Weather", "checking faults, requests count: " + this.pendingRequests.size());
        for (Object query : this.pendingRequests) {
            if (((ForecastQuery) query).isDone()) {
                // One done query drains the whole queue, including queries not yet done. The break
                // matters because processQueue empties the list being iterated.
                processQueue();
                break;
            }
        }
    }

    /**
     * Stores the request in the request cache.
     *
     * @param request the forecast request.
     */
    @Override
    public final void saveRequest(final ForecastQuery request) {
        // Stored under one fixed key, so each save replaces the previous request.
        this.requestStore.schedule("get_weather", request);
    }

    /**
     * Invalidates the requests cache.
     */
    @Override
    public final void cancelRequests() {
        // The store comes from the constructor and may be null.
        if (requestStore != null) {
            requestStore.cancel("get_weather");
        }
    }
}
