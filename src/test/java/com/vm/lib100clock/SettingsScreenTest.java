/*
 * Robolectric tests that drive WallpaperPreferenceActivity through its dialogs. Each test starts
 * from a newly built activity whose licence gate is closed, so the not-licensed dialog is showing
 * and no preferences exist yet; tests that need the screen call setupPreferences themselves. A
 * dialog preference is opened by its key, edited through its views and confirmed with a button.
 * The JSON string then stored under that key is parsed with the matching settings class. Started
 * activities are compared as "action data" strings, and the rate prompt is recognised by its
 * title.
 */
package com.vm.lib100clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.DialogPreference;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.vm.android.access.AccessGuard;
import com.vm.android.dialogs.DialogHelper;
import com.vm.android.settings.SwitchDialog;
import com.vm.android.settings.UpgradeDialog;
import com.vm.clock.Clock;
import com.vm.clock.ClockConfig;
import com.vm.clock.ZoneCatalog;
import com.vm.clock.ZoneInfo;
import com.vm.forecast.model.TemperatureScale;
import com.vm.lib100clock.settings.ClocksSettingsDialog;
import com.vm.lib100clock.settings.ThemeSettingsDialog;
import com.vm.lib100clock.settings.WeatherSettingsDialog;
import com.vm.oldclock.settings.GearsSpeedSettings;
import com.vm.oldclock.settings.SpeedSettingsDialog;
import com.vm.oldclockoplao.R;
import com.vm.prefs.SwitchPrefs;
import com.vm.prefs.ThemePrefs;
import com.vm.screen.weather.settings.WeatherSettings;
import com.vm.values.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Expected data of every store intent: the market details prefix plus this app's package name,
     * the same form DialogHelper builds.
     */
    private static final String MARKET = "market://details?id=com.vm.oldclockoplao";
    /**
     * One factory both builds the JSON the tests store and parses what the dialogs save, so both
     * sides use the same format.
     */
    private static final AppContext JSON = AppContext.getInstance();

    private WallpaperPreferenceActivity activity;

    @Before
    public void startBehindTheGate() {
        // setup() creates, starts and resumes the activity; with the gate closed, this leaves the
        // not-licensed dialog as the latest alert.
        activity = Robolectric.buildActivity(WallpaperPreferenceActivity.class).setup().get();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work that a click posts is finished before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog must already be shown, since getButton returns null before an AlertDialog is
     * created.
     */
    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    private String nextStarted() {
        // The shadow hands out each started intent once, so successive calls walk the started
        // activities in order and give null when none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    private String key(int keyId) {
        // Preference keys are string resources, so stored values are looked up by the resolved
        // string.
        return activity.getString(keyId);
    }

    private String stored(int keyId) {
        // Each dialog preference keeps its settings as one JSON string under its key; null means
        // nothing has been saved.
        return activity.getSettings().getString(key(keyId), null);
    }

    private void store(int keyId, String json) {
        // commit writes synchronously, so a dialog opened right after this reads the stored value.
        activity.getSettings().edit().putString(key(keyId), json).commit();
    }

    /** Shows the screen behind the gate and opens the dialog of the preference with that key. */
    private AlertDialog open(int keyId) {
        // With the gate closed there is no preference screen, so it is built on the first open and
        // reused on later opens in the same test.
        if (activity.getPreferenceScreen() == null) {
            activity.setupPreferences();
        }
        DialogPreference preference = (DialogPreference) activity.findPreference(key(keyId));
        // Clicking the preference against its screen shows its dialog, which getDialog then
        // returns for the test to drive.
        preference.performClick(activity.getPreferenceScreen());
        return (AlertDialog) preference.getDialog();
    }

    private boolean rateShowing() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may be another one, such as the not-licensed dialog from setup, so
        // only a showing alert with the rate title counts.
        return latest instanceof AlertDialog && latest.isShowing()
                && key(R.string.rate_title).equals(shadowOf((AlertDialog) latest).getTitle().toString());
    }

    private void setStarts(int starts) {
        // The same key DialogHelper counts under; storing 4 makes the next init count 5, the start
        // that prompts.
        activity.getSettings().edit().putInt("rate_prompt_starts", starts).commit();
    }

    @Test
    public void s1NotLicensedDialogBuysOrQuits() {
        // Nothing has granted access, so the dialog shown during setup is the not-licensed one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(key(R.string.license_title), shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Buy opens the store page but leaves the activity running.
        assertEquals(Intent.ACTION_VIEW + " " + MARKET, nextStarted());
        assertFalse(activity.isFinishing());

        // Buy dismissed the first dialog, so a new activity is built to get a fresh dialog for
        // quit.
        activity = Robolectric.buildActivity(WallpaperPreferenceActivity.class).setup().get();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedGateSetsUpNothing() {
        assertFalse(AccessGuard.isGranted());
        // Neither the preference screen nor the sections' container exists before access is
        // granted.
        assertNull(activity.getPreferenceScreen());
        assertNull(activity.findViewById(ViewIds.container));
        // DialogHelper.init is skipped too: no start was counted
        assertTrue(activity.getSettings().getAll().isEmpty());
    }

    @Test
    public void s2ScreenShowsPreferencesSectionsAndLinks() {
        activity.setupPreferences();
        // The eight preferences in screen order, matched index by index with the dialog classes
        // below; the count check rules out extra entries.
        int[] keys = {R.string.theme_settings_key, R.string.clocks_settings_key, R.string.speed_settings_key,
                R.string.weather_settings_key, R.string.dust_settings_key, R.string.scroll_setting_key,
                R.string.parallax_setting_key, R.string.upgrade_key};
        Class<?>[] types = {ThemeSettingsDialog.class, ClocksSettingsDialog.class, SpeedSettingsDialog.class,
                WeatherSettingsDialog.class, SwitchDialog.class, SwitchDialog.class, SwitchDialog.class,
                UpgradeDialog.class};
        assertEquals(keys.length, activity.getPreferenceScreen().getPreferenceCount());
        for (int i = 0; i < keys.length; i++) {
            // The key labels any failure; dust, scroll and parallax share the SwitchDialog class
            // and differ only by key.
            assertTrue(key(keys[i]), types[i].isInstance(activity.findPreference(key(keys[i]))));
        }

        // extras, links and info; no lite section for this (full) package
        ViewGroup container = activity.findViewById(ViewIds.container);
        assertEquals(3, container.getChildCount());
        assertNull(activity.findViewById(ViewIds.liteLabel));
        // The info section is the third child and holds plain text, so only the first two sections
        // are clicked.
        assertEquals(key(R.string.info_text), ((TextView) container.getChildAt(2)).getText().toString());

        List<String> opened = new ArrayList<>();
        // Clicks every button of the extras and links sections in layout order, recording what
        // each click started.
        for (int s = 0; s < 2; s++) {
            ViewGroup section = (ViewGroup) container.getChildAt(s);
            for (int b = 0; b < section.getChildCount(); b++) {
                section.getChildAt(b).performClick();
                opened.add(nextStarted());
            }
        }
        String view = Intent.ACTION_VIEW + " ";
        // Nine buttons, extras first and then links; each button that starts something opens its
        // address with ACTION_VIEW.
        assertEquals(Arrays.asList(
                view + "https://play.google.com/store/apps/developer?id=ExampleDeveloper",
                view + "http://sponsor.example",
                null, // like does nothing
                view + "http://vk.com/example_weather",
                view + "https://plus.google.com/u/0/000000000000000000000",
                view + "https://www.facebook.com/pages/example-weather-page/000000000000000",
                view + "http://twitter.com/ExampleStudio",
                view + "http://weather-app.example",
                view + "http://www.youtube.com/channel/example-weather-channel"), opened);
    }

    @Test
    public void s3ThemeDialogShowsStoredThemeAndSavesChoice() {
        ThemePrefs prefs = new ThemePrefs(JSON);
        // Themes are numbered from 1: stored theme 2 checks the second radio button, and checking
        // the third saves 3.
        prefs.setTheme(2);
        store(R.string.theme_settings_key, prefs.serialize());

        AlertDialog dialog = open(R.string.theme_settings_key);
        RadioGroup group = dialog.findViewById(ViewIds.themeGroup);
        assertEquals(ViewIds.secondTheme, group.getCheckedRadioButtonId());
        // preferences.xml gives optionCount 3, so the third theme is offered
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.thirdTheme).getVisibility());

        group.check(ViewIds.thirdTheme);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, new ThemePrefs(JSON, stored(R.string.theme_settings_key)).getTheme());
    }

    /** caption, checkbox visibility and state, zone key and label of one chooser. */
    private static String row(AlertDialog dialog, int chooserId) {
        // Each chooser reuses the same child ids, so its views are found inside the chooser; the
        // default zone's key reads "-".
        View chooser = dialog.findViewById(chooserId);
        CheckBox box = chooser.findViewById(ViewIds.clockCheckBox);
        Spinner spinner = chooser.findViewById(ViewIds.clockSpinner);
        return ((TextView) chooser.findViewById(ViewIds.clockCaption)).getText() + "|"
                + (box.getVisibility() == View.VISIBLE ? "shown" : "hidden") + "|" + box.isChecked() + "|"
                + ((ZoneInfo) spinner.getSelectedItem()).getKey() + "|"
                + ((TextView) chooser.findViewById(ViewIds.clockDescription)).getText();
    }

    private static String clock(Clock clock) {
        return clock.isVisible() + "|" + clock.getZone().getKey() + "|" + clock.getLabel();
    }

    @Test
    public void s4ClocksDialogShowsAndSavesEachClock() {
        // Two distinct catalog entries; the spinner shows catalog entry i at position i + 1.
        ZoneInfo a = (ZoneInfo) ZoneCatalog.getZones().get(10);
        ZoneInfo b = (ZoneInfo) ZoneCatalog.getZones().get(20);
        ClockConfig config = new ClockConfig(JSON);
        // Clock 0 is hidden in the default zone, clock 1 is shown in zone a, and clock 2 is hidden
        // in zone b, each with its own label.
        config.clockAt(0).setVisible(false);
        config.clockAt(0).setLabel("Home");
        config.clockAt(1).setZone(a);
        config.clockAt(1).setLabel("Work");
        config.clockAt(2).setVisible(false);
        config.clockAt(2).setZone(b);
        config.clockAt(2).setLabel("Far");
        store(R.string.clocks_settings_key, config.serialize());

        AlertDialog dialog = open(R.string.clocks_settings_key);
        // clockCount 3 shows all choosers; showFirstCheckBox false hides only the first checkbox
        assertEquals("First clock|hidden|false|-|Home", row(dialog, ViewIds.firstClockChooser));
        assertEquals("Second clock|shown|true|" + a.getKey() + "|Work", row(dialog, ViewIds.secondClockChooser));
        assertEquals("Third clock|shown|false|" + b.getKey() + "|Far", row(dialog, ViewIds.thirdClockChooser));
        Spinner spinner = dialog.findViewById(ViewIds.firstClockChooser).findViewById(ViewIds.clockSpinner);
        // Position 0 is an added default zone followed by the whole catalog, so spinner position p
        // is catalog index p − 1.
        assertEquals(ZoneCatalog.getZones().size() + 1, spinner.getCount());
        assertTrue(((ZoneInfo) spinner.getItemAtPosition(0)).isDefault());
        assertEquals(ZoneCatalog.getZones().get(0), spinner.getItemAtPosition(1));

        // Second clock: unchecked, with position 21, which is catalog index 20, zone b, and a new
        // label; the third clock below is checked and set to position 0, the default zone.
        View second = dialog.findViewById(ViewIds.secondClockChooser);
        ((CheckBox) second.findViewById(ViewIds.clockCheckBox)).setChecked(false);
        ((Spinner) second.findViewById(ViewIds.clockSpinner)).setSelection(21);
        ((TextView) second.findViewById(ViewIds.clockDescription)).setText("Office");
        View third = dialog.findViewById(ViewIds.thirdClockChooser);
        ((CheckBox) third.findViewById(ViewIds.clockCheckBox)).setChecked(true);
        ((Spinner) third.findViewById(ViewIds.clockSpinner)).setSelection(0);
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        ClockConfig saved = new ClockConfig(JSON, stored(R.string.clocks_settings_key));
        // The first clock keeps its stored hidden state, even though its checkbox is not shown.
        assertEquals("false|-|Home", clock(saved.clockAt(0)));
        assertEquals("false|" + b.getKey() + "|Office", clock(saved.clockAt(1)));
        // The third clock is now visible in the default zone and keeps its label.
        assertEquals("true|-|Far", clock(saved.clockAt(2)));
    }

    @Test
    public void s5SpeedDialogMapsSeekBarToSpeed() {
        AlertDialog dialog = open(R.string.speed_settings_key);
        SeekBar seekBar = dialog.findViewById(R.id.seekBarSpeed);
        // Progress and speed are checked at three points: 0 gives 0.5, 50 gives 1.0, and the
        // maximum gives 1.5.
        assertEquals(50, seekBar.getProgress()); // nothing stored: speed 1.0
        seekBar.setProgress(seekBar.getMax());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1.5f, new GearsSpeedSettings(JSON, stored(R.string.speed_settings_key)).getSpeed(), 1e-6f);

        // A stored speed of 0.5 puts the bar back at 0, so the mapping is checked in both
        // directions.
        GearsSpeedSettings slow = new GearsSpeedSettings(JSON);
        slow.setSpeed(0.5f);
        store(R.string.speed_settings_key, slow.serialize());
        dialog = open(R.string.speed_settings_key);
        assertEquals(0, ((SeekBar) dialog.findViewById(R.id.seekBarSpeed)).getProgress());
    }

    @Test
    public void s6WeatherDialogSavesScaleAndHelpOpensSystemSettings() {
        WeatherSettings settings = new WeatherSettings(JSON);
        settings.setShowWeather(true);
        settings.setTemperatureScale(TemperatureScale.Fahrenheit);
        store(R.string.weather_settings_key, settings.serialize());

        AlertDialog dialog = open(R.string.weather_settings_key);
        CheckBox show = dialog.findViewById(ViewIds.showWeatherCheckBox);
        RadioGroup scale = dialog.findViewById(ViewIds.temperatureScaleGroup);
        assertTrue(show.isChecked());
        assertEquals(ViewIds.fahrenheitButton, scale.getCheckedRadioButtonId());

        // The help button opens a second alert over the weather dialog, so the latest alert is the
        // help.
        dialog.findViewById(ViewIds.weatherHelpButton).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(key(R.string.help_title), shadowOf(help).getTitle().toString());
        press(help, AlertDialog.BUTTON_POSITIVE);
        // The help's positive button opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The weather dialog is still open after the help closes, so its own positive button saves
        // these edits.
        show.setChecked(false);
        scale.check(ViewIds.celsiusButton);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        WeatherSettings saved = new WeatherSettings(JSON, stored(R.string.weather_settings_key));
        assertFalse(saved.isShowWeather());
        assertEquals(TemperatureScale.Celsius, saved.getTemperatureScale());
    }

    @Test
    public void s7SwitchDialogsShowTheirTextAndSaveTheSwitch() {
        // Pairs of preference key and the checkbox text its dialog shows.
        int[][] switches = {{R.string.dust_settings_key, R.string.dust_checkbox},
                {R.string.scroll_setting_key, R.string.scroll_checkbox},
                {R.string.parallax_setting_key, R.string.parallax_checkbox}};
        for (int[] entry : switches) {
            AlertDialog dialog = open(entry[0]);
            CheckBox box = dialog.findViewById(R.id.checkBox);
            assertEquals(key(entry[1]), box.getText().toString());
            assertTrue(box.isChecked()); // nothing stored: on
            box.setChecked(false);
            press(dialog, AlertDialog.BUTTON_POSITIVE);
            // For every key, positive saves the unchecked box as switched off.
            assertFalse(new SwitchPrefs(JSON, stored(entry[0])).isSwitchedOn());
        }

        // cancel keeps what was stored
        AlertDialog dialog = open(R.string.dust_settings_key);
        CheckBox box = dialog.findViewById(R.id.checkBox);
        // Reopening shows the off state saved in the loop above.
        assertFalse(box.isChecked());
        box.setChecked(true);
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        // After cancel, the stored value is still off, even though the box was checked.
        assertFalse(new SwitchPrefs(JSON, stored(R.string.dust_settings_key)).isSwitchedOn());
    }

    @Test
    public void s8UpgradeDialogOpensMarketPage() {
        AlertDialog dialog = open(R.string.upgrade_key);
        // The upgrade dialog's positive button carries the upgrade text and opens the store page.
        assertEquals(key(R.string.upgrade_button), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW + " " + MARKET, nextStarted());
        // The upgrade dialog stores nothing under its key.
        assertNull(stored(R.string.upgrade_key));
    }

    @Test
    public void s9RatePromptShowsOnSetStartAndKeepsItsAnswer() {
        activity.setupPreferences();
        // Nothing counted a start before this loop, so the loop index equals the stored count and
        // only the fifth call prompts.
        for (int start = 1; start <= 5; start++) {
            DialogHelper.init(activity, activity);
            assertEquals("start " + start, start == 5, rateShowing());
        }
        // Rate records the answer and opens the store page.
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW + " " + MARKET, nextStarted());

        // even if the count came round to the set start again, an answered prompt stays away
        setStarts(4);
        // The count would reach 5 again, but the answered flag makes init return before counting.
        DialogHelper.init(activity, activity);
        assertFalse(rateShowing());
    }

    @Test
    public void ratePromptShowsOnlyOnSetStartUntilAnswered() {
        activity.setupPreferences();
        // Starts 6 to 8 are past 5, so the equality check never prompts for them.
        for (int start = 1; start <= 8; start++) {
            DialogHelper.init(activity, activity);
            assertEquals("start " + start, start == 5, rateShowing());
            if (start == 5) {
                ShadowDialog.getLatestDialog().cancel(); // back is no answer
                idle();
            }
        }
        // Cancel recorded no answer, so setting the count back to 4 lets the next init show the
        // prompt again.
        setStarts(4);
        DialogHelper.init(activity, activity);
        assertTrue(rateShowing());
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE); // "no, thanks" is an answer
        assertFalse(rateShowing());
        // After the negative answer, the same reset no longer brings the prompt back.
        setStarts(4);
        DialogHelper.init(activity, activity);
        assertFalse(rateShowing());
    }
}
