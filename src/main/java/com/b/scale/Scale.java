package com.b.scale;

import java.math.BigDecimal;

public final class Scale {

    public static final Scale LARGE   = new Scale(108);
    public static final Scale MEDIUM  = new Scale(102);
    public static final Scale SMALL   = new Scale(96);
    public static final Scale COMPACT = new Scale(90.8333);

    private final BigDecimal value;

    private Scale(double dpi) {
        // valueOf goes through the double's shortest decimal string, so 90.8333 is held as exactly
        // 90.8333.
        this.value = BigDecimal.valueOf(dpi);
    }

    public final BigDecimal getValue() {
        return value;
    }
}
