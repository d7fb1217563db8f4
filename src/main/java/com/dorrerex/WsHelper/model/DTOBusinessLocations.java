/*
 * Jackson fills this Realm model from the reply: unknown keys are dropped, and each object of the
 * "businessLoc" array becomes a BusinessLoc inside a RealmList. The object stays unmanaged until
 * it is copied into Realm, so until then its getters return the values Jackson set.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Reply of GetBusinessLocationData: every venue's position, stored with
 * copyToRealmOrUpdate. Callers call businessLoc.size() without a null check. A Realm model as its
 * io.realm.DTOBusinessLocationsRealmProxyInterface describes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOBusinessLocations extends RealmObject {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Jackson creates this list through RealmList's public no-argument constructor, which yields
     * an unmanaged list of BusinessLoc objects.
     */
    @JsonProperty("businessLoc")
    private RealmList<BusinessLoc> businessLoc;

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

    @JsonProperty("businessLoc")
    public RealmList<BusinessLoc> getBusinessLoc() {
        return businessLoc;
    }

    @JsonProperty("businessLoc")
    public void setBusinessLoc(RealmList<BusinessLoc> businessLoc) {
        this.businessLoc = businessLoc;
    }
}
