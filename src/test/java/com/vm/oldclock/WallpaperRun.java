/*
 * Builds one running wallpaper for Robolectric tests. It creates the service, puts a new engine
 * into the service's private engine field, initializes the engine, and takes the scene from the
 * engine's stage field. It then asks the service for a host Engine, gives it a surface and makes
 * it visible. Tests advance the main looper with frames and finish with stop. get and set reach
 * private fields by name.
 */
package com.vm.oldclock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.vm.wallpaper.WallpaperApp;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * Test helper: the wallpaper run behind the licence check, as OldClockWallpaper.onCreateApplication
 * starts it without its licence lines, on the stand-in backend, in a 1080x1920 visible surface.
 */
final class WallpaperRun {
    final OldClockWallpaper service;
    final OldClockEngine engine;
    final WallpaperService.Engine host;
    final ClockScreen scene;

    WallpaperRun() {
        service = Robolectric.buildService(OldClockWallpaper.class).create().get();
        engine = new OldClockEngine(service, new Handler(Looper.getMainLooper()));
        set(OldClockWallpaper.class, service, "engine", engine);
        engine.setActive(true);
        service.initialize(engine, new AndroidApplicationConfiguration());
        // stage is read only after initialize. If it holds anything other than a ClockScreen, the
        // cast throws ClassCastException.
        scene = (ClockScreen) get(WallpaperApp.class, engine, "stage");
        host = service.onCreateEngine();
        // The surface is sized with no holder, format 0, width 1080 and height 1920, before
        // visibility is switched on.
        host.onSurfaceChanged(null, 0, 1080, 1920);
        host.onVisibilityChanged(true);
    }

    /** Lets the main looper run frames and posted work for the given simulated time. */
    void frames(long millis) {
        // idleFor moves the simulated clock forward and runs the looper tasks that fall due in
        // that span. No real time passes, so work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void stop() {
        service.onDestroy();
    }

    /**
     * getDeclaredField looks only at owner itself and never at its superclasses. owner must
     * therefore be the class that declares the field. A missing name turns into an AssertionError
     * that fails the test.
     */
    static Object get(Class<?> owner, Object target, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> owner, Object target, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // A value of the wrong type throws IllegalArgumentException, which is not a
            // ReflectiveOperationException and so passes through uncaught.
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
