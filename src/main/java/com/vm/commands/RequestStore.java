package com.vm.commands;

import java.io.Serializable;

/**
 * Keeps named requests whose commands are run through the {@link Bus}.
 */
public interface RequestStore {
    void schedule(String name, Serializable payload);

    void cancel(String name);
}
