package com.vm.commands;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands an action to the registered providers, in registration order.
 */
public final class Bus {

    private static Bus instance;

    private final List providers = new ArrayList();

    private Bus() {
    }

    public static synchronized Bus getInstance() {
        if (instance == null) {
            instance = new Bus();
        }
        return instance;
    }

    public final synchronized void register(Provider provider) {
        if (!providers.contains(provider)) {
            providers.add(provider);
        }
    }

    public final synchronized void unregister(Provider provider) {
        providers.remove(provider);
    }

    /**
     * Returns the first command a provider creates for the action, or null when none knows it.
     */
    public final synchronized Command createCommand(String action, Serializable data) {
        for (Object provider : providers) {
            Command command = ((Provider) provider).createCommand(action, data);
            if (command != null) {
                return command;
            }
        }
        return null;
    }
}
