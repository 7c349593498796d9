/*
 * Declares creating a ValuesHolder from JSON text or as a new object or array.
 */
package com.vm.values;

public interface JsonFactory {
    ValuesHolder fromJson(String json);
    ValuesHolder newObject();
    ValuesHolder newArray();
}
