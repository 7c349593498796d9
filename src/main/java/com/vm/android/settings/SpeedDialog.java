/*
 * Maps a speed between 0.5 and 1.5 onto the seek bar's range and back, for subclasses that store a
 * speed.
 */
package com.vm.android.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.vm.oldclockoplao.R;

public abstract class SpeedDialog extends SettingsDialog {
	public SpeedDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected final void setSpeed(float speed) {
		SeekBar seekBar = getDialogView().findViewById(R.id.seekBarSpeed);
		float tmp = (speed - .5f) / 1.f;
		// With max 100, speed 1.0 gives (1.0 - 0.5) * 100 = 50; the cast truncates, so 0.999 gives
		// 49.
		int progress = (int) (seekBar.getMax() * tmp);
		seekBar.setProgress(progress);
	}
	
	protected final float getSpeed() {
		SeekBar seekBar = getDialogView().findViewById(R.id.seekBarSpeed);
		int max = seekBar.getMax();
		int progress = seekBar.getProgress();
		float tmp = ((float) progress) / max;
		float speed = .5f + tmp * 1.f;
		return speed;
	}
}
