package com.vm.android.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.vm.android.wallpaper.WallpaperPreferenceActivity;
import com.vm.oldclockoplao.R;

/**
 * The settings screen's licence gate. It stays closed until the licence check licenses the app.
 */
public final class AccessGuard {
	private static final int ACCESS_DIALOG_ID = 0x4c49;
	private static boolean granted = false;

	public static boolean isGranted() {
		return granted;
	}

	/**
	 * Called by the licence check once the server has licensed the app.
	 */
	public static void grant() {
		granted = true;
	}

	public static void requestAccess(Activity activity) {
		activity.showDialog(ACCESS_DIALOG_ID);
	}

	public static boolean isAccessDialog(int id) {
		return id == ACCESS_DIALOG_ID;
	}

	/**
	 * The "not licensed" dialog: buy opens the store page, quit closes the activity.
	 */
	public static Dialog createAccessDialog(final WallpaperPreferenceActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.license_title);
		builder.setMessage(R.string.license_message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.license_buy, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.openMarketPage();
			}
		});
		builder.setNegativeButton(R.string.license_quit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		return builder.create();
	}
}
