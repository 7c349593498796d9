package com.vm.prefs;

import com.vm.values.JsonFactory;

/**
 * User preferences for sensors
 */
public final class SensorPrefs extends SwitchPrefs {

    /**
     * Whether the user allows using this sensor
     */
    private boolean useSensor;

    /**
     * Initialize an instance of {@link SensorPrefs}
     * @param factory
     * @param json
     */
    public SensorPrefs(JsonFactory factory, String json) {
        // load() runs inside the super constructor. useSensor has no field initializer, so the
        // value read from the JSON survives; adding an initializer would overwrite it.
        super(factory, json);
    }

    /**
     * Initialize an instance of {@link SensorPrefs}
     * @param factory
     * @param switchedOn
     */
    public SensorPrefs(JsonFactory factory, boolean switchedOn) {
        super(factory, switchedOn);
        // Overrides what load() read from the fresh, empty store during super construction.
        useSensor = false;
    }

    /* (non-Javadoc)
     * @see com.vm.prefs.PrefsBase#load()
     */
    @Override
    protected final void load() {
        super.load();
        //If a key is not found - false value will be returned
        useSensor = readBoolean("use_sensor", false);
    }

    /* (non-Javadoc)
     * @see com.vm.prefs.PrefsBase#save()
     */
    @Override
    protected final void save() {
        super.save();
        // The key must match the one read in load(), or saved values come back as false.
        writeBoolean("use_sensor", useSensor);
    }

    /**
     * Whether the user allows using this sensor
     * @return Yes/No
     */
    public final boolean getUseSensor() {
        return useSensor;
    }
}
