/*
 * Declares a getter and a setter for each stored business field, every one typed String. Address
 * parts, coordinates, URLs, prices, counters and flags all travel as text, so parsing and
 * validation belong to the callers. Several names come in near-duplicate pairs, such as favorite
 * and isfavorite, checkin and ischeckin, likes and islike, and isActive and isDelete. These are
 * separate stored values with no shown link between them, so updating one does not update the
 * other.
 */
package io.realm;

public interface DTObusinessRealmProxyInterface {

    /**
     * The id is a String, unlike the Integer businessid in the business location accessors, so
     * matching the two needs a conversion.
     */
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$regNo();
    void realmSet$regNo(String value);
    String realmGet$gstNo();
    void realmSet$gstNo(String value);
    String realmGet$user_hear_abouts_id();
    void realmSet$user_hear_abouts_id(String value);
    String realmGet$isGstRegistered();
    void realmSet$isGstRegistered(String value);
    String realmGet$contactNo();
    void realmSet$contactNo(String value);
    String realmGet$contactEmail();
    void realmSet$contactEmail(String value);
    String realmGet$address2();
    void realmSet$address2(String value);
    /**
     * The address is kept both in parts (lines, suburb, street, zip, state, city and country ids)
     * and as address_text; nothing here keeps them consistent.
     */
    String realmGet$address1();
    void realmSet$address1(String value);
    String realmGet$suburb();
    void realmSet$suburb(String value);
    String realmGet$streetNo();
    void realmSet$streetNo(String value);
    String realmGet$streetName();
    void realmSet$streetName(String value);
    String realmGet$zipcode();
    void realmSet$zipcode(String value);
    String realmGet$stateId();
    void realmSet$stateId(String value);
    String realmGet$cityId();
    void realmSet$cityId(String value);
    String realmGet$countryId();
    void realmSet$countryId(String value);
    String realmGet$address_text();
    void realmSet$address_text(String value);
    /**
     * favorite and isfavorite are independent fields; keep both in step if both are read.
     */
    String realmGet$favorite();
    void realmSet$favorite(String value);
    String realmGet$websiteUrl();
    void realmSet$websiteUrl(String value);
    String realmGet$facebookUrl();
    void realmSet$facebookUrl(String value);
    String realmGet$twitterUrl();
    void realmSet$twitterUrl(String value);
    String realmGet$logo();
    void realmSet$logo(String value);
    String realmGet$businessTypeId();
    void realmSet$businessTypeId(String value);
    String realmGet$dailyVisitors();
    void realmSet$dailyVisitors(String value);
    String realmGet$openTimes();
    void realmSet$openTimes(String value);
    String realmGet$description();
    void realmSet$description(String value);
    String realmGet$isInvite();
    void realmSet$isInvite(String value);
    /**
     * Latitude and longitude are strings and need parsing before use.
     */
    String realmGet$latitude();
    void realmSet$latitude(String value);
    String realmGet$longitude();
    void realmSet$longitude(String value);
    String realmGet$otherBusinessType();
    void realmSet$otherBusinessType(String value);
    /**
     * ischeckin and checkin are distinct values; one does not update the other.
     */
    String realmGet$ischeckin();
    void realmSet$ischeckin(String value);
    String realmGet$checkin();
    void realmSet$checkin(String value);
    String realmGet$isfavorite();
    void realmSet$isfavorite(String value);
    String realmGet$isVerified();
    void realmSet$isVerified(String value);
    String realmGet$isActive();
    void realmSet$isActive(String value);
    String realmGet$isDelete();
    void realmSet$isDelete(String value);
    /**
     * islike and likes are stored separately, so a like count is not derived from the flag.
     */
    String realmGet$islike();
    void realmSet$islike(String value);
    String realmGet$created();
    void realmSet$created(String value);
    String realmGet$modified();
    void realmSet$modified(String value);
    String realmGet$distributePhotograph();
    void realmSet$distributePhotograph(String value);
    /**
     * The sale price is text; parse it and handle empty or null before doing arithmetic.
     */
    String realmGet$salePrice();
    void realmSet$salePrice(String value);
    String realmGet$visitorPhotographs();
    void realmSet$visitorPhotographs(String value);
    String realmGet$instagramUrl();
    void realmSet$instagramUrl(String value);
    String realmGet$ticketUrl();
    void realmSet$ticketUrl(String value);
    /**
     * distance is a stored string, not a value computed from the coordinates here.
     */
    String realmGet$distance();
    void realmSet$distance(String value);
    String realmGet$likes();
    void realmSet$likes(String value);
    String realmGet$userId();
    void realmSet$userId(String value);
    /**
     * The last accessor pair; new fields follow the same String getter and setter pattern.
     */
    String realmGet$display_text();
    void realmSet$display_text(String value);
}
