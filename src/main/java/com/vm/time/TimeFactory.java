package com.vm.time;

import java.util.TimeZone;

/**
 * Singleton for retrieving date info.
 */
public final class TimeFactory implements TimeProvider {

    /**
     * Singleton reference.
     */
    private static TimeFactory instance;

    /**
     * Retrieve an instance of {@link TimeFactory}
     * @return factory
     */
    public static TimeFactory getInstance() {
        // Created on first use; later calls return that same instance.
        if (instance == null) {
            instance = new TimeFactory();
        }
        return instance;
    }

    /**
     * Initialize an instance of {@link TimeFactory}.
     */
    private TimeFactory() {
    }

    /* (non-Javadoc)
     * @see com.vm.time.TimeProvider#createDateTime()
     */
    @Override
    public final DateTime createDateTime() {
        // Each call gives a new, independent object set to the current time in the default zone.
        return new CalendarTime();
    }

    /* (non-Javadoc)
     * @see com.vm.time.TimeProvider#timeZoneByOffset(int)
     */
    @Override
    public final TimeZoneHolder timeZoneByOffset(final int minutes) {
        return new TimeZoneValue(minutes);
    }

    /* (non-Javadoc)
     * @see com.vm.time.TimeProvider#timeZoneById(java.lang.String)
     */
    @Override
    public final TimeZoneHolder timeZoneById(final String id) {
        // TimeZone.getTimeZone falls back to GMT for an unrecognized ID rather than failing.
        return new TimeZoneValue(TimeZone.getTimeZone(id));
    }
}
