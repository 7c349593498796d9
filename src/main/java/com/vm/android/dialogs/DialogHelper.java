/*
 * Counts settings-screen starts in the provider's shared preferences and shows the rate dialog
 * through the activity's managed dialogs when the count reaches exactly 5. The activity can
 * recognise that dialog's id with isDialogId and build it with createDialog. Either button stores
 * the answered flag, which stops all later counting; closing the dialog with back stores nothing.
 */
package com.vm.android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vm.logging.Logger;
import com.vm.oldclockoplao.R;

/**
 * The rate-this-app prompt. It counts the settings screen's starts and asks once, on the
 * PROMPT_START-th start, unless it has been answered.
 */
public final class DialogHelper {
	private static final int RATE_DIALOG_ID = 0x5241;
	private static final int PROMPT_START = 5;
	private static final String STARTS_KEY = "rate_prompt_starts";
	private static final String ANSWERED_KEY = "rate_prompt_answered";

	public static void init(Activity activity, PreferencesProvider provider) {
		// Once answered, init returns before counting, so the stored count stays frozen.
		if (provider.getSettings().getBoolean(ANSWERED_KEY, false)) {
			return;
		}
		// The count grows by one on every unanswered start, and only the value 5 prompts: start 5
		// shows the dialog, while starts 6, 7 and later never do.
		int starts = provider.getSettings().getInt(STARTS_KEY, 0) + 1;
		provider.getSettings().edit().putInt(STARTS_KEY, starts).commit();
		if (starts == PROMPT_START) {
			activity.showDialog(RATE_DIALOG_ID);
		}
	}

	public static boolean isDialogId(int id) {
		return id == RATE_DIALOG_ID;
	}

	private static void recordAnswer(PreferencesProvider provider) {
		provider.getSettings().edit().putBoolean(ANSWERED_KEY, true).commit();
	}

	/**
	 * Rate opens the app's store page; either answer is recorded, so the prompt does not return.
	 */
	public static Dialog createDialog(final Context context, final String packageName,
			final PreferencesProvider provider) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.rate_title);
		builder.setMessage(R.string.rate_message);
		builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The answer is stored before the store page is opened, so it stands even when no
				// app can handle the market intent.
				recordAnswer(provider);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					// If no app handles the market intent, the failure is logged and the click
					// ends without crashing.
					Logger.logError("DialogHelper", "no market", e);
				}
			}
		});
		builder.setNegativeButton(R.string.rate_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				recordAnswer(provider);
			}
		});
		return builder.create();
	}
}
