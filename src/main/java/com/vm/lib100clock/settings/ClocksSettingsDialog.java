/*
 * A settings dialog that edits up to three clocks, one ClockSettingsChooser per clock, and stores
 * them as a serialized ClockConfig string. restoreValue parses the stored text and binds each
 * clock to its chooser with a caption. getValue copies chooser state into a fresh ClockConfig and
 * serializes it. The clockCount and showFirstCheckbox XML attributes decide how many choosers are
 * bound, read and shown, and onViewInflated hides the rest.
 */
package com.vm.lib100clock.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.vm.android.settings.SettingsDialog;
import com.vm.clock.Clock;
import com.vm.clock.ClockConfig;
import com.vm.lib100clock.AttrIds;
import com.vm.lib100clock.LayoutIds;
import com.vm.lib100clock.ResourceIds;
import com.vm.lib100clock.ViewIds;
import com.vm.values.AppContext;

public class ClocksSettingsDialog extends SettingsDialog {
	/**
	 * Every check below is "> 1" or "> 2". So a value of 1 or less shows only the first chooser,
	 * and 3 or more shows all three.
	 */
	private int clockCount = 3;
	private boolean showFirstCheckbox = false;
	
	public ClocksSettingsDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each attribute is read only when present, so an absent one keeps the field default.
		// recycle must come after the last read.
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.clocksDialog);
		if (a.hasValue(AttrIds.clocksDialogClockCount))
			clockCount = a.getInt(AttrIds.clocksDialogClockCount, clockCount);
		if (a.hasValue(AttrIds.clocksDialogShowFirstCheckBox))
			showFirstCheckbox = a.getBoolean(AttrIds.clocksDialogShowFirstCheckBox, false);
		a.recycle();
	}

	private void fillChooser(int viewId, Clock clock) {
		ClockSettingsChooser chooser = getDialogView().findViewById(viewId);
		// Reverse of bindChooser: visibility comes from the check box, the zone from the spinner,
		// and the label from the description text.
		clock.setVisible(chooser.isCheckedState());
		clock.setZone(chooser.getSelectedZone());
		clock.setLabel(chooser.getDescription());
	}

	private void bindChooser(int viewId, Clock clock, String caption) {
		ClockSettingsChooser chooser = getDialogView().findViewById(viewId);
		chooser.setCaption(caption);
		chooser.setCheckedState(clock.isVisible());
		chooser.selectZone(clock.getZone());
		chooser.setDescription(clock.getLabel());
	}

	@Override
	protected final int getLayoutId() {
		return LayoutIds.clocksSettingsDialog;
	}

	@Override
	protected final void restoreValue(String settingsText) {
		ClockConfig settings = new ClockConfig(AppContext.getInstance(), settingsText);

		// The caption array is indexed by clock, so it needs at least as many entries as the
		// choosers bound. With clockCount 3, indices 0 to 2 are read.
		String[] descriptionLabels = getContext().getResources().getStringArray(ResourceIds.clockCaptions);

		bindChooser(ViewIds.firstClockChooser, settings.clockAt(0), descriptionLabels[0]);
		if (clockCount > 1) {
			bindChooser(ViewIds.secondClockChooser, settings.clockAt(1), descriptionLabels[1]);
			if (clockCount > 2) {
				bindChooser(ViewIds.thirdClockChooser, settings.clockAt(2), descriptionLabels[2]);
			}
		}
	}

	@Override
	protected final String getValue() {
		// Starts from a default ClockConfig rather than the restored one. Clocks beyond clockCount
		// are saved with ClockConfig's defaults; with clockCount 1, the second and third clocks
		// lose their earlier values.
		ClockConfig settings = new ClockConfig(AppContext.getInstance());
		fillChooser(ViewIds.firstClockChooser, settings.clockAt(0));
		if (clockCount > 1) {
			fillChooser(ViewIds.secondClockChooser, settings.clockAt(1));
			if (clockCount > 2) {
				fillChooser(ViewIds.thirdClockChooser, settings.clockAt(2));
			}
		}
		return settings.serialize();
	}

	@Override
	protected final void onViewInflated() {
		super.onViewInflated();
		getDialogView().findViewById(ViewIds.secondClockChooser).setVisibility((clockCount > 1) ? View.VISIBLE : View.GONE);
		getDialogView().findViewById(ViewIds.firstDivider).setVisibility((clockCount > 1) ? View.VISIBLE : View.GONE);
		getDialogView().findViewById(ViewIds.thirdClockChooser).setVisibility((clockCount > 2) ? View.VISIBLE : View.GONE);
		getDialogView().findViewById(ViewIds.secondDivider).setVisibility((clockCount > 2) ? View.VISIBLE : View.GONE);
		
		// With the first check box hidden the user cannot change the first clock's visibility.
		// getValue still reads the checked state that restoreValue set.
		if (!showFirstCheckbox) {
			getDialogView().findViewById(ViewIds.firstClockChooser).findViewById(ViewIds.clockCheckBox).setVisibility(View.GONE);
		}		
	}

}
