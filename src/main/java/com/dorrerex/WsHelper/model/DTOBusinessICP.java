/*
 * Maps the camera-point reply onto a plain Jackson bean, not a Realm model, so this class stores
 * nothing itself. Reply keys other than status, message and icp are skipped, and a key missing
 * from the reply leaves its field null.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of GetBusinessICP / GetBusinessSearchICP: the camera points (ICPs) of a venue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOBusinessICP {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Null, not an empty list, when the reply has no "icp" key.
     */
    @JsonProperty("icp")
    private ArrayList<DTOIcp> icp;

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

    @JsonProperty("icp")
    public ArrayList<DTOIcp> getIcp() {
        return icp;
    }

    @JsonProperty("icp")
    public void setIcp(ArrayList<DTOIcp> icp) {
        this.icp = icp;
    }
}
