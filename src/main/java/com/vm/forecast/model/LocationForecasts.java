/*
 * Gathers forecast data for one location: DayForecast objects keyed by a yyyy-MM-dd date string, a
 * current forecast, a station, a climate and twelve monthly climates. putForecast and putCurrent
 * create a day entry on first use. Readers call getForecast, whose DateTime overload formats the
 * date the same way so the keys line up.
 */
package com.vm.forecast.model;

import com.vm.weather.DayPeriods;
import com.vm.weather.model.Location;
import com.vm.time.DateTime;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class LocationForecasts implements DayPeriods, Serializable {

	private Location location;
	private Location station;
	private Map dailyForecasts;
	private Forecast current;
	private Climate climate;
	private Climate[] monthlyClimates;

	public LocationForecasts(Location location) {
		super();
		this.location = location;
	}

	private DayForecast getOrCreateDayForecast(String date) {
		if (dailyForecasts == null) {
			dailyForecasts = new HashMap();
		}
		DayForecast result = (DayForecast)dailyForecasts.get(date);
		if (result == null) {
			result = new DayForecast(date);
			dailyForecasts.put(date, result);
		}
		return result;
	}

	public Location getLocation() {
		return location;
	}

	public DayForecast getForecast(DateTime date) {
		return getForecast(date.format("yyyy-MM-dd"));
	}

	public DayForecast getForecast(String date) {
		// Returns null both before any day is stored and for a date with no entry.
		return dailyForecasts != null ? (DayForecast)dailyForecasts.get(date) : null;
	}

	public void setMonthlyClimate(int month, Climate climate) {
		if (monthlyClimates == null) {
			monthlyClimates = new Climate[12];
		}
		// Month indexes run from 0 to 11; any other value throws ArrayIndexOutOfBoundsException.
		monthlyClimates[month]=climate;
	}

	public void setStation(Location station) {
		this.station = station;
	}

	public void setClimate(Climate climate) {
		this.climate = climate;
	}

	public void setCurrent(Forecast current) {
		this.current = current;
	}

	public void putForecast(String date, int hour, Forecast forecast) {
		getOrCreateDayForecast(date).putForecast(hour, forecast);
	}

	public void putCurrent(String date, Forecast forecast) {
		// Sets that day's summary, which is separate from the location-wide current field set by
		// setCurrent.
		getOrCreateDayForecast(date).setSummary(forecast);
	}

	public Forecast getCurrent() {
		return current;
	}

}
