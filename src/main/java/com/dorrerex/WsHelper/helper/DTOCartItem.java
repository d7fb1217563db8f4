/*
 * Maps one cart entry to and from JSON with Jackson: a selfie id, the business it belongs to, and
 * three options for a small photo, a large photo and a frame. Each option is a string rather than
 * a boolean, so callers must agree on the values they use. Null fields are dropped when writing,
 * and unknown keys are ignored when reading.
 */
package com.dorrerex.WsHelper.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DTOCartItem {
    /**
     * The field keys match the accessor annotations, so renaming one key means changing the field
     * and both accessors together.
     */
    @JsonProperty("selfieid")
    private String selfieid;

    @JsonProperty("is_small_photo")
    private String isSmallPhoto;

    @JsonProperty("is_large_photo")
    private String isLargePhoto;

    @JsonProperty("is_frame")
    private String isFrame;

    @JsonProperty("businessid")
    private String businessid;

    /**
     * Accessors keep the JSON names, for example is_small_photo maps to getIsSmallPhoto and
     * setIsSmallPhoto.
     */
    @JsonProperty("is_small_photo")
    public String getIsSmallPhoto() {
        return isSmallPhoto;
    }

    @JsonProperty("is_small_photo")
    public void setIsSmallPhoto(String isSmallPhoto) {
        this.isSmallPhoto = isSmallPhoto;
    }

    @JsonProperty("is_large_photo")
    public String getIsLargePhoto() {
        return isLargePhoto;
    }

    @JsonProperty("is_large_photo")
    public void setIsLargePhoto(String isLargePhoto) {
        this.isLargePhoto = isLargePhoto;
    }

    @JsonProperty("is_frame")
    public String getIsFrame() {
        return isFrame;
    }

    @JsonProperty("is_frame")
    public void setIsFrame(String isFrame) {
        this.isFrame = isFrame;
    }

    @JsonProperty("selfieid")
    public String getSelfieid() {
        return selfieid;
    }

    @JsonProperty("selfieid")
    public void setSelfieid(String selfieid) {
        this.selfieid = selfieid;
    }

    @JsonProperty("businessid")
    public String getBusinessid() {
        return businessid;
    }

    @JsonProperty("businessid")
    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }
}
