package com.vm.util;

/**
 * String helpers.
 */
public final class StringUtil {

    /**
     * True for null and for text of length 0.
     */
    public static boolean isEmpty(final CharSequence text) {
        return text == null || text.length() == 0;
    }
}
