/*
 * Holds a parsed reply made of a status, a message and a list of DTObusiness entries. Jackson
 * fills each one from the JSON key of the same name, and callers read them back through the
 * getters. Keys the class does not declare are skipped instead of failing the parse. Null fields
 * are left out if the object is written back to JSON.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of GetAllCheckinBusiness: every venue the user has checked in at.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOGetAllUserCheckinBusiness {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Stays null when the reply has no business key; an empty JSON array gives an empty list.
     */
    @JsonProperty("business")
    private ArrayList<DTObusiness> business;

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

    @JsonProperty("business")
    public ArrayList<DTObusiness> getBusiness() {
        return business;
    }

    @JsonProperty("business")
    public void setBusiness(ArrayList<DTObusiness> business) {
        this.business = business;
    }
}
