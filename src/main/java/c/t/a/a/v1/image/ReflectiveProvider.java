/*
 * Provider that builds each new instance reflectively from a stored class.
 */
package c.t.a.a.v1.image;

import androidx.annotation.NonNull;

public class ReflectiveProvider<T> implements Provider<T> {

    public Class<? extends T> clazz;

    public ReflectiveProvider(@NonNull Class<? extends T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        // Class.newInstance needs an accessible no-argument constructor; an abstract class or
        // interface makes it throw InstantiationException.
        return this.clazz.newInstance();
    }
}
