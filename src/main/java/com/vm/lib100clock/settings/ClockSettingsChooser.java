/*
 * A compound view that inflates its own layout into itself and edits one clock: a caption, a
 * visibility check box, a zone spinner backed by ClockListAdapter, and a description text. Every
 * accessor looks up its child view by id on each call, so the class keeps no fields, and the
 * adapter is read back from the spinner and cast. Callers push values in through selectZone and
 * the setters, then read them back through getSelectedZone, isCheckedState and getDescription.
 */
package com.vm.lib100clock.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.vm.clock.ZoneInfo;
import com.vm.lib100clock.LayoutIds;
import com.vm.lib100clock.ViewIds;

public class ClockSettingsChooser extends LinearLayout {
	public ClockSettingsChooser(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.clockSettingsChooser, this);

		Spinner spinner = findViewById(ViewIds.clockSpinner);
		spinner.setAdapter(new ClockListAdapter(context));
		// Starts on the same zone object that the adapter places at position 0.
		selectZone(ZoneInfo.getInstance());
	}

	private ClockListAdapter getZoneAdapter() {
		Spinner spinner = findViewById(ViewIds.clockSpinner);
		return (ClockListAdapter) spinner.getAdapter();
	}
	
	public final void selectZone(ZoneInfo zone) {
		Spinner spinner = findViewById(ViewIds.clockSpinner);
		// A default zone maps straight to index 0 with no search. Any other zone is found by a
		// linear equals search that stops at the first match. If nothing matches, the spinner
		// keeps its current selection.
		if (!zone.isDefault()) {
			ClockListAdapter adapter = getZoneAdapter();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				if (adapter.getItem(i).equals(zone)) {
					spinner.setSelection(i);
					break;
				}
			}
		} else {
			spinner.setSelection(0);				
		}		
	}

	public final void setCaption(String caption) {
		TextView textView = findViewById(ViewIds.clockCaption);
		textView.setText(caption);
	}

	public final void setCheckedState(boolean isChecked) {
		CheckBox checkBox = findViewById(ViewIds.clockCheckBox);
		checkBox.setChecked(isChecked);
	}

	public final boolean isCheckedState() {
		CheckBox checkBox = findViewById(ViewIds.clockCheckBox);
		return checkBox.isChecked();
	}

	public final ZoneInfo getSelectedZone() {
		Spinner spinner = findViewById(ViewIds.clockSpinner);
		int idx = spinner.getSelectedItemPosition();
		return getZoneAdapter().getItem(idx);
	}

	public final void setDescription(String description) {
		TextView textView = findViewById(ViewIds.clockDescription);
		textView.setText(description);
	}

	public final String getDescription() {
		TextView textView = findViewById(ViewIds.clockDescription);
		CharSequence text = textView.getText();
		// Returns an empty string instead of null, so callers such as ClocksSettingsDialog can
		// store it as a label directly.
		return (text != null) ? text.toString() : "";
	}
}
