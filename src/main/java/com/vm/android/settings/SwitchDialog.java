/*
 * Preference dialog with one check box whose state is stored as text serialized by SwitchPrefs. A
 * custom label is read from the XML attributes at construction but can only be applied in
 * onViewInflated, once the check box exists. restoreValue and getValue convert between the stored
 * string and the checked state.
 */
package com.vm.android.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.vm.wallpaper.resources.ViewIds;
import com.vm.wallpaper.resources.ResourceIds;
import com.vm.wallpaper.resources.StyleableAttrs;
import com.vm.prefs.SwitchPrefs;
import com.vm.values.AppContext;

public class SwitchDialog extends SettingsDialog {
	private String checkBoxText;
	
	public SwitchDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkBoxText = readTextAttribute(attrs);
	}
	
	/**
	 * Valid only after the dialog view has been inflated.
	 */
	private CheckBox getCheckBox() {
		return getDialogView().findViewById(ViewIds.checkBox);
	}
	
	protected String readTextAttribute(AttributeSet attrs) {
		Context context = getContext();
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.attributes);
		String text;
		
		if (a.hasValue(StyleableAttrs.textAttribute)) {
			text = a.getString(StyleableAttrs.textAttribute);
		}
		else {
			text = null;
		}
		// The TypedArray is recycled after reading, as the platform requires.
		a.recycle();
		return text;
	}
	
	@Override
	protected final int getLayoutId() {
		return ResourceIds.switchDialogLayout;
	}
	
	@Override
	protected final void restoreValue(String value) {
		// value is null when nothing has been saved yet for this key.
		SwitchPrefs prefs = new SwitchPrefs(AppContext.getInstance(), value);
		getCheckBox().setChecked(prefs.isSwitchedOn());
	}
	
	@Override
	protected final String getValue() {
		SwitchPrefs prefs = new SwitchPrefs(AppContext.getInstance());
		prefs.setSwitchedOn(getCheckBox().isChecked());
		return prefs.serialize();
	}
	
	@Override
	protected final void onViewInflated() {
		super.onViewInflated();
		if (checkBoxText != null) {
			getCheckBox().setText(checkBoxText);
		}
	}
}
