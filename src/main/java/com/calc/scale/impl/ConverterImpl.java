package com.calc.scale.impl;

import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.vm.time.DateTime;
import com.vm.time.TimeZoneHolder;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sunrise and sunset at a place, in the holder's time zone, for a given zenith.
 */
public final class ConverterImpl {

    private final TimeZoneHolder timeZoneHolder;
    private final SolarEventCalculator calculator;

    public ConverterImpl(Location place, TimeZoneHolder timeZoneHolder) {
        this.timeZoneHolder = timeZoneHolder;
        this.calculator = new SolarEventCalculator(place, (TimeZone) timeZoneHolder.getValue());
    }

    /**
     * Sunrise on the day of the given time, or null where the sun does not rise that day.
     */
    public final DateTime computeSunrise(Zenith zenith, DateTime time) {
        return atTimeOf(calculator.computeSunriseCalendar(zenith, toCalendar(time)), time);
    }

    /**
     * Sunset on the day of the given time, or null where the sun does not set that day.
     */
    public final DateTime computeSunset(Zenith zenith, DateTime time) {
        return atTimeOf(calculator.computeSunsetCalendar(zenith, toCalendar(time)), time);
    }

    private Calendar toCalendar(DateTime time) {
        Calendar calendar = Calendar.getInstance((TimeZone) timeZoneHolder.getValue());
        calendar.setTime(time.getTime());
        return calendar;
    }

    /**
     * A copy of the given time in the holder's zone, with the event's hour and minute.
     */
    private DateTime atTimeOf(Calendar event, DateTime time) {
        if (event == null) {
            return null;
        }
        DateTime result = time.copy();
        result.setTimeZone(timeZoneHolder);
        result.setHourMinute(event.get(Calendar.HOUR_OF_DAY), event.get(Calendar.MINUTE));
        return result;
    }
}
