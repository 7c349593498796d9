/*
 * Checks CalendarTime's minutes of the day, zone switching and copying against java.util.Calendar
 * and fixed UTC and Asia/Kolkata zones. It also checks TimeFactory's lookup of a zone by an offset
 * in minutes. utcAt gives a UTC time at a chosen hour and minute for the other checks.
 */
package com.vm.time;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/** CalendarTime and the time zones TimeFactory gives, as the weather gauge uses them. */
public class CalendarTimeTest {
    private static final TimeZoneHolder UTC = new TimeZoneValue(TimeZone.getTimeZone("UTC"));
    /**
     * Asia/Kolkata has a fixed +5:30 offset with no daylight saving, so results do not depend on
     * the date.
     */
    private static final TimeZoneHolder KOLKATA = new TimeZoneValue(TimeZone.getTimeZone("Asia/Kolkata"));

    private static DateTime utcAt(int hour, int minute) {
        DateTime time = new CalendarTime();
        time.setTimeZone(UTC);
        // The zone is set first so that 10:30 is read as UTC.
        time.setHourMinute(hour, minute);
        return time;
    }

    @Test
    public void minutesOfDayCountSecondsAsFractionsAndSetHourMinuteZeroesThem() {
        DateTime now = new CalendarTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now.getTime());
        // Seconds count as fractions of a minute: 14:05:30 gives 14*60 + 5 + 30/60 = 845.5.
        assertEquals(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
                + calendar.get(Calendar.SECOND) / 60f, now.getMinutesOfDay(), 0f);

        // 10*60 + 30 = 630, exact because setHourMinute zeroes the seconds.
        assertEquals(630f, utcAt(10, 30).getMinutesOfDay(), 0f);
    }

    @Test
    public void setTimeZoneKeepsTheInstantAndGivesThatZonesOffset() {
        DateTime time = utcAt(10, 30);
        long instant = time.getTime().getTime();
        assertEquals(0, time.getZoneOffset());

        time.setTimeZone(KOLKATA);
        assertEquals(instant, time.getTime().getTime());
        // 10:30 UTC plus 5:30 is 16:00 in Kolkata, which is 960 minutes.
        assertEquals(16 * 60f, time.getMinutesOfDay(), 0f);
        // 330 minutes is 19,800,000 ms.
        assertEquals(330 * 60 * 1000, time.getZoneOffset());
    }

    @Test
    public void copyChangesLeaveTheOriginal() {
        DateTime original = utcAt(10, 30);
        long instant = original.getTime().getTime();
        DateTime copy = original.copy();
        copy.addDays(1);
        copy.setHourMinute(5, 0);
        copy.setTimeZone(KOLKATA);

        assertEquals(instant, original.getTime().getTime());
        assertEquals(630f, original.getMinutesOfDay(), 0f);
        assertEquals(0, original.getZoneOffset());
    }

    @Test
    public void zoneByOffsetPicksAZoneAtThatRawOffsetElseTheDefault() {
        TimeProvider factory = TimeFactory.getInstance();
        assertEquals(330 * 60 * 1000, ((TimeZone) factory.timeZoneByOffset(330).getValue()).getRawOffset());
        assertEquals(-210 * 60 * 1000, ((TimeZone) factory.timeZoneByOffset(-210).getValue()).getRawOffset());
        // No zone has a raw offset of 7 minutes, so the default zone comes back.
        assertEquals(TimeZone.getDefault(), factory.timeZoneByOffset(7).getValue());
    }
}
