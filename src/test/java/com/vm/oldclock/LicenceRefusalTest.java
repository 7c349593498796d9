/*
 * Checks that a refused licence empties the wallpaper's scene and leaves AccessGuard not granted.
 * It builds the service, creates an engine and reaches the OldClockEngine and its ClockScreen
 * through WallpaperRun.get, by declaring class and field name. It then drains the main looper
 * while real time passes, until the scene has no actors.
 */
package com.vm.oldclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.vm.android.access.AccessGuard;
import com.vm.wallpaper.WallpaperApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceRefusalTest {
    private OldClockWallpaper service;

    @After
    public void tearDown() {
        // Each test assigns service, and this destroys it so no engine outlives the test.
        service.onDestroy();
    }

    @Test
    public void refusedLicenceBlanksTheScene() throws InterruptedException {
        service = Robolectric.buildService(OldClockWallpaper.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        OldClockEngine clock = (OldClockEngine) WallpaperRun.get(OldClockWallpaper.class, service, "engine");
        ClockScreen scene = (ClockScreen) WallpaperRun.get(WallpaperApp.class, clock, "stage");
        // The scene starts populated, so an empty scene later can only come from the refusal.
        assertTrue(scene.getActors().size > 0);

        // The stand-in server answers after about a second of real time.
        for (int i = 0; i < 500 && scene.getActors().size > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the loop ran out of rounds with actors left, the test fails here.
        assertEquals(0, scene.getActors().size);
        assertFalse(AccessGuard.isGranted());
    }
}
