/*
 * Runs the wallpaper service the way the system would and prints a text report. The report gives
 * the scene's layers with counts of their children, each visible dial's hand reading beside its
 * zone's current time and label, and the stored value of each settings key. It then advances the
 * main looper in 16 ms steps of both looper and real time for up to six seconds, waiting for the
 * scene to lose all its actors. An empty scene is reported as a refused licence and printed again;
 * otherwise it reports that no answer came. The helper methods only read state.
 */
package com.vm.oldclock;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.vm.clock.Clock;
import com.vm.clock.ClockConfig;
import com.vm.oldclockoplao.R;
import com.vm.values.AppContext;
import com.vm.wallpaper.WallpaperApp;
import com.vm.wallpaper.clock.ClockFace;

import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the live wallpaper as Android does and prints what it shows. Run: see README "Run". */
@RunWith(RobolectricTestRunner.class)
public class OldClockWallpaperLauncher {

    @Test
    public void run() throws Exception {
        // The host: build the service, create an engine, give it a 1080x1920 surface, show it.
        OldClockWallpaper service = Robolectric.buildService(OldClockWallpaper.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        System.out.println("OldClockWallpaper started: 1080x1920 surface, visible");

        // After the engine is created, Gdx.app holds the running application listener, and its
        // stage field declared on WallpaperApp is the clock scene.
        ClockScreen scene = (ClockScreen) WallpaperRun.get(WallpaperApp.class, Gdx.app.getApplicationListener(), "stage");
        printLayers(scene);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
        // The clocks setting is parsed from its stored string, so dial i is paired with
        // clockAt(i).
        ClockConfig clocks = new ClockConfig(AppContext.getInstance(), prefs.getString(service.getString(R.string.clocks_settings_key), null));
        Object[] dials = (Object[]) WallpaperRun.get(ClockScreen.class, scene, "dials");
        for (int i = 0; i < dials.length; i++) {
            ClockFace dial = (ClockFace) dials[i];
            // Slots with no dial or with a hidden dial are skipped, so printed indexes can have
            // gaps.
            if (dial == null || !dial.isVisible()) continue;
            Clock clock = clocks.clockAt(i);
            // The dial reading is 12-hour while %tR gives 24-hour HH:MM in the zone, so a dial
            // showing 3:40 matches a time of 15:40.
            System.out.println("dial " + i + ": shows " + time(dial) + ", zone " + clock.getZone()
                    + " (" + clock.getZone().getTimeZone().getID() + ", now " + String.format("%tR", Calendar.getInstance(clock.getZone().getTimeZone()))
                    + "), label \"" + clock.getLabel() + "\"");
        }
        System.out.println("settings read:");
        for (int key : new int[] {R.string.theme_settings_key, R.string.clocks_settings_key, R.string.speed_settings_key,
                R.string.weather_settings_key, R.string.dust_settings_key, R.string.scroll_setting_key, R.string.parallax_setting_key}) {
            String name = service.getString(key);
            // A key that was never stored prints as null.
            System.out.println("  " + name + " = " + prefs.getString(name, null));
        }

        // Let the main looper run in real time; frames render until the licence server answers.
        long start = System.nanoTime();
        // The loop ends as soon as the scene is empty, or once 6_000_000_000 ns, which is six
        // seconds, have passed.
        while (scene.getActors().size > 0 && System.nanoTime() - start < 6_000_000_000L) {
            // idleFor moves the looper clock 16 ms and runs what is due, and the sleep lets the
            // same time pass for real, since the answer arrives in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
        long ms = (System.nanoTime() - start) / 1_000_000;
        if (scene.getActors().size == 0) {
            System.out.println("licence check: not licensed (answer after " + ms + " ms)");
            System.out.println("scene blanked:");
            printLayers(scene);
        } else {
            System.out.println("licence check: no answer after " + ms + " ms");
        }
        // Destroying the service ends the engine after either outcome.
        service.onDestroy();
    }

    /**
     * Prints one line per top-level actor. Each layer is cast to Group, so a layer that is not a
     * group would throw.
     */
    private static void printLayers(ClockScreen scene) {
        System.out.println("scene: " + scene.getActors().size + " layers");
        int n = 0;
        for (Actor layer : scene.getActors()) {
            // LinkedHashMap keeps names in order of first appearance, and merge adds one per
            // repeat, so three equal images print as "3x Image(...)".
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Actor child : ((Group) layer).getChildren()) counts.merge(name(child), 1, Integer::sum);
            StringBuilder line = new StringBuilder("  layer " + n++ + " " + layer.getClass().getSimpleName() + ":");
            counts.forEach((name, count) -> line.append(count > 1 ? " " + count + "x " : " ").append(name).append(','));
            // This drops the trailing comma. For a layer with no children it drops the colon
            // instead.
            System.out.println(line.substring(0, line.length() - 1));
        }
    }

    /** An actor's class, and for an image what it draws (atlas region or texture file). */
    private static String name(Actor actor) {
        // Only images backed by a TextureRegionDrawable get detail: an atlas region prints its
        // name, and any other region prints its texture.
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
            Object region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
            return "Image(" + (region instanceof AtlasRegion ? ((AtlasRegion) region).name
                    : ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture()) + ")";
        }
        String dial = actor instanceof Group && find((Group) actor) ? " with dial" : "";
        return actor.getClass().getSimpleName() + dial;
    }

    /**
     * This looks only at direct children, so a ClockFace nested deeper is not found.
     */
    private static boolean find(Group group) {
        for (Actor child : group.getChildren()) if (child instanceof ClockFace) return true;
        return false;
    }

    /** The 12-hour time the dial's hands point at (hour hand -0.5 deg/min, minute hand -6 deg/min). */
    private static String time(ClockFace dial) {
        // x % 360 lies in (-360, 360), and subtracting 360 then taking % 360 again maps every
        // rotation into (-360, 0]. For example, 30 becomes -330 and -95 stays -95.
        float hour = (((Actor) WallpaperRun.get(ClockFace.class, dial, "hourHand")).getRotation() % 360 - 360) % 360;
        float minute = (((Actor) WallpaperRun.get(ClockFace.class, dial, "minuteHand")).getRotation() % 360 - 360) % 360;
        // Adding 1e-3 keeps a value like 39.9999 from truncating to 39. For example, hour -95
        // gives 95 / 30 = 3.17, so h is 3, and minute -240 gives m = 40, so the result is "3:40".
        // An hour of 0 prints as 12.
        int h = (int) (-hour / 30 + 1e-3) % 12, m = (int) (-minute / 6 + 1e-3) % 60;
        return String.format("%d:%02d", h == 0 ? 12 : h, m);
    }
}
