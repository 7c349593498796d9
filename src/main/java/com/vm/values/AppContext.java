package com.vm.values;

/**
 * The application's JSON factory. Every holder it creates is a {@link JsonValuesHolder}.
 */
public final class AppContext implements JsonFactory {

    /**
     * Created on first use and shared afterwards.
     */
    private static AppContext instance;

    private AppContext() {
    }

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    @Override
    public final ValuesHolder fromJson(String json) {
        return new JsonValuesHolder(json);
    }

    @Override
    public final ValuesHolder newObject() {
        return new JsonValuesHolder(false);
    }

    @Override
    public final ValuesHolder newArray() {
        return new JsonValuesHolder(true);
    }
}
