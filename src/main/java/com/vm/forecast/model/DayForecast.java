/*
 * Collects one day's hourly forecasts, keyed by hour in a sorted map, along with a summary
 * forecast, the temperature range and the UV index. putForecast stamps each forecast with its hour
 * before storing it. getForecastFor groups those hours into four six-hour bands and returns at
 * most one forecast per band.
 */
package com.vm.forecast.model;

import com.vm.weather.DayPeriods;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class DayForecast implements DayPeriods, Serializable {

	/**
	 * Created as a TreeMap by the first putForecast call, so keys iterate in ascending hour order;
	 * it stays null until then.
	 */
	private Map forecasts;
	private Forecast summary;

	private String date;

	private int maxTemperature;
	private int minTemperature;

	private int uvIndex;

	public DayForecast(String date) {
		super();
		this.date = date;
	}

	public Forecast getSummary() {
		return summary;
	}

	@SuppressWarnings("unchecked")
	public Forecast getForecastFor(DayPeriod period) {
		Forecast result = null;
		if (forecasts != null) {
			// Hours 0-5 go to NIGHT, 6-11 to MORNING, 12-17 to MIDDAY and 18-23 to EVENING;
			// negative hours land in the first band, and hours of 24 or more match no band.
			for (int hour : (Set<Integer>) forecasts.keySet()) {
				Forecast current = null;
				if (hour < 6) {
					if (NIGHT.equals(period)) {
						current = (Forecast) forecasts.get(hour);
					}
				} else if (hour < 12) {
					if (MORNING.equals(period)) {
						current = (Forecast) forecasts.get(hour);
					}
				} else if (hour < 18) {
					if (MIDDAY.equals(period)) {
						current = (Forecast) forecasts.get(hour);
					}
				} else if (hour < 24) {
					if (EVENING.equals(period)) {
						current = (Forecast) forecasts.get(hour);
					}
				}
				if (current != null) {
					if (result == null) {
						result = current;
					} else if (current.getTimestamp() - result.getTimestamp() > 60000) {
						result = current;
					}
				}
			}
		}
		return result;
	}

	public void setMaxTemperature(int maxTemperature) {
		this.maxTemperature = maxTemperature;
	}

	public void putForecast(int hour, Forecast forecast) {
		if (forecasts == null) {
			forecasts = new TreeMap();
		}
		// A null forecast throws here before the map changes; a repeated hour replaces the earlier
		// entry.
		forecast.setHour(hour);
		forecasts.put(Integer.valueOf(hour), forecast);
	}

	public void setSummary(Forecast summary) {
		this.summary = summary;
	}

	public void setMinTemperature(int minTemperature) {
		this.minTemperature = minTemperature;
	}

	public void setUvIndex(int uvIndex) {
		this.uvIndex = uvIndex;
	}

}
