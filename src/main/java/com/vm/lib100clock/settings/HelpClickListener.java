/*
 * Handles the weather dialog's help button. It shows an alert with help text, a positive button
 * handled by SettingsOpenListener, and a cancel button with no action.
 */
package com.vm.lib100clock.settings;

import android.app.AlertDialog;
import android.view.View;

import com.vm.lib100clock.StringIds;

final class HelpClickListener implements View.OnClickListener {
	/**
	 * Read by SettingsOpenListener to get a Context for starting an activity.
	 */
	final WeatherSettingsDialog dialog;

	HelpClickListener(WeatherSettingsDialog container) {
		dialog = container;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dialog.getContext());
		dialogBuilder.setTitle(StringIds.helpTitle);
		dialogBuilder.setMessage(StringIds.helpMessage);
		dialogBuilder.setPositiveButton(StringIds.openSettings, new SettingsOpenListener(this));
		dialogBuilder.setNegativeButton(StringIds.cancel, null);
		dialogBuilder.show();
	}
}
