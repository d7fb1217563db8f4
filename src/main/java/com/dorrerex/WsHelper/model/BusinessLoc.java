package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One venue position of GetBusinessLocationData, stored in Realm keyed by businessid. No
 * member is read by the app's code; the fields are those of io.realm.BusinessLocRealmProxyInterface
 * (businessid is an Integer there, so the server sends it as a number).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BusinessLoc extends RealmObject {

    @JsonProperty("isDelete")
    private String isDelete;

    @JsonProperty("businessid")
    @PrimaryKey
    private Integer businessid;

    @JsonProperty("latitude")
    private String latitude;

    @JsonProperty("longitude")
    private String longitude;

    @JsonProperty("name")
    private String name;

    @JsonProperty("address1")
    private String address1;

    @JsonProperty("logo")
    private String logo;

    @JsonProperty("description")
    private String description;

    @JsonProperty("lastNotificationTime")
    private String lastNotificationTime;

}
