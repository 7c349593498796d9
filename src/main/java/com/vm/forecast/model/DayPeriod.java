/*
 * Lists six named parts of a day, from Dawn through Night.
 */
package com.vm.forecast.model;

public enum DayPeriod {
	Dawn,
	Morning,
	Midday,
	Evening,
	Sunset,
	Night;
}
