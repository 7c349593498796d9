package com.vm.forecast.model;

import java.io.Serializable;

public final class Forecast implements Serializable {

	private CompassPoint condition;

	private int temperature;

	private int dewPoint;

	private int windSpeed;
	private int windDirection;

	private int pressure;

	private int cloudiness;

	private int humidity;

	private int visibility;

	private int uvIndex;

	private float precipitation;

	private int retries;
	private boolean valid;
	private long timestamp;
	private int interval;

	/**
	 * A new forecast starts invalid, with zero retries, interval 6 and timestamp 0 until
	 * refreshTimestamp is called.
	 */
	public Forecast(CompassPoint condition) {
		super();
		this.interval = 6;
		this.valid = false;
		this.retries = 0;
		this.timestamp = 0;
		this.condition = condition;
	}

	public void refreshTimestamp() {
		// Wall-clock milliseconds since the epoch.
		timestamp = System.currentTimeMillis();
	}

	public void setPrecipitation(float precipitation) {
		this.precipitation = precipitation;
	}

	public void setWindSpeed(int i) {
		windSpeed = i;
	}

	/**
	 * DayForecast compares these to prefer an entry more than one minute newer, so a forecast
	 * never refreshed keeps timestamp 0.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public CompassPoint getCondition() {
		return condition;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setCloudiness(int cloudiness) {
		this.cloudiness = cloudiness;
	}

	public boolean isHighHumidity() {
		// Inclusive threshold: 80 counts as high, 79 does not.
		return humidity>=80;
	}

	public void setDewPoint(int dewPoint) {
		this.dewPoint = dewPoint;
	}

	public int getPressure() {
		return pressure;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getCloudiness() {
		return cloudiness;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setWindDirection(int windDirection) {
		this.windDirection = windDirection;
	}

	public int getInterval() {
		return interval;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getWindDirection() {
		return windDirection;
	}

	public void setUvIndex(int uvIndex) {
		this.uvIndex = uvIndex;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

}
