/*
 * Stand-in for Realm's RealmQuery (Realm Java): filters the in-memory store of this folder's
 * Realm. Conditions name the model's Java fields, which are read by reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Keeps the objects whose String field of this name equals value (case-sensitive; null
     * matches null). Throws IllegalArgumentException, as Realm does, when the class has no such
     * field or it is not a String.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.findField(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName
                    + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String.");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    /** The first matching object in insertion order, or null when none matches. */
    public E findFirst() {
        for (E object : Realm.storedObjects(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    /** Every matching object in insertion order; empty, never null, when none matches. */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : Realm.storedObjects(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(found);
    }

    private boolean matches(E object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!Objects.equals(fields.get(i).get(object), values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
