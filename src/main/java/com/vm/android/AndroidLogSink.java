/*
 * Each of the four methods passes the caller's tag, message and throwable unchanged to
 * android.util.Log, at info level for info and error level for error.
 */
package com.vm.android;

import android.util.Log;

import com.vm.logging.LogSink;

/**
 * Sends Logger calls to the Android log.
 */
public final class AndroidLogSink implements LogSink {
	@Override
	public final void info(String tag, String message) {
		Log.i(tag, message);
	}

	@Override
	public final void info(String tag, String message, Throwable error) {
		Log.i(tag, message, error);
	}

	@Override
	public final void error(String tag, String message) {
		Log.e(tag, message);
	}

	@Override
	public final void error(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}
}
