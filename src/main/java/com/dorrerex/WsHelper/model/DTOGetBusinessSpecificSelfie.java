/*
 * Carries one parsed reply made of a status, a message, a photo count and a list of DTOSelfie
 * entries. The same annotation on each field and its accessors binds it to one JSON key. Keys the
 * class does not declare are ignored, so extra server fields do not break the parse, and null
 * fields are omitted on output.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of GetBusinessSpecificSelfie: one page of a venue's photos; noofphotos is
 * a numeric string (callers parse it).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOGetBusinessSpecificSelfie {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * A String, so a count such as "12" has to be converted before any arithmetic, and it is null
     * when the key is missing.
     */
    @JsonProperty("noofphotos")
    private String noofphotos;

    @JsonProperty("businessSelfie")
    private ArrayList<DTOSelfie> businessSelfie;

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

    @JsonProperty("noofphotos")
    public String getNoofphotos() {
        return noofphotos;
    }

    @JsonProperty("noofphotos")
    public void setNoofphotos(String noofphotos) {
        this.noofphotos = noofphotos;
    }

    @JsonProperty("businessSelfie")
    public ArrayList<DTOSelfie> getBusinessSelfie() {
        return businessSelfie;
    }

    @JsonProperty("businessSelfie")
    public void setBusinessSelfie(ArrayList<DTOSelfie> businessSelfie) {
        this.businessSelfie = businessSelfie;
    }
}
