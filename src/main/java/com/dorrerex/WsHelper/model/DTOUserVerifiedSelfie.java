/*
 * Maps a reply of a status, a message, a list of DTOSelfie entries and two counts sent as text,
 * with each key bound to a field and its accessors by matching annotations. Undeclared keys are
 * ignored while parsing, and null fields are dropped on output.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of GetAllUserVerifiedSelfie: one page of the user's confirmed photos, with
 * noofphotos (the total) and canpurchage (how many of them can be bought); both numeric strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOUserVerifiedSelfie {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Null if the key is absent. Its size has nothing to do with noofphotos, which is a separate
     * value from the server and is not derived from this list.
     */
    @JsonProperty("verifiedselfie")
    private ArrayList<DTOSelfie> verifiedselfie;

    @JsonProperty("noofphotos")
    private String noofphotos;

    /**
     * Both counts are Strings, so using one as a number means parsing it, e.g. "5" into 5. A null
     * or non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    @JsonProperty("canpurchage")
    private String canpurchage;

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

    @JsonProperty("noofphotos")
    public String getNoofphotos() {
        return noofphotos;
    }

    @JsonProperty("noofphotos")
    public void setNoofphotos(String noofphotos) {
        this.noofphotos = noofphotos;
    }

    @JsonProperty("canpurchage")
    public String getCanpurchage() {
        return canpurchage;
    }

    @JsonProperty("canpurchage")
    public void setCanpurchage(String canpurchage) {
        this.canpurchage = canpurchage;
    }
}
