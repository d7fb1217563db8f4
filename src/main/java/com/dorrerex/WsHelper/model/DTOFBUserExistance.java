/*
 * Holds the Facebook-lookup reply as a Realm model filled by Jackson. Unknown keys are dropped,
 * and a key missing from the reply leaves its field null. The token and the user list depend on
 * isExist, so a reader checks that flag before using them.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Reply of UserExistWithFacebookID: isExist "YES" (then usertoken and user are filled, as
 * in DTOLogin) or "NO". A Realm model as its io.realm.DTOFBUserExistanceRealmProxyInterface describes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOFBUserExistance extends RealmObject {

    @JsonProperty("usertoken")
    private String usertoken;

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Kept as a String because the reply sends a word, not a JSON boolean; a boolean field would
     * not accept "YES".
     */
    @JsonProperty("isExist")
    private String isExist;

    /**
     * Built by Jackson through RealmList's no-argument constructor. It is null when the reply has
     * no "user" key, so a reader checks it before calling size() or get(0).
     */
    @JsonProperty("user")
    private RealmList<DTOUser> user;

    @JsonProperty("usertoken")
    public String getUsertoken() {
        return usertoken;
    }

    @JsonProperty("usertoken")
    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("isExist")
    public String getIsExist() {
        return isExist;
    }

    @JsonProperty("isExist")
    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    @JsonProperty("user")
    public RealmList<DTOUser> getUser() {
        return user;
    }

    @JsonProperty("user")
    public void setUser(RealmList<DTOUser> user) {
        this.user = user;
    }
}
