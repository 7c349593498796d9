/*
 * Holds the weather values for one forecast slot as mutable fields with plain accessors.
 * DayForecast.putForecast fills in its hour. Its timestamp, set by refreshTimestamp, is what
 * DayForecast compares when it chooses between forecasts for the same part of the day.
 */
package com.vm.forecast.model;

import java.io.Serializable;

public final class Forecast implements Serializable {

	private CompassPoint condition;

	private int humidity;

	private int pressure;

	/**
	 * Set by DayForecast.putForecast to the map key the forecast is stored under.
	 */
	private int hour;
	private int windDirection;

	private int temperature;

	private int feelsLike;

	private int cloudCover;

	private int windGust;

	private int visibility;

	private float precipitation;

	private int precipitationChance;
	private boolean valid;
	/**
	 * Wall-clock milliseconds from the last refreshTimestamp call, or 0 if it was never called; a
	 * kept forecast still at 0 is displaced in DayForecast.getForecastFor by any later-hour match
	 * stamped after 60000.
	 */
	private long timestamp;
	private int windSpeed;

	/**
	 * A new forecast starts invalid, with precipitation chance 0, wind speed 6 and timestamp 0
	 * until refreshTimestamp is called.
	 */
	public Forecast(CompassPoint condition) {
		super();
		this.windSpeed = 6;
		this.valid = false;
		this.precipitationChance = 0;
		this.timestamp = 0;
		this.condition = condition;
	}

	/**
	 * Reads the system clock, so the value can go backwards if the device time is changed.
	 */
	public void refreshTimestamp() {
		timestamp = System.currentTimeMillis();
	}

	public void setPrecipitation(float precipitation) {
		this.precipitation = precipitation;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setCloudCover(int cloudCover) {
		this.cloudCover = cloudCover;
	}

	public CompassPoint getCondition() {
		return condition;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getCloudCover() {
		return cloudCover;
	}

	public void setFeelsLike(int feelsLike) {
		this.feelsLike = feelsLike;
	}

	public boolean isOvercast() {
		// Inclusive threshold: a cloud cover of 80 counts as overcast, 79 does not.
		return cloudCover>=80;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getFeelsLike() {
		return feelsLike;
	}

	public void setWindSpeed(int windSpeed) {
		this.windSpeed = windSpeed;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setWindDirection(int windDirection) {
		this.windDirection = windDirection;
	}

	public int getWindSpeed() {
		return windSpeed;
	}

	public void setWindGust(int windGust) {
		this.windGust = windGust;
	}

	public int getWindDirection() {
		return windDirection;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getWindGust() {
		return windGust;
	}

	public void setPrecipitationChance(int precipitationChance) {
		this.precipitationChance = precipitationChance;
	}

}
