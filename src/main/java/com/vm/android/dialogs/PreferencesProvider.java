package com.vm.android.dialogs;

import android.content.SharedPreferences;

/**
 * Gives the settings where the rate prompt keeps its count and answer.
 */
public interface PreferencesProvider {
	SharedPreferences getSettings();
}
