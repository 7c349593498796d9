package com.vm.commands;

/**
 * An action created by a {@link Provider} for the {@link Bus}.
 */
public interface Command {
    void execute();
}
