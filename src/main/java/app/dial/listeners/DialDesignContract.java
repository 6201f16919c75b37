/*
 * Receives a DialItemProvider as a value and declares no members of its own.
 */
package app.dial.listeners;

import app.base.callback.ValueConsumer;

public interface DialDesignContract extends ValueConsumer<DialItemProvider> {
}
