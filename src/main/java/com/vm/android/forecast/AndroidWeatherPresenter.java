package com.vm.android.forecast;

import android.content.Context;
import android.location.LocationManager;

import com.vm.logging.Logger;
import com.vm.weather.model.BasePresenter;
import com.vm.weather.model.Location;

/**
 * The device's location, from the last known fix of the network provider, else the passive or GPS
 * provider.
 */
public final class AndroidWeatherPresenter extends BasePresenter {
	private static final String[] PROVIDERS = {
		LocationManager.NETWORK_PROVIDER,
		LocationManager.PASSIVE_PROVIDER,
		LocationManager.GPS_PROVIDER
	};

	private final Context context;
	private Location location;

	public AndroidWeatherPresenter(Context context) {
		this.context = context;
	}

	@Override
	public final boolean isLoaded() {
		return location != null;
	}

	/**
	 * With refresh the last known fix is read again; otherwise the held location is returned.
	 */
	@Override
	public final Location fetch(boolean refresh) {
		if (refresh) {
			location = readLastKnown();
		}
		return location;
	}

	private Location readLastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			try {
				android.location.Location fix = manager.getLastKnownLocation(provider);
				if (fix != null) {
					return new Location(fix.getLatitude(), fix.getLongitude());
				}
			} catch (RuntimeException e) {
				// a missing provider or permission only skips that provider
				Logger.logError("AndroidWeatherPresenter", "no location from " + provider, e);
			}
		}
		return null;
	}
}
