/*
 * Generic one-argument callback that takes a value and returns nothing.
 */
package app.base.callback;

public interface ValueConsumer<T> {
    void accept(T t);
}
