package com.vm.time;

import java.util.TimeZone;

/**
 * Wrapper for system time zone minimizing coupling.
 */
public final class TimeZoneValue implements TimeZoneHolder {

    /**
     * System time zone object.
     */
    private TimeZone zone;

    /**
     * Initialize an instance of {@link TimeZoneValue}.
     * @param minutes offset in minutes
     */
    public TimeZoneValue(final int minutes) {
        // Converts minutes to milliseconds, e.g. 120 gives 7,200,000. This matches raw offsets
        // only, without daylight saving.
        String[] tz = TimeZone.getAvailableIDs(minutes * 60 * 1000);
        if (tz != null && tz.length > 0) {
            // Several zones can share an offset; the first listed ID is picked.
            this.zone = TimeZone.getTimeZone(tz[0]);
        }
        else {
            // With no zone at that offset, the device default is used.
            this.zone = TimeZone.getDefault();
        }
    }

    /**
     * Initialize an instance of {@link TimeZoneValue}.
     * @param tz system time zone
     */
    public TimeZoneValue(final TimeZone tz) {
        this.zone = tz;
    }

    /* (non-Javadoc)
     * @see com.vm.time.TimeZoneHolder#getValue()
     */
    @Override
    public final Object getValue() {
        return this.zone;
    }
}
