/*
 * Customizes the shared wallpaper settings screen. It blocks setup until access is granted,
 * appends extra layout sections below the preferences, trims options in a lite build and sends
 * several link buttons to fixed web pages. initialize must pass the access check before the base
 * setup runs. onCreateDialog hands access dialogs to AccessGuard and all other dialog ids to the
 * base class.
 */
package com.vm.lib100clock;

import android.app.Dialog;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;
import com.vm.android.access.AccessGuard;

public class WallpaperPreferenceActivity extends com.vm.android.wallpaper.WallpaperPreferenceActivity {

	@Override
	protected final boolean initialize() {
		boolean fail = !AccessGuard.isGranted();
		if (fail) {
			// Returns false without calling super.initialize, so the base setup waits until access
			// is granted.
			AccessGuard.requestAccess(this);
			return false;
		} else {
			return super.initialize();
		}
	}

	@Override
	protected final void setupPreferences() {
		super.setupPreferences();
		String packageName = getPackageName();
		// a ".lite" package that is not also ".full" gets the lite-only sections
		boolean lite = !packageName.endsWith(".full") && packageName.endsWith(".lite");
		if (lite) {
			View.inflate(this, LayoutIds.liteSection, findViewById(ViewIds.container));
			// When the app is installed, the home widget preference is removed from the screen; if
			// no preference has that key, nothing is removed.
			if (isAppInstalled()) {
				Preference homeWidgetPref = findPreference(this.getString(StringIds.homeWidgetPrefKey));
				if (homeWidgetPref != null) {
					getPreferenceScreen().removePreference(homeWidgetPref);
				}
			}
		}
		// Sections are appended to the container in this order, after the optional lite section.
		View.inflate(this, LayoutIds.extrasSection, findViewById(ViewIds.container));
		View.inflate(this, LayoutIds.linksSection, findViewById(ViewIds.container));
		View.inflate(this, LayoutIds.infoSection, findViewById(ViewIds.container));
		// Runs after all inflation because findViewById finds only views already in the hierarchy.
		if (lite) {
			((TextView) findViewById(ViewIds.liteLabel)).setText(StringIds.liteMessage);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return AccessGuard.isAccessDialog(id) ? AccessGuard.createAccessDialog(this) : super.onCreateDialog(id);
	}

	@Override
	public void showMoreApps(View v) {
		openUrl("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
	}

	@Override
	public void onSiteLinkClick(View view) {
		openUrl("http://weather-app.example");
	}

	@Override
	public void onVkLinkClick(View v) {
		openUrl("http://vk.com/example_weather");
	}

	public void onYouTubeLinkClick(View v) {
		openUrl("http://www.youtube.com/channel/example-weather-channel");
	}

	@Override
	public void onFacebookLinkClick(View v) {
		openUrl("https://www.facebook.com/pages/example-weather-page/000000000000000");
	}

	@Override
    public void onGooglePlusLinkClick(View v) {
        openUrl("https://plus.google.com/u/0/000000000000000000000");
    }

}
