/*
 * Declares a getter and a setter for each stored user field, all typed String. Counts, timestamps
 * and flags such as isActive or isVerified are therefore text. Callers parse them and must handle
 * null or non-numeric values. Each implementing class has to provide every pair declared here.
 */
package io.realm;

public interface DTOUserRealmProxyInterface {

    /**
     * The id is a String here, while the business location id elsewhere is an Integer, so the two
     * cannot be compared without conversion.
     */
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$username();
    void realmSet$username(String value);
    String realmGet$firstname();
    void realmSet$firstname(String value);
    String realmGet$lastname();
    void realmSet$lastname(String value);
    String realmGet$email();
    void realmSet$email(String value);
    String realmGet$is_emailverified();
    void realmSet$is_emailverified(String value);
    /**
     * The password is read and written through the same plain String accessors as every other
     * field.
     */
    String realmGet$password();
    void realmSet$password(String value);
    String realmGet$isEverLoggedin();
    void realmSet$isEverLoggedin(String value);
    /**
     * The photo and login counts are strings; incrementing one means parsing it, changing it and
     * writing the new string back.
     */
    String realmGet$photoCount();
    void realmSet$photoCount(String value);
    String realmGet$userRole();
    void realmSet$userRole(String value);
    String realmGet$image();
    void realmSet$image(String value);
    String realmGet$dob();
    void realmSet$dob(String value);
    String realmGet$phoneNo();
    void realmSet$phoneNo(String value);
    String realmGet$gender();
    void realmSet$gender(String value);
    String realmGet$city();
    void realmSet$city(String value);
    String realmGet$isActive();
    void realmSet$isActive(String value);
    String realmGet$isVerified();
    void realmSet$isVerified(String value);
    String realmGet$searched_face_database();
    void realmSet$searched_face_database(String value);
    String realmGet$isDelete();
    void realmSet$isDelete(String value);
    String realmGet$accesscode();
    void realmSet$accesscode(String value);
    String realmGet$loginCount();
    void realmSet$loginCount(String value);
    String realmGet$lastLoggedin();
    void realmSet$lastLoggedin(String value);
    /**
     * The device id and device type are separate values, each with its own getter and setter.
     */
    String realmGet$deviceId();
    void realmSet$deviceId(String value);
    String realmGet$deviceType();
    void realmSet$deviceType(String value);
    String realmGet$created();
    void realmSet$created(String value);
    String realmGet$modified();
    void realmSet$modified(String value);
    String realmGet$verificationCode();
    void realmSet$verificationCode(String value);
    String realmGet$guid();
    void realmSet$guid(String value);
    String realmGet$profileImageId();
    void realmSet$profileImageId(String value);
    String realmGet$bioSelfieId();
    void realmSet$bioSelfieId(String value);
    String realmGet$facebookId();
    void realmSet$facebookId(String value);
}
