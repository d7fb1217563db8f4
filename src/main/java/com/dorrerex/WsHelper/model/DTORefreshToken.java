/*
 * Maps a reply whose status and message sit at the top level while the token is nested one level
 * down in a result object, modelled by the static inner Result type. Jackson parses that nested
 * object into Result, so the token is read as getResult().getTempToken(). That chain throws
 * NullPointerException when the result key is missing.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of refreshToken (access_key "nousername"): result.TempToken.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTORefreshToken {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    @JsonProperty("result")
    private Result result;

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

    @JsonProperty("result")
    public Result getResult() {
        return result;
    }

    @JsonProperty("result")
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The object under "result": the temporary token sent as secret_key by the calls made before
     * signing in. Its key keeps the capital T.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Result {

        /**
         * The field and both accessors carry the same key, so Jackson treats them as one property.
         * Without these annotations the getter would also be seen as a separate property named
         * tempToken.
         */
        @JsonProperty("TempToken")
        private String TempToken;

        @JsonProperty("TempToken")
        public String getTempToken() {
            return TempToken;
        }

        @JsonProperty("TempToken")
        public void setTempToken(String tempToken) {
            this.TempToken = tempToken;
        }
    }
}
