package com.vm.time;

/**
 * Abstraction hiding different ways of retrieving date info.
 */
public interface TimeProvider {

    /**
     * Creates date and time object.
     * @return current date.
     */
    DateTime createDateTime();

    /**
     * Creates a time zone.
     * @param minutes the time zone offset in minutes.
     * @return zone object.
     */
    TimeZoneHolder timeZoneByOffset(int minutes);

    /**
     * Creates a time zone.
     * @return zone object.
     */
    TimeZoneHolder timeZoneById(String id);
}
