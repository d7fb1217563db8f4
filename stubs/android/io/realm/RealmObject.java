/*
 * Stand-in for Realm's RealmObject (Realm Java). Realm's AAR needs its bionic native library and a
 * Gradle byte-code transformer, neither of which runs on this JVM, so the app's models extend this
 * plain base class and the in-memory Realm of this folder stores them.
 */
package io.realm;

public abstract class RealmObject {
}
