/*
 * Drives a running wallpaper through WallpaperRun, which exposes its service, engine, host engine
 * and scene. Most tests change behaviour by committing a serialized settings string under a
 * string-resource key in the default SharedPreferences, then read private fields by name to check
 * the effect at once. Other tests call the host engine's offset, surface and visibility callbacks,
 * or feed sensor events, to check the camera, layout, sensor registration, rotation folding on
 * pause and resume, and scheduled tasks. tearDown unregisters any bus provider and stops the run,
 * so neither carries into the next test.
 */
package com.vm.oldclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.vm.clock.ClockConfig;
import com.vm.clock.ZoneCatalog;
import com.vm.clock.ZoneInfo;
import com.vm.commands.Bus;
import com.vm.commands.Command;
import com.vm.commands.Provider;
import com.vm.oldclock.actors.ChainGroup;
import com.vm.oldclock.actors.ClockHand;
import com.vm.oldclock.actors.CompassGauge;
import com.vm.oldclock.settings.GearsSpeedSettings;
import com.vm.oldclockoplao.R;
import com.vm.prefs.SensorPrefs;
import com.vm.prefs.SwitchPrefs;
import com.vm.prefs.ThemePrefs;
import com.vm.screen.weather.WeatherView;
import com.vm.screen.weather.settings.WeatherSettings;
import com.vm.values.AppContext;
import com.vm.wallpaper.ProjectedGroup;
import com.vm.wallpaper.WallpaperCamera;
import com.vm.wallpaper.clock.ClockFace;
import com.vm.wallpaper.clock.TimeLabel;
import com.vm.wallpaper.scene.ParticleActor;
import com.vm.wallpaper.scheduler.TaskScheduler;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {
    private WallpaperRun run;
    private Provider provider;

    @After
    public void tearDown() {
        // Only the pause test registers a provider, so provider is null elsewhere.
        if (provider != null) Bus.getInstance().unregister(provider);
        // run is null when a test has already stopped it itself.
        if (run != null) run.stop();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void commit(int key, String json) {
        // commit returns once the value is written, and the checks after each call expect the
        // wallpaper to have reacted already.
        prefs().edit().putString(RuntimeEnvironment.getApplication().getString(key), json).commit();
    }

    private static String switchJson(boolean on) {
        return new SwitchPrefs(AppContext.getInstance(), on).serialize();
    }

    private Object field(Class<?> owner, Object target, String name) {
        return WallpaperRun.get(owner, target, name);
    }

    private ClockHand[] hands() {
        return (ClockHand[]) field(ClockScreen.class, run.scene, "clockHands");
    }

    private float cameraX() {
        return run.scene.getCamera().position.x;
    }

    private float shiftX() {
        // offsetX is the sideways shift the gravity sensor applies. Scrolling leaves it at 0.
        return (Float) field(WallpaperCamera.class, run.scene.getCamera(), "offsetX");
    }

    private void scrollTo(float x) {
        // The x offset runs from 0 at the left page to 1 at the right, and a step of 0.25 means
        // five home pages.
        run.host.onOffsetsChanged(x, 0f, 0.25f, 0f, 0, 0);
    }

    private static int regionIndex(Image image) {
        // Theme variants are told apart by atlas region index, and the tests expect the index to
        // equal the chosen theme number.
        return ((AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).index;
    }

    private static float gearTurn(Actor gear, boolean amount) {
        // This expects a gear's first action to be a RepeatAction around a RotateByAction. amount
        // picks degrees per turn; otherwise it returns seconds per turn.
        RotateByAction spin = (RotateByAction) ((RepeatAction) gear.getActions().first()).getAction();
        return amount ? spin.getAmount() : spin.getDuration();
    }

    @Test
    public void gearsTurnAtTheSpeedSettingChainsRunHandsSwingAndASpeedChangeRespins() {
        run = new WallpaperRun();
        Array<Actor> gears = (Array<Actor>) field(ClockScreen.class, run.scene, "gears");
        // Gear 0 turns -360 degrees per cycle, the opposite way from the other three.
        assertEquals(-360f, gearTurn(gears.get(0), true), 0f);
        for (int i = 1; i < 4; i++) assertEquals(360f, gearTurn(gears.get(i), true), 0f);
        assertEquals(15f, gearTurn(gears.get(3), false), 1e-4f);
        for (Object chain : (Array<?>) field(ClockScreen.class, run.scene, "chains"))
            assertTrue(((ChainGroup) chain).getActions().size > 0);
        for (ClockHand hand : hands()) assertTrue(hand.getActions().size > 0);

        GearsSpeedSettings speed = new GearsSpeedSettings(AppContext.getInstance());
        speed.setSpeed(1.5f);
        commit(R.string.speed_settings_key, speed.serialize());
        // At speed 1.5 every gear turns in 15 / 1.5 = 10 seconds, and the gears are respun in
        // place rather than rebuilt.
        for (Actor gear : gears) assertEquals(10f, gearTurn(gear, false), 1e-4f);
    }

    /**
     * Returns the first catalog zone whose text starts with the prefix, and fails the test if
     * there is none.
     */
    private static ZoneInfo zone(String idPrefix) {
        for (Object zone : ZoneCatalog.getZones())
            if (zone.toString().startsWith(idPrefix)) return (ZoneInfo) zone;
        throw new AssertionError(idPrefix);
    }

    /**
     * Sets three clocks to the given zones with labels clock0 to clock2, and sets the third
     * clock's visibility. zones needs at least three entries.
     */
    private static String clocks(boolean thirdVisible, ZoneInfo... zones) {
        ClockConfig config = new ClockConfig(AppContext.getInstance());
        for (int i = 0; i < 3; i++) {
            config.clockAt(i).setZone(zones[i]);
            config.clockAt(i).setLabel("clock" + i);
        }
        config.clockAt(2).setVisible(thirdVisible);
        return config.serialize();
    }

    /** The hour hand's angle (turning clockwise from 12) at this moment in the zone. */
    private static void assertHourHand(ClockFace dial, TimeZone zone) {
        Calendar now = Calendar.getInstance(zone);
        // Minutes since midnight, with seconds as a fraction: 15:30:30 gives 930.5.
        float minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        // Folding to 720 minutes gives a 12-hour dial at -0.5 degrees per minute, so 930.5 becomes
        // 210.5, then -105.25.
        float expected = (minutes % 720) * -0.5f;
        float actual = ((Image) WallpaperRun.get(ClockFace.class, dial, "hourHand")).getRotation();
        // This wraps the difference into [-180, 180), so an actual of 255 against an expected -105
        // gives 0. The 0.5 degree tolerance is one minute of hour-hand travel.
        float diff = ((actual - expected) % 360f + 540f) % 360f - 180f;
        assertEquals("hour hand in " + zone.getID(), 0f, diff, 0.5f);
    }

    @Test
    public void visibleDialsShowTheTimeInTheirZoneWithLabelHiddenOnesAreUnlitAndTheThemePicksVariants() {
        run = new WallpaperRun();
        ThemePrefs theme = new ThemePrefs(AppContext.getInstance());
        theme.setTheme(2);
        commit(R.string.theme_settings_key, theme.serialize());
        WeatherSettings weather = new WeatherSettings(AppContext.getInstance());
        weather.setShowWeather(true);
        commit(R.string.weather_settings_key, weather.serialize());
        // Three zones with different offsets, including a half-hour one, so a dial showing the
        // wrong zone would be caught.
        ZoneInfo[] zones = {zone("GMT+5:30"), zone("GMT-3:00"), zone("GMT+9:00")};
        commit(R.string.clocks_settings_key, clocks(true, zones));

        Object[] dials = (Object[]) field(ClockScreen.class, run.scene, "dials");
        for (int i = 0; i < 3; i++) {
            CompassGauge dial = (CompassGauge) dials[i];
            assertHourHand(dial, zones[i].getTimeZone());
            // The visible text sits in a Label inside the dial's TimeLabel.
            Label label = (Label) field(TimeLabel.class, field(CompassGauge.class, dial, "label"), "label");
            assertEquals("clock" + i, label.getText().toString());
            // Theme 2 selects region index 2 for both the face and the hour hand.
            assertEquals(2, regionIndex((Image) field(ClockFace.class, dial, "face")));
            assertEquals(2, regionIndex((Image) field(ClockFace.class, dial, "hourHand")));
            assertTrue(((Image) field(ClockHand.class, hands()[i], "glass")).isVisible());
        }
        WeatherView gauge = (WeatherView) field(ClockScreen.class, run.scene, "weatherGauge");
        assertEquals(2, regionIndex((Image) field(WeatherView.class, gauge, "background")));

        // Hiding only the third clock must turn off its dial and its hand's glass while dial 1
        // stays lit.
        commit(R.string.clocks_settings_key, clocks(false, zones));
        assertFalse(((Actor) dials[2]).isVisible());
        assertFalse(((Image) field(ClockHand.class, hands()[2], "glass")).isVisible());
        assertTrue(((Image) field(ClockHand.class, hands()[1], "glass")).isVisible());
    }

    @Test
    public void dustSwitchShowsOrHidesTheParticles() {
        run = new WallpaperRun();
        ParticleActor dust = (ParticleActor) field(ClockScreen.class, run.scene, "dustEmitter");
        // Dust starts shown with no dust setting stored.
        assertTrue(dust.isVisible());
        commit(R.string.dust_settings_key, switchJson(false));
        assertFalse(dust.isVisible());
        commit(R.string.dust_settings_key, switchJson(true));
        assertTrue(dust.isVisible());
    }

    @Test
    public void scrollOffsetMovesTheCameraOnlyWhileTheScrollSwitchIsOn() {
        run = new WallpaperRun();
        // With the scroll switch at its default, the camera starts centred at x 480 in a 960-wide
        // scene.
        assertEquals(480f, cameraX(), 0.01f);
        scrollTo(0f);
        float left = cameraX();
        scrollTo(1f);
        assertTrue(left < 480f && cameraX() > 480f);

        // Turning scroll off recentres the camera at once, and later offsets are ignored.
        commit(R.string.scroll_setting_key, switchJson(false));
        assertEquals(480f, cameraX(), 0.01f);
        scrollTo(0f);
        assertEquals(480f, cameraX(), 0.01f);
    }

    @Test
    public void parallaxSwitchTurnsProjectionAndTheParallaxCameraOnAndOff() {
        run = new WallpaperRun();
        scrollTo(0f);
        float narrowed = cameraX();
        commit(R.string.parallax_setting_key, new SensorPrefs(AppContext.getInstance(), false).serialize());
        // Every layer is read as a ProjectedGroup, so each one must have the projection flag.
        for (Actor layer : run.scene.getActors())
            assertFalse((Boolean) field(ProjectedGroup.class, layer, "projectionEnabled"));
        // Without parallax the anchor spans the whole spare width: 0 puts the view at the left edge.
        scrollTo(0f);
        // With a 540-wide view, offset 0 puts the camera centre at 540 / 2 = 270.
        assertEquals(270f, cameraX(), 0.01f);

        commit(R.string.parallax_setting_key, new SensorPrefs(AppContext.getInstance(), true).serialize());
        for (Actor layer : run.scene.getActors())
            assertTrue((Boolean) field(ProjectedGroup.class, layer, "projectionEnabled"));
        // Turning parallax back on restores the narrower scroll range, so offset 0 again sits
        // right of 270.
        assertEquals(narrowed, cameraX(), 0.01f);
        assertTrue(narrowed > 270f);
    }

    @Test
    public void gravitySensorPansTheSceneInsteadOfTheScrollAndIsUnregisteredOnPause() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        // The gravity sensor must exist before the run starts, since the service registers for it
        // during startup.
        shadowOf(manager).addSensor(gravity);
        commit(R.string.parallax_setting_key, "{\"switched_on\":true,\"use_sensor\":true}");
        run = new WallpaperRun();
        assertTrue(shadowOf(manager).hasListener(run.service, gravity));

        scrollTo(1f);
        // While the sensor drives panning, scrolling leaves the shift at 0.
        assertEquals(0f, shiftX(), 0f);
        // The first reading is level, with gravity along z, and the second tilts along x, which
        // gives a positive shift.
        run.service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(gravity)
                .setValues(new float[] {0f, 0f, 9.8f}).setTimestamp(1).build());
        run.service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(gravity)
                .setValues(new float[] {5f, 0f, 8.4f}).setTimestamp(2).build());
        assertTrue(shiftX() > 0f);
        // The shift is clamped to half the spare width: (960 - 540) / 2.
        run.engine.panScene(5f, 0f);
        // A large pan is clamped to 210.
        assertEquals(210f, shiftX(), 0.01f);

        run.host.onVisibilityChanged(false);
        // Hiding the wallpaper unregisters the service from every sensor, and showing it registers
        // the gravity sensor again.
        assertFalse(shadowOf(manager).hasListener(run.service));
        run.host.onVisibilityChanged(true);
        assertTrue(shadowOf(manager).hasListener(run.service, gravity));
    }

    @Test
    public void firstStartStoresDefaultsForMissingKeysOnly() {
        // The dust value is stored before start, to show that start does not overwrite an existing
        // key.
        commit(R.string.dust_settings_key, switchJson(false));
        run = new WallpaperRun();
        SharedPreferences prefs = prefs();
        int[] keys = {R.string.theme_settings_key, R.string.clocks_settings_key, R.string.speed_settings_key,
                R.string.weather_settings_key, R.string.scroll_setting_key, R.string.parallax_setting_key};
        for (int key : keys) assertTrue(prefs.contains(run.service.getString(key)));
        ClockConfig clocks = new ClockConfig(AppContext.getInstance(),
                prefs.getString(run.service.getString(R.string.clocks_settings_key), null));
        // The default clocks show only the first dial.
        assertTrue(clocks.clockAt(0).isVisible());
        assertFalse(clocks.clockAt(1).isVisible() || clocks.clockAt(2).isVisible());
        SensorPrefs parallax = new SensorPrefs(AppContext.getInstance(),
                prefs.getString(run.service.getString(R.string.parallax_setting_key), null));
        // The default parallax is on and uses the scroll, not the sensor.
        assertTrue(parallax.isSwitchedOn());
        assertFalse(parallax.getUseSensor());

        assertEquals(switchJson(false), prefs.getString(run.service.getString(R.string.dust_settings_key), null));
        assertFalse(((Actor) field(ClockScreen.class, run.scene, "dustEmitter")).isVisible());
    }

    @Test
    public void aDestroyedWallpaperTakesNoFurtherSettingChanges() {
        run = new WallpaperRun();
        OldClockEngine engine = run.engine;
        ClockConfig clocks = engine.getClockSettings();
        run.stop();
        run = null;
        // A fresh clock config written after stop must not reach the engine, which keeps the same
        // settings object.
        commit(R.string.clocks_settings_key, new ClockConfig(AppContext.getInstance()).serialize());
        assertSame(clocks, engine.getClockSettings());
    }

    @Test
    public void resizeRelaysOutForOrientationAndFitsTheViewWidth() {
        run = new WallpaperRun();
        ClockHand hand = hands()[0];
        float portraitX = hand.getX();
        scrollTo(0f);
        float portraitCamera = cameraX();
        // In portrait at offset 0 the camera sits left of the 480 centre.
        assertTrue(portraitCamera < 480f);

        run.host.onSurfaceChanged(null, 0, 1920, 1080);
        assertFalse(run.scene.isPortrait());
        // A change of more than 1 unit shows that the layout was redone for landscape.
        assertNotEquals(portraitX, hand.getX(), 1f);
        // A landscape view spans the whole scene width, so the scroll has no room left.
        assertEquals(480f, cameraX(), 0.01f);

        run.host.onSurfaceChanged(null, 0, 1080, 1920);
        assertTrue(run.scene.isPortrait());
        // Returning to portrait restores both the hand position and the camera.
        assertEquals(portraitX, hand.getX(), 0.01f);
        assertEquals(portraitCamera, cameraX(), 0.01f);
    }

    @Test
    public void pauseAndResumeFixRunawayRotationsAndRunDueTasks() {
        run = new WallpaperRun();
        // One-element arrays let the anonymous provider read known and increment the counter.
        final int[] executed = {0};
        final boolean[] known = {false};
        provider = new Provider() {
            @Override
            public Command createCommand(String action, Serializable data) {
                // Returning null while known is false leaves the "job" task with no command to
                // run.
                if (!known[0] || !"job".equals(action)) return null;
                return new Command() {
                    @Override
                    public void execute() {
                        executed[0]++;
                    }
                };
            }
        };
        Bus.getInstance().register(provider);
        TaskScheduler scheduler = new TaskScheduler();
        // The engine's scheduler is swapped for this one, so the test controls which tasks exist.
        WallpaperRun.set(OldClockEngine.class, run.engine, "taskScheduler", scheduler);
        // No provider knows the task yet, so it stays due.
        scheduler.schedule("job", null);
        assertEquals(0, executed[0]);
        known[0] = true;

        Array<Actor> gears = (Array<Actor>) field(ClockScreen.class, run.scene, "gears");
        gears.get(0).setRotation(-1450f);
        gears.get(1).setRotation(900f);
        run.host.onVisibilityChanged(false);
        run.host.onVisibilityChanged(true);
        // -1450 is folded by whole turns to -10, since -1450 = -4 * 360 - 10, while 900 is left as
        // is.
        assertEquals(-10f, gears.get(0).getRotation(), 0.01f);
        assertEquals(900f, gears.get(1).getRotation(), 0.01f);
        // Once known is set, the pause and resume cycle runs the pending task exactly once.
        assertEquals(1, executed[0]);
    }
}
