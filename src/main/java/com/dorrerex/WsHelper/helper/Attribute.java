/*
 * Builds the JSON body of a web-service call as a write-only bean. Each parameter is a private
 * field with a setter and no getter. The field and its setter carry the same @JsonProperty key, so
 * Jackson sees one property per key and takes its value from the field. Every parameter is a
 * String except the two lists of the nested cart and card classes, so numbers and coordinates
 * travel as quoted JSON strings. An instance keeps whatever was set on it, and a parameter leaves
 * the body only when it is set back to null, so a reused instance also sends its earlier values.
 */
package com.dorrerex.WsHelper.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The request body of every web-service call: callers create one, set the parameters of their call
 * and hand it to WebserviceWrapper, whose WebserviceConnector posts it as one JSON object. Null
 * fields are left out, so a parameter a caller does not set is not sent at all. Every key is pinned
 * with @JsonProperty on the field, which is what Jackson writes (there are no getters).
 *
 * Two pairs of setters differ only in case and are two distinct parameters with distinct keys:
 * setBusinessid ("businessid") vs setBusinessId ("businessId", GetSpecificBusinessDetails only) and
 * setIcpid ("icpid", comma list of camera points) vs setIcpId ("icpId", GetBusinessHotel only).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attribute {

    /**
     * The wire key comes only from the annotation, not from the Java name. Renaming a field or its
     * setter leaves the body unchanged. Editing one annotation of a field/setter pair and not the
     * other makes Jackson see two different properties.
     */
    @JsonProperty("access_key")
    private String access_key;

    @JsonProperty("secret_key")
    private String secret_key;

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("guid")
    private String guid;

    @JsonProperty("email")
    private String email;

    @JsonProperty("username")
    private String username;

    /**
     * Password values are sent exactly as passed, with no hashing or trimming in this class. An
     * empty string is not null, so setPassword("") still sends "password":"".
     */
    @JsonProperty("password")
    private String password;

    @JsonProperty("oldpassword")
    private String oldpassword;

    @JsonProperty("newpassword")
    private String newpassword;

    @JsonProperty("firstname")
    private String firstname;

    @JsonProperty("lastname")
    private String lastname;

    @JsonProperty("gender")
    private String gender;

    @JsonProperty("dob")
    private String dob;

    @JsonProperty("city")
    private String city;

    @JsonProperty("phoneno")
    private String phoneno;

    @JsonProperty("userrole")
    private String userrole;

    @JsonProperty("devicetype")
    private String devicetype;

    @JsonProperty("deviceid")
    private String deviceid;

    @JsonProperty("facebookid")
    private String facebookid;

    @JsonProperty("selfipic")
    private String selfipic;

    @JsonProperty("profilepicid")
    private String profilepicid;

    /**
     * Coordinates are text, so a caller holding a double converts it first: String.valueOf(12.5)
     * gives "12.5", which is sent as "latitude":"12.5" with quotes.
     */
    @JsonProperty("latitude")
    private String latitude;

    @JsonProperty("longitude")
    private String longitude;

    @JsonProperty("lastSynchDate")
    private String lastSynchDate;

    @JsonProperty("businessname")
    private String businessname;

    @JsonProperty("businessid")
    private String businessid;

    @JsonProperty("businessId")
    private String businessId;

    @JsonProperty("icpid")
    private String icpid;

    @JsonProperty("icpId")
    private String icpId;

    @JsonProperty("selfieid")
    private String selfieid;

    @JsonProperty("selfie_tagid")
    private String selfie_tagid;

    @JsonProperty("user_verification")
    private String user_verification;

    /**
     * Paging values are strings too: setNoofrecord(String.valueOf(20)) and
     * setOffset(String.valueOf(40)) produce "noofrecord":"20" and "offset":"40".
     */
    @JsonProperty("noofrecord")
    private String noofrecord;

    @JsonProperty("offset")
    private String offset;

    /**
     * Date values (these two, and dob and lastSynchDate above) are plain strings passed through
     * untouched; this class neither checks nor applies any format.
     */
    @JsonProperty("startdate")
    private String startdate;

    @JsonProperty("enddate")
    private String enddate;

    @JsonProperty("orderId")
    private String orderId;

    /**
     * The amount is text as well, so any rounding or decimal formatting happens in the caller
     * before the setter is called.
     */
    @JsonProperty("total_amount")
    private String total_amount;

    /**
     * Inside Attribute, the simple name DTOCartItem resolves to the nested Attribute.DTOCartItem,
     * which shadows the top-level class of the same name. This list therefore holds only the
     * nested type, and a caller must build Attribute.DTOCartItem lines; an ArrayList of the
     * top-level class does not compile here. An empty list is still sent, as "cartItem":[],
     * because only null is dropped.
     */
    @JsonProperty("cartItem")
    private ArrayList<DTOCartItem> cartItem;

    @JsonProperty("hotelid")
    private String hotelid;

    @JsonProperty("transactionid")
    private String transactionid;

    @JsonProperty("nonUserPhoto")
    private String nonUserPhoto;

    /**
     * The same shadowing as cartItem applies: the element type is Attribute.DTOCardInfo, which
     * adds nothing to the top-level card class but is the type the setter accepts.
     */
    @JsonProperty("cardInfo")
    private ArrayList<DTOCardInfo> cardInfo;

    @JsonProperty("cardId")
    private String cardId;

    @JsonProperty("payment_type")
    private String payment_type;

    @JsonProperty("paymentStatus")
    private String paymentStatus;

    /**
     * Each setter only stores its argument: nothing is validated, trimmed or converted. The
     * annotation repeats the field's key so that the setter binds to the same property.
     */
    @JsonProperty("access_key")
    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    @JsonProperty("secret_key")
    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The setter name is in capitals, but the key written is the lower-case "guid" from the
     * field's annotation.
     */
    @JsonProperty("guid")
    public void setGUID(String guid) {
        this.guid = guid;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("username")
    public void setUsername(String username) {
        this.username = username;
    }

    @JsonProperty("password")
    public void setPassword(String password) {
        this.password = password;
    }

    @JsonProperty("oldpassword")
    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    @JsonProperty("newpassword")
    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    @JsonProperty("firstname")
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    @JsonProperty("lastname")
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    @JsonProperty("gender")
    public void setGender(String gender) {
        this.gender = gender;
    }

    @JsonProperty("dob")
    public void setDob(String dob) {
        this.dob = dob;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    @JsonProperty("phoneno")
    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    @JsonProperty("userrole")
    public void setUserrole(String userrole) {
        this.userrole = userrole;
    }

    @JsonProperty("devicetype")
    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    @JsonProperty("deviceid")
    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    @JsonProperty("facebookid")
    public void setFacebookid(String facebookid) {
        this.facebookid = facebookid;
    }

    @JsonProperty("selfipic")
    public void setSelfipic(String selfipic) {
        this.selfipic = selfipic;
    }

    @JsonProperty("profilepicid")
    public void setProfilepicid(String profilepicid) {
        this.profilepicid = profilepicid;
    }

    @JsonProperty("latitude")
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("lastSynchDate")
    public void setLastSynchDate(String lastSynchDate) {
        this.lastSynchDate = lastSynchDate;
    }

    @JsonProperty("businessname")
    public void setBusinessname(String businessname) {
        this.businessname = businessname;
    }

    @JsonProperty("businessid")
    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    @JsonProperty("businessId")
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    @JsonProperty("icpid")
    public void setIcpid(String icpid) {
        this.icpid = icpid;
    }

    @JsonProperty("icpId")
    public void setIcpId(String icpId) {
        this.icpId = icpId;
    }

    @JsonProperty("selfieid")
    public void setSelfieid(String selfieid) {
        this.selfieid = selfieid;
    }

    @JsonProperty("selfie_tagid")
    public void setSelfie_tagid(String selfie_tagid) {
        this.selfie_tagid = selfie_tagid;
    }

    @JsonProperty("user_verification")
    public void setUser_verification(String user_verification) {
        this.user_verification = user_verification;
    }

    @JsonProperty("noofrecord")
    public void setNoofrecord(String noofrecord) {
        this.noofrecord = noofrecord;
    }

    @JsonProperty("offset")
    public void setOffset(String offset) {
        this.offset = offset;
    }

    @JsonProperty("startdate")
    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    @JsonProperty("enddate")
    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    @JsonProperty("orderId")
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @JsonProperty("total_amount")
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * The list is stored by reference, not copied, so lines the caller adds to or removes from it
     * before the request is serialized still reach the body.
     */
    @JsonProperty("cartItem")
    public void setCartItem(ArrayList<DTOCartItem> cartItem) {
        this.cartItem = cartItem;
    }

    @JsonProperty("hotelid")
    public void setHotelid(String hotelid) {
        this.hotelid = hotelid;
    }

    @JsonProperty("transactionid")
    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    @JsonProperty("nonUserPhoto")
    public void setNonUserPhoto(String nonUserPhoto) {
        this.nonUserPhoto = nonUserPhoto;
    }

    /**
     * Stored by reference like cartItem; each entry's card fields are written from the inherited
     * top-level class.
     */
    @JsonProperty("cardInfo")
    public void setCardInfo(ArrayList<DTOCardInfo> cardInfo) {
        this.cardInfo = cardInfo;
    }

    @JsonProperty("cardId")
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    @JsonProperty("payment_type")
    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    @JsonProperty("paymentStatus")
    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * One cart line of SaveOrder / PurchaseFreeImage / the payment calls. The selfie, business and
     * photo-size flags come from the top-level helper DTOCartItem (keys selfieid, businessid,
     * is_small_photo, is_large_photo, is_frame); this class adds the camera-point image id, the
     * three prices and the user-photo flag. All values are strings as the callers pass them.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DTOCartItem extends com.dorrerex.WsHelper.helper.DTOCartItem {

        /**
         * icpimgid and the three prices are the members this nested class adds. Jackson writes the
         * inherited fields alongside them, in the same JSON object for each cart line.
         */
        @JsonProperty("icpimgid")
        private String icpimgid;

        @JsonProperty("smallprice")
        private String smallprice;

        /**
         * Each price is a string passed through unchanged, e.g. setSmallprice("2.50") sends
         * "smallprice":"2.50", and the key here is exactly "largprice".
         */
        @JsonProperty("largprice")
        private String largprice;

        @JsonProperty("printedprice")
        private String printedprice;

        /** "1" when the image is one of the user's own (it has a selfie id), "0" otherwise. */
        @JsonProperty("isuserphoto")
        private String isuserphoto;

        /**
         * Callers match cart lines with getIcpimgid().equalsIgnoreCase(...), so it is never null
         * once setIcpimgid has been called with the selfie's (non-null) icpimgid.
         */
        @JsonProperty("icpimgid")
        public String getIcpimgid() {
            return icpimgid;
        }

        /**
         * getIcpimgid is the only getter declared in Attribute or its nested classes, so icpimgid
         * is the cart-line value this file lets callers read back after setting it.
         */
        @JsonProperty("icpimgid")
        public void setIcpimgid(String icpimgid) {
            this.icpimgid = icpimgid;
        }

        @JsonProperty("smallprice")
        public void setSmallprice(String smallprice) {
            this.smallprice = smallprice;
        }

        @JsonProperty("largprice")
        public void setLargprice(String largprice) {
            this.largprice = largprice;
        }

        @JsonProperty("printedprice")
        public void setPrintedprice(String printedprice) {
            this.printedprice = printedprice;
        }

        /**
         * The flag arrives already as a string; the caller passes "1" or "0", and nothing here
         * maps a boolean to it.
         */
        @JsonProperty("isuserphoto")
        public void setIsuserphoto(String isuserphoto) {
            this.isuserphoto = isuserphoto;
        }
    }

    /**
     * The card of MakePaymentWithStripe: exactly the top-level helper DTOCardInfo (keys
     * name_on_card, card_number, expiry_month, expiry_year, cvv_code, is_saved).
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DTOCardInfo extends com.dorrerex.WsHelper.helper.DTOCardInfo {
    }
}
