package com.vm.util;

import java.util.Date;

/**
 * Date helpers.
 */
public final class DateUtil {

    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    /**
     * Whole days from the first date to the second, negative when the second is earlier.
     */
    public static int daysBetween(final Date from, final Date to) {
        return (int) ((to.getTime() - from.getTime()) / DAY_MILLIS);
    }
}
