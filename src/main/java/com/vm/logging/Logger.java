/*
 * Static front for one process-wide LogSink: each call forwards to the sink installed by
 * setLogSink and does nothing while no sink, or null, is set.
 */
package com.vm.logging;

public final class Logger {
	private static LogSink sink;
	
	public static void setLogSink(LogSink sink) {
		Logger.sink = sink;
	}
	
	public static void logInfo(String tag, String message) {
		if (sink != null) {
			sink.info(tag, message);
		}
	}
	
	public static void logInfo(String tag, String message, Throwable error) {
		if (sink != null) {
			sink.info(tag, message, error);
		}
	}
	
	public static void logError(String tag, String message) {
		if (sink != null) {
			sink.error(tag, message);
		}
	}
	
	public static void logError(String tag, String message, Throwable error) {
		if (sink != null) {
			sink.error(tag, message, error);
		}
	}
}
