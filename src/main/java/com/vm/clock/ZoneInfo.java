/*
 * Describes one time zone choice. It is either the shared default instance, whose id and display
 * name are null and which follows the device zone, or a catalog entry with a TimeZone, an offset
 * id and display names. Equality and hashing both go through getKey, so two entries are equal when
 * their ids and daylight time flags match.
 */
package com.vm.clock;

import java.util.TimeZone;

public final class ZoneInfo {

    private static ZoneInfo instance;
    private TimeZone timeZone;
    private String id;
    private String displayName;
    private String cachedString;

    private ZoneInfo() {}

    public ZoneInfo(TimeZone zone, String id, String displayName) {
        this.timeZone    = zone;
        this.id          = id;
        this.displayName = displayName;
    }

    public static ZoneInfo getInstance() {
        if (instance == null) {
            instance = new ZoneInfo();
        }
        return instance;
    }

    public final String getKey() {
        // A catalog key joins the id and the flag, for example "GMT+1:00 DST" with true gives
        // "GMT+1:00 DSTtrue".
        return isDefault() ? "-": this.id + timeZone.useDaylightTime();
    }

    public final boolean isDefault() {
        return this.id == null || this.displayName == null;
    }

    public final TimeZone getTimeZone() {
        // The default reads the platform default at each call, so it follows later changes to the
        // device zone.
        return isDefault() ? TimeZone.getDefault(): this.timeZone;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj == null || !(obj instanceof ZoneInfo)) {
            return false;
        }
        if (((ZoneInfo) obj).getKey().equals(getKey())) {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public final String toString() {
        if (isDefault()) {
            return "Default";
        }
        if (this.cachedString == null) {
            // Built once and cached, because the fields are never changed after construction.
            this.cachedString = this.id + " (" + this.displayName + ")";
        }

        return this.cachedString;
    }
}
