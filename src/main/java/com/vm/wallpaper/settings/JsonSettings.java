package com.vm.wallpaper.settings;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonValue.ValueType;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.vm.logging.Logger;
import com.vm.values.ValuesHolder;
import com.badlogic.gdx.utils.SerializationException;

/**
 * Settings kept as a libGDX JsonValue tree. The root is an object or an array, and this class
 * links children and keeps root.size in step by hand.
 */
public final class JsonSettings 
implements ValuesHolder {

    private JsonValue root;
    
    /**
     * Creates a new, empty JsonSettings/ValuesHolder
     */
    public JsonSettings() {
	this(false);
    }
    
    /**
     * A null string leaves an empty object root. A SerializationException during parsing is logged, not
     * thrown, and also leaves an empty object root.
     */
    public JsonSettings(String json) {
        if (json != null) {
            try {
                JsonReader jsonReader = new JsonReader();
                root = jsonReader.parse(json);
                // Returning here keeps the parsed root and skips the empty fallback below.
                return;
            } catch (SerializationException e) {
                Logger.logError("JsonValuesHolder",
                        "error parsing settings", e);
            }
        }
        root = newRoot(false);
    }
    
    /**
     * Wraps an existing node without copying it, so edits through this holder change the tree it
     * came from.
     */
    private JsonSettings(JsonValue root) {
	super();
	this.root = root;
    }
    
    /**
     * @param array true for an array root, false for an object root
     */
    public JsonSettings(boolean array) {
	super();
	root = newRoot(array);
    }

    /**
     * Append the root value of another instance to this one.
     * Only has an effect when this instance is an array:
     * where there are no children, the other becomes the only child,
     * otherwise it is appended as the next item.
     */
    @Override
    public final void add(ValuesHolder other) {
	// Calls on an object root are ignored. The other holder must be a JsonSettings because its
	// root is read directly.
	if (root.isArray()) {
	    if (root.child == null) {
		root.child = ((JsonSettings) other).root;
		root.size = 1;
	    } else {
		// root.get(index) walks the child list, so this relies on size matching the list length to
		// find the tail.
		JsonValue last = root.get(root.size - 1);
		last.next = ((JsonSettings) other).root;
		last.next.prev = last;
		root.size++;
	    }
	}
    }
    
    /**
     * Only for a root with no children: it overwrites child and sets size to 1.
     */
    private JsonValue attachChild(String name, JsonValue value) {
	root.child = value;
	root.child.name = name;
	root.size = 1;
	return root.child;
    }
    
    private static JsonValue newRoot(boolean array) {
	return new JsonValue((array) ? ValueType.array : ValueType.object);
    }
    
    /**
     * Needs at least one existing child, and size must equal the chain length so that get(size -
     * 1) is the tail.
     */
    private JsonValue appendValue(String name, JsonValue value) {
	value.name = name;
	JsonValue prev = root.get(root.size - 1);
	prev.next = value;
	value.prev = prev;
	root.size++;
	return value;
    }
    
    private boolean isEmpty() {
	return root.child == null;
    }
    
    /**
     * Get or create, and return, a value in the root block matching this name and ValueType
     */
    private JsonValue getOrCreate(String name, ValueType vt) {
	JsonValue value = null;
	
	//if there are no existing values- make a new one and return it
	if (isEmpty()) {
	    value = attachChild(name, new JsonValue(vt));
	} else {
	    value = root.get(name);
	    if (value == null) {
		value = appendValue(name, new JsonValue(vt));
	    }
	}
	
	return value;
    }
    
    @Override
    public final void putString(String key, String value) {
	getOrCreate(key, ValueType.stringValue).set(value);
    }
    
    @Override
    public final void putDouble(String key, double value) {
	// The null string form lets libGDX format the number itself when printing.
	getOrCreate(key, ValueType.doubleValue).set(value, null);
    }
    
    @Override
    public final void putInt(String key, int value) {
	// Ints are stored as longValue nodes.
	getOrCreate(key, ValueType.longValue).set(value, null);
    }
    
    @Override
    public final void putBoolean(String key, boolean value) {
	getOrCreate(key, ValueType.booleanValue).set(value);
    }
    
    @Override
    public final double getDouble(String key, double defaultValue) {
	// The getters return the default when the key is absent.
	return root.getDouble(key, defaultValue);
    }
    
    @Override
    public final int getInt(String key, int defaultValue) {
	return root.getInt(key, defaultValue);
    }
    
    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
	return root.getBoolean(key, defaultValue);
    }
    
    @Override
    public final String getString(String key, String defaultValue) {
	return root.getString(key, defaultValue);
    }
    
    /**
     * @return true if the holder has a nested value by the given key
     */
    @Override
    public final boolean hasKey(String key) {
	return root.hasChild(key);
    }
    
    /**
     * @return a holder wrapping the child value with the given key
     */
    @Override
    public final ValuesHolder getChild(String key) {
	// JsonValue.getChild returns the first child of the named value, not the value itself;
	// getNestedChild wraps the value.
	return new JsonSettings(root.getChild(key));
    }

    /**
     * Put the root value of another holder against the key in the current holder,
     * replacing an existing value with that key.
     * The value is linked in directly, so changes made to the nested holder persist in the parent instance.
     */
    @Override
    public final void putChild(String key, ValuesHolder child) {
	// The node is linked in as is, not copied. A replacement swaps one node for another, so size
	// stays unchanged. root.child is moved when the first entry is replaced.
	JsonValue value = ((JsonSettings) child).root;
	if (isEmpty()) {
	    attachChild(key, value);
	} else {
	    JsonValue existing = root.get(key);
	    if (existing == null) {
		appendValue(key, value);
	    } else {
		if (existing.prev != null) existing.prev.next = value;
		if (existing.next != null) existing.next.prev = value;
		value.prev = existing.prev;
		value.next = existing.next;
		value.name = key;
		if (root.child == existing) root.child = value;
	    }
	}
    }
    
    @Override
    public final String toJsonString() {
	// With 0 single-line columns, every object and array is printed over several lines.
	return root.prettyPrint(OutputType.json, 0);
    }
    
    @Override
    public final int size() {
        // Counts direct children only.
        return root.size;
    }

    @Override
    public final ValuesHolder getChildAt(int i) {
	// i is zero-based.
	return new JsonSettings(root.get(i));
    }
    
    @Override
    public final ValuesHolder getNestedChild(String key, boolean asArray) {
        return hasKey(key) ? new JsonSettings(root.get(key)) : null;
    }
}
