package com.b.scale.size;

import java.math.BigDecimal;

public final class Size {
  private BigDecimal mFirst;
  private BigDecimal mSecond;

  public Size(double width, double height) {
    // new BigDecimal(double) keeps the double's exact binary value, so 0.1 carries many trailing
    // digits.
    mFirst = new BigDecimal(width);
    mSecond = new BigDecimal(height);
  }

  public final BigDecimal getFirst() {
    return this.mFirst;
  }

  public final BigDecimal getSecond() {
    return this.mSecond;
  }
}
