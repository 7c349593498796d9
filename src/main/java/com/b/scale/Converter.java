/*
 * Wraps a ConverterImpl built from a location and a time zone holder, and passes each sunrise or
 * sunset request straight to it, adding only the fixed zenith.
 */
package com.b.scale;

import com.calc.scale.impl.ConverterImpl;
import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.vm.time.DateTime;
import com.vm.time.TimeZoneHolder;

public final class Converter {

    private ConverterImpl delegate;

    public Converter(Location location, TimeZoneHolder timeZoneHolder) {
        // The delegate is built once here and is not reassigned anywhere in this class, so every
        // later call uses this location and holder.
        this.delegate = new ConverterImpl(location, timeZoneHolder);
    }

    /**
     * Both times always use Zenith.CIVIL, so no other zenith is reachable through this class.
     */
    public final DateTime getSunrise(DateTime time) {
        return this.delegate.computeSunrise(Zenith.CIVIL, time);
    }

    public final DateTime getSunset(DateTime time) {
        return this.delegate.computeSunset(Zenith.CIVIL, time);
    }
}
