/*
 * Declares one getter and one setter for each stored field of a selfie record. Every field,
 * including ids, prices, times, coordinates and yes/no-style flags, is typed String. Any numeric,
 * boolean or date meaning has to be parsed by the caller, and the caller must also handle null or
 * malformed text. A change to any field's type here must also be made in every class that
 * implements this interface.
 */
package io.realm;

public interface DTOSelfieRealmProxyInterface {

    String realmGet$selfieid();
    void realmSet$selfieid(String value);
    String realmGet$userid();
    void realmSet$userid(String value);
    /**
     * Flag values such as this one are plain strings, so the accepted spellings are whatever the
     * stored data contains; compare them as text.
     */
    String realmGet$isPurchased();
    void realmSet$isPurchased(String value);
    String realmGet$selfieimg();
    void realmSet$selfieimg(String value);
    String realmGet$businessname();
    void realmSet$businessname(String value);
    String realmGet$businessid();
    void realmSet$businessid(String value);
    String realmGet$businesslogo();
    void realmSet$businesslogo(String value);
    /**
     * The promotional image has three related fields: the image itself, its id and the ispromoimg
     * flag.
     */
    String realmGet$promoimg();
    void realmSet$promoimg(String value);
    String realmGet$icpLogo();
    void realmSet$icpLogo(String value);
    String realmGet$promoimgid();
    void realmSet$promoimgid(String value);
    String realmGet$ispromoimg();
    void realmSet$ispromoimg(String value);
    String realmGet$icpimgid();
    void realmSet$icpimgid(String value);
    String realmGet$icpid();
    void realmSet$icpid(String value);
    String realmGet$icpname();
    void realmSet$icpname(String value);
    String realmGet$created();
    void realmSet$created(String value);
    /**
     * The time-limit flag and the limit value are separate strings; a limit on its own does not
     * set the flag.
     */
    String realmGet$isImageTimelimited();
    void realmSet$isImageTimelimited(String value);
    String realmGet$imageAvailabiltyTimeLimit();
    void realmSet$imageAvailabiltyTimeLimit(String value);
    String realmGet$detectedtime();
    void realmSet$detectedtime(String value);
    String realmGet$verifiedtime();
    void realmSet$verifiedtime(String value);
    /**
     * Latitude and longitude are strings, so they must be parsed before any distance or map use.
     */
    String realmGet$collectionAddressLatitude();
    void realmSet$collectionAddressLatitude(String value);
    String realmGet$collectionAddressLongitude();
    void realmSet$collectionAddressLongitude(String value);
    String realmGet$address1();
    void realmSet$address1(String value);
    String realmGet$address2();
    void realmSet$address2(String value);
    /**
     * Pricing fields are strings, so parse them before doing arithmetic and decide how to treat an
     * empty or null value.
     */
    String realmGet$isHighImageFree();
    void realmSet$isHighImageFree(String value);
    String realmGet$isLowImageFree();
    void realmSet$isLowImageFree(String value);
    String realmGet$lowResolutionPrice();
    void realmSet$lowResolutionPrice(String value);
    String realmGet$lowfreeOnHighpurchase();
    void realmSet$lowfreeOnHighpurchase(String value);
    String realmGet$highResolutionPrice();
    void realmSet$highResolutionPrice(String value);
    String realmGet$digital_free_on_physical_purchase();
    void realmSet$digital_free_on_physical_purchase(String value);
    String realmGet$offerPrintedSouvenir();
    void realmSet$offerPrintedSouvenir(String value);
    String realmGet$collectionPointDelivery();
    void realmSet$collectionPointDelivery(String value);
    /**
     * Each delivery option below follows the same shape: an availability string, a price string
     * and a free string, all read and written independently.
     */
    String realmGet$domesticShipping();
    void realmSet$domesticShipping(String value);
    String realmGet$domesticShippingPrice();
    void realmSet$domesticShippingPrice(String value);
    String realmGet$domesticShippingFree();
    void realmSet$domesticShippingFree(String value);
    String realmGet$internationalShipping();
    void realmSet$internationalShipping(String value);
    /**
     * These three purchase markers are separate fields, not one enumerated value, so more than one
     * can be set at once.
     */
    String realmGet$is_large_purchase();
    void realmSet$is_large_purchase(String value);
    String realmGet$is_small_purchase();
    void realmSet$is_small_purchase(String value);
    String realmGet$is_printed_purchase();
    void realmSet$is_printed_purchase(String value);
    String realmGet$printedSouvenirPrice();
    void realmSet$printedSouvenirPrice(String value);
    String realmGet$internationalShippingPrice();
    void realmSet$internationalShippingPrice(String value);
    String realmGet$internationalShippingFree();
    void realmSet$internationalShippingFree(String value);
    String realmGet$localHotelDelivery();
    void realmSet$localHotelDelivery(String value);
    String realmGet$localHotelDeliveryPrice();
    void realmSet$localHotelDeliveryPrice(String value);
    String realmGet$localHotelDeliveryFree();
    void realmSet$localHotelDeliveryFree(String value);
    String realmGet$isNotified();
    void realmSet$isNotified(String value);
    String realmGet$previewPhoto();
    void realmSet$previewPhoto(String value);
    String realmGet$addlogoToSharedimage();
    void realmSet$addlogoToSharedimage(String value);
    /**
     * The last accessor pair; a new field needs both a getter and a setter, added in the same
     * naming style.
     */
    String realmGet$closingtime();
    void realmSet$closingtime(String value);
}
