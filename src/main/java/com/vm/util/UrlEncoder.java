package com.vm.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * Encodes values for URL query strings.
 */
public final class UrlEncoder {

    /**
     * Writes the number in plain decimal notation, e.g. 51.5 or -0.0001, never with an exponent.
     */
    public static String encode(final double value) {
        try {
            return URLEncoder.encode(BigDecimal.valueOf(value).toPlainString(), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
