package com.vm.commands;

import java.io.Serializable;

/**
 * Creates commands for the actions it knows, and null for any other action.
 */
public interface Provider {
    Command createCommand(String action, Serializable data);
}
