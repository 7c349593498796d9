/*
 * Handles the help alert's positive button by starting the system Settings screen, using the
 * Context of the owning HelpClickListener's dialog.
 */
package com.vm.lib100clock.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SettingsOpenListener implements DialogInterface.OnClickListener {
	final HelpClickListener owner;
	
	SettingsOpenListener(HelpClickListener parent) {
		owner = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		owner.dialog.getContext().startActivity(intent);
	}
}
