/*
 * Maps a reply of a status, a message and a list of DTOSelfie entries stored under the
 * searchselfie key. Each key is pinned by the same annotation on field, getter and setter.
 * Undeclared keys are ignored on parsing, and null fields are skipped on output.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of SearchSelfie: the photos of the chosen venue / camera points / dates.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOSearchselfie {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Null when the key is missing; the getter returns this list itself, so changes a caller makes
     * to it are visible through this object.
     */
    @JsonProperty("searchselfie")
    private ArrayList<DTOSelfie> searchselfie;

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

    @JsonProperty("searchselfie")
    public ArrayList<DTOSelfie> getSearchselfie() {
        return searchselfie;
    }

    @JsonProperty("searchselfie")
    public void setSearchselfie(ArrayList<DTOSelfie> searchselfie) {
        this.searchselfie = searchselfie;
    }
}
