package com.vm.time;

/**
 * Holder of a time zone value.
 */
public interface TimeZoneHolder {

    /**
     * Actual value depending on the implementation.
     * @return value object.
     */
    Object getValue();

}
