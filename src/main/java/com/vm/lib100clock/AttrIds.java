/*
 * Publishes integer attribute identifiers and identifier arrays as static final fields, each
 * assigned exactly once by the static initializer when the class loads.
 */
package com.vm.lib100clock;

public final class AttrIds {
	static {
		clocksDialogShowFirstCheckBox = 1;
		clocksDialogClockCount = 0;
		themeDialogOptionCount = 0;
		clocksDialog = new int[]{
			2130771971,
			2130771972,
		};
		switchDialog = new int[]{
			2130771968,
			2130771969,
			2130771970
		};
		themeDialog = new int[]{
			2130771973
		};
	}

	public static final int clocksDialogShowFirstCheckBox;
	public static final int clocksDialogClockCount;
	public static final int themeDialogOptionCount;
	public static final int[] clocksDialog;
	public static final int[] switchDialog;
	public static final int[] themeDialog;
}
