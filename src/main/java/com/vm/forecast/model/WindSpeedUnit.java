/*
 * Formats a kilometers-per-hour integer in one of three units, truncating any conversion: 20 gives
 * "20 kph", "12 mph" or "5 m/s".
 */
package com.vm.forecast.model;

public enum WindSpeedUnit {

	MetersPerSecond,
	KilometersPerHour,
	MilesPerHour;

	public String format(int value) {
		String format;
		switch (this) {
			case KilometersPerHour:
				format = "kph";
				break;
			case MilesPerHour:
				format = "mph";
				value = (int) (value * 0.621371F);
				break;
			default:
				format = "m/s";
				value = (int) (value * 1000.0F / 3600.0F);
				break;
		}
		return String.valueOf(value) + " " + format;
	}

}
