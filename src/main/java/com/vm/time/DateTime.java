package com.vm.time;

import java.util.Date;

/**
 * Provides date and time info
 */
public interface DateTime {

    /**
     * The difference in days between this time and the argument time.
     * @param other the other time.
     * @return days difference.
     */
    int daysUntil(DateTime other);

    /**
     * Format date string.
     * @param pattern the date formatting pattern.
     * @return formatted string.
     */
    String format(String pattern);

    /**
     * Get time.
     * @return date representing the point in time.
     */
    Date getTime();

    /**
     * Add days to current time, or subtract if negative.
     * @param days the amount dates to add or subtract.
     */
    void addDays(int days);

    /**
     * Set hours and minutes, zero seconds.
     * @param hour the hour of day.
     * @param minute the minute of hour.
     */
    void setHourMinute(int hour, int minute);

    /**
     * Set time zone for the current time.
     * @param timeZone the time zone.
     */
    void setTimeZone(TimeZoneHolder timeZone);

    /**
     * Get day of year: 1..366.
     * @return day of year.
     */
    int getDayOfYear();

    /**
     * Get day of month: 1..31.
     * @return day of month.
     */
    int getDayOfMonth();

    /**
     * Get current time zone offset in milliseconds.
     * @return offset.
     */
    int getZoneOffset();

    /**
     * Minutes of day and seconds to minutes (current hour and minute adjusted by seconds),
     * e.g. 00:00:30 = 0.5, 00:01:15 = 1.25.
     * @return number of minutes from the beginning of day.
     */
    float getMinutesOfDay();

    /**
     * Get month.
     * @return month ordinal.
     */
    int getMonth();

    /**
     * Creates a copy of the current time.
     * @return date copy.
     */
    DateTime copy();
}
