/*
 * Informational dialog that fills its text views when bound and, on a positive close, opens the
 * app's store page through the hosting activity instead of saving anything. getValue returns null,
 * and the onDialogClosed override replaces the base one, so no preference is written.
 */
package com.vm.android.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vm.android.wallpaper.WallpaperPreferenceActivity;
import com.vm.util.StringUtil;
import com.vm.wallpaper.resources.ViewIds;
import com.vm.wallpaper.resources.ResourceIds;
import com.vm.wallpaper.resources.StringIds;

public class UpgradeDialog extends SettingsDialog {
	public UpgradeDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPositiveButtonText(StringIds.positiveButtonText);
	}
	
	private void updateTextView(int viewId) {
		int visibility;
		String updateText = null;

        // The view is shown with the text only when updateText is non-empty; otherwise it is set
        // to GONE so it takes no layout space.
        boolean upgrading = !StringUtil.isEmpty(updateText);
		TextView textView = getDialogView().findViewById(viewId);
		
		visibility = upgrading ? View.VISIBLE : View.GONE;
		textView.setVisibility(visibility);
		
		if (upgrading) {
			textView.setText(updateText);
		}
	}
	
	@Override
	protected final int getLayoutId() {
		return ResourceIds.upgradeDialogLayout;
	}
	
	@Override
	protected final void restoreValue(String value) {
		updateTextView(ViewIds.firstUpdateText);
		updateTextView(ViewIds.secondUpdateText);
		
		TextView title = getDialogView().findViewById(ViewIds.upgradeTitle);
		title.setText(getContext().getString(StringIds.upgradeMessage));
		String upgradeUrl = null;

        // The notice block and its subtitle are shown only for a non-empty upgradeUrl.
        if (!StringUtil.isEmpty(upgradeUrl)) {
			getDialogView().findViewById(ViewIds.upgradeNotice).setVisibility(View.VISIBLE);
			TextView subTitle = getDialogView().findViewById(ViewIds.upgradeSubtitle);
			subTitle.setText(upgradeUrl);
		}
		else {
			getDialogView().findViewById(ViewIds.upgradeNotice).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected final String getValue() {
		return null;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// The cast requires the preference to be hosted in a WallpaperPreferenceActivity; any
			// other context throws ClassCastException.
			WallpaperPreferenceActivity context = (WallpaperPreferenceActivity) getContext();
			context.openMarketPage();
		}
	}
}
