package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm Java's RealmList (see Realm.java): the list type of a model's list fields.
 * Stored copies get their own RealmList (see RealmStore).
 */
public class RealmList<E> extends AbstractList<E> {
    /**
     * Always a plain list, even when managed, unlike Realm.
     */
    private final List<E> items = new ArrayList<>();

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, object);
    }

    @Override
    public void add(int location, E object) {
        items.add(location, object);
        modCount++;
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }
}
