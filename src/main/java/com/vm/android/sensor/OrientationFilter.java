package com.vm.android.sensor;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.vm.wallpaper.WallpaperApp;

/**
 * Smooths the gravity sensor's x and y and pans the scene by their change. A tilt across the
 * whole gravity range, -g to g, moves the scene across its whole shift range, -0.5 to 0.5.
 */
public final class OrientationFilter {
	/**
	 * Share of each new reading taken into the smoothed value.
	 */
	private static final float SMOOTHING = 0.1f;
	private static final float RANGE = 2f * SensorManager.GRAVITY_EARTH;

	private boolean started = false;
	private float x;
	private float y;

	/**
	 * The first reading only sets the start; later ones pan by the change of the smoothed value.
	 */
	public final void process(SensorEvent event, WallpaperApp app) {
		float newX = event.values[0];
		float newY = event.values[1];
		if (!started) {
			started = true;
		} else {
			newX = x + (newX - x) * SMOOTHING;
			newY = y + (newY - y) * SMOOTHING;
			app.panScene((newX - x) / RANGE, (newY - y) / RANGE);
		}
		x = newX;
		y = newY;
	}
}
