package com.vm.weather;

import com.vm.util.StringUtil;
import com.vm.forecast.model.CompassPoint;
import com.vm.forecast.model.Forecast;

/**
 * Builds readable strings out of weather properties.
 */
public final class CompassFormatter {

    /**
     * Compass names.
     */
    private static String[] LONG_NAMES = { "north", "north-east", "east", "south-east",
            "south", "south-west", "west", "north-west" };

    /**
     * Compass symbolic names.
     */
    private static String[] SHORT_NAMES = { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };

    /**
     * Names the icon of the forecast's condition.
     * @param forecast the forecast.
     * @param isDay whether it is day at the forecast's place.
     * @return the atlas region name.
     */
    public static String formatIcon(final Forecast forecast, final boolean isDay) {
        return forecast.getCondition().format(isDay, forecast.isOvercast());
    }

    /**
     * Transforms words like "PartlyCloudy" to "Partly cloudy".
     * @param condition the weather condition.
     * @return formatted string.
     */
    public static String humanize(final CompassPoint condition) {
        // Splits before each uppercase letter and keeps it, e.g. "PartlyCloudy" gives ["Partly",
        // "Cloudy"].
        String[] words = condition.name().split("(?=\\p{Upper})");
        StringBuilder str = new StringBuilder(words[0]);
        int wc = words.length;
        for (int i = 1; i < wc; i++) {
            // Only the words after the first are lowercased, giving "Partly cloudy".
            str.append(" ").append(words[i].toLowerCase());
        }
        String sentence = str.toString().trim();
        // Guards the substring calls below against an empty result after trimming.
        if (StringUtil.isEmpty(sentence)) {
            return sentence;
        }
        else {
            // Only the first character is uppercased; the rest is kept as is.
            String result = sentence.substring(0, 1).toUpperCase();
            if (sentence.length() > 1) {
                result += sentence.substring(1);
            }
            return result;
        }
    }
}
