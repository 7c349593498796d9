package com.vm.android.license;

/**
 * Told, on the main thread, when the licence check found the app not licensed.
 */
public interface LicenseListener {
	void onLicenseChecked();
}
