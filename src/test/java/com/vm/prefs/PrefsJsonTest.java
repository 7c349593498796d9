/*
 * Round-trips each settings class through serialize and its JSON constructor using the shared
 * AppContext. It checks that ClockConfig keeps each clock's visibility, zone and label in order.
 * It also checks that null, empty, empty-object, unparseable and wrongly typed JSON all fall back
 * to defaults.
 */
package com.vm.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vm.clock.Clock;
import com.vm.clock.ClockConfig;
import com.vm.clock.ZoneCatalog;
import com.vm.clock.ZoneInfo;
import com.vm.forecast.model.TemperatureScale;
import com.vm.oldclock.settings.GearsSpeedSettings;
import com.vm.screen.weather.settings.WeatherSettings;
import com.vm.values.AppContext;

import org.junit.Test;

/** The settings' JSON as PrefsBase subclasses write and read it through AppContext. */
public class PrefsJsonTest {
    private static final AppContext JSON = AppContext.getInstance();

    /**
     * Renders a clock as "visible|zoneKey|label" so it can be compared as one string. A default
     * clock reads "true|-|".
     */
    private static String clock(Clock clock) {
        return clock.isVisible() + "|" + clock.getZone().getKey() + "|" + clock.getLabel();
    }

    @Test
    public void eachPrefsTypeReadsBackWhatItWrote() {
        ThemePrefs theme = new ThemePrefs(JSON);
        // 3 differs from the default theme 1, so reading it back proves the value was stored.
        theme.setTheme(3);
        assertEquals(3, new ThemePrefs(JSON, theme.serialize()).getTheme());

        SwitchPrefs off = new SwitchPrefs(JSON, false);
        assertFalse(new SwitchPrefs(JSON, off.serialize()).isSwitchedOn());

        // Both values differ from the defaults (switched on, sensor off), so the round trip shows
        // each key is really read.
        SensorPrefs sensor = new SensorPrefs(JSON, "{\"switched_on\":false,\"use_sensor\":true}");
        SensorPrefs sensorBack = new SensorPrefs(JSON, sensor.serialize());
        assertFalse(sensorBack.isSwitchedOn());
        assertTrue(sensorBack.getUseSensor());

        WeatherSettings weather = new WeatherSettings(JSON);
        weather.setShowWeather(true);
        weather.setTemperatureScale(TemperatureScale.Fahrenheit);
        WeatherSettings weatherBack = new WeatherSettings(JSON, weather.serialize());
        assertTrue(weatherBack.isShowWeather());
        assertEquals(TemperatureScale.Fahrenheit, weatherBack.getTemperatureScale());

        GearsSpeedSettings speed = new GearsSpeedSettings(JSON);
        // 1.25 is exact in float, which makes a delta of 0 valid.
        speed.setSpeed(1.25f);
        assertEquals(1.25f, new GearsSpeedSettings(JSON, speed.serialize()).getSpeed(), 0f);
    }

    @Test
    public void clockConfigKeepsItsClocksInOrder() {
        // The sixth zone in the catalog, used as a non-default zone for both clock 1 and clock 2.
        ZoneInfo zone = (ZoneInfo) ZoneCatalog.getZones().get(5);
        ClockConfig config = new ClockConfig(JSON);
        config.clockAt(0).setLabel("Home");
        config.clockAt(1).setVisible(false);
        config.clockAt(1).setZone(zone);
        config.clockAt(1).setLabel("Work");
        // Clock 2 changes only its zone, so its label reads back empty.
        config.clockAt(2).setZone(zone);

        ClockConfig back = new ClockConfig(JSON, config.serialize());
        assertEquals("true|-|Home", clock(back.clockAt(0)));
        assertEquals("false|" + zone.getKey() + "|Work", clock(back.clockAt(1)));
        assertEquals("true|" + zone.getKey() + "|", clock(back.clockAt(2)));
        // a saved config keeps exactly its clocks; clockAt pads past them with defaults
        assertEquals(config.serialize(), back.serialize());
        assertEquals("true|-|", clock(back.clockAt(3)));
    }

    @Test
    public void missingKeysNullAndGarbledJsonGiveDefaults() {
        // In order: null, empty, an empty object, unparseable text, and theme and gears_speed
        // given values of the wrong type.
        String[] inputs = {null, "", "{}", "not json {", "{\"theme\":\"x\",\"gears_speed\":\"fast\"}"};
        for (String json : inputs) {
            // The input is the assert message, so a failure names the JSON that caused it.
            assertEquals(json, 1, new ThemePrefs(JSON, json).getTheme());
            assertTrue(json, new SwitchPrefs(JSON, json).isSwitchedOn());
            SensorPrefs sensor = new SensorPrefs(JSON, json);
            assertTrue(json, sensor.isSwitchedOn());
            assertFalse(json, sensor.getUseSensor());
            WeatherSettings weather = new WeatherSettings(JSON, json);
            assertFalse(json, weather.isShowWeather());
            assertEquals(json, TemperatureScale.Celsius, weather.getTemperatureScale());
            assertEquals(json, 1f, new GearsSpeedSettings(JSON, json).getSpeed(), 0f);
            // A default clock is visible, with zone key "-" and an empty label.
            assertEquals(json, "true|-|", clock(new ClockConfig(JSON, json).clockAt(0)));
        }
    }
}
