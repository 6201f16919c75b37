package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for Realm Java's RealmQuery (see Realm.java). Conditions are joined with AND; or()
 * starts a new AND-group, and an object matches when any group matches, so "a and b or c" means
 * "(a and b) or c" as in Realm; beginGroup()/endGroup() put parentheses around a part.
 * Fields are read by reflection, by name, on the stored objects.
 */
public class RealmQuery<E> {
    private interface Condition {
        boolean test(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private List<List<Condition>> groups = new ArrayList<>();
    /** The enclosing levels of open beginGroup() calls, innermost last. */
    private final List<List<List<Condition>>> openGroups = new ArrayList<>();
    private final List<Field> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        Field field = RealmStore.field(clazz, fieldName);
        // The value's type is not checked against the field's, unlike Realm, which throws
        // IllegalArgumentException on a mismatch.
        groups.get(groups.size() - 1).add(object -> condition.test(RealmStore.get(field, object)));
        return this;
    }

    /** Compares two field values of the same kind: numbers by value, dates by time. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number || a instanceof Date) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return add(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    /** Opens a parenthesis: the conditions up to endGroup() act as one condition of the enclosing level. */
    public RealmQuery<E> beginGroup() {
        openGroups.add(groups);
        groups = new ArrayList<>();
        groups.add(new ArrayList<>());
        return this;
    }

    /** Closes the parenthesis opened by the last beginGroup(). */
    public RealmQuery<E> endGroup() {
        if (openGroups.isEmpty()) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        List<List<Condition>> inner = groups;
        groups = openGroups.remove(openGroups.size() - 1);
        groups.get(groups.size() - 1).add(object -> matches(inner, object));
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(RealmStore.field(clazz, fieldName));
        sortOrders.add(sortOrder);
        return this;
    }

    // ---- results ----

    private boolean matches(Object object) {
        if (!openGroups.isEmpty()) {
            throw new IllegalStateException("beginGroup() without endGroup()");
        }
        return matches(groups, object);
    }

    /** True when every condition of at least one AND-group holds. */
    private static boolean matches(List<List<Condition>> groups, Object object) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                if (!condition.test(object)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        List<E> result = new ArrayList<>();
        for (Object object : realm.store.all(clazz)) {
            if (matches(object)) {
                result.add((E) object);
            }
        }
        if (!sortFields.isEmpty()) {
            result.sort(comparator(sortFields, sortOrders));
        }
        if (!realm.isInTransaction()) {
            realm.view.addAll(result);
        }
        return result;
    }

    /** Realm's order: nulls first when ascending, last when descending. */
    static Comparator<Object> comparator(List<Field> fields, List<Sort> orders) {
        return (a, b) -> {
            for (int i = 0; i < fields.size(); i++) {
                Object x = RealmStore.get(fields.get(i), a);
                Object y = RealmStore.get(fields.get(i), b);
                int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : compare(x, y);
                if (c != 0) {
                    return orders.get(i) == Sort.DESCENDING ? -c : c;
                }
            }
            return 0;
        };
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, run());
    }

    public E findFirst() {
        List<E> result = run();
        return result.isEmpty() ? null : result.get(0);
    }

    /** The largest value of a number field among the matches, or null when nothing matches. */
    public Number max(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        Number max = null;
        for (E object : run()) {
            Object value = RealmStore.get(field, object);
            // Values that are not numbers are skipped, so a non-number field gives null, whereas
            // Realm throws for such a field.
            if (value instanceof Number && (max == null || compare(value, max) > 0)) {
                max = (Number) value;
            }
        }
        return max;
    }
}
