/*
 * Runs the whole wallpaper against a local HttpServer and checks what the weather gauge shows.
 * Each test stores a last known location and weather settings in preferences, then builds a
 * WallpaperRun. serve points WeatherServer.PROPERTY at the HttpServer, which counts requests and
 * keeps the last body it sent. Its answers come either from a WeatherServer via serveStandin or
 * from a fixed function. await steps the main looper and sleeps so the HTTP thread can answer. The
 * gauge's private labels, icon and compass arrow are read by reflection.
 */
package com.vm.oldclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.sun.net.httpserver.HttpServer;
import com.vm.forecast.model.TemperatureScale;
import com.vm.oldclock.actors.WeatherGauge;
import com.vm.oldclockoplao.R;
import com.vm.screen.weather.WeatherView;
import com.vm.screen.weather.settings.WeatherSettings;
import com.vm.values.AppContext;
import com.vm.wallpaper.scheduler.TaskScheduler;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WeatherServer;

/**
 * The weather gauge through the engine's own joins, behind the licence check, with the weather
 * server stand-in (or a failing test server) in place of the real hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest {
    /** Gauge text of the conditions the stand-in can answer, by WWO weather code. */
    private static final String CONDITIONS = "113=Clear,116=Partly cloudy,119=Cloudy,122=Overcast,"
            + "143=Mist,248=Fog,296=Light rain,302=Moderate rain,200=Patchy storm,389=Heavy storm,"
            + "317=Light sleet,326=Light snow,338=Heavy snow";

    /**
     * Read when the test instance is built, before any test sets the property, so tearDown can
     * restore the old value or clear the property if it was unset.
     */
    private final String savedServer = System.getProperty(WeatherServer.PROPERTY);
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Written on the HttpServer's handler thread and read on the test thread, hence volatile.
     */
    private volatile String answered;
    private WeatherServer standin;
    private HttpServer server;
    private WallpaperRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
        if (server != null) server.stop(0);
        if (standin != null) standin.stop();
        if (savedServer == null) System.clearProperty(WeatherServer.PROPERTY);
        else System.setProperty(WeatherServer.PROPERTY, savedServer);
    }

    @Test
    public void forecastReachesTheGaugeInCelsiusThenFahrenheit() throws Exception {
        serveStandin();
        start(51.5, -0.12);
        WeatherGauge gauge = awaitWeather();

        // Expected values come from the body the server actually sent rather than fixed numbers,
        // so the asserts hold for whatever WeatherServer answers.
        JSONObject now = new JSONObject(answered).getJSONObject("data")
                .getJSONArray("current_condition").getJSONObject(0);
        int temperature = now.getInt("temp_C");
        int feelsLike = now.getInt("FeelsLikeC");
        assertTrue(gauge.isVisible());
        assertEquals(condition(now.getInt("weatherCode")), text(gauge, WeatherGauge.class, "conditionLabel"));
        assertEquals(signed(temperature) + "\u00B0C", text(gauge, WeatherView.class, "temperatureLabel"));
        assertEquals(signed(feelsLike) + "\u00B0C", text(gauge, WeatherGauge.class, "feelsLikeLabel"));
        assertEquals(now.getInt("humidity") + "%", text(gauge, WeatherGauge.class, "humidityLabel"));
        // km/h is turned into m/s and truncated by the int cast: 11 km/h gives 11000/3600 = 3.05,
        // shown as "3 m/s".
        assertEquals((int) (now.getInt("windspeedKmph") * 1000f / 3600f) + " m/s",
                text(gauge, WeatherGauge.class, "windLabel"));
        // The arrow points opposite the wind: 90 degrees gives -90 - 180 = -270.
        assertEquals(-now.getInt("winddirDegree") - 180, arrow(gauge).getRotation(), 0f);

        // No frames run between this store and the asserts, so the labels must change as soon as
        // the preference is written.
        store(true, TemperatureScale.Fahrenheit);
        // Integer arithmetic truncates toward zero: 6 °C gives 54/5 = 10, plus 32 = "+42°F". -1 °C
        // gives -9/5 = -1, plus 32 = "+31°F".
        assertEquals(signed(temperature * 9 / 5 + 32) + "\u00B0F", text(gauge, WeatherView.class, "temperatureLabel"));
        assertEquals(signed(feelsLike * 9 / 5 + 32) + "\u00B0F", text(gauge, WeatherGauge.class, "feelsLikeLabel"));
    }

    @Test
    public void iconShowsDayOrNightFromSunriseAndSunsetAtThePlace() throws Exception {
        serveStandin();
        // On the equator, at the longitudes where the sun now stands at noon and at midnight.
        double hour = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 3600.0;
        // At 6.0 UTC this is longitude(6) = 90, where it is local noon. The night case below is
        // longitude(-6) = -90, where it is local midnight.
        start(0, longitude(12 - hour));
        assertTrue(iconName(awaitWeather()).matches(".+-day(-overcast)?"));
        // Cleared so that start builds a fresh run and tearDown does not stop this one a second
        // time.
        run.stop();
        run = null;

        start(0, longitude(-hour));
        assertTrue(iconName(awaitWeather()).matches(".+-night(-overcast)?"));
    }

    @Test
    public void errorMalformedAndEmptyAnswersAreRetriedOnResumeAndLeaveTheGauge() throws Exception {
        // requests is incremented before the answer is computed, so the first request sees 1 and
        // gets an error object. The second gets an HTML page, and every later one gets an empty
        // body.
        serve(query -> requests.get() == 1 ? "{\"data\":{\"error\":[{\"msg\":\"No key\"}]}}"
                : requests.get() == 2 ? "<html>Bad gateway</html>" : "");
        start(51.5, -0.12);
        // Each resume retries a failed request, and only once its answer was handled, so a fourth
        // request means the error, the malformed and the empty answer have all been handled.
        await(() -> {
            run.host.onVisibilityChanged(false);
            run.host.onVisibilityChanged(true);
            return requests.get() >= 4;
        });
        WeatherGauge gauge = gauge();
        Image icon = (Image) WallpaperRun.get(WeatherView.class, gauge, "stateIcon");
        assertTrue(gauge.isVisible() && icon.isVisible());
        // The gauge never received a forecast: it is visible with no icon drawable, empty labels
        // and an unturned arrow.
        assertNull(icon.getDrawable());
        assertEquals("", text(gauge, WeatherView.class, "temperatureLabel"));
        assertEquals("", text(gauge, WeatherGauge.class, "windLabel"));
        assertEquals(0f, arrow(gauge).getRotation(), 0f);
    }

    @Test
    public void weatherOffHidesTheGaugeAndCancelsTheStoredRequest() throws Exception {
        serveStandin();
        start(51.5, -0.12);
        WeatherGauge gauge = awaitWeather();
        // The private tasks array inside the engine's private taskScheduler.
        Array<?> tasks = (Array<?>) WallpaperRun.get(TaskScheduler.class,
                WallpaperRun.get(OldClockEngine.class, run.engine, "taskScheduler"), "tasks");
        // After the weather arrives, exactly one request is kept in the scheduler.
        assertEquals(1, tasks.size);

        store(false, TemperatureScale.Celsius);
        assertFalse(gauge.isVisible());
        assertEquals(0, tasks.size);
    }

    /** Points the app at a test server answering each request's path and query with answer. */
    private void serve(Function<String, String> answer) throws Exception {
        // Port 0 lets the system pick a free port. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // answered is set before the headers are sent, so it is already in place when the app
            // can read the response.
            byte[] body = (answered = answer.apply(exchange.getRequestURI().toString()))
                    .getBytes(StandardCharsets.UTF_8);
            // In sendResponseHeaders a length of -1 means no body, while 0 would mean a chunked
            // body of any length. An empty answer therefore goes out as no body at all.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set only after start, because the port is known only once the server is bound.
        System.setProperty(WeatherServer.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Passes every request on to the weather server stand-in, keeping the answer it gave. */
    private void serveStandin() throws Exception {
        standin = WeatherServer.start();
        serve(query -> {
            // The request's path and query are appended unchanged to the WeatherServer's base URL.
            // Any failure is rethrown as IllegalStateException from the handler.
            try (InputStream in = new URL(standin.getBaseUrl() + query).openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Stores the device's last known location and weather on, then starts the wallpaper. */
    private void start(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Robolectric's shadow LocationManager returns this fix as the network provider's last
        // known location.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // The weather setting is switched on with Celsius before the run is built, so the run
        // starts with it.
        store(true, TemperatureScale.Celsius);
        run = new WallpaperRun();
    }

    private static void store(boolean show, TemperatureScale scale) {
        Context context = RuntimeEnvironment.getApplication();
        // Settings are built and serialized, then committed synchronously under the app's weather
        // settings key.
        WeatherSettings settings = new WeatherSettings(AppContext.getInstance());
        settings.setShowWeather(show);
        settings.setTemperatureScale(scale);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.weather_settings_key), settings.serialize()).commit();
    }

    /** Runs frames while the HTTP thread works, up to 10 s, until the gauge's arrow is turned. */
    private WeatherGauge awaitWeather() throws InterruptedException {
        // A turned arrow is the sign that weather arrived. With directions from 0 to 359 the
        // rotation -d - 180 lies between -539 and -180, so it is never 0 once a forecast is shown.
        await(() -> gauge() != null && arrow(gauge()).getRotation() != 0f);
        return gauge();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 s of real time. Each pass advances the looper by 50 simulated ms and
        // sleeps 20 ms so the HTTP thread can progress.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            run.frames(50);
            Thread.sleep(20);
            if (done.getAsBoolean()) return;
        }
        fail("timed out");
    }

    private WeatherGauge gauge() {
        return find(run.scene.getRoot());
    }

    /**
     * Depth-first search in child order that returns the first WeatherGauge, or null when the tree
     * has none.
     */
    private static WeatherGauge find(Group group) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof WeatherGauge) return (WeatherGauge) actor;
            WeatherGauge found = actor instanceof Group ? find((Group) actor) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static Image arrow(WeatherGauge gauge) {
        return (Image) WallpaperRun.get(WeatherGauge.class, gauge, "compassArrow");
    }

    /**
     * owner must be the class that declares the label field, because WallpaperRun.get looks only
     * there.
     */
    private static String text(WeatherGauge gauge, Class<?> owner, String label) {
        return ((Label) WallpaperRun.get(owner, gauge, label)).getText().toString();
    }

    private static String iconName(WeatherGauge gauge) {
        Image icon = (Image) WallpaperRun.get(WeatherView.class, gauge, "stateIcon");
        return ((AtlasRegion) ((TextureRegionDrawable) icon.getDrawable()).getRegion()).name;
    }

    private static String condition(int code) {
        // Code 116 gives "Partly cloudy". \b stops 16 from matching inside "116=". A code not in
        // the list leaves the whole string unchanged.
        return CONDITIONS.replaceAll(".*\\b" + code + "=([^,]+).*", "$1");
    }

    private static String signed(int value) {
        // Only positive values get a plus sign: 5 gives "+5", 0 gives "0" and -3 gives "-3".
        return value > 0 ? "+" + value : String.valueOf(value);
    }

    /** The longitude where local solar time is the given hour, in (-180, 180]. */
    private static double longitude(double hourFromUtc) {
        // Java's % keeps the sign of the dividend. Hour 13 gives 195, shifted to -165. Hour -15
        // gives -225, shifted to 135.
        double lon = (hourFromUtc * 15) % 360;
        return lon > 180 ? lon - 360 : lon <= -180 ? lon + 360 : lon;
    }
}
