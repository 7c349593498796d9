/*
 * Speed dialog that stores its value as the serialized JSON of a GearsSpeedSettings, so the saved
 * string shares that class's format.
 */
package com.vm.oldclock.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.vm.android.settings.SpeedDialog;
import com.vm.values.AppContext;
import com.vm.oldclockoplao.R;

public class SpeedSettingsDialog extends SpeedDialog {
	public SpeedSettingsDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.speed_settings_dialog;
	}
	
	@Override
	protected final void restoreValue(String value) {
		// Rebuilds settings from the stored string and shows the speed they hold.
		setSpeed(new GearsSpeedSettings(AppContext.getInstance(), value).getSpeed());
	}

	@Override
	protected final String getValue() {
		// A fresh instance starts at speed 1; its speed is then replaced by the dialog's current
		// speed.
		GearsSpeedSettings gearsSettings = new GearsSpeedSettings(AppContext.getInstance());
		gearsSettings.setSpeed(getSpeed());
		return gearsSettings.serialize();
	}
}
