/*
 * Stand-in for Realm's @PrimaryKey (Realm Java): marks the field by which the in-memory Realm of
 * this folder keeps one object per value.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
