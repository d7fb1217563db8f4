/*
 * Holds one selfie record as it is read from and written to a JSON service, and stores the same
 * record locally through Realm, keyed by its selfie id. Jackson reads each JSON key through the
 * matching annotated setter and writes it through the matching getter, so the setters are where
 * incoming values enter the object. Every value, including flags, prices, times and coordinates,
 * is kept as a String, so callers parse them when they need numbers or booleans. Only three
 * setters change what they store; the rest copy the argument unchanged.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped instead of failing the whole parse, so the server can send extra
 * fields without breaking this model. On output, a property whose value is null is left out of the
 * JSON entirely rather than written as null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOSelfie extends RealmObject implements Serializable {


    /**
     * Each JSON key is declared on the getter, the setter and the field, and Jackson joins the
     * three into one property. Renaming a key therefore needs the same change in all three
     * annotations.
     */
    @JsonProperty("selfieid")
    public String getSelfieid() {
        return selfieid;
    }

    @JsonProperty("selfieid")
    public void setSelfieid(String selfieid) {
        this.selfieid = selfieid;
    }

    /**
     * This time value, like created, verifiedtime and closingtime, is kept exactly as the server
     * sends it. No format is checked or converted here.
     */
    @JsonProperty("detectedtime")
    public String getDetectedtime() {
        return detectedtime;
    }

    @JsonProperty("detectedtime")
    public void setDetectedtime(String detectedtime) {
        this.detectedtime = detectedtime;
    }

    @JsonProperty("selfieimg")
    public String getSelfieimg() {
        return selfieimg;
    }

    @JsonProperty("selfieimg")
    public void setSelfieimg(String selfieimg) {
        this.selfieimg = selfieimg;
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

    /**
     * The JSON key uses an underscore while the Java name is camel case. The annotation, not the
     * method name, decides the key, so the Java name can change without affecting the JSON.
     */
    @JsonProperty("icp_logo")
    public String getIcpLogo() {
        return icpLogo;
    }

    @JsonProperty("icp_logo")
    public void setIcpLogo(String icpLogo) {
        this.icpLogo = icpLogo;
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

    @JsonProperty("businesslogo")
    public String getBusinesslogo() {
        return businesslogo;
    }

    @JsonProperty("businesslogo")
    public void setBusinesslogo(String businesslogo) {
        this.businesslogo = businesslogo;
    }

    @JsonProperty("address1")
    public String getAddress1() {
        return address1;
    }

    @JsonProperty("address1")
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    @JsonProperty("address2")
    public String getAddress2() {
        return address2;
    }

    @JsonProperty("address2")
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    @JsonProperty("preview_photo")
    public String getPreviewPhoto() {
        return previewPhoto;
    }

    @JsonProperty("preview_photo")
    public void setPreviewPhoto(String previewPhoto) {
        this.previewPhoto = previewPhoto;
    }

    @JsonProperty("addlogo_to_sharedimage")
    public String getAddlogoToSharedimage() {
        return addlogoToSharedimage;
    }

    @JsonProperty("addlogo_to_sharedimage")
    public void setAddlogoToSharedimage(String addlogoToSharedimage) {
        this.addlogoToSharedimage = addlogoToSharedimage;
    }

    /**
     * Without this annotation Jackson would derive the key isLowImageFree from the method name.
     * The annotation fixes it to the underscore form used in the JSON.
     */
    @JsonProperty("is_low_image_free")
    public String getIsLowImageFree() {
        return isLowImageFree;
    }

    @JsonProperty("is_low_image_free")
    public void setIsLowImageFree(String isLowImageFree) {
        this.isLowImageFree = isLowImageFree;
    }

    @JsonProperty("is_high_image_free")
    public String getIsHighImageFree() {
        return isHighImageFree;
    }

    @JsonProperty("is_high_image_free")
    public void setIsHighImageFree(String isHighImageFree) {
        this.isHighImageFree = isHighImageFree;
    }

    @JsonProperty("lowfree_on_highpurchase")
    public String getLowfreeOnHighpurchase() {
        return lowfreeOnHighpurchase;
    }

    @JsonProperty("lowfree_on_highpurchase")
    public void setLowfreeOnHighpurchase(String lowfreeOnHighpurchase) {
        this.lowfreeOnHighpurchase = lowfreeOnHighpurchase;
    }

    @JsonProperty("is_image_timelimited")
    public String getIsImageTimelimited() {
        return isImageTimelimited;
    }

    @JsonProperty("is_image_timelimited")
    public void setIsImageTimelimited(String isImageTimelimited) {
        this.isImageTimelimited = isImageTimelimited;
    }

    /**
     * The key text in this annotation, including its spelling, has to match the JSON key character
     * for character, or the value is silently dropped under ignoreUnknown.
     */
    @JsonProperty("image_availabilty_time_limit")
    public String getImageAvailabiltyTimeLimit() {
        return imageAvailabiltyTimeLimit;
    }

    @JsonProperty("image_availabilty_time_limit")
    public void setImageAvailabiltyTimeLimit(String imageAvailabiltyTimeLimit) {
        this.imageAvailabiltyTimeLimit = imageAvailabiltyTimeLimit;
    }

    /**
     * Each delivery option comes as a pair of a free flag and a price string, and both are stored
     * as given with no defaulting. An empty price therefore stays empty, and a null price stays
     * null, unlike the resolution prices below.
     */
    @JsonProperty("local_hotel_delivery_free")
    public String getLocalHotelDeliveryFree() {
        return localHotelDeliveryFree;
    }

    @JsonProperty("local_hotel_delivery_free")
    public void setLocalHotelDeliveryFree(String localHotelDeliveryFree) {
        this.localHotelDeliveryFree = localHotelDeliveryFree;
    }

    @JsonProperty("local_hotel_delivery_price")
    public String getLocalHotelDeliveryPrice() {
        return localHotelDeliveryPrice;
    }

    @JsonProperty("local_hotel_delivery_price")
    public void setLocalHotelDeliveryPrice(String localHotelDeliveryPrice) {
        this.localHotelDeliveryPrice = localHotelDeliveryPrice;
    }

    @JsonProperty("domestic_shipping_free")
    public String getDomesticShippingFree() {
        return domesticShippingFree;
    }

    @JsonProperty("domestic_shipping_free")
    public void setDomesticShippingFree(String domesticShippingFree) {
        this.domesticShippingFree = domesticShippingFree;
    }

    @JsonProperty("domestic_shipping_price")
    public String getDomesticShippingPrice() {
        return domesticShippingPrice;
    }

    @JsonProperty("domestic_shipping_price")
    public void setDomesticShippingPrice(String domesticShippingPrice) {
        this.domesticShippingPrice = domesticShippingPrice;
    }

    @JsonProperty("international_shipping_free")
    public String getInternationalShippingFree() {
        return internationalShippingFree;
    }

    @JsonProperty("international_shipping_free")
    public void setInternationalShippingFree(String internationalShippingFree) {
        this.internationalShippingFree = internationalShippingFree;
    }

    @JsonProperty("international_shipping_price")
    public String getInternationalShippingPrice() {
        return internationalShippingPrice;
    }

    @JsonProperty("international_shipping_price")
    public void setInternationalShippingPrice(String internationalShippingPrice) {
        this.internationalShippingPrice = internationalShippingPrice;
    }

    @JsonProperty("low_resolution_price")
    public String getLowResolutionPrice() {
        return lowResolutionPrice;
    }

    /**
     * When Jackson meets this key with a null or empty value, it calls this setter, which stores
     * "0.0" instead. For example, "" becomes "0.0" while "4.99" is kept as is. If the key is
     * missing from the JSON, the setter is not called and the field stays null, which NON_NULL
     * then leaves out of any output.
     */
    @JsonProperty("low_resolution_price")
    public void setLowResolutionPrice(String lowResolutionPrice) {

        // The null check has to come first, because calling length() on null would throw. A
        // whitespace-only value such as " " has length 1 and is stored unchanged, not replaced.
        if (lowResolutionPrice!=null && lowResolutionPrice.length()>0)
        this.lowResolutionPrice = lowResolutionPrice;
        else
            this.lowResolutionPrice = "0.0";
    }

    @JsonProperty("high_resolution_price")
    public String getHighResolutionPrice() {
        return highResolutionPrice;
    }

    /**
     * Same defaulting as the low resolution price: null or "" is replaced by "0.0". Any other
     * text, even one that is not a number, is stored as given.
     */
    @JsonProperty("high_resolution_price")
    public void setHighResolutionPrice(String highResolutionPrice) {

        if (highResolutionPrice!=null && highResolutionPrice.length()>0)
        this.highResolutionPrice = highResolutionPrice;
        else
            this.highResolutionPrice = "0.0";
    }

    @JsonProperty("offer_printed_souvenir")
    public String getOfferPrintedSouvenir() {
        return offerPrintedSouvenir;
    }

    /**
     * Uses the same empty-to-"0.0" rule as the two prices. Code reading this value sees "0.0"
     * rather than null or "" whenever the key arrived empty.
     */
    @JsonProperty("offer_printed_souvenir")
    public void setOfferPrintedSouvenir(String offerPrintedSouvenir) {

        if (offerPrintedSouvenir!=null && offerPrintedSouvenir.length()>0)
            this.offerPrintedSouvenir = offerPrintedSouvenir;
        else
            this.offerPrintedSouvenir = "0.0";
    }

    @JsonProperty("printed_souvenir_price")
    public String getPrintedSouvenirPrice() {
        return printedSouvenirPrice;
    }

    /**
     * Unlike the offer value just above, this price has no default, so a null or empty value is
     * stored unchanged.
     */
    @JsonProperty("printed_souvenir_price")
    public void setPrintedSouvenirPrice(String printedSouvenirPrice) {
        this.printedSouvenirPrice = printedSouvenirPrice;
    }

    /**
     * Purchase state is the raw server string. Nothing in this class derives it from, or keeps it
     * in step with, the per-size purchase flags further down.
     */
    @JsonProperty("is_purchased")
    public String getIsPurchased() {
        return isPurchased;
    }

    @JsonProperty("is_purchased")
    public void setIsPurchased(String isPurchased) {
        this.isPurchased = isPurchased;
    }

    @JsonProperty("closingtime")
    public String getClosingtime() {
        return closingtime;
    }

    @JsonProperty("closingtime")
    public void setClosingtime(String closingtime) {
        this.closingtime = closingtime;
    }

    @JsonProperty("ispromoimg")
    public String getIspromoimg() {
        return ispromoimg;
    }

    @JsonProperty("ispromoimg")
    public void setIspromoimg(String ispromoimg) {
        this.ispromoimg = ispromoimg;
    }

    @JsonProperty("promoimgid")
    public String getPromoimgid() {
        return promoimgid;
    }

    @JsonProperty("promoimgid")
    public void setPromoimgid(String promoimgid) {
        this.promoimgid = promoimgid;
    }

    @JsonProperty("promoimg")
    public String getPromoimg() {
        return promoimg;
    }

    @JsonProperty("promoimg")
    public void setPromoimg(String promoimg) {
        this.promoimg = promoimg;
    }

    @JsonProperty("collection_point_delivery")
    public String getCollectionPointDelivery() {
        return collectionPointDelivery;
    }

    @JsonProperty("collection_point_delivery")
    public void setCollectionPointDelivery(String collectionPointDelivery) {
        this.collectionPointDelivery = collectionPointDelivery;
    }

    /**
     * Latitude and longitude stay as Strings. Any distance or map use has to parse them and cope
     * with null when the key was absent.
     */
    @JsonProperty("collection_address_latitude")
    public String getCollectionAddressLatitude() {
        return collectionAddressLatitude;
    }

    @JsonProperty("collection_address_latitude")
    public void setCollectionAddressLatitude(String collectionAddressLatitude) {
        this.collectionAddressLatitude = collectionAddressLatitude;
    }

    @JsonProperty("collection_address_longitude")
    public String getCollectionAddressLongitude() {
        return collectionAddressLongitude;
    }

    @JsonProperty("collection_address_longitude")
    public void setCollectionAddressLongitude(String collectionAddressLongitude) {
        this.collectionAddressLongitude = collectionAddressLongitude;
    }

    @JsonProperty("local_hotel_delivery")
    public String getLocalHotelDelivery() {
        return localHotelDelivery;
    }

    @JsonProperty("local_hotel_delivery")
    public void setLocalHotelDelivery(String localHotelDelivery) {
        this.localHotelDelivery = localHotelDelivery;
    }

    @JsonProperty("domestic_shipping")
    public String getDomesticShipping() {
        return domesticShipping;
    }

    @JsonProperty("domestic_shipping")
    public void setDomesticShipping(String domesticShipping) {
        this.domesticShipping = domesticShipping;
    }

    @JsonProperty("international_shipping")
    public String getInternationalShipping() {
        return internationalShipping;
    }

    @JsonProperty("international_shipping")
    public void setInternationalShipping(String internationalShipping) {
        this.internationalShipping = internationalShipping;
    }

    @JsonProperty("created")
    public String getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(String created) {
        this.created = created;
    }

    @JsonProperty("verifiedtime")
    public String getVerifiedtime() {
        return verifiedtime;
    }

    @JsonProperty("verifiedtime")
    public void setVerifiedtime(String verifiedtime) {
        this.verifiedtime = verifiedtime;
    }

    @JsonProperty("userid")
    public String getUserid() {
        return userid;
    }

    @JsonProperty("userid")
    public void setUserid(String userid) {
        this.userid = userid;
    }

    @JsonProperty("icpimgid")
    public String getIcpimgid() {
        return icpimgid;
    }

    @JsonProperty("icpimgid")
    public void setIcpimgid(String icpimgid) {
        this.icpimgid = icpimgid;
    }


    /**
     * This key is camel case, unlike the underscore keys around it. The annotation is what fixes
     * it, so it must be written exactly this way.
     */
    @JsonProperty("isNotified")
    public String getIsNotified() {
        return isNotified;
    }

    @JsonProperty("isNotified")
    public void setIsNotified(String isNotified) {
        this.isNotified = isNotified;
    }

    /**
     * The key comes from the annotation, so these unusual method names can change without altering
     * the JSON, as long as the annotation stays.
     */
    @JsonProperty("is_small_purchase")
    public String getIs_small_purchase() {
        return is_small_purchase;
    }

    @JsonProperty("is_small_purchase")
    public void setIs_small_purchase(String is_small_purchase) {
        this.is_small_purchase = is_small_purchase;
    }

    @JsonProperty("is_large_purchase")
    public String getIs_large_purchase() {
        return is_large_purchase;
    }

    @JsonProperty("is_large_purchase")
    public void setIs_large_purchase(String is_large_purchase) {
        this.is_large_purchase = is_large_purchase;
    }

    @JsonProperty("is_printed_purchase")
    public String getIs_printed_purchase() {
        return is_printed_purchase;
    }

    @JsonProperty("is_printed_purchase")
    public void setIs_printed_purchase(String is_printed_purchase) {
        this.is_printed_purchase = is_printed_purchase;
    }

    @JsonProperty("digital_free_on_physical_purchase")
    public String getDigital_free_on_physical_purchase() {
        return digital_free_on_physical_purchase;
    }

    @JsonProperty("digital_free_on_physical_purchase")
    public void setDigital_free_on_physical_purchase(String digital_free_on_physical_purchase) {
        this.digital_free_on_physical_purchase = digital_free_on_physical_purchase;
    }

    @JsonProperty("selfieid")
    @PrimaryKey
    private String selfieid;
    /**
     * The fields carry the same keys as the accessors. Realm persists each of them, and Java
     * serialization writes each too, since none is transient.
     */
    @JsonProperty("detectedtime")
    private String detectedtime;
    @JsonProperty("selfieimg")
    private String selfieimg;
    @JsonProperty("icpid")
    private String icpid;
    @JsonProperty("icpname")
    private String icpname;
    @JsonProperty("icp_logo")
    private String icpLogo;
    @JsonProperty("businessid")
    private String businessid;
    @JsonProperty("businessname")
    private String businessname;
    @JsonProperty("businesslogo")
    private String businesslogo;
    @JsonProperty("address1")
    private String address1;
    @JsonProperty("address2")
    private String address2;
    @JsonProperty("preview_photo")
    private String previewPhoto;
    @JsonProperty("addlogo_to_sharedimage")
    private String addlogoToSharedimage;
    @JsonProperty("is_low_image_free")
    private String isLowImageFree;
    @JsonProperty("is_high_image_free")
    private String isHighImageFree;

    @JsonProperty("lowfree_on_highpurchase")
    private String lowfreeOnHighpurchase;
    @JsonProperty("is_image_timelimited")
    private String isImageTimelimited;
    @JsonProperty("image_availabilty_time_limit")
    private String imageAvailabiltyTimeLimit;
    @JsonProperty("local_hotel_delivery_free")
    private String localHotelDeliveryFree;
    @JsonProperty("local_hotel_delivery_price")
    private String localHotelDeliveryPrice;
    @JsonProperty("domestic_shipping_free")
    private String domesticShippingFree;
    @JsonProperty("domestic_shipping_price")
    private String domesticShippingPrice;
    @JsonProperty("international_shipping_free")
    private String internationalShippingFree;
    @JsonProperty("international_shipping_price")
    private String internationalShippingPrice;
    /**
     * The field starts as null and only becomes "0.0" through the setter. A freshly constructed
     * object therefore has a null price until the setter runs.
     */
    @JsonProperty("low_resolution_price")
    private String lowResolutionPrice;
    @JsonProperty("high_resolution_price")
    private String highResolutionPrice;
    @JsonProperty("offer_printed_souvenir")
    private String offerPrintedSouvenir;
    @JsonProperty("printed_souvenir_price")
    private String printedSouvenirPrice;
    @JsonProperty("is_purchased")
    private String isPurchased;
    @JsonProperty("closingtime")
    private String closingtime;
    @JsonProperty("ispromoimg")
    private String ispromoimg;

    /**
     * The promotional flag, id and image are independent strings. Nothing here checks that
     * promoimg or promoimgid is present when ispromoimg is set.
     */
    @JsonProperty("promoimgid")
	private String promoimgid;

    @JsonProperty("promoimg")
       private String promoimg;

	@JsonProperty("collection_point_delivery")
    private String collectionPointDelivery;
    @JsonProperty("collection_address_latitude")
    private String collectionAddressLatitude;
    @JsonProperty("collection_address_longitude")
    private String collectionAddressLongitude;
    @JsonProperty("local_hotel_delivery")
    private String localHotelDelivery;
    @JsonProperty("domestic_shipping")
    private String domesticShipping;
    @JsonProperty("international_shipping")
    private String internationalShipping;
    @JsonProperty("created")
    private String created;
    @JsonProperty("verifiedtime")
    private String verifiedtime;
    @JsonProperty("userid")
    private String userid;
    /**
     * This image id is separate from selfieid. Only selfieid is the Realm key, so several stored
     * records may share the same icpimgid.
     */
    @JsonProperty("icpimgid")
    private String icpimgid;
    @JsonProperty("isNotified")
    private String isNotified;

    @JsonProperty("is_small_purchase")
    private String is_small_purchase;

    @JsonProperty("is_large_purchase")
    private String is_large_purchase;

    @JsonProperty("is_printed_purchase")
    private String is_printed_purchase;

    /**
     * No field in the class has an initializer. Any field left unset stays null and is omitted
     * from JSON output by the class-level NON_NULL rule.
     */
    @JsonProperty("digital_free_on_physical_purchase")
    private String digital_free_on_physical_purchase;
}
