/*
 * Wraps a mutable Calendar to answer date questions, shift days, set the clock time and zone, and
 * format text. Formatting goes through a static two-level cache, keyed first by locale and then by
 * pattern. Each cache entry is a DateFormatCache that builds a SimpleDateFormat for its pattern
 * and locale. copy clones the calendar, so later changes to a copy never reach the original.
 */
package com.vm.time;

import com.vm.logging.LazyValue;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Class providing date and time info.
 */
public final class CalendarTime implements DateTime, Serializable {

    /**
     * Formatting pattern cache.
     */
    private static Map formatCache = new HashMap();

    /**
     * Underlying calendar.
     */
    private Calendar calendar;

    /**
     * Initialize an instance of {@link CalendarTime}
     * using the current date and time info.
     */
    public CalendarTime() {
        // Calendar.getInstance gives the current instant in the default time zone and locale.
        this(Calendar.getInstance());
    }

    /**
     * Initialize an instance of {@link CalendarTime}.
     *
     * @param cal the calendar object.
     */
    private CalendarTime(final Calendar cal) {
        this.calendar = cal;
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#daysUntil(com.vm.time.DateTime)
     */
    @Override
    public final int daysUntil(final DateTime other) {
        // This instant goes to DateUtil.daysBetween first and the other instant second.
        return com.vm.util.DateUtil.daysBetween(this.calendar.getTime(), other.getTime());
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#format(java.lang.String)
     */
    @Override
    public final String format(final String pattern) {
        // The locale is fixed, so the outer map only ever gains this one key.
        Locale locale = Locale.US;
        Map cache = (Map) formatCache.get(locale);
        if (cache == null) {
            cache = new HashMap();
            formatCache.put(locale, cache);
        }
        LazyValue value = (LazyValue) cache.get(pattern);
        if (value == null) {
            // On the first request for a pattern, a lazy holder is stored instead of a formatter.
            value = new DateFormatCache(this, pattern, locale);
            cache.put(pattern, value);
        }
        DateFormat format = (DateFormat) value.get();
        // Setting the calendar makes the output follow this object's time zone rather than the
        // formatter's own.
        format.setCalendar(this.calendar);
        String str = format.format(this.calendar.getTime());
        ((LazyValue) ((Map) formatCache.get(locale)).get(pattern)).put(format);
        return str;
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#getTime()
     */
    @Override
    public final Date getTime() {
        return this.calendar.getTime();
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#addDays(int)
     */
    @Override
    public final void addDays(final int days) {
        // Calendar.add carries overflow into the month and year, e.g. Jan 31 plus 1 gives Feb 1.
        this.calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#setHourMinute(int, int)
     */
    @Override
    public final void setHourMinute(final int hour, final int minute) {
        this.calendar.set(Calendar.HOUR_OF_DAY, hour);
        this.calendar.set(Calendar.MINUTE, minute);
        // Milliseconds are left as they were.
        this.calendar.set(Calendar.SECOND, 0);
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#setTimeZone(com.vm.time.TimeZoneHolder)
     */
    @Override
    public final void setTimeZone(final TimeZoneHolder timeZone) {
        this.calendar.setTimeZone((TimeZone) timeZone.getValue());
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#getDayOfYear()
     */
    @Override
    public final int getDayOfYear() {
        return this.calendar.get(Calendar.DAY_OF_YEAR);
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#getDayOfMonth()
     */
    @Override
    public final int getDayOfMonth() {
        return this.calendar.get(Calendar.DAY_OF_MONTH);
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#getZoneOffset()
     */
    @Override
    public final int getZoneOffset() {
        // The offset is in milliseconds and includes daylight saving at this calendar's current
        // instant.
        return this.calendar.getTimeZone().getOffset(this.calendar.getTimeInMillis());
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#getMinutesOfDay()
     */
    @Override
    public final float getMinutesOfDay() {
        // For 13:45:30 this gives 13*60 + 45 + 30/60 = 825.5.
        return this.calendar.get(Calendar.HOUR_OF_DAY) * 60
                + this.calendar.get(Calendar.MINUTE)
                + this.calendar.get(Calendar.SECOND) / 60f;
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#getMonth()
     */
    @Override
    public final int getMonth() {
        // Calendar months start at zero, so January is 0.
        return this.calendar.get(Calendar.MONTH);
    }

    /* (non-Javadoc)
     * @see com.vm.time.DateTime#copy()
     */
    @Override
    public final DateTime copy() {
        // The clone keeps the copy's addDays and setHourMinute calls from changing this object.
        return new CalendarTime((Calendar) this.calendar.clone());
    }
}
