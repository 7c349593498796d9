/*
 * Checks that ForecastQuery.create gives equal queries with equal hash codes for the same location
 * and calendar day, whatever the hour and whatever status calls follow. It also checks that a
 * different day or coordinate gives unequal queries. Times are fixed to UTC, so day boundaries do
 * not depend on the machine's default zone.
 */
package com.vm.forecast.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.vm.time.CalendarTime;
import com.vm.time.DateTime;
import com.vm.time.TimeZoneValue;
import com.vm.weather.model.Location;

import java.util.TimeZone;

import org.junit.Test;

/** ForecastQuery equality, which WeatherService uses to drop duplicate requests. */
public class ForecastQueryTest {

    private static DateTime utcNow() {
        DateTime now = new CalendarTime();
        now.setTimeZone(new TimeZoneValue(TimeZone.getTimeZone("UTC")));
        return now;
    }

    @Test
    public void queriesForTheSamePlaceAndDayAreEqualWhateverTheHourOrStatus() {
        DateTime morning = utcNow();
        // The copy is independent, so setting 20:00 on it leaves the morning time at 8:00 on the
        // same day.
        DateTime evening = morning.copy();
        morning.setHourMinute(8, 0);
        evening.setHourMinute(20, 0);

        ForecastQuery first = ForecastQuery.create(new Location(51.5, -0.12), morning);
        ForecastQuery second = ForecastQuery.create(new Location(51.5, -0.12), evening);
        // a failed request is marked done and re-queued; it still matches a new one
        second.markDone();
        second.recordFetchTime();
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        // A null time is accepted, and two null-time queries for one place are still equal.
        assertEquals(ForecastQuery.create(new Location(1, 2), null), ForecastQuery.create(new Location(1, 2), null));
    }

    @Test
    public void queriesForAnotherPlaceOrDayDiffer() {
        DateTime today = utcNow();
        DateTime tomorrow = today.copy();
        // One day later in UTC, so only the day differs from today.
        tomorrow.addDays(1);
        Location place = new Location(51.5, -0.12);

        ForecastQuery query = ForecastQuery.create(place, today);
        assertNotEquals(query, ForecastQuery.create(place, tomorrow));
        // A longitude change of 0.01 is enough to make the queries differ.
        assertNotEquals(query, ForecastQuery.create(new Location(51.5, -0.13), today));
    }
}
