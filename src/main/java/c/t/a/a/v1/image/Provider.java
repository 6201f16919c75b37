/*
 * Factory contract whose create call may fail with the reflection errors that instantiating a
 * class can raise.
 */
package c.t.a.a.v1.image;

public interface Provider<T> {

    T create() throws IllegalAccessException, InstantiationException;

}
