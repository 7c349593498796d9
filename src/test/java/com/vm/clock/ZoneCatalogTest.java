/*
 * Checks the zone catalog against its own display names, and checks Clock.fromSettings against the
 * catalog. Each entry's name, up to " (", encodes a sign, hours, minutes and a DST flag, which
 * must agree with its time zone; entry keys must be unique. Parsing must map a stored key back to
 * the same catalog entry, treat "-" or a missing key as the default zone, reject unknown keys and
 * cut labels to 15 characters.
 */
package com.vm.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vm.values.AppContext;

import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ZoneCatalogTest {
    /**
     * For example, "GMT+5:30 no DST" gives the groups "+", "5", "30" and "no DST".
     */
    private static final Pattern ID = Pattern.compile("GMT([+-])(\\d{1,2}):(\\d{2}) (DST|no DST)");

    private static Clock read(String json) {
        return Clock.fromSettings(AppContext.getInstance().fromJson(json));
    }

    @Test
    public void entriesMatchTheirOffsetAndDaylightRuleWithUniqueKeys() {
        List<?> zones = ZoneCatalog.getZones();
        Set<String> keys = new HashSet<>();
        for (Object entry : zones) {
            ZoneInfo zone = (ZoneInfo) entry;
            String id = zone.toString().substring(0, zone.toString().indexOf(" ("));
            Matcher m = ID.matcher(id);
            assertTrue(id, m.matches());
            // Worked case for GMT+5:30: 5 × 60 + 30 = 330 minutes, so the expected raw offset is
            // 330 × 60000 = 19,800,000 ms.
            int minutes = Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
            assertEquals(id, (m.group(1).equals("-") ? -minutes : minutes) * 60000,
                    zone.getTimeZone().getRawOffset());
            assertEquals(id, m.group(4).equals("DST"), zone.getTimeZone().useDaylightTime());
            // HashSet.add returns false on a repeated key, so this fails on any duplicate.
            assertTrue(id, keys.add(zone.getKey()));
        }
        // offsets with padded minutes, and one offset giving both a DST and a no-DST entry
        assertTrue(keys.contains("GMT+5:30 no DSTfalse"));
        assertTrue(keys.contains("GMT+1:00 DSTtrue"));
        assertTrue(keys.contains("GMT+1:00 no DSTfalse"));
    }

    @Test
    public void clockFromSettingsResolvesZoneKeysAndTrimsLabel() {
        ZoneInfo zone = (ZoneInfo) ZoneCatalog.getZones().get(30);
        assertSame(zone, read("{\"timeZone\":\"" + zone.getKey() + "\"}").getZone());
        assertTrue(read("{\"timeZone\":\"-\"}").getZone().isDefault());
        assertTrue(read("{}").getZone().isDefault());
        try {
            // GMT+0:07 is not in the catalog, so parsing throws rather than falling back to the
            // default zone.
            read("{\"timeZone\":\"GMT+0:07 DSTtrue\"}");
            fail("unknown zone key accepted");
        } catch (InvalidParameterException expected) {
        }
        // "A label longer " is the first 15 characters, trailing space included.
        assertEquals("A label longer ", read("{\"label\":\"A label longer than fifteen\"}").getLabel());
    }
}
