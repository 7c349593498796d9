/*
 * Names two temperature scales and formats Celsius integers as signed strings in the chosen scale.
 */
package com.vm.forecast.model;

import com.vm.logging.Logger;

public enum TemperatureScale {

	Celsius,
	Fahrenheit;

	public static TemperatureScale fromName(String name){
		TemperatureScale result = null;
		try {
			// An unknown name is logged and null is returned; a null name makes valueOf throw
			// NullPointerException, which is not caught here.
			result = Enum.valueOf(TemperatureScale.class, name);
		} catch (IllegalArgumentException e) {
			Logger.logInfo("Weather", "couldn't create TemperatureScale from value", e);
		}
		return result;
	}

	private static String formatSigned(int value){
		return value > 0 ? "+" + value : String.valueOf(value);
	}

	public String getLabel() {
		return name();
	}

	public String format(int baseValue) {
		String result;
		switch (this) {
			case Fahrenheit:
				int fahrenheit;
				if (Celsius.equals(this)) {
					fahrenheit = baseValue;
				} else {
					// Integer division truncates toward zero: 21 gives 189/5 = 37, plus 32, so the
					// result is "+69°F".
					fahrenheit = (baseValue * 9) / 5 + 32;
				}
				result = formatSigned(fahrenheit) + "\u00B0F";
				break;
			default:
				result = formatSigned(baseValue) + "\u00B0C";
				break;
		}
		return result;
	}
}
