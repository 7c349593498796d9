/*
 * A settings dialog that maps a stored theme number to one of three radio buttons and back again.
 * restoreValue parses the ThemePrefs text and checks the matching button. getValue turns the
 * checked button into a number and serializes it in a fresh ThemePrefs. The optionCount attribute
 * only decides whether the third button is visible.
 */
package com.vm.lib100clock.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.vm.android.settings.SettingsDialog;
import com.vm.lib100clock.AttrIds;
import com.vm.lib100clock.LayoutIds;
import com.vm.lib100clock.ViewIds;
import com.vm.prefs.ThemePrefs;
import com.vm.values.AppContext;

public class ThemeSettingsDialog extends SettingsDialog {
	private int optionCount = 2;

	public ThemeSettingsDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.themeDialog);
		if (a.hasValue(AttrIds.themeDialogOptionCount))
			optionCount = a.getInt(AttrIds.themeDialogOptionCount, optionCount);
		a.recycle();
	}

	@Override
	protected final int getLayoutId() {
		return LayoutIds.themeSettingsDialog;
	}

	@Override
	protected final void restoreValue(String settingsText) {
		ThemePrefs settings = new ThemePrefs(AppContext.getInstance(), settingsText);

		// Get the information from the settings object.
		final int theme = settings.getTheme();
		// Themes 1 and 2 have their own buttons. Any other number, such as 0 or 5, checks the
		// third button, even while optionCount hides it.
		final int id = (theme == 1) ? 
				ViewIds.firstTheme : 
				(theme == 2) ? 
						ViewIds.secondTheme : 
						ViewIds.thirdTheme;
		final RadioGroup radioGroup = getDialogView().findViewById(ViewIds.themeGroup);
		radioGroup.check(id);
	}

	@Override
	protected final String getValue() {
		ThemePrefs settings = new ThemePrefs(AppContext.getInstance());
		RadioGroup radioButton = getDialogView().findViewById(ViewIds.themeGroup);
		int themeId = radioButton.getCheckedRadioButtonId();
		// Anything other than the first or second button becomes 3, including -1 when nothing is
		// checked. So 3 can be saved while the third option is hidden.
		int theme =  (themeId == ViewIds.firstTheme) ? 
				1 : 
				(themeId == ViewIds.secondTheme) ? 
						2 : 
						3;
		settings.setTheme(theme);
		return settings.serialize();
	}

	@Override
	protected final void onViewInflated() {
		super.onViewInflated();
		getDialogView().findViewById(ViewIds.thirdTheme).setVisibility((optionCount > 2) ? View.VISIBLE : View.GONE);
	}

}
