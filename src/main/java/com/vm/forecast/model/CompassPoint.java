package com.vm.forecast.model;

/**
 * Weather conditions. Each one shows the icon of its group, e.g. "rain-day" or "rain-night-overcast".
 */
public enum CompassPoint {

	Clear("clear"),
	PartlyCloudy("cloudy"),
	Cloudy("cloudy"),
	Overcast("cloudy"),
	Mist("fog"),
	Fog("fog"),
	FreezingFog("fog"),
	LightPatchyRain("rain"),
	ModeratePatchyRain("rain"),
	HeavyPatchyRain("rain"),
	LightRain("rain"),
	ModerateRain("rain"),
	HeavyRain("rain"),
	RainShower("rain"),
	FreezingRain("rain"),
	HeavyFreezingRain("rain"),
	LightPatchySnow("snow"),
	ModeratePatchySnow("snow"),
	HeavyPatchySnow("snow"),
	LightSnow("snow"),
	ModerateSnow("snow"),
	HeavySnow("snow"),
	Blizzard("snow"),
	PatchySleet("sleet"),
	LightSleet("sleet"),
	HeavySleet("sleet"),
	IcePellets("sleet"),
	IcePelletsShowers("sleet"),
	HeavyIcePelletsShowers("sleet"),
	PatchyStorm("storm"),
	HeavyStorm("storm"),
	LightSnowStorm("storm"),
	HeavySnowStorm("storm");

	private final String icon;

	CompassPoint(String icon) {
		this.icon = icon;
	}

	public boolean isClear() {
		return this == Clear;
	}

	/**
	 * The atlas region of this condition's icon: day and night differ, and an overcast sky picks
	 * the overcast variant.
	 */
	public String format(boolean isDay, boolean overcast) {
		return icon + (isDay ? "-day" : "-night") + (overcast ? "-overcast" : "");
	}
}
