/*
 * Exposes one integer resource identifier, assigned by a static initializer when the class loads.
 */
package com.vm.lib100clock;

public final class ResourceIds {
	static {
		clockCaptions = 2131165184;
	}

	public static final int clockCaptions;

}
