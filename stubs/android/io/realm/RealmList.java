/*
 * Stand-in for Realm's RealmList (Realm Java): a plain list, since the in-memory Realm of this
 * folder keeps objects as they are.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
