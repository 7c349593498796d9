/*
 * Checks that the wallpaper builds its clock scene and animates it. After the service and engine
 * are created, it takes the ClockScreen from the Gdx application listener and counts the gears in
 * the second layer and the chains and clock hands anywhere in the tree. It then gives the engine a
 * surface, makes it visible, advances the looper 100 ms and expects the first gear to have turned.
 */
package com.vm.oldclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.vm.oldclock.actors.ChainGroup;
import com.vm.oldclock.actors.ClockHand;
import com.vm.wallpaper.WallpaperApp;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OldClockWallpaperTest {
    private OldClockWallpaper service;

    @After
    public void tearDown() {
        service.onDestroy();
    }

    /**
     * Counts matches at every depth. A group that matches is counted and is also searched, and the
     * group passed in is never counted itself.
     */
    private static int count(Group group, Class<?> type) {
        int n = 0;
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) n++;
            if (actor instanceof Group) n += count((Group) actor, type);
        }
        return n;
    }

    @Test
    public void startsAndDrawsTheClockScene() {
        service = Robolectric.buildService(OldClockWallpaper.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);

        ClockScreen scene = (ClockScreen) WallpaperRun.get(WallpaperApp.class, Gdx.app.getApplicationListener(), "stage");
        // Layer index 1 is the gear layer, which holds exactly four gears.
        Group gears = (Group) scene.getActors().get(1);
        assertEquals(4, gears.getChildren().size);
        assertEquals(6, count(scene.getRoot(), ChainGroup.class));
        assertEquals(5, count(scene.getRoot(), ClockHand.class));

        engine.onSurfaceChanged(null, 0, 1080, 1920);
        engine.onVisibilityChanged(true);
        float before = gears.getChildren().get(0).getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A delta of 0 means any change in rotation passes.
        assertNotEquals(before, gears.getChildren().get(0).getRotation(), 0f);
    }
}
