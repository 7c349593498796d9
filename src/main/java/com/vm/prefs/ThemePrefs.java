package com.vm.prefs;

import com.vm.values.JsonFactory;

/**
 * User preferences for theme
 */
public final class ThemePrefs extends PrefsBase {

    /**
     * The selected theme
     */
    private int theme;

    /**
     * Initialize an instance of {@link ThemePrefs}
     * @param factory
     */
    public ThemePrefs(final JsonFactory factory) {
        super(factory);
        // Same value that load() got from the empty store through readInt's default of 1.
        theme = 1;
    }

    /**
     * Initialize an instanc eof {@link ThemePrefs}
     * @param factory
     * @param json
     */
    public ThemePrefs(final JsonFactory factory, final String json) {
        super(factory, json);
    }

    /* (non-Javadoc)
     * @see com.vm.prefs.PrefsBase#load()
     */
    @Override
    protected final void load() {
        super.load();
        // A missing "theme" key gives 1 through readInt's default.
        theme = readInt("theme");
    }

    /**
     * The selected theme
     * @param theme the selected theme
     */
    public final void setTheme(final int theme) {
        this.theme = theme;
    }

    /* (non-Javadoc)
     * @see com.vm.prefs.PrefsBase#save()
     */
    @Override
    protected final void save() {
        super.save();
        writeInt("theme", theme);
    }

    /**
     * The selected theme
     * @return theme constant
     */
    public final int getTheme() {
        return theme;
    }
}
