/*
 * Receives the HTTP reply for one ForecastQuery, parses it with the provider's JSON parser and
 * hands the resulting forecasts to the listener. Each path through onResponse and onError ends
 * with one call to provider.finishRequest. The request is marked failed on an empty reply, an
 * error object, a parse exception or a transport error.
 */
package com.vm.weather;

import com.vm.weather.model.Location;
import com.vm.logging.Logger;
import com.vm.net.HttpCallback;
import com.vm.util.StringUtil;
import com.vm.values.ValuesHolder;
import com.vm.forecast.model.ForecastQuery;
import com.vm.forecast.model.LocationForecasts;
import java.util.ArrayList;
import java.util.List;

final class WeatherResponseHandler implements HttpCallback {

	private final ForecastQuery request;
	private final ForecastListener listener;
	final WeatherProvider provider;

	WeatherResponseHandler(WeatherProvider provider, ForecastQuery request,
						   ForecastListener listener) {
		this.provider = provider;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public final void onResponse(String response) {
		if (provider.verbose) {
			Logger.logInfo("Weather", "Retrieved weather: " + response);
		}
		if (StringUtil.isEmpty(response)) {
			provider.finishRequest(request, true);
			return;
		}
		boolean failed = false;
		try {
			// Everything is read under the top-level data object. An error key there is logged
			// with its msg, and the finally block ends the request as failed.
			ValuesHolder body = provider.jsonParser.fromJson(response)
					.getNestedChild("data", false);
			if (body.hasKey("error")) {
				Logger.logError("Weather", "Error retrieving weather from WWO: "
						+ body.getChild("error").getString("msg", null));
				failed = true;
				return;
			}
			if (request.hasResults()) {
				ValuesHolder areaHolder
						= body.getNestedChild("area", true);
				List locations = request.getResults();
				List multiResponses = new ArrayList();
				// Area children are matched to the request's locations by index, so the reply must
				// list areas in the order deliverResult sent them.
				for (int idx = 0; idx < locations.size(); idx++) {
					multiResponses.add(provider.parseResponse(areaHolder
							.getChildAt(idx), (Location) locations.get(idx), request));
				}
				// Multi-location results go only to a WeatherListener, which gets one onForecast
				// per location and then refresh. Any other listener gets nothing, yet the request
				// still finishes as not failed.
				if (listener != null && listener instanceof WeatherListener) {
					for (int idx = 0; idx < multiResponses.size(); idx++) {
						listener.onForecast((LocationForecasts) multiResponses.get(idx));
					}
					((WeatherListener) listener).refresh();
				} else {
					Logger.logError("Weather", "No "
							+ WeatherListener.class.getSimpleName()
							+ " for multi locations weather request");
				}
			} else {
				LocationForecasts forecasts
						= provider.parseResponse(body, request.getLocation(), request);
				if (listener != null) {
					listener.onForecast(forecasts);
				}
			}
		} catch (Exception ex) {
			Logger.logError("Weather", "error processing request", ex);
			failed = true;
		} finally {
			provider.finishRequest(request, failed);
		}
	}

	@Override
	public final void onError(String message) {
		Logger.logError("Weather", message);
		provider.finishRequest(request, true);
	}
}
