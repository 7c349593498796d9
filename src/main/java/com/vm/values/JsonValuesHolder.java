/*
 * Stores settings as org.json values: key-based reads and writes go to the wrapped JSONObject,
 * while size, getChildAt and add serve the array form. Reads of a missing key return the caller's
 * default. Any JSONException from reading or writing is logged through Logger and swallowed. A
 * child built from a node that is present wraps that node, so writes to it show in the parent.
 */
package com.vm.values;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.vm.logging.Logger;
import com.vm.util.StringUtil;

// Wraps either a JSON object or a JSON array.
public final class JsonValuesHolder implements ValuesHolder {
	/**
	 * Key-based methods use object, so they apply only to object-form holders; array-form holders
	 * leave object null.
	 */
	private JSONObject object;
	private JSONArray array;

	/**
	 * Null or empty text gives an empty object. Text that fails to parse is logged and also gives
	 * an empty object, so the constructor never throws JSONException.
	 */
	public JsonValuesHolder(String json) {
		if (!StringUtil.isEmpty(json)) {
			try {
				object = new JSONObject(json);
			} catch (JSONException e) {
				Logger.logError("JsonValuesHolder", "error parsing settings", e);
				object = new JSONObject();
			}
		}
		else {
			object = new JSONObject();
		}
	}

    public JsonValuesHolder(boolean array){
        if(!array){
            object = new JSONObject();
        } else {
            this.array = new JSONArray();
        }
    }

    private JsonValuesHolder(JSONObject obj){
        // A null node, which optJSONObject returns for a missing or non-object entry, becomes an
        // empty object instead.
        if(obj != null) object = obj;
        else object = new JSONObject();
    }

    private JsonValuesHolder(JSONArray arr){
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
            // A present value that cannot be converted, such as the text abc, throws
            // JSONException, which is logged before falling through to the default.
            return object.has(key) ? object.getDouble(key) : _default;
        }
        catch (JSONException e){
            logReadError(e);
        }
        return _default;
    }

    @Override
    public int size() {
        // The array form counts elements; the object form counts keys.
        return array != null ? array.length() : object.length();
    }

    @Override
    public int getInt(String key, int _default) {
        try {
            return object.has(key) ? object.getInt(key) : _default;
        }
        catch (JSONException e){
            logReadError(e);
        }
        return _default;
    }

    @Override
    public ValuesHolder getChildAt(int index) {
        // An index past the end, or one holding a non-object, gives an empty object holder;
        // object-form holders return null.
        return array != null ? new JsonValuesHolder(array.optJSONObject(index)) : null;
    }

    @Override
    public ValuesHolder getChild(String key) {
        return new JsonValuesHolder(object.optJSONArray(key).optJSONObject(0));
    }

    @Override
    public String getString(String key, String _default) {
        try {
            return object.has(key) ? object.getString(key) : _default;
        }
        catch (JSONException e){
            logReadError(e);
        }
        return _default;
    }

    @Override
    public void add(ValuesHolder _holder) {
        if(array != null){
            // Appends the other holder's object, and only when this holder is in array form;
            // otherwise the call does nothing.
            array.put(((JsonValuesHolder) _holder).object);
        }
    }

    @Override
    public void putChild(String key, ValuesHolder values) {
        if(object != null) {
            try {
                // Stores the other holder's array under key, so values must be in array form,
                // matching getChild, which reads the first object of that array.
                object.put(key, ((JsonValuesHolder) values).array);
            } catch (JSONException e) {
                logWriteError(e);
            }
        }
    }

    @Override
    public boolean getBoolean(String key, boolean _default) {
        try {
            return object.has(key) ? object.getBoolean(key) : _default;
        }
        catch (JSONException e){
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
            // org.json rejects NaN and infinite values with JSONException, which is logged here.
            object.put(key, value);
        } catch (JSONException e) {
            logWriteError(e);
        }
    }

    @Override
    public void putInt(String key, int value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            logWriteError(e);
        }
    }

    @Override
    public void putString(String key, String value) {
        try {
            // org.json removes key when value is null.
            object.put(key, value);
        } catch (JSONException e) {
            logWriteError(e);
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        try{
            object.put(key, value);
        } catch (JSONException e) {
            logWriteError(e);
        }
    }

    @Override
    public boolean hasKey(String key) {
        return object.has(key);
    }

    @Override
    public ValuesHolder getNestedChild(String key, boolean array) {
        // An absent key gives null; a present key in object mode gives the stored object, or an
        // empty holder when the value is not an object.
        if(object.has(key)) {
            return array ? new JsonValuesHolder(object.optJSONArray(key)) : new JsonValuesHolder(object.optJSONObject(key));
        }
        return null;
    }

    @Override
    public String toString() {
        return object != null ? object.toString() : array.toString();
    }
}
