/*
 * Starts the settings activity under Robolectric through create, start and resume, then looks for
 * the most recent alert dialog. If one is showing, it prints the dialog's title, message and
 * button labels, clicks the positive button, and prints the action and data of any activity that
 * the click started.
 */
package com.vm.lib100clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the settings screen as Android does, prints what shows and presses buy. Run: see README "Run". */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferenceActivityLauncher {

    @Test
    public void run() {
        // The host: create, start and resume the activity.
        WallpaperPreferenceActivity activity = Robolectric.buildActivity(WallpaperPreferenceActivity.class).setup().get();
        System.out.println("WallpaperPreferenceActivity started");

        // This is the last dialog created in the test. It is null if the activity built none, and
        // it may already be dismissed, so both cases end the run without failing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("no dialog shows");
            return;
        }
        System.out.println("dialog: " + shadowOf(dialog).getTitle());
        System.out.println("  " + shadowOf(dialog).getMessage());
        System.out.println("  buttons: [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText()
                + "] [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");

        // The user presses buy.
        System.out.println("press [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the main looper runs the work the click posted, so any startActivity call it
        // makes is recorded before the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // This pops the next recorded intent. Null means the click started nothing.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println(opened == null ? "opens nothing"
                : "opens: " + opened.getAction() + " " + opened.getData());
    }
}
