/*
 * Describes one venue that serves three roles at once: Jackson fills it from JSON through the
 * per-field annotations, Realm persists it as a RealmObject keyed on id, and Android moves it
 * between components as a Parcelable. Every property is a String, including coordinates, counts
 * and flags. Only some fields have getters and setters; Jackson fills the rest from the annotated
 * private fields, and the Parcel code carries them along. writeToParcel and the Parcel
 * constructor, reached through CREATOR, cover all 49 fields in the same order, and that order must
 * stay aligned.
 */
package com.dorrerex.WsHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One venue (business) as GetCurrentBusiness, SearchBusiness, GetAllCheckinBusiness,
 * GetCheckinBusiness and GetSpecificBusinessDetails send it, and as Realm stores it (the fields are
 * those of io.realm.DTObusinessRealmProxyInterface; each JSON key is its field name). Parcelable, so
 * a venue travels as the "Business" extra; deliberately not Serializable as well, which would make
 * putExtra("Business", business) ambiguous.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTObusiness extends RealmObject implements Parcelable {

    /**
     * Realm keeps one stored venue per id (copyToRealmOrUpdate; queried with equalTo("id", ...)).
     */
    @JsonProperty("id")
    @PrimaryKey
    private String id;

    /**
     * Display name of the venue. Like every field here, it stays null when the JSON has no such
     * key, since Jackson only sets the keys it finds.
     */
    @JsonProperty("name")
    private String name;

    /**
     * Fields without accessors, such as regNo and gstNo, are still set by Jackson because the
     * annotation on the private field makes it a property.
     */
    @JsonProperty("regNo")
    private String regNo;

    @JsonProperty("gstNo")
    private String gstNo;

    @JsonProperty("user_hear_abouts_id")
    private String user_hear_abouts_id;

    /**
     * Kept as text like every other field. It has no accessor, so only JSON parsing and the Parcel
     * code set it.
     */
    @JsonProperty("isGstRegistered")
    private String isGstRegistered;

    @JsonProperty("contactNo")
    private String contactNo;

    @JsonProperty("contactEmail")
    private String contactEmail;

    @JsonProperty("address2")
    private String address2;

    @JsonProperty("address1")
    private String address1;

    @JsonProperty("suburb")
    private String suburb;

    /**
     * streetNo has no accessor while streetName does; both are strings, so a house number such as
     * "12A" is kept exactly as sent.
     */
    @JsonProperty("streetNo")
    private String streetNo;

    @JsonProperty("streetName")
    private String streetName;

    @JsonProperty("zipcode")
    private String zipcode;

    /**
     * stateId, cityId and countryId are identifiers kept as strings; the names they stand for are
     * not part of this class.
     */
    @JsonProperty("stateId")
    private String stateId;

    @JsonProperty("cityId")
    private String cityId;

    @JsonProperty("countryId")
    private String countryId;

    @JsonProperty("address_text")
    private String address_text;

    @JsonProperty("favorite")
    private String favorite;

    @JsonProperty("websiteUrl")
    private String websiteUrl;

    @JsonProperty("facebookUrl")
    private String facebookUrl;

    @JsonProperty("twitterUrl")
    private String twitterUrl;

    /**
     * File name under WsConstants.BUSINESS_LOGO.
     */
    @JsonProperty("logo")
    private String logo;

    @JsonProperty("businessTypeId")
    private String businessTypeId;

    @JsonProperty("dailyVisitors")
    private String dailyVisitors;

    /**
     * Free text; no structure is enforced here.
     */
    @JsonProperty("openTimes")
    private String openTimes;

    @JsonProperty("description")
    private String description;

    @JsonProperty("isInvite")
    private String isInvite;

    /**
     * Coordinates arrive as text, so placing the venue on a map or measuring a distance means
     * parsing both into doubles. A null or blank value makes Double.parseDouble throw.
     */
    @JsonProperty("latitude")
    private String latitude;

    @JsonProperty("longitude")
    private String longitude;

    /**
     * Has no accessor and is only carried through parsing and parcelling, like businessTypeId,
     * which also lacks one.
     */
    @JsonProperty("otherBusinessType")
    private String otherBusinessType;

    /**
     * The flags ischeckin, islike and isfavorite are "0"/"1"; checkin, likes and favorite are
     * numeric strings (callers parse them).
     */
    @JsonProperty("ischeckin")
    private String ischeckin;

    @JsonProperty("checkin")
    private String checkin;

    @JsonProperty("isfavorite")
    private String isfavorite;

    /**
     * isVerified, isActive and isDelete are parsed and parcelled but have no getter or setter in
     * this class.
     */
    @JsonProperty("isVerified")
    private String isVerified;

    @JsonProperty("isActive")
    private String isActive;

    @JsonProperty("isDelete")
    private String isDelete;

    @JsonProperty("islike")
    private String islike;

    /**
     * created and modified are kept as raw strings; no date parsing happens here.
     */
    @JsonProperty("created")
    private String created;

    @JsonProperty("modified")
    private String modified;

    /**
     * distributePhotograph and visitorPhotographs have no accessors; they are parsed and parcelled
     * only.
     */
    @JsonProperty("distributePhotograph")
    private String distributePhotograph;

    /**
     * Sale price as text, so any arithmetic on it needs parsing first.
     */
    @JsonProperty("salePrice")
    private String salePrice;

    @JsonProperty("visitorPhotographs")
    private String visitorPhotographs;

    @JsonProperty("instagramUrl")
    private String instagramUrl;

    @JsonProperty("ticketUrl")
    private String ticketUrl;

    /**
     * Distance as sent by the server; the class computes nothing from latitude and longitude
     * itself.
     */
    @JsonProperty("distance")
    private String distance;

    @JsonProperty("likes")
    private String likes;

    /**
     * Has no accessor; it is carried through parsing and parcelling only.
     */
    @JsonProperty("userId")
    private String userId;

    /**
     * "1": the venue shows address_text as its address; otherwise address1.
     */
    @JsonProperty("display_text")
    private String display_text;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("streetName")
    public String getStreetName() {
        return streetName;
    }

    @JsonProperty("streetName")
    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    @JsonProperty("address1")
    public String getAddress1() {
        return address1;
    }

    @JsonProperty("address1")
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    /**
     * Returned as stored. The class has no method that uses display_text to pick between
     * address_text and address1, so that choice lies with the caller.
     */
    @JsonProperty("address_text")
    public String getAddress_text() {
        return address_text;
    }

    @JsonProperty("address_text")
    public void setAddress_text(String address_text) {
        this.address_text = address_text;
    }

    @JsonProperty("display_text")
    public String getDisplay_text() {
        return display_text;
    }

    @JsonProperty("display_text")
    public void setDisplay_text(String display_text) {
        this.display_text = display_text;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("logo")
    public String getLogo() {
        return logo;
    }

    @JsonProperty("logo")
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @JsonProperty("latitude")
    public String getLatitude() {
        return latitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public String getLongitude() {
        return longitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("contactNo")
    public String getContactNo() {
        return contactNo;
    }

    @JsonProperty("contactNo")
    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    @JsonProperty("contactEmail")
    public String getContactEmail() {
        return contactEmail;
    }

    @JsonProperty("contactEmail")
    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /**
     * URLs are stored exactly as received; nothing checks their scheme or format before they are
     * returned.
     */
    @JsonProperty("websiteUrl")
    public String getWebsiteUrl() {
        return websiteUrl;
    }

    @JsonProperty("websiteUrl")
    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    @JsonProperty("facebookUrl")
    public String getFacebookUrl() {
        return facebookUrl;
    }

    @JsonProperty("facebookUrl")
    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    @JsonProperty("twitterUrl")
    public String getTwitterUrl() {
        return twitterUrl;
    }

    @JsonProperty("twitterUrl")
    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    @JsonProperty("instagramUrl")
    public String getInstagramUrl() {
        return instagramUrl;
    }

    @JsonProperty("instagramUrl")
    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    @JsonProperty("ticketUrl")
    public String getTicketUrl() {
        return ticketUrl;
    }

    @JsonProperty("ticketUrl")
    public void setTicketUrl(String ticketUrl) {
        this.ticketUrl = ticketUrl;
    }

    /**
     * Returns the raw flag text. There is no boolean view, so a check on it is a string
     * comparison.
     */
    @JsonProperty("ischeckin")
    public String getIscheckin() {
        return ischeckin;
    }

    @JsonProperty("ischeckin")
    public void setIscheckin(String ischeckin) {
        this.ischeckin = ischeckin;
    }

    @JsonProperty("checkin")
    public String getCheckin() {
        return checkin;
    }

    /**
     * The setters here are independent: setCheckin leaves ischeckin as it was, and setIslike
     * leaves likes unchanged. A count and its flag therefore change only when each one is set.
     */
    @JsonProperty("checkin")
    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    @JsonProperty("islike")
    public String getIslike() {
        return islike;
    }

    @JsonProperty("islike")
    public void setIslike(String islike) {
        this.islike = islike;
    }

    @JsonProperty("likes")
    public String getLikes() {
        return likes;
    }

    @JsonProperty("likes")
    public void setLikes(String likes) {
        this.likes = likes;
    }

    @JsonProperty("isfavorite")
    public String getIsfavorite() {
        return isfavorite;
    }

    @JsonProperty("isfavorite")
    public void setIsfavorite(String isfavorite) {
        this.isfavorite = isfavorite;
    }

    @JsonProperty("favorite")
    public String getFavorite() {
        return favorite;
    }

    @JsonProperty("favorite")
    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    /**
     * Jackson and Realm create instances through this constructor.
     */
    public DTObusiness() {
    }

    /**
     * Reads every field in the order writeToParcel writes them.
     */
    protected DTObusiness(Parcel in) {
        // Reads happen in declaration order, matching writeToParcel one for one. readString takes
        // the next string whichever field it was written for, so one missing or extra line shifts
        // every value after it.
        id = in.readString();
        name = in.readString();
        regNo = in.readString();
        gstNo = in.readString();
        user_hear_abouts_id = in.readString();
        isGstRegistered = in.readString();
        contactNo = in.readString();
        contactEmail = in.readString();
        address2 = in.readString();
        address1 = in.readString();
        suburb = in.readString();
        streetNo = in.readString();
        streetName = in.readString();
        zipcode = in.readString();
        stateId = in.readString();
        cityId = in.readString();
        countryId = in.readString();
        // address_text is read eighteenth, exactly where writeToParcel writes it. New fields are
        // easiest to keep aligned when appended after display_text on both sides.
        address_text = in.readString();
        favorite = in.readString();
        websiteUrl = in.readString();
        facebookUrl = in.readString();
        twitterUrl = in.readString();
        logo = in.readString();
        businessTypeId = in.readString();
        dailyVisitors = in.readString();
        openTimes = in.readString();
        description = in.readString();
        isInvite = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        otherBusinessType = in.readString();
        ischeckin = in.readString();
        checkin = in.readString();
        isfavorite = in.readString();
        isVerified = in.readString();
        isActive = in.readString();
        isDelete = in.readString();
        islike = in.readString();
        created = in.readString();
        modified = in.readString();
        distributePhotograph = in.readString();
        salePrice = in.readString();
        visitorPhotographs = in.readString();
        instagramUrl = in.readString();
        ticketUrl = in.readString();
        distance = in.readString();
        likes = in.readString();
        userId = in.readString();
        // Last of the 49 reads; afterwards the Parcel position sits just past this venue, where
        // the next parcelled value, such as another venue in a list, begins.
        display_text = in.readString();
    }

    /**
     * Android finds this through the public static field name CREATOR when unparcelling a venue,
     * so renaming it or dropping static makes reading venues back fail.
     */
    public static final Creator<DTObusiness> CREATOR = new Creator<DTObusiness>() {
        @Override
        public DTObusiness createFromParcel(Parcel in) {
            return new DTObusiness(in);
        }

        @Override
        public DTObusiness[] newArray(int size) {
            // Gives an array of the requested length with null slots, which the Parcel code fills
            // through createFromParcel.
            return new DTObusiness[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because a venue contains only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All 49 fields are written as strings in declaration order, nulls included. writeString
        // records a null, so the reader gets null back rather than an empty string.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(regNo);
        dest.writeString(gstNo);
        dest.writeString(user_hear_abouts_id);
        dest.writeString(isGstRegistered);
        dest.writeString(contactNo);
        dest.writeString(contactEmail);
        dest.writeString(address2);
        dest.writeString(address1);
        dest.writeString(suburb);
        dest.writeString(streetNo);
        dest.writeString(streetName);
        dest.writeString(zipcode);
        dest.writeString(stateId);
        dest.writeString(cityId);
        dest.writeString(countryId);
        dest.writeString(address_text);
        dest.writeString(favorite);
        dest.writeString(websiteUrl);
        dest.writeString(facebookUrl);
        dest.writeString(twitterUrl);
        dest.writeString(logo);
        dest.writeString(businessTypeId);
        dest.writeString(dailyVisitors);
        dest.writeString(openTimes);
        dest.writeString(description);
        dest.writeString(isInvite);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(otherBusinessType);
        dest.writeString(ischeckin);
        dest.writeString(checkin);
        dest.writeString(isfavorite);
        dest.writeString(isVerified);
        dest.writeString(isActive);
        dest.writeString(isDelete);
        dest.writeString(islike);
        dest.writeString(created);
        dest.writeString(modified);
        dest.writeString(distributePhotograph);
        dest.writeString(salePrice);
        dest.writeString(visitorPhotographs);
        dest.writeString(instagramUrl);
        dest.writeString(ticketUrl);
        dest.writeString(distance);
        dest.writeString(likes);
        dest.writeString(userId);
        // display_text goes last, mirroring the constructor's final read. A field added to only
        // one of the two methods would misalign everything from that point on.
        dest.writeString(display_text);
    }
}
