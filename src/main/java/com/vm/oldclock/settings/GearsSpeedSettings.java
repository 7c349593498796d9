/*
 * Holds a gear speed as a float and maps it to the "gears_speed" key through the base class's load
 * and save hooks, where it is stored as a double.
 */
package com.vm.oldclock.settings;

import com.vm.values.JsonFactory;
import com.vm.prefs.PrefsBase;

public final class GearsSpeedSettings extends PrefsBase {
	private float _speed;

	public GearsSpeedSettings(JsonFactory jsonFactory) {
		super(jsonFactory);
		// A new instance starts at speed 1; the JSON constructor sets no default here.
		_speed = 1f;
	}
	
	public GearsSpeedSettings(JsonFactory jsonFactory, String json) {
		super(jsonFactory, json);
	}
	
	@Override
	protected final void load() {
		super.load();
		_speed = (float)readDouble("gears_speed");
	}
	
	public final void setSpeed(float speed) {
		_speed = speed;
	}
	
	@Override
	protected final void save() {
		super.save();
		writeDouble("gears_speed", _speed);
	}

	public final float getSpeed() {
		return _speed;
	}
}
