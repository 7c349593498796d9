/*
 * A serializable holder of three monthly float averages, each set on its own; on a new instance,
 * any average never set stays at 0.
 */
package com.vm.forecast.model;

import java.io.Serializable;

/**
 * Monthly climate averages: temperatures in Celsius and rainfall in millimetres.
 */
public final class Climate implements Serializable {

	private float maxTemp;
	private float minTemp;
	private float monthlyRainfall;

	public void setMaxTemp(float maxTemp) {
		this.maxTemp = maxTemp;
	}

	public float getMaxTemp() {
		return maxTemp;
	}

	public void setMinTemp(float minTemp) {
		this.minTemp = minTemp;
	}

	public void setMonthlyRainfall(float monthlyRainfall) {
		this.monthlyRainfall = monthlyRainfall;
	}

}
