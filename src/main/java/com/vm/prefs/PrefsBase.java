package com.vm.prefs;

import com.vm.values.JsonFactory;
import com.vm.values.ValuesHolder;

/**
 * Base class for user preferences storage
 */
public class PrefsBase {

    /**
     * The data store containing properties to be saved and
     * retrieved from JSON format
     */
    private ValuesHolder store;

    /**
     * Initialize an instance if {@link PrefsBase}
     * @param factory the factory for creating underlying {@link ValuesHolder}
     */
    public PrefsBase(final JsonFactory factory) {
        // The store must be assigned before load(), because subclass overrides of load() read from
        // it.
        this.store = factory.newObject();
        // Subclass load() overrides run here, before subclass field initializers and constructor
        // bodies. A subclass field with an initializer would lose the loaded value.
        load();
    }

    /**
     * Initialize an instance of {@link PrefsBase}
     * @param factory the factory for creating underlying {@link ValuesHolder}
     * @param json the JSON string with data to put into the store
     */
    public PrefsBase(final JsonFactory factory, final String json) {
        this.store = factory.fromJson(json);
        load();
    }

    /**
     * Read an integer value from the store
     * @param key the key
     * @return the value of the key
     */
    protected final int readInt(final String key) {
        // A missing key yields 1, not 0.
        return store.getInt(key, 1);
    }

    /**
     * Read an string from the store
     * @param key the key
     * @param defaultValue the default value
     * @return the value or the default value
     */
    protected final String readString(final String key, final String defaultValue) {
        return store.getString(key, defaultValue);
    }

    /**
     * Optional subclass hook to load extra values from the store
     */
    protected void load() {
    }

    /**
     * Write a double value to the store
     * @param key the key
     * @param value the value
     */
    protected final void writeDouble(final String key, final double value) {
        store.putDouble(key, value);
    }

    /**
     * Write an integer value to the store
     * @param key the key
     * @param value the value
     */
    protected final void writeInt(final String key, final int value) {
        store.putInt(key, value);
    }

    /**
     * Write a node to the store
     * @param key the key
     * @param value the node being added
     */
    protected final void writeNode(final String key, final ValuesHolder value) {
        store.putChild(key, value);
    }

    /**
     * Read a bool from the store
     * @param key the key
     * @param defaultValue the default value
     * @return the value or the default
     */
    protected final boolean readBoolean(final String key, final boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    /**
     * Read a double value from the store, or the default if the key is missing
     * @param key the key
     * @return the value or the default
     */
    protected final double readDouble(final String key) {
        // A missing key yields 1.0, not 0.
        return store.getDouble(key, 1);
    }

    /**
     * Optional subclass hook to save extra values to the store
     */
    protected void save() {
    }

    /**
     * Write a string to the store
     * @param key the key
     * @param value the value
     */
    protected final void writeString(final String key, final String value) {
        this.store.putString(key, value);
    }

    /**
     * Write a bool to the store
     * @param key the key
     * @param value the value
     */
    protected final void writeBoolean(final String key, final boolean value) {
        this.store.putBoolean(key, value);
    }

    /**
     * Read a node from the store
     * @param key the key
     * @return the node
     */
    protected final ValuesHolder readNode(final String key) {
        return store.getNestedChild(key, true);
    }

    /**
     * Serialize all properties to a JSON string
     * @return the serialized JSON string
     */
    public final String serialize() {
        // save() runs first so that subclass fields are written into the store before
        // serialization. Each call writes them again.
        save();
        return store.toJsonString();
    }
}
