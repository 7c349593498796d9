package com.vm.weather;

import com.vm.forecast.model.DayPeriod;

/**
 * Shortcuts to enum values containing periods of day.
 */
public interface DayPeriods {

    /**
     * Shortcut.
     */
    DayPeriod NIGHT = DayPeriod.Night;

    /**
     * Shortcut.
     */
    DayPeriod MORNING = DayPeriod.Morning;

    /**
     * Shortcut.
     */
    DayPeriod MIDDAY = DayPeriod.Midday;

    /**
     * Shortcut.
     */
    DayPeriod EVENING = DayPeriod.Evening;

    /**
     * Array of periods.
     */
    DayPeriod[] PERIODS = new DayPeriod[] { NIGHT, MORNING, MIDDAY, EVENING };

}
