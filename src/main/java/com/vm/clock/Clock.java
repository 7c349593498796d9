/*
 * Holds one clock's visibility, time zone and label, and converts it to and from a values holder
 * under the keys "visible", "timeZone" and "label". fromSettings restores a zone by matching the
 * stored key against ZoneInfo.getKey() of the default zone and of each catalog zone, so toSettings
 * and fromSettings must keep using the same keys.
 */
package com.vm.clock;

import com.vm.values.JsonFactory;
import com.vm.values.ValuesHolder;
import java.security.InvalidParameterException;
import java.util.Iterator;

public final class Clock {

    private boolean visible = true;
    private ZoneInfo zone   = ZoneInfo.getInstance();
    private String label    = "";

    public static Clock fromSettings(ValuesHolder values) {
        Clock clock = new Clock();
        clock.visible = values.getBoolean("visible", clock.visible);

        // A missing entry falls back to the default zone's key "-", which takes the else branch
        // below.
        String s = values.getString("timeZone", clock.zone.getKey());
        ZoneInfo zone;

        if (!ZoneInfo.getInstance().getKey().equals(s)) {
            zone = null;
            // Linear search of the shared catalog. If no key matches, for example because an
            // offset's zone list changed, zone stays null and setZone throws.
            Iterator i = ZoneCatalog.getZones().iterator();

            while (i.hasNext()) {
                ZoneInfo z = (ZoneInfo) i.next();
                if (z.getKey().equals(s)) {
                    zone = z;
                    break;
                }
            }
        } else {
            zone = ZoneInfo.getInstance();
        }

        clock.setZone(zone);
        // The default comes from getLabel, so an unchanged label is cut to 15 characters before it
        // is stored again.
        clock.label = values.getString("label", clock.getLabel());

        return clock;
    }

    public final ZoneInfo getZone() {
        return this.zone;
    }

    public final ValuesHolder toSettings(JsonFactory values) {
        ValuesHolder ret = values.newObject();
        ret.putBoolean("visible", this.visible);
        ret.putString("timeZone", this.zone.getKey());
        ret.putString("label", this.label);
        return ret;
    }

    public final void setZone(ZoneInfo zone) {
        if (zone == null) {
            throw new InvalidParameterException();
        }

        this.zone = zone;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final String getLabel() {
        // Only the returned value is cut, and the stored label stays whole. A 20-character label
        // returns its first 15 characters, and null is returned as null.
        if (label != null && label.length() > 15) {
            return label.substring(0, 15);
        }

        return label;
    }
}
