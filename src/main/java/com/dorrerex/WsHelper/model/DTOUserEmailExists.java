/*
 * Maps a reply of a status, a message and an isExist flag, each bound by identical annotations on
 * field and accessors. Undeclared keys are ignored, and null fields are omitted on output.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of UserExistWithEmail. isExist is "YES" or "NO" (UserDefaults.YES / NO).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOUserEmailExists {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Kept as a String, so checks on it are string comparisons, case-sensitive with equals; it is
     * null when the key is missing.
     */
    @JsonProperty("isExist")
    private String isExist;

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

    @JsonProperty("isExist")
    public String getIsExist() {
        return isExist;
    }

    @JsonProperty("isExist")
    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }
}
