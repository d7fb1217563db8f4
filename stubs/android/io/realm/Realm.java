/*
 * Stand-in for Realm (Realm Java). Realm's AAR needs its bionic native library and a Gradle
 * byte-code transformer, neither of which runs on this JVM, so this is a small in-memory store
 * with the calls the app makes. One static store is shared by every instance in the JVM (as the
 * on-disk database is shared by every instance of a real app). It keeps the given objects
 * themselves, per model class, in insertion order, one object per @PrimaryKey value.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Realm {

    /** Model class -> (primary key value -> stored object), both in insertion order. */
    private static final Map<Class<?>, LinkedHashMap<Object, Object>> STORE = new LinkedHashMap<>();

    private boolean inTransaction;
    private boolean closed;

    private Realm() {
    }

    /**
     * Called once by the Application at start. The in-memory store needs no set-up, so this only
     * exists for the caller; getDefaultInstance does not check that it was called.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
    }

    /** A new handle on the one shared store. */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** True once this instance is closed. */
    public boolean isClosed() {
        return closed;
    }

    /** Releases this instance; a closed instance can no longer be used, as in Realm. */
    public void close() {
        closed = true;
    }

    /** Starts a write transaction; throws if this instance is already in one, as Realm does. */
    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    /**
     * Ends the write transaction. Writes were applied to the store as they were made, so there is
     * nothing more to do (there is no cancelTransaction to roll back).
     */
    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        inTransaction = false;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores the object itself (no copy), replacing a stored object of the same class with the
     * same @PrimaryKey value in its place, or appending it. Must run inside a transaction.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Object key = primaryKeyValue(object);
        synchronized (STORE) {
            STORE.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>()).put(key, object);
        }
        return object;
    }

    /**
     * Stores each object as {@link #copyToRealmOrUpdate(RealmObject)} does; returns them in order.
     * A null list stores nothing.
     */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        List<E> stored = new ArrayList<>();
        if (objects == null) {
            return stored;
        }
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /** Removes every stored object of every class. Must run inside a transaction. */
    public void deleteAll() {
        checkInTransaction();
        synchronized (STORE) {
            STORE.clear();
        }
    }

    /** The stored objects of exactly this class, in insertion order (a copy of the list). */
    static <E> List<E> storedObjects(Class<E> clazz) {
        synchronized (STORE) {
            LinkedHashMap<Object, Object> rows = STORE.get(clazz);
            List<E> result = new ArrayList<>();
            if (rows != null) {
                for (Object row : rows.values()) {
                    result.add(clazz.cast(row));
                }
            }
            return result;
        }
    }

    /** The declared field of this name in clazz or a superclass, made accessible; null if none. */
    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException(
                    "This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Object primaryKeyValue(Object object) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    try {
                        return field.get(object);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                + object.getClass().getName());
    }
}
