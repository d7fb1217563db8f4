/*
 * Holds one user record that Jackson reads from and writes to JSON and that Realm stores as an
 * object, with every value kept as a String. Each public getter and setter is bound to a
 * snake_case JSON key and does no work of its own: it calls the matching realmGet$ or realmSet$
 * method, and in this class those methods only read or assign the private field. Because the
 * public accessors go through those methods and not the fields, a Realm proxy that overrides them
 * for a managed object also serves the public accessors, with no change to them. Nothing is
 * validated or converted, so whatever text the JSON holds is stored as it is.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.DTOUserRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@RealmClass

public class DTOUser extends RealmObject implements DTOUserRealmProxyInterface {
    /**
     * Serves as the Realm primary key, so this value identifies the stored row, and Realm keeps at
     * most one row per id value.
     */
    @JsonProperty("id")
    @PrimaryKey
    private String id;
    @JsonProperty("guid")
    private String guid;
    @JsonProperty("accesscode")
    private String accesscode;
    @JsonProperty("user_role")
    private String userRole;
    @JsonProperty("firstname")
    private String firstname;
    @JsonProperty("lastname")
    private String lastname;
    @JsonProperty("username")
    private String username;
    @JsonProperty("email")
    private String email;
    @JsonProperty("profile_image_id")
    private String profileImageId;
    @JsonProperty("bio_selfie_id")
    private String bioSelfieId;
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("phone_no")
    private String phoneNo;
    /**
     * Kept as the server's raw text in whatever format it arrives; nothing here parses it, so any
     * date arithmetic has to parse it first.
     */
    @JsonProperty("dob")
    private String dob;
    @JsonProperty("facebook_id")
    private String facebookId;
    @JsonProperty("device_type")
    private String deviceType;
    @JsonProperty("device_id")
    private String deviceId;
    /**
     * Like modified and last_loggedin, this is a timestamp kept as a string. Sorting by these
     * columns compares text, which matches time order only when the format has a fixed width.
     */
    @JsonProperty("created")
    private String created;
    @JsonProperty("modified")
    private String modified;
    @JsonProperty("last_loggedin")
    private String lastLoggedin;
    /**
     * Numeric on the wire but stored as a String. Jackson's default coercion turns a JSON number
     * such as 5 into "5", so arithmetic needs Integer.parseInt, which throws on null or
     * non-numeric text.
     */
    @JsonProperty("login_count")
    private String loginCount;
    @JsonProperty("photo_count")
    private String photoCount;
    @JsonProperty("verification_code")
    private String verificationCode;
    /**
     * This flag, like is_verified, is_active and is_delete, is held as text. A JSON true or 1
     * arrives as "true" or "1", so checks must compare against the exact form the server sends and
     * cannot treat the value as a boolean.
     */
    @JsonProperty("is_ever_loggedin")
    private String isEverLoggedin;
    @JsonProperty("is_verified")
    private String isVerified;
    @JsonProperty("is_active")
    private String isActive;
    @JsonProperty("is_delete")
    private String isDelete;
    @JsonProperty("image")
    private String image;
    @JsonProperty("password")
    private String password;;
    /**
     * The Java name is the JSON key itself. The accessors below keep the underscore form, and
     * Realm names the stored column after the field.
     */
    @JsonProperty("searched_face_database")
    private String searched_face_database;
    @JsonProperty("city")
    private String city;
    @JsonProperty("is_emailverified")
    private String is_emailverified;
    /**
     * Reads through realmGet$id, not the field, so an overriding proxy's value is what callers
     * see; on a plain unmanaged instance this is simply the field.
     */
    @JsonProperty("id")
    public String getId() {
        return realmGet$id();
    }

    /**
     * Jackson calls this for the "id" key during deserialization. Writing through realmSet$id
     * means JSON input and application code share one write path.
     */
    @JsonProperty("id")
    public void setId(String id) {
        realmSet$id(id);
    }

    @JsonProperty("guid")
    public String getGuid() {
        return realmGet$guid();
    }

    @JsonProperty("guid")
    public void setGuid(String guid) {
        realmSet$guid(guid);
    }

    @JsonProperty("accesscode")
    public String getAccesscode() {
        return realmGet$accesscode();
    }

    @JsonProperty("accesscode")
    public void setAccesscode(String accesscode) {
        realmSet$accesscode(accesscode);
    }

    @JsonProperty("user_role")
    public String getUserRole() {
        return realmGet$userRole();
    }

    @JsonProperty("user_role")
    public void setUserRole(String userRole) {
        realmSet$userRole(userRole);
    }

    @JsonProperty("firstname")
    public String getFirstname() {
        return realmGet$firstname();
    }

    @JsonProperty("firstname")
    public void setFirstname(String firstname) {
        realmSet$firstname(firstname);
    }

    @JsonProperty("lastname")
    public String getLastname() {
        return realmGet$lastname();
    }

    @JsonProperty("lastname")
    public void setLastname(String lastname) {
        realmSet$lastname(lastname);
    }

    @JsonProperty("username")
    public String getUsername() {
        return realmGet$username();
    }

    @JsonProperty("username")
    public void setUsername(String username) {
        realmSet$username(username);
    }

    @JsonProperty("email")
    public String getEmail() {
        return realmGet$email();
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        realmSet$email(email);
    }

    @JsonProperty("profile_image_id")
    public String getProfileImageId() {
        return realmGet$profileImageId();
    }

    @JsonProperty("profile_image_id")
    public void setProfileImageId(String profileImageId) {
        realmSet$profileImageId(profileImageId);
    }

    @JsonProperty("bio_selfie_id")
    public String getBioSelfieId() {
        return realmGet$bioSelfieId();
    }

    @JsonProperty("bio_selfie_id")
    public void setBioSelfieId(String bioSelfieId) {
        realmSet$bioSelfieId(bioSelfieId);
    }

    @JsonProperty("gender")
    public String getGender() {
        return realmGet$gender();
    }

    @JsonProperty("gender")
    public void setGender(String gender) {
        realmSet$gender(gender);
    }

    @JsonProperty("phone_no")
    public String getPhoneNo() {
        return realmGet$phoneNo();
    }

    @JsonProperty("phone_no")
    public void setPhoneNo(String phoneNo) {
        realmSet$phoneNo(phoneNo);
    }

    @JsonProperty("dob")
    public String getDob() {
        return realmGet$dob();
    }

    @JsonProperty("dob")
    public void setDob(String dob) {
        realmSet$dob(dob);
    }

    @JsonProperty("facebook_id")
    public String getFacebookId() {
        return realmGet$facebookId();
    }

    @JsonProperty("facebook_id")
    public void setFacebookId(String facebookId) {
        realmSet$facebookId(facebookId);
    }

    @JsonProperty("device_type")
    public String getDeviceType() {
        return realmGet$deviceType();
    }

    @JsonProperty("device_type")
    public void setDeviceType(String deviceType) {
        realmSet$deviceType(deviceType);
    }

    @JsonProperty("device_id")
    public String getDeviceId() {
        return realmGet$deviceId();
    }

    @JsonProperty("device_id")
    public void setDeviceId(String deviceId) {
        realmSet$deviceId(deviceId);
    }

    @JsonProperty("created")
    public String getCreated() {
        return realmGet$created();
    }

    @JsonProperty("created")
    public void setCreated(String created) {
        realmSet$created(created);
    }

    @JsonProperty("modified")
    public String getModified() {
        return realmGet$modified();
    }

    @JsonProperty("modified")
    public void setModified(String modified) {
        realmSet$modified(modified);
    }

    @JsonProperty("last_loggedin")
    public String getLastLoggedin() {
        return realmGet$lastLoggedin();
    }

    @JsonProperty("last_loggedin")
    public void setLastLoggedin(String lastLoggedin) {
        realmSet$lastLoggedin(lastLoggedin);
    }

    /**
     * Returns null if the key never arrived. Parse the text before comparing, because as strings
     * "10" sorts before "9".
     */
    @JsonProperty("login_count")
    public String getLoginCount() {
        return realmGet$loginCount();
    }

    @JsonProperty("login_count")
    public void setLoginCount(String loginCount) {
        realmSet$loginCount(loginCount);
    }

    @JsonProperty("photo_count")
    public String getPhotoCount() {
        return realmGet$photoCount();
    }

    @JsonProperty("photo_count")
    public void setPhotoCount(String photoCount) {
        realmSet$photoCount(photoCount);
    }

    @JsonProperty("verification_code")
    public String getVerificationCode() {
        return realmGet$verificationCode();
    }

    @JsonProperty("verification_code")
    public void setVerificationCode(String verificationCode) {
        realmSet$verificationCode(verificationCode);
    }

    @JsonProperty("is_ever_loggedin")
    public String getIsEverLoggedin() {
        return realmGet$isEverLoggedin();
    }

    @JsonProperty("is_ever_loggedin")
    public void setIsEverLoggedin(String isEverLoggedin) {
        realmSet$isEverLoggedin(isEverLoggedin);
    }

    @JsonProperty("is_verified")
    public String getIsVerified() {
        return realmGet$isVerified();
    }

    @JsonProperty("is_verified")
    public void setIsVerified(String isVerified) {
        realmSet$isVerified(isVerified);
    }

    /**
     * Returns the raw flag text, or null when the server omitted the key, so check for null before
     * comparing.
     */
    @JsonProperty("is_active")
    public String getIsActive() {
        return realmGet$isActive();
    }

    @JsonProperty("is_active")
    public void setIsActive(String isActive) {
        realmSet$isActive(isActive);
    }

    @JsonProperty("is_delete")
    public String getIsDelete() {
        return realmGet$isDelete();
    }

    @JsonProperty("is_delete")
    public void setIsDelete(String isDelete) {
        realmSet$isDelete(isDelete);
    }

    @JsonProperty("image")
    public String getImage() {
        return realmGet$image();
    }

    @JsonProperty("image")
    public void setImage(String image) {
        realmSet$image(image);
    }

    @JsonProperty("password")
    public String getPassword() {
        return realmGet$password();
    }

    @JsonProperty("password")
    public void setPassword(String password) {
        realmSet$password(password);
    }
    @JsonProperty("searched_face_database")
    public String getSearched_face_database() {
        return realmGet$searched_face_database();
    }

    @JsonProperty("searched_face_database")
    public void setSearched_face_database(String searched_face_database) {
        realmSet$searched_face_database(searched_face_database);
    }

    @JsonProperty("city")
    public String getCity() {
        return realmGet$city();
    }

    @JsonProperty("city")
    public void setCity(String city) {
        realmSet$city(city);
    }

    @JsonProperty("is_emailverified")
    public String getIs_emailverified() {
        return realmGet$is_emailverified();
    }

    @JsonProperty("is_emailverified")
    public void setIs_emailverified(String is_emailverified) {
        realmSet$is_emailverified(is_emailverified);
    }

    /**
     * The realmGet$ methods are the single read point for each field, and here each one just
     * returns it. They implement DTOUserRealmProxyInterface, so a new field needs a getter here, a
     * setter in the realmSet$ group and matching interface methods, because the class must provide
     * every method that interface declares.
     */
    @Override
    public String realmGet$accesscode() {
        return accesscode;
    }

    @Override
    public String realmGet$bioSelfieId() {
        return bioSelfieId;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$created() {
        return created;
    }

    @Override
    public String realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public String realmGet$deviceType() {
        return deviceType;
    }

    @Override
    public String realmGet$dob() {
        return dob;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$facebookId() {
        return facebookId;
    }

    @Override
    public String realmGet$firstname() {
        return firstname;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public String realmGet$guid() {
        return guid;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$isActive() {
        return isActive;
    }

    @Override
    public String realmGet$isDelete() {
        return isDelete;
    }

    @Override
    public String realmGet$isEverLoggedin() {
        return isEverLoggedin;
    }

    @Override
    public String realmGet$isVerified() {
        return isVerified;
    }

    @Override
    public String realmGet$is_emailverified() {
        return is_emailverified;
    }

    @Override
    public String realmGet$lastLoggedin() {
        return lastLoggedin;
    }

    @Override
    public String realmGet$lastname() {
        return lastname;
    }

    @Override
    public String realmGet$loginCount() {
        return loginCount;
    }

    @Override
    public String realmGet$modified() {
        return modified;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public String realmGet$phoneNo() {
        return phoneNo;
    }

    @Override
    public String realmGet$photoCount() {
        return photoCount;
    }

    @Override
    public String realmGet$profileImageId() {
        return profileImageId;
    }

    @Override
    public String realmGet$searched_face_database() {
        return searched_face_database;
    }

    @Override
    public String realmGet$userRole() {
        return userRole;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public String realmGet$verificationCode() {
        return verificationCode;
    }

    /**
     * Each realmSet$ method assigns the field with no checks. Passing null clears the value, and
     * under the class's NON_NULL rule it also drops that key from written JSON.
     */
    @Override
    public void realmSet$accesscode(String value) {
        this.accesscode = value;
    }

    @Override
    public void realmSet$bioSelfieId(String value) {
        this.bioSelfieId = value;
    }

    @Override
    public void realmSet$city(String value) {
        this.city = value;
    }

    @Override
    public void realmSet$created(String value) {
        this.created = value;
    }

    @Override
    public void realmSet$deviceId(String value) {
        this.deviceId = value;
    }

    @Override
    public void realmSet$deviceType(String value) {
        this.deviceType = value;
    }

    @Override
    public void realmSet$dob(String value) {
        this.dob = value;
    }

    @Override
    public void realmSet$email(String value) {
        this.email = value;
    }

    @Override
    public void realmSet$facebookId(String value) {
        this.facebookId = value;
    }

    @Override
    public void realmSet$firstname(String value) {
        this.firstname = value;
    }

    @Override
    public void realmSet$gender(String value) {
        this.gender = value;
    }

    @Override
    public void realmSet$guid(String value) {
        this.guid = value;
    }

    /**
     * The only writer of the primary-key field; both setId and Jackson's "id" input end up here.
     */
    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public void realmSet$image(String value) {
        this.image = value;
    }

    @Override
    public void realmSet$isActive(String value) {
        this.isActive = value;
    }

    @Override
    public void realmSet$isDelete(String value) {
        this.isDelete = value;
    }

    @Override
    public void realmSet$isEverLoggedin(String value) {
        this.isEverLoggedin = value;
    }

    @Override
    public void realmSet$isVerified(String value) {
        this.isVerified = value;
    }

    @Override
    public void realmSet$is_emailverified(String value) {
        this.is_emailverified = value;
    }

    @Override
    public void realmSet$lastLoggedin(String value) {
        this.lastLoggedin = value;
    }

    @Override
    public void realmSet$lastname(String value) {
        this.lastname = value;
    }

    @Override
    public void realmSet$loginCount(String value) {
        this.loginCount = value;
    }

    @Override
    public void realmSet$modified(String value) {
        this.modified = value;
    }

    @Override
    public void realmSet$password(String value) {
        this.password = value;
    }

    @Override
    public void realmSet$phoneNo(String value) {
        this.phoneNo = value;
    }

    @Override
    public void realmSet$photoCount(String value) {
        this.photoCount = value;
    }

    @Override
    public void realmSet$profileImageId(String value) {
        this.profileImageId = value;
    }

    @Override
    public void realmSet$searched_face_database(String value) {
        this.searched_face_database = value;
    }

    @Override
    public void realmSet$userRole(String value) {
        this.userRole = value;
    }

    @Override
    public void realmSet$username(String value) {
        this.username = value;
    }

    @Override
    public void realmSet$verificationCode(String value) {
        this.verificationCode = value;
    }
}
