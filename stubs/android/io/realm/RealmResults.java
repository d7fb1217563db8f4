/*
 * Stand-in for Realm's RealmResults (Realm Java): the objects a query found, as a read-only list.
 * Unlike Realm's live results it is a snapshot taken when the query ran.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public final class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
