/*
 * Feeds WeatherProvider.parseResponse small JSON answers and checks the Forecast, DayForecast,
 * Location and station it produces. parse wraps the given members in a data object, parses them
 * with AppContext, and passes the data child along with a ForecastQuery for the location. The
 * tests cover current conditions, choosing a day summary by time, turning the UTC offset into
 * minutes, and when the nearest area is read.
 */
package com.vm.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vm.forecast.model.CompassPoint;
import com.vm.forecast.model.DayForecast;
import com.vm.forecast.model.DayPeriod;
import com.vm.forecast.model.Forecast;
import com.vm.forecast.model.ForecastQuery;
import com.vm.forecast.model.LocationForecasts;
import com.vm.values.AppContext;
import com.vm.weather.model.Location;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeatherProvider.parseResponse on responses in World Weather Online's shape. */
@RunWith(RobolectricTestRunner.class)
public class WeatherProviderTest {
    /**
     * The provider is built with null as its first argument and a supplier that returns null, and
     * it is stopped after each test.
     */
    private final WeatherProvider provider = new WeatherProvider(null, AppContext.getInstance(), () -> null);

    @After
    public void tearDown() {
        provider.stop();
    }

    /** Parses {"data": {json}} for the location. */
    private LocationForecasts parse(String json, Location location) {
        // An empty json gives a data object with no sections, which the time-zone test uses for a
        // location that gets no offset.
        return provider.parseResponse(AppContext.getInstance().fromJson("{'data':{" + json + "}}")
                .getNestedChild("data", false), location, ForecastQuery.create(location, null));
    }

    @Test
    public void currentConditionMapsCodeAndFieldsAsTheGaugeReadsThem() {
        Forecast now = parse("'current_condition':[{'weatherCode':'122','cloudcover':'85',"
                + "'temp_C':'6','FeelsLikeC':'4','pressure':'1012','humidity':'64',"
                + "'windspeedKmph':'11','winddirDegree':'90','visibility':'10'}]",
                new Location(1, 2)).getCurrent();
        // Weather code 122 becomes CompassPoint.Overcast, and code 113 becomes Clear below.
        assertEquals(CompassPoint.Overcast, now.getCondition());
        // cloud cover, temperature, feels-like and humidity go to the fields the gauge shows them from
        assertEquals(85, now.getCloudCover());
        assertTrue(now.isOvercast());
        assertEquals(6, now.getTemperature());
        assertEquals(4, now.getFeelsLike());
        assertEquals(64, now.getHumidity());
        assertEquals(11, now.getWindSpeed());
        assertEquals(90, now.getWindDirection());
        // the wind gust is raised to at least the wind speed
        assertEquals(11, now.getWindGust());

        // a clear sky without cloud cover counts 50
        Forecast clear = parse("'current_condition':[{'weatherCode':'113','cloudcover':'0'}]",
                new Location(3, 4)).getCurrent();
        assertEquals(CompassPoint.Clear, clear.getCondition());
        assertEquals(50, clear.getCloudCover());
    }

    @Test
    public void daySummaryIsThe24EntryElseTheMiddayForecast() {
        // Day one has entries at 1200 and 24. Day two has entries at 0, 600 and 1200. Day three
        // has only an entry at 300.
        LocationForecasts forecasts = parse("'weather':[{'date':'2024-03-01','hourly':["
                + "{'time':'1200','weatherCode':'119','tempC':'5'},{'time':'24','weatherCode':'113','tempC':'7'}]},"
                + "{'date':'2024-03-02','hourly':[{'time':'0','weatherCode':'113','tempC':'1'},"
                + "{'time':'600','weatherCode':'116','tempC':'2'},{'time':'1200','weatherCode':'122','tempC':'8'}]},"
                + "{'date':'2024-03-03','hourly':[{'time':'300','weatherCode':'113','tempC':'-1'}]}]",
                new Location(5, 6));
        DayForecast first = forecasts.getForecast("2024-03-01");
        // The 24 entry, at 7 degrees, becomes the summary, while the 1200 entry, at 5 degrees,
        // stays the midday forecast.
        assertEquals(7, first.getSummary().getTemperature());
        assertEquals(5, first.getForecastFor(DayPeriod.Midday).getTemperature());

        DayForecast second = forecasts.getForecast("2024-03-02");
        // With no 24 entry, the summary is the same object as the midday forecast.
        assertSame(second.getForecastFor(DayPeriod.Midday), second.getSummary());
        assertEquals(8, second.getSummary().getTemperature());
        assertEquals(2, second.getForecastFor(DayPeriod.Morning).getTemperature());
        // Times 0 and 600 fall into Night and Morning.
        assertEquals(1, second.getForecastFor(DayPeriod.Night).getTemperature());

        DayForecast third = forecasts.getForecast("2024-03-03");
        // With neither a 24 nor a 1200 entry there is no summary. The 300 entry still counts as
        // Night.
        assertNull(third.getSummary());
        assertEquals(-1, third.getForecastFor(DayPeriod.Night).getTemperature());
    }

    @Test
    public void timeZoneUtcOffsetBecomesMinutes() {
        Location india = new Location(7, 8);
        // The offset is written into the Location passed in: 5.5 hours times 60 gives 330 minutes,
        // and -3.5 gives -210.
        parse("'time_zone':[{'utcOffset':'5.5'}]", india);
        assertTrue(india.hasOffset());
        assertEquals(330, india.getTimeZoneOffset());

        Location newfoundland = new Location(9, 10);
        parse("'time_zone':[{'utcOffset':'-3.5'}]", newfoundland);
        assertEquals(-210, newfoundland.getTimeZoneOffset());

        Location none = new Location(11, 12);
        parse("", none);
        assertFalse(none.hasOffset());
    }

    @Test
    public void nearestAreaIsReadOnlyForUnnamedLocations() throws Exception {
        String area = "'nearest_area':[{'areaName':[{'value':'Kew'}],'region':[{'value':'Surrey'}],"
                + "'country':[{'value':'UK'}],'latitude':'51.48','longitude':'-0.29'}]";
        // The station prints as "area, region, country (lat,lon)". String.valueOf also allows a
        // null station.
        assertEquals("Kew, Surrey, UK (51.48,-0.29)", String.valueOf(station(parse(area, new Location(13, 14)))));

        Location named = new Location(15, 16);
        named.setName("Home");
        // A location that already has a name gets no station from the nearest area.
        assertNull(station(parse(area, named)));
    }

    /**
     * station is private, so it is read by reflection from the field LocationForecasts declares
     * itself.
     */
    private static Object station(LocationForecasts forecasts) throws Exception {
        Field field = LocationForecasts.class.getDeclaredField("station");
        field.setAccessible(true);
        return field.get(forecasts);
    }
}
