/*
 * Static helpers that turn a Location's time-zone data into a zone and the current time there,
 * using a TimeProvider for both lookups.
 */
package com.vm.weather.model;

import com.vm.time.DateTime;
import com.vm.time.TimeProvider;
import com.vm.time.TimeZoneHolder;
import com.vm.util.StringUtil;

public final class LocationQueries {

	/**
	 * Current time from the provider, set to the zone chosen by pickTimeZone.
	 */
	public static DateTime currentTime(final Location location, final TimeProvider timeProvider) {
		final DateTime requestTime = timeProvider.createDateTime();
		requestTime.setTimeZone(pickTimeZone(location, timeProvider));
		return requestTime;
	}

	/**
	 * Tries an explicit offset, then a non-empty zone ID, then offset 0, so a zone is returned
	 * whenever the provider resolves offset 0.
	 */
	public static TimeZoneHolder pickTimeZone(final Location location, final TimeProvider timeProvider) {
		TimeZoneHolder timeZone = null;

		// An explicit offset wins even over a zone ID; hasOffset() lets an offset of 0 count here.
		if (location.hasOffset()) {
			timeZone = timeProvider.timeZoneByOffset(location.getTimeZoneOffset());
		}
		// Reached also when the offset lookup returned null, so an unknown offset falls back to
		// the ID.
		if (timeZone == null && !StringUtil.isEmpty(location.getTimeZone())) {
			timeZone = timeProvider.timeZoneById(location.getTimeZone());
		}
		if (timeZone == null) {
			timeZone = timeProvider.timeZoneByOffset(0);
		}

		return timeZone;
	}
}
