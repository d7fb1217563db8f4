/*
 * Maps a JSON response holding a message, a status and an imgdetected array, where each array
 * element becomes an Imgdetected entry with integer ids, integer flags and an image string.
 * Jackson fills the wrapper through the annotated setters. Any top-level key without a matching
 * property goes through the any-setter into additionalProperties, and the any-getter writes it
 * back out, so unknown keys survive a read-then-write round trip. Nested entries have no such
 * hook: their map changes only through direct calls.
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
 * When an any-setter is present, Jackson passes unknown keys to it instead of dropping them.
 * NON_NULL leaves message, status or imgdetected out of written JSON when they are null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOUserDetectedImage {
    @JsonProperty("message")
    private String message;
    @JsonProperty("status")
    private String status;

    /**
     * Null when the key is absent and empty when the JSON array is empty, so code that iterates it
     * needs a null check first.
     */
    @JsonProperty("imgdetected")
    private ArrayList<Imgdetected> imgdetected;

    /**
     * Created up front so the any-setter can put into it without a null check. It is excluded as a
     * property, so its entries appear as flat top-level keys and are not nested under a name of
     * their own.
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

    @JsonProperty("imgdetected")
    public ArrayList<Imgdetected> getImgdetected() {
        return imgdetected;
    }

    @JsonProperty("imgdetected")
    public void setImgdetected(ArrayList<Imgdetected> imgdetected) {
        this.imgdetected = imgdetected;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes appear in the next serialization.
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
     * Describes one detected image. Its numeric fields are Integer, so a missing key stays null,
     * and unboxing that null into an int throws NullPointerException. The outer class's
     * ignoreUnknown and NON_NULL annotations do not carry over to this nested class.
     */
    public static class Imgdetected {

        @JsonProperty("icp_img_id")
        private Integer icpImgId;
        @JsonProperty("user_tag_id")
        private Integer userTagId;
        @JsonProperty("is_user_verified")
        private Integer isUserVerified;
        @JsonProperty("user_id")
        private Integer userId;
        @JsonProperty("is_user_purchased")
        private Integer isUserPurchased;
        @JsonProperty("image")
        private String image;
        @JsonProperty("upload_type")
        private Integer uploadType;
        @JsonProperty("is_face_detected")
        private Integer isFaceDetected;
        @JsonIgnore
        private Map<String, Object> additionalProperties = new HashMap<String, Object>();

        @JsonProperty("icp_img_id")
        public Integer getIcpImgId() {
            return icpImgId;
        }

        @JsonProperty("icp_img_id")
        public void setIcpImgId(Integer icpImgId) {
            this.icpImgId = icpImgId;
        }

        @JsonProperty("user_tag_id")
        public Integer getUserTagId() {
            return userTagId;
        }

        @JsonProperty("user_tag_id")
        public void setUserTagId(Integer userTagId) {
            this.userTagId = userTagId;
        }

        @JsonProperty("is_user_verified")
        public Integer getIsUserVerified() {
            return isUserVerified;
        }

        @JsonProperty("is_user_verified")
        public void setIsUserVerified(Integer isUserVerified) {
            this.isUserVerified = isUserVerified;
        }

        @JsonProperty("user_id")
        public Integer getUserId() {
            return userId;
        }

        @JsonProperty("user_id")
        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        @JsonProperty("is_user_purchased")
        public Integer getIsUserPurchased() {
            return isUserPurchased;
        }

        @JsonProperty("is_user_purchased")
        public void setIsUserPurchased(Integer isUserPurchased) {
            this.isUserPurchased = isUserPurchased;
        }

        @JsonProperty("image")
        public String getImage() {
            return image;
        }

        @JsonProperty("image")
        public void setImage(String image) {
            this.image = image;
        }

        @JsonProperty("upload_type")
        public Integer getUploadType() {
            return uploadType;
        }

        @JsonProperty("upload_type")
        public void setUploadType(Integer uploadType) {
            this.uploadType = uploadType;
        }
        @JsonProperty("is_face_detected")
        public Integer getIsFaceDetected() {
            return isFaceDetected;
        }

        @JsonProperty("is_face_detected")
        public void setIsFaceDetected(Integer is_face_detected) {
            this.isFaceDetected = is_face_detected;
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
