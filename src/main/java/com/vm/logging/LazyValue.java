package com.vm.logging;

/**
 * A value created on the first get and cached afterwards; put replaces the cached value.
 */
public abstract class LazyValue {

    private Object value;
    private boolean created = false;

    protected abstract Object create();

    public final synchronized Object get() {
        if (!created) {
            value = create();
            created = true;
        }
        return value;
    }

    public final synchronized void put(Object value) {
        this.value = value;
        created = true;
    }
}
