package com.calc.scale.impl;

import com.b.scale.Scale;
import com.b.scale.size.Size;
import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.vm.time.DateTime;
import com.vm.time.TimeZoneHolder;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sunrise and sunset at a place given as a Size (latitude, longitude), in the holder's time zone.
 * The Scale gives the zenith in degrees.
 */
public final class ConverterImpl {

    private final TimeZoneHolder timeZoneHolder;
    private final SolarEventCalculator calculator;

    public ConverterImpl(Size place, TimeZoneHolder timeZoneHolder) {
        this.timeZoneHolder = timeZoneHolder;
        this.calculator = new SolarEventCalculator(
                new Location(place.getFirst().doubleValue(), place.getSecond().doubleValue()),
                (TimeZone) timeZoneHolder.getValue());
    }

    /**
     * Sunrise on the day of the given time, or null where the sun does not rise that day.
     */
    public final DateTime convertForward(Scale zenith, DateTime time) {
        return atTimeOf(calculator.computeSunriseCalendar(toZenith(zenith), toCalendar(time)), time);
    }

    /**
     * Sunset on the day of the given time, or null where the sun does not set that day.
     */
    public final DateTime convertBackward(Scale zenith, DateTime time) {
        return atTimeOf(calculator.computeSunsetCalendar(toZenith(zenith), toCalendar(time)), time);
    }

    private static Zenith toZenith(Scale zenith) {
        return new Zenith(zenith.getValue().doubleValue());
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
