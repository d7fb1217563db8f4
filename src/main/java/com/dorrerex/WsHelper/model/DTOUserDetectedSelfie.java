/*
 * Maps a JSON response holding a message, a status and a selfie array, where each element becomes
 * a Selfie entry of business and icp identifiers, names, addresses, an image id and an image, all
 * kept as strings. Jackson fills the wrapper through the annotated setters. Any unrecognized
 * top-level key goes through the any-setter into additionalProperties, and the any-getter writes
 * it back out, so such keys survive a round trip. Selfie entries keep their own map, but only
 * direct calls change it.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Because an any-setter is present, unknown keys are collected instead of being dropped. NON_NULL
 * omits message, status or selfie from written JSON when they are null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOUserDetectedSelfie {

     @JsonProperty("message")
    private String message;
     @JsonProperty("status")
    private String status;

    /**
     * Null when the response has no "selfie" key and empty for an empty JSON array; callers should
     * check for null before looping.
     */
    @JsonProperty("selfie")
    private ArrayList<Selfie> selfie;

    /**
     * Initialized up front so the any-setter can store into it at once. As a property it is
     * ignored, so its entries are written as top-level keys by the any-getter.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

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

    /**
     * Assigns its argument to message.
     */
    @JsonProperty("message")
    public void setMessage(String status) {
        this.message = status;
    }
    @JsonProperty("selfie")
    public ArrayList<Selfie> getSelfie() {
        return selfie;
    }

    @JsonProperty("selfie")
    public void setSelfie(ArrayList<Selfie> selfie) {
        this.selfie = selfie;
    }

    /**
     * Hands out the backing map itself, so additions made by a caller are written on the next
     * serialization.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Describes one selfie match. Every field is a String, so numeric ids arrive as text (a JSON
     * 42 becomes "42") and a missing key leaves null. The outer class's ignoreUnknown and NON_NULL
     * annotations do not apply to this nested class.
     */
    public static class Selfie {
        @JsonProperty("selfietagid")
        private String selfietagid;
        @JsonProperty("businessid")
        private String businessid;
        @JsonProperty("businessname")
        private String businessname;
        @JsonProperty("businessaddress")
        private String businessaddress;
        @JsonProperty("icpid")
        private String icpid;
        @JsonProperty("icpname")
        private String icpname;
        @JsonProperty("icpaddress")
        private String icpaddress;
        @JsonProperty("imgid")
        private String imgid;
        @JsonProperty("image")
        private String image;

        @JsonIgnore
        private Map<String, Object> additionalProperties = new HashMap<String, Object>();

        @JsonProperty("selfietagid")
        public String getSelfietagid() {
            return selfietagid;
        }

        @JsonProperty("selfietagid")
        public void setSelfietagid(String selfietagid) {
            this.selfietagid = selfietagid;
        }

        @JsonProperty("businessid")
        public String getBusinessid() {
            return businessid;
        }

        @JsonProperty("businessid")
        public void setBusinessid(String businessid) {
            this.businessid = businessid;
        }

        @JsonProperty("businessname")
        public String getBusinessname() {
            return businessname;
        }

        @JsonProperty("businessname")
        public void setBusinessname(String businessname) {
            this.businessname = businessname;
        }

        @JsonProperty("businessaddress")
        public String getBusinessaddress() {
            return businessaddress;
        }

        @JsonProperty("businessaddress")
        public void setBusinessaddress(String businessaddress) {
            this.businessaddress = businessaddress;
        }
        @JsonProperty("icpid")
        public String getIcpid() {
            return icpid;
        }

        @JsonProperty("icpid")
        public void setIcpid(String icpid) {
            this.icpid = icpid;
        }

        @JsonProperty("icpname")
        public String getIcpname() {
            return icpname;
        }

        @JsonProperty("icpname")
        public void setIcpname(String icpname) {
            this.icpname = icpname;
        }

        @JsonProperty("icpaddress")
        public String getIcpaddress() {
            return icpaddress;
        }

        @JsonProperty("icpaddress")
        public void setIcpaddress(String icpaddress) {
            this.icpaddress = icpaddress;
        }

        @JsonProperty("imgid")
        public String getImgid() {
            return imgid;
        }

        @JsonProperty("imgid")
        public void setImgid(String imgid) {
            this.imgid = imgid;
        }

        @JsonProperty("image")
        public String getImage() {
            return image;
        }

        @JsonProperty("image")
        public void setImage(String image) {
            this.image = image;
        }

        @JsonIgnore
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        @JsonIgnore
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

    }

}
