package com.vm.time;

import com.vm.logging.LazyValue;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Internal class for caching results of expensive operations.
 */
final class DateFormatCache extends LazyValue {

    /**
     * Owner instance.
     */
    final CalendarTime owner;

    /**
     * The format.
     */
    private final String pattern;

    /**
     * Locale.
     */
    private final Locale locale;

    /**
     * Initialize an instance of {@link DateFormatCache}.
     * @param caller caller reference.
     * @param pattern format pattern.
     * @param locale current locale.
     */
    DateFormatCache(final CalendarTime caller, final String pattern, final Locale locale) {
        super();
        this.owner = caller;
        this.pattern = pattern;
        this.locale = locale;
    }

    /* (non-Javadoc)
     * @see com.vm.logging.LazyValue#create()
     */
    @Override
    protected final Object create() {
        // Builds the format from the pattern and locale fixed at construction. SimpleDateFormat
        // throws IllegalArgumentException for an invalid pattern.
        return new SimpleDateFormat(this.pattern, this.locale);
    }
}
