/*
 * Receives informational and error messages, each with a tag and optionally a Throwable.
 */
package com.vm.logging;

public interface LogSink {
	void info(String tag, String message);
	
	void info(String tag, String message, Throwable error);
	
	void error(String tag, String message);
	
	void error(String tag, String message, Throwable error);
}
