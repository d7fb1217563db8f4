/*
 * Maps a reply of a status, a message and a list of DTObusiness entries under the checkinbusiness
 * key, with each key tied to a field and its accessors by matching annotations. Undeclared keys
 * are skipped during parsing, and null fields are left out on output.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of GetCheckinBusiness: the venue(s) the user is checked in at now, first one first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOUserCheckIn {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * The key differs from the business key used by DTOGetAllUserCheckinBusiness and
     * DTOSearchBusiness, so this type cannot parse their replies; it is null when the key is
     * absent.
     */
    @JsonProperty("checkinbusiness")
    private ArrayList<DTObusiness> checkinbusiness;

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

    @JsonProperty("checkinbusiness")
    public ArrayList<DTObusiness> getCheckinbusiness() {
        return checkinbusiness;
    }

    @JsonProperty("checkinbusiness")
    public void setCheckinbusiness(ArrayList<DTObusiness> checkinbusiness) {
        this.checkinbusiness = checkinbusiness;
    }
}
