package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of CheckInBusiness. isNewCheckIn is "1" for a new check-in and "0" when the user
 * was already checked in there; callers read it without a null check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOCheckIn {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    @JsonProperty("isNewCheckIn")
    private String isNewCheckIn;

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

    @JsonProperty("isNewCheckIn")
    public String getIsNewCheckIn() {
        return isNewCheckIn;
    }

    @JsonProperty("isNewCheckIn")
    public void setIsNewCheckIn(String isNewCheckIn) {
        this.isNewCheckIn = isNewCheckIn;
    }
}
