/*
 * Maps a reply with a status, a message and a list of DTOSelfie entries under the verifiedselfie
 * key. The same annotation sits on each field and its accessors, so Jackson sees a single property
 * per key. Undeclared keys are skipped during parsing, and null fields are dropped on output.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of GetBusinessVerifiedSelfie: the user's confirmed photos at one venue.
 * Callers call verifiedselfie.size() without a null check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOGetUserVerifiedSelfie {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Null when the key is absent, so calling size() on it then throws NullPointerException; an
     * empty JSON array yields an empty list.
     */
    @JsonProperty("verifiedselfie")
    private ArrayList<DTOSelfie> verifiedselfie;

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

    @JsonProperty("verifiedselfie")
    public ArrayList<DTOSelfie> getVerifiedselfie() {
        return verifiedselfie;
    }

    @JsonProperty("verifiedselfie")
    public void setVerifiedselfie(ArrayList<DTOSelfie> verifiedselfie) {
        this.verifiedselfie = verifiedselfie;
    }
}
