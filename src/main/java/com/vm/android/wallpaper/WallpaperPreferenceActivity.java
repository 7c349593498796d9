/*
 * Preference screen activity that inflates the settings layout and preference XML, then registers
 * itself with DialogHelper, which also builds any dialog whose id it recognizes. It acts as the
 * SharedPreferences provider. It offers helpers that open web pages or the store page of the base
 * package, found by removing a lite suffix from this app's package name. Its public methods that
 * take a View match the signature the XML onClick attribute needs.
 */
package com.vm.android.wallpaper;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.List;

import com.vm.android.dialogs.DialogHelper;
import com.vm.android.dialogs.PreferencesProvider;
import com.vm.logging.Logger;
import com.vm.wallpaper.resources.ResourceIds;
import com.vm.wallpaper.resources.PreferenceXmlIds;

public class WallpaperPreferenceActivity
		extends PreferenceActivity
		implements PreferencesProvider
{
	// The lite edition uses the full edition's package name with a ".lite" suffix.
	private String getBasePackage() {
		String packageName = getPackageName();
		if (packageName.endsWith(".lite")) {
			final int cut = ".lite".length();
			// For example, a.b.lite has length 8 and cut 5, giving substring(0, 3), which is a.b.
			int length = packageName.length();
			packageName = packageName.substring(0, length - cut);
		}
		return packageName;
	}
	
	protected final void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// If no app can view the address, startActivity throws ActivityNotFoundException here.
		startActivity(intent);
	}
	
	protected boolean initialize() {
		setupPreferences();
		// Subclasses can return false to skip the DialogHelper setup in onCreate.
		return true;
	}
	
	protected void setupPreferences() {
		setContentView(ResourceIds.settingsScreenLayout);
		addPreferencesFromResource(PreferenceXmlIds.preferences);
	}
	
	public final void openMarketPage() {
		String packageName = getBasePackage();
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (Exception e) {
			Logger.logError("WallpaperPreferenceActivity", "no market", e);
		}
	}
	
	@Override
	public final SharedPreferences getSettings() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}
	
	protected final boolean isAppInstalled() {
		boolean installed = false;
		String basePackage = getBasePackage();
		PackageManager manager = getPackageManager();
		// Scans every installed application for an exact match on the base package name, so on the
		// full edition it also finds this app itself.
		List<ApplicationInfo> packages = manager.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo application : packages) {
			if (basePackage.equals(application.packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (initialize()) {
			DialogHelper.init(this, this);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		// Ids that DialogHelper does not recognize get no dialog.
		if (DialogHelper.isDialogId(id)) {
			dialog = DialogHelper.createDialog(this, getPackageName(), this);
		}
		else {
			dialog = null;
		}
		
		return dialog;
	}
	
	public void onVkLinkClick(View view) {
		openUrl("http://vk.com/examplestudio");
	}
	
	public void onGooglePlusLinkClick(View view) {
		openUrl("https://plus.google.com/u/0/communities/100000000000000000000");
	}
	
	public void onFacebookLinkClick(View view) {
		openUrl("http://www.facebook.com/pages/EXAMPLE-STUDIO/100000000000000");
	}
	
	public void onTwitterLinkClick(View view) {
		openUrl("http://twitter.com/ExampleStudio");
	}
	
	public void onSiteLinkClick(View view) {
		openUrl("http://www.studio.example");
	}
	
	public void showAd(View view) {
		openUrl("http://sponsor.example");
	}
	
	public void showMoreApps(View view) {
        String devSearchPath = "1wl";
		openUrl("http://play.google.com/store/search?q=" + devSearchPath);
	}
	
	public void onLikeClick(View view) {
	}
}
