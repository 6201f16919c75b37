/*
 * Single-method contract for reporting a yes/no enabled state.
 */
package app.base.callback;

public interface BooleanStateProvider {
    boolean isEnabled2();
}
