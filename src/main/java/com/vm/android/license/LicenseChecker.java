package com.vm.android.license;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vm.android.access.AccessGuard;
import com.vm.logging.Logger;

import standin.LicenseServer;

/**
 * Asks the licence server whether this app is licensed. A licensed app is recorded in AccessGuard;
 * otherwise the listener is told on the main thread.
 */
public final class LicenseChecker {
	private final String packageName;
	private final String publicKey;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LicenseListener listener;

	public LicenseChecker(Context context, String publicKey, LicenseListener listener) {
		this.packageName = context.getPackageName();
		this.publicKey = publicKey;
		this.listener = listener;
	}

	/**
	 * The server is asked off the main thread.
	 */
	public final void checkLicense() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (LicenseServer.isLicensed(packageName, publicKey)) {
					AccessGuard.grant();
				} else {
					Logger.logInfo("LicenseChecker", "not licensed: " + packageName);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onLicenseChecked();
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * After this, a pending answer reaches no listener.
	 */
	public final void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
