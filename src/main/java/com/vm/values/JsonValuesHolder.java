package com.vm.values;

import a.a.a_2;
import a.a.b;
import a.a.c;

import com.vm.logging.Logger;
import com.vm.util.StringUtil;

// Wraps either a JSON object or a JSON array.
public final class JsonValuesHolder implements ValuesHolder {
	private c object;
	private a_2 array;

	/**
	 * Null or empty text gives an empty object. Text that fails to parse is logged and also gives
	 * an empty object, so the constructor never throws b.
	 */
	public JsonValuesHolder(String json) {
		if (!StringUtil.isEmpty(json)) {
			try {
				object = new c(json);
			} catch (b e) {
				Logger.logError("JsonValuesHolder", "error parsing settings", e);
				object = new c();
			}
		}
		else {
			object = new c();
		}
	}

    public JsonValuesHolder(boolean array){
        if(!array){
            object = new c();
        } else {
            this.array = new a_2();
        }
    }

    /**
     * A null argument is replaced by a new empty object.
     */
    private JsonValuesHolder(c obj){
        if(obj != null) object = obj;
        else object = new c();
    }

    private JsonValuesHolder(a_2 arr){
        array = arr;
    }

    public JsonValuesHolder(){
        this(false);
    }

    private static void logReadError(Exception e) {
        Logger.logError("JsonValuesHolder", "error getting value from json", e);
    }

    private static void logWriteError(Exception e){
        Logger.logError("JsonValuesHolder", "error setting value to json", e);
    }

    @Override
    public double getDouble(String key, double _default) {
        try {
            return object.g(key) ? object.b(key) : _default;
        }
        catch (b e){
            logReadError(e);
        }
        return _default;
    }

    @Override
    public int size() {
        // An array holder reports the size of its array. Otherwise the size of its object is
        // reported.
        return array != null ? array.a() : object.a();
    }

    @Override
    public int getInt(String key, int _default) {
        try {
            return object.g(key) ? object.c(key) : _default;
        }
        catch (b e){
            logReadError(e);
        }
        return _default;
    }

    @Override
    public ValuesHolder getChildAt(int index) {
        // Returns null for object holders.
        return array != null ? new JsonValuesHolder(array.a(index)) : null;
    }

    @Override
    public ValuesHolder getChild(String key) {
        return new JsonValuesHolder(object.d(key).a(0));
    }

    @Override
    public String getString(String key, String _default) {
        try {
            return object.g(key) ? object.f(key) : _default;
        }
        catch (b e){
            logReadError(e);
        }
        return _default;
    }

    @Override
    public void addAll(ValuesHolder _holder) {
        if(array != null){
            array.a(((JsonValuesHolder) _holder).object);
        }
    }

    @Override
    public void putChild(String key, ValuesHolder values) {
        if(object != null) {
            object.a(key, ((JsonValuesHolder) values).array);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean _default) {
        try {
            return object.g(key) ? object.a(key) : _default;
        }
        catch (b e){
            logReadError(e);
        }
        return _default;
    }

    @Override
    public String toJsonString() {
        return toString();
    }

    @Override
    public void putDouble(String key, double value) {
        try {
            object.a(key, value);
        } catch (b e) {
            logWriteError(e);
        }
    }

    @Override
    public void putInt(String key, int value) {
        try {
            object.a(key, value);
        } catch (b e) {
            logWriteError(e);
        }
    }

    @Override
    public void putString(String key, String value) {
        try {
            object.a(key, value);
        } catch (b e) {
            logWriteError(e);
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        try{
            object.a(key, value);
        } catch (b e) {
            logWriteError(e);
        }
    }

    @Override
    public boolean hasKey(String key) {
        return object.g(key);
    }

    @Override
    public ValuesHolder getNestedChild(String key, boolean array) {
        if(object.g(key)) {
            return array ? new JsonValuesHolder(object.d(key)) : new JsonValuesHolder(object.e(key));
        }
        return null;
    }

    @Override
    public String toString() {
        // Prefers the object part when both are set.
        return object != null ? object.toString() : array.toString();
    }
}
