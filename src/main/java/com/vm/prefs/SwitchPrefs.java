package com.vm.prefs;

import com.vm.values.JsonFactory;

/**
 * User preferences containing "switched on" flag
 */
public class SwitchPrefs extends PrefsBase {

    /**
     * Whether this compontent is switched on
     */
    private boolean switchedOn;

    /**
     * Initialize an instance of {@link SwitchPrefs}
     * @param factory
     */
    public SwitchPrefs(final JsonFactory factory) {
        super(factory);
        // load() already gave true from the empty store's default; this keeps the same result
        // explicit.
        this.switchedOn = true;
    }

    /**
     * Initialize an instance of {@link SwitchPrefs}
     * @param factory
     * @param json
     */
    public SwitchPrefs(final JsonFactory factory, final String json) {
        // switchedOn is set by load() during super construction, so this field must stay without
        // an initializer.
        super(factory, json);
    }

    /**
     * Initialize an instance of {@link SwitchPrefs}
     * @param factory
     * @param switchedOn
     */
    public SwitchPrefs(final JsonFactory factory, final boolean switchedOn) {
        super(factory);
        this.switchedOn = switchedOn;
    }

    /* (non-Javadoc)
     * @see com.vm.prefs.PrefsBase#load()
     */
    @Override
    protected void load() {
        super.load();
        // A missing key means the component is on.
        switchedOn = readBoolean("switched_on", true);
    }

    /**
     * Whether this compontent is switched on
     * @param switchedOn Yes/No
     */
    public final void setSwitchedOn(final boolean switchedOn) {
        this.switchedOn = switchedOn;
    }

    /* (non-Javadoc)
     * @see com.vm.prefs.PrefsBase#save()
     */
    @Override
    protected void save() {
        super.save();
        // The base class writes first, then this key; subclasses chain save() the same way.
        writeBoolean("switched_on", switchedOn);
    }

    /**
     * Whether this compontent is switched on
     * @return Yes/No
     */
    public final boolean isSwitchedOn() {
        return switchedOn;
    }
}
