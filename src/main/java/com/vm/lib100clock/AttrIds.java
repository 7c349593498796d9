package com.vm.lib100clock;

public final class AttrIds {
	static {
		// All values are set in this block, so none are compile-time constants and none can serve
		// as switch case labels.
		modeOne = 1;
		modeZero = 0;
		modeFlag = 0;
		attrsPair = new int[]{
			2130771971,
			2130771972,
		};
		attrsTriple = new int[]{
			2130771968,
			2130771969,
			2130771970
		};
		attrsSingle = new int[]{
			2130771973
		};
	}

	public static final int modeOne;
	public static final int modeZero;
	public static final int modeFlag;
	public static final int[] attrsPair;
	public static final int[] attrsTriple;
	public static final int[] attrsSingle;
}
