/*
 * Builds, once and on first request, a list of time zone choices grouped by raw offset from
 * GMT-11:00 to GMT+13:00. Each offset that has at least one platform ID gives up to two ZoneInfo
 * entries, one for zones that use daylight time and one for zones that do not. Each entry holds
 * the last matching TimeZone, a formatted offset as its id, and the joined short names as its
 * display name. Clock looks up saved zones in this list by key.
 */
package com.vm.clock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class ZoneCatalog {

    private static List zones;

    /**
     * Offset is in milliseconds, and minutes are zero-padded: 19800000 gives "GMT+5:30",
     * 3600000 gives "GMT+1:00", -12600000 gives "GMT-3:30".
     */
    private static String formatOffset(int offset, boolean dst) {
        StringBuilder builder = new StringBuilder();
        // After the offset, the dst flag adds a space and either "DST" or "no DST".
        builder.append("GMT").append(offset < 0 ? "-": "+");
        offset = Math.abs(offset);
        builder.append(offset / 3600000);
        builder.append(":").append(String.format(Locale.US, "%02d", (offset % 3600000) / 60000));
        builder.append(" ").append(dst ? "DST": "no DST");
        return builder.toString();
    }

    /**
     * Joins names with ", " and gives an empty string for an empty list.
     */
    private static String joinNames(List names) {
        StringBuilder builder = new StringBuilder();
        Iterator i = names.iterator();

        while (i.hasNext()) {
            String name = (String) i.next();

            if (builder.length() > 0) {
                builder.append(", ");
            }

            builder.append(name);
        }

        return builder.toString();
    }

    /**
     * The class lock covers the lazy build, and every caller gets the same list instance.
     */
    public static synchronized List getZones() {
        int offset;

        if (zones == null) {
            zones = new ArrayList();
            // The step is 900000 ms, or 15 minutes, so the loop visits 24 * 4 + 1 = 97 offsets in
            // ascending order.
            offset = TimeZone.getTimeZone("GMT-11:00").getRawOffset();
            int highestInterval = TimeZone.getTimeZone("GMT+13:00").getRawOffset();
            List dstNames = new ArrayList();
            List stdNames = new ArrayList();

            // walk the offsets in 15-minute steps
            for (int curOffset = offset; curOffset <= highestInterval; curOffset += 900000) {
                String[] ids = TimeZone.getAvailableIDs(curOffset);
                int length = ids.length;

                if (length > 0) {
                    // The name lists are reused for each offset, so they must be cleared before
                    // collecting.
                    dstNames.clear();
                    stdNames.clear();

                    TimeZone dstTimeZone = null;
                    TimeZone stdTimeZone = null;

                    for (int j = 0; j < length; j++) {
                        TimeZone timeZone = TimeZone.getTimeZone(ids[j]);

                        if (timeZone.useDaylightTime()) {
                            dstTimeZone = timeZone;
                            collectNames(timeZone, dstNames);
                        } else {
                            stdTimeZone = timeZone;
                            collectNames(timeZone, stdNames);
                        }
                    }

                    // The DST entry is added before the standard entry, so entries stay ordered by
                    // offset with DST first.
                    if (dstTimeZone != null) {
                        ZoneInfo dstZone = new ZoneInfo(dstTimeZone, formatOffset(curOffset, true), joinNames(dstNames));
                        zones.add(dstZone);
                    }

                    if (stdTimeZone != null) {
                        ZoneInfo stdZone = new ZoneInfo(stdTimeZone, formatOffset(curOffset, false), joinNames(stdNames));
                        zones.add(stdZone);
                    }
                }
            }
        }

        return zones;
    }

    /**
     * Shortens a US English display name and adds it only once. "Pacific Standard Time" loses "
     * Time" and then " Standard", giving "Pacific". Names that contain "GMT" are skipped, so a
     * group can end with an empty display name.
     */
    private static void collectNames(TimeZone timeZone, List names) {
        int lastSlashIndex;
        String name = timeZone.getDisplayName(Locale.US);

        if (!name.contains("GMT")) {
            if (name.contains("/")) {
                lastSlashIndex = name.lastIndexOf("/");
                name = name.substring(lastSlashIndex + 1);
            }

            if (name.contains(" Time")) {
                name = name.replaceAll(" Time", "");
            }

            if (name.contains(" Standard")) {
                name = name.replaceAll(" Standard", "");
            }

            if (!names.contains(name)) {
                names.add(name);
            }
        }
    }
}
