/*
 * Pairs a getter and a setter for each stored business location field; every value is a String
 * except the id.
 */
package io.realm;

public interface BusinessLocRealmProxyInterface {

    String realmGet$isDelete();
    void realmSet$isDelete(String value);
    /**
     * The id is a boxed Integer, so null is a possible value and unboxing it can throw.
     */
    Integer realmGet$businessid();
    void realmSet$businessid(Integer value);
    String realmGet$latitude();
    void realmSet$latitude(String value);
    String realmGet$longitude();
    void realmSet$longitude(String value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$address1();
    void realmSet$address1(String value);
    String realmGet$logo();
    void realmSet$logo(String value);
    String realmGet$description();
    void realmSet$description(String value);
    String realmGet$lastNotificationTime();
    void realmSet$lastNotificationTime(String value);
}
