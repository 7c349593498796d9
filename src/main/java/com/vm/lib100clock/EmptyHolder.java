/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.vm.lib100clock;

public final class EmptyHolder {
}
