/*
 * Base for preference dialogs that keep one string per preference key in the default shared
 * preferences. When the dialog is built, onCreateDialogView inflates the subclass layout, stores
 * it for getDialogView and calls onViewInflated. onBindDialogView then passes the stored string to
 * restoreValue. On a positive close, getValue is written back under the same key. Subclasses
 * supply only the layout and the conversion between that string and their widgets.
 */
package com.vm.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public abstract class SettingsDialog extends DialogPreference {
	private View view;
	
	public SettingsDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns null until onCreateDialogView has run.
	 */
	protected final View getDialogView() {
		return view;
	}
	
	protected abstract int getLayoutId();
	
	protected abstract void restoreValue(String value);
	
	protected abstract String getValue();
	
	protected void onViewInflated() { }
	
	@Override
	protected final void onBindDialogView(View view) {
		super.onBindDialogView(view);
		Context context = getContext();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// A key that was never saved gives null, which restoreValue must accept.
		String value = settings.getString(getKey(), null);
		restoreValue(value);
	}
	
	@Override
	protected View onCreateDialogView() {
		Context context = getContext();
		LayoutInflater viewCreator =
		(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = viewCreator.inflate(getLayoutId(), null);
		onViewInflated();
		return view;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			String value = getValue();
			Context context = getContext();
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(getKey(), value);
			editor.commit();
		}
		super.onDialogClosed(positiveResult);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		setDialogTitle(title);
	}
}
