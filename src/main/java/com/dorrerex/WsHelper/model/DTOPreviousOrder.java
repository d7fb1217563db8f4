/*
 * Models a JSON response listing a user's previous orders and lets each order travel between
 * Android components as a Parcel. Jackson fills the outer object with a status, a message and a
 * list of DTOOrder, and each order holds a list of DTOCartitem. All three classes gather unmapped
 * JSON keys into their own additionalProperties map. The nested classes write their fields to a
 * Parcel and read them back in one fixed order. An order's Parcel also carries its whole cart item
 * list through DTOCartitem.CREATOR. The outer wrapper does not implement Parcelable, so only
 * individual orders and items can be parceled.
 */
package com.dorrerex.WsHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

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
 * Because an any-setter is declared below, Jackson sends unknown keys to setAdditionalProperty
 * rather than dropping them. NON_NULL leaves null status, message or order out of serialized
 * output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOPreviousOrder {

    /**
     * Status and message are stored as the raw text received, and nothing here checks their
     * values.
     */
    @JsonProperty("status")
    private String status;
    @JsonProperty("message")
    private String message;
    /**
     * Stays null when the response has no "order" key, so callers must check for null before
     * iterating.
     */
    @JsonProperty("order")
    private ArrayList<DTOOrder> order = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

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

    /**
     * Returns the field itself rather than a copy, so changes a caller makes to the list show up
     * in this object.
     */
    @JsonProperty("order")
    public ArrayList<DTOOrder> getOrder() {
        return order;
    }

    @JsonProperty("order")
    public void setOrder(ArrayList<DTOOrder> order) {
        this.order = order;
    }

    /**
     * On serialization every entry here becomes a top-level key beside status, message and order.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * HashMap.put means a repeated unknown key keeps only the last value seen.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


    /**
     * A single past order. Jackson fills it from JSON, and it can be rebuilt from a Parcel through
     * CREATOR. Every scalar is a String, so amounts, flags and timestamps stay as text for callers
     * to parse.
     */
    public static class DTOOrder implements Parcelable {
        @JsonProperty("id")
        private String id;
        @JsonProperty("user_id")
        private String userId;
        @JsonProperty("total_amount")
        private String totalAmount;
        @JsonProperty("is_payment_done")
        private String isPaymentDone;
        @JsonProperty("payment_type")
        private String paymentType;
        @JsonProperty("card_id")
        private String cardId;
        @JsonProperty("created")
        private String created;
        @JsonProperty("modified")
        private String modified;
        /**
         * Null when the JSON has no "cartitem" key. That null survives a Parcel round trip,
         * because writeTypedList and createTypedArrayList both preserve null.
         */
        @JsonProperty("cartitem")
        private ArrayList<DTOCartitem> cartitem = null;
        /**
         * This map is not written to the Parcel, so an order rebuilt from a Parcel starts with it
         * empty.
         */
        @JsonIgnore
        private Map<String, Object> additionalProperties = new HashMap<>();

        /**
         * Jackson needs this no-argument constructor to instantiate the class before calling the
         * setters.
         */
        public DTOOrder() {
        }

        /**
         * Reads eight strings and then the cart list, in exactly the order writeToParcel writes
         * them. Adding, removing or reordering a field on only one side shifts every later value
         * into the wrong field.
         */
        protected DTOOrder(Parcel in) {
            id = in.readString();
            userId = in.readString();
            totalAmount = in.readString();
            isPaymentDone = in.readString();
            paymentType = in.readString();
            cardId = in.readString();
            created = in.readString();
            modified = in.readString();
            // Rebuilds each DTOCartitem through DTOCartitem.CREATOR. If writeToParcel wrote a null
            // list, this returns null instead of an empty list.
            cartitem = in.createTypedArrayList(DTOCartitem.CREATOR);
        }

        /**
         * Android uses this to recreate orders from a Parcel or a Bundle. newArray only allocates
         * an empty array of the requested size.
         */
        public static final Creator<DTOOrder> CREATOR = new Creator<DTOOrder>() {
            @Override
            public DTOOrder createFromParcel(Parcel in) {
                return new DTOOrder(in);
            }

            @Override
            public DTOOrder[] newArray(int size) {
                return new DTOOrder[size];
            }
        };

        /**
         * Zero signals that the Parcel carries no file descriptors. That holds here because every
         * field is a String or a list of parceled items.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is the contract that the Parcel constructor relies on. A null string is
         * written as a null marker and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(userId);
            dest.writeString(totalAmount);
            dest.writeString(isPaymentDone);
            dest.writeString(paymentType);
            dest.writeString(cardId);
            dest.writeString(created);
            dest.writeString(modified);
            // Writes the list's size and then calls DTOCartitem.writeToParcel on each element, so
            // the nested order of that class matters here too.
            dest.writeTypedList(cartitem);
        }

        @JsonProperty("id")
        public String getId() {
            return id;
        }

        @JsonProperty("id")
        public void setId(String id) {
            this.id = id;
        }

        @JsonProperty("user_id")
        public String getUserId() {
            return userId;
        }

        @JsonProperty("user_id")
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * The amount is kept as the text from the response, and no numeric conversion happens in
         * this class.
         */
        @JsonProperty("total_amount")
        public String getTotalAmount() {
            return totalAmount;
        }

        @JsonProperty("total_amount")
        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        /**
         * The value is whatever text the server sends, and this class enforces no set of allowed
         * values.
         */
        @JsonProperty("is_payment_done")
        public String getIsPaymentDone() {
            return isPaymentDone;
        }

        @JsonProperty("is_payment_done")
        public void setIsPaymentDone(String isPaymentDone) {
            this.isPaymentDone = isPaymentDone;
        }

        @JsonProperty("payment_type")
        public String getPaymentType() {
            return paymentType;
        }

        @JsonProperty("payment_type")
        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        @JsonProperty("card_id")
        public String getCardId() {
            return cardId;
        }

        @JsonProperty("card_id")
        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        @JsonProperty("created")
        public String getCreated() {
            return created;
        }

        @JsonProperty("created")
        public void setCreated(String created) {
            this.created = created;
        }

        @JsonProperty("modified")
        public String getModified() {
            return modified;
        }

        @JsonProperty("modified")
        public void setModified(String modified) {
            this.modified = modified;
        }

        /**
         * Returns the live list or null, and never a copy.
         */
        @JsonProperty("cartitem")
        public ArrayList<DTOCartitem> getCartitem() {
            return cartitem;
        }

        @JsonProperty("cartitem")
        public void setCartitem(ArrayList<DTOCartitem> cartitem) {
            this.cartitem = cartitem;
        }

        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        /**
         * Unknown keys on an order land here. A repeated key overwrites the earlier entry.
         */
        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

    }

    /**
     * One purchased image line within an order. It is read from JSON and parceled field by field,
     * and all twenty mapped values are Strings.
     */
    public static class DTOCartitem implements Parcelable {
        @JsonProperty("cartitemid")
        private String cartitemid;
        @JsonProperty("issmall")
        private String issmall;
        @JsonProperty("islarge")
        private String islarge;
        @JsonProperty("isframe")
        private String isframe;
        @JsonProperty("selfieid")
        private String selfieid;
        /**
         * "id" and "cartitemid" are separate JSON keys that map to separate fields. Neither is
         * derived from the other.
         */
        @JsonProperty("id")
        private String id;
        @JsonProperty("icp_image_id")
        private String icpImageId;
        @JsonProperty("is_small_purchase")
        private String isSmallPurchase;
        @JsonProperty("is_large_purchase")
        private String isLargePurchase;
        @JsonProperty("is_printed_purchase")
        private String isPrintedPurchase;
        @JsonProperty("image")
        private String image;
        @JsonProperty("icpid")
        private String icpid;
        /**
         * "business_id" and "businessid" are also separate keys with separate fields. A response
         * may fill either one, both or neither.
         */
        @JsonProperty("business_id")
        private String businessId;
        /**
         * The three prices are stored as text exactly as received.
         */
        @JsonProperty("low_resolution_price")
        private String lowResolutionPrice;
        @JsonProperty("high_resolution_price")
        private String highResolutionPrice;
        @JsonProperty("printed_souvenir_price")
        private String printedSouvenirPrice;
        @JsonProperty("businessid")
        private String businessid;
        @JsonProperty("businessname")
        private String businessname;
        @JsonProperty("purchasedate")
        private String purchasedate;
        @JsonProperty("preview_photo")
        private String previewPhoto;
        /**
         * This map is not parceled, so an item recreated from a Parcel has no additional
         * properties.
         */
        @JsonIgnore
        private Map<String, Object> additionalProperties = new HashMap<>();

        public DTOCartitem() {
        }

        /**
         * Reads twenty strings in the same order that writeToParcel writes them. For example, if
         * isframe moved before islarge on the write side only, each field would receive its
         * neighbour's value.
         */
        protected DTOCartitem(Parcel in) {
            cartitemid = in.readString();
            issmall = in.readString();
            islarge = in.readString();
            isframe = in.readString();
            selfieid = in.readString();
            id = in.readString();
            icpImageId = in.readString();
            isSmallPurchase = in.readString();
            isLargePurchase = in.readString();
            isPrintedPurchase = in.readString();
            image = in.readString();
            icpid = in.readString();
            businessId = in.readString();
            lowResolutionPrice = in.readString();
            highResolutionPrice = in.readString();
            printedSouvenirPrice = in.readString();
            businessid = in.readString();
            businessname = in.readString();
            purchasedate = in.readString();
            previewPhoto = in.readString();
        }

        /**
         * DTOOrder's Parcel constructor calls this creator for every element of its cart list.
         */
        public static final Creator<DTOCartitem> CREATOR = new Creator<DTOCartitem>() {
            @Override
            public DTOCartitem createFromParcel(Parcel in) {
                return new DTOCartitem(in);
            }

            @Override
            public DTOCartitem[] newArray(int size) {
                return new DTOCartitem[size];
            }
        };

        /**
         * Zero, because only strings are written and no file descriptors are involved.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all twenty fields in a fixed order. Any new field must go in at the same position
         * here and in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cartitemid);
            dest.writeString(issmall);
            dest.writeString(islarge);
            dest.writeString(isframe);
            dest.writeString(selfieid);
            dest.writeString(id);
            dest.writeString(icpImageId);
            dest.writeString(isSmallPurchase);
            dest.writeString(isLargePurchase);
            dest.writeString(isPrintedPurchase);
            dest.writeString(image);
            dest.writeString(icpid);
            dest.writeString(businessId);
            dest.writeString(lowResolutionPrice);
            dest.writeString(highResolutionPrice);
            dest.writeString(printedSouvenirPrice);
            dest.writeString(businessid);
            dest.writeString(businessname);
            dest.writeString(purchasedate);
            dest.writeString(previewPhoto);
        }

        @JsonProperty("cartitemid")
        public String getCartitemid() {
            return cartitemid;
        }

        @JsonProperty("cartitemid")
        public void setCartitemid(String cartitemid) {
            this.cartitemid = cartitemid;
        }

        @JsonProperty("issmall")
        public String getIssmall() {
            return issmall;
        }

        @JsonProperty("issmall")
        public void setIssmall(String issmall) {
            this.issmall = issmall;
        }

        @JsonProperty("islarge")
        public String getIslarge() {
            return islarge;
        }

        @JsonProperty("islarge")
        public void setIslarge(String islarge) {
            this.islarge = islarge;
        }

        @JsonProperty("isframe")
        public String getIsframe() {
            return isframe;
        }

        @JsonProperty("isframe")
        public void setIsframe(String isframe) {
            this.isframe = isframe;
        }

        @JsonProperty("selfieid")
        public String getSelfieid() {
            return selfieid;
        }

        @JsonProperty("selfieid")
        public void setSelfieid(String selfieid) {
            this.selfieid = selfieid;
        }

        @JsonProperty("id")
        public String getId() {
            return id;
        }

        @JsonProperty("id")
        public void setId(String id) {
            this.id = id;
        }

        @JsonProperty("icp_image_id")
        public String getIcpImageId() {
            return icpImageId;
        }

        @JsonProperty("icp_image_id")
        public void setIcpImageId(String icpImageId) {
            this.icpImageId = icpImageId;
        }

        @JsonProperty("is_small_purchase")
        public String getIsSmallPurchase() {
            return isSmallPurchase;
        }

        @JsonProperty("is_small_purchase")
        public void setIsSmallPurchase(String isSmallPurchase) {
            this.isSmallPurchase = isSmallPurchase;
        }

        @JsonProperty("is_large_purchase")
        public String getIsLargePurchase() {
            return isLargePurchase;
        }

        @JsonProperty("is_large_purchase")
        public void setIsLargePurchase(String isLargePurchase) {
            this.isLargePurchase = isLargePurchase;
        }

        @JsonProperty("is_printed_purchase")
        public String getIsPrintedPurchase() {
            return isPrintedPurchase;
        }

        @JsonProperty("is_printed_purchase")
        public void setIsPrintedPurchase(String isPrintedPurchase) {
            this.isPrintedPurchase = isPrintedPurchase;
        }

        @JsonProperty("image")
        public String getImage() {
            return image;
        }

        @JsonProperty("image")
        public void setImage(String image) {
            this.image = image;
        }

        @JsonProperty("icpid")
        public String getIcpid() {
            return icpid;
        }

        @JsonProperty("icpid")
        public void setIcpid(String icpid) {
            this.icpid = icpid;
        }

        @JsonProperty("business_id")
        public String getBusinessId() {
            return businessId;
        }

        @JsonProperty("business_id")
        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        @JsonProperty("low_resolution_price")
        public String getLowResolutionPrice() {
            return lowResolutionPrice;
        }

        @JsonProperty("low_resolution_price")
        public void setLowResolutionPrice(String lowResolutionPrice) {
            this.lowResolutionPrice = lowResolutionPrice;
        }

        @JsonProperty("high_resolution_price")
        public String getHighResolutionPrice() {
            return highResolutionPrice;
        }

        @JsonProperty("high_resolution_price")
        public void setHighResolutionPrice(String highResolutionPrice) {
            this.highResolutionPrice = highResolutionPrice;
        }

        @JsonProperty("printed_souvenir_price")
        public String getPrintedSouvenirPrice() {
            return printedSouvenirPrice;
        }

        @JsonProperty("printed_souvenir_price")
        public void setPrintedSouvenirPrice(String printedSouvenirPrice) {
            this.printedSouvenirPrice = printedSouvenirPrice;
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

        @JsonProperty("purchasedate")
        public String getPurchasedate() {
            return purchasedate;
        }

        @JsonProperty("purchasedate")
        public void setPurchasedate(String purchasedate) {
            this.purchasedate = purchasedate;
        }

        @JsonProperty("preview_photo")
        public String getPreviewPhoto() {
            return previewPhoto;
        }

        @JsonProperty("preview_photo")
        public void setPreviewPhoto(String previewPhoto) {
            this.previewPhoto = previewPhoto;
        }

        /**
         * Each entry is serialized as an extra top-level key of the item.
         */
        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        /**
         * Collects any item key that has no mapped field, and a repeated key keeps the last value.
         */
        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

    }
}
