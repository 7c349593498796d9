/*
 * Declares a keyed store of numbers, strings, booleans and child holders, where reads take a
 * default for missing keys, plus indexed access and appending for list-shaped holders and
 * conversion to JSON text.
 */
package com.vm.values;

public interface ValuesHolder {
    double getDouble(String key, double _default);
    int size();
    int getInt(String key, int _default);
    ValuesHolder getChildAt(int index);
    ValuesHolder getChild(String key);
    String getString(String key, String _default);
    void add(ValuesHolder _holder);
    void putChild(String key, ValuesHolder values);
    boolean getBoolean(String key, boolean _default);
    String toJsonString();
    void putDouble(String key, double value);
    void putInt(String key, int value);
    void putString(String key, String value);
    void putBoolean(String key, boolean value);
    boolean hasKey(String key);
    ValuesHolder getNestedChild(String key, boolean array);
}
