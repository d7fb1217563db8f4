/*
 * Maps payment card details to and from JSON with Jackson, pairing each camelCase field with a
 * snake_case key such as card_number. All values are strings, including expiry month, year and
 * CVV, so any parsing or range checks happen elsewhere.
 */
package com.dorrerex.WsHelper.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With NON_NULL, unset fields are left out of the JSON on write. With ignoreUnknown, extra keys in
 * incoming JSON are skipped instead of failing the read.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DTOCardInfo {
    @JsonProperty("card_number")
    private String cardNumber;

    @JsonProperty("name_on_card")
    private String nameOnCard;

    @JsonProperty("expiry_month")
    private String expiryMonth;

    @JsonProperty("expiry_year")
    private String expiryYear;

    @JsonProperty("cvv_code")
    private String cvvCode;

    /**
     * This field keeps its snake_case Java name, unlike the others, so its accessors are
     * getIs_saved and setIs_saved.
     */
    @JsonProperty("is_saved")
    private String is_saved;

    /**
     * The field and both of its accessors name the same JSON key, so Jackson treats them as one
     * property rather than two.
     */
    @JsonProperty("card_number")
    public String getCardNumber() {
        return cardNumber;
    }

    @JsonProperty("card_number")
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @JsonProperty("name_on_card")
    public String getNameOnCard() {
        return nameOnCard;
    }

    @JsonProperty("name_on_card")
    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    @JsonProperty("expiry_month")
    public String getExpiryMonth() {
        return expiryMonth;
    }

    @JsonProperty("expiry_month")
    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    @JsonProperty("expiry_year")
    public String getExpiryYear() {
        return expiryYear;
    }

    @JsonProperty("expiry_year")
    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    @JsonProperty("cvv_code")
    public String getCvvCode() {
        return cvvCode;
    }

    @JsonProperty("cvv_code")
    public void setCvvCode(String cvvCode) {
        this.cvvCode = cvvCode;
    }

    @JsonProperty("is_saved")
    public String getIs_saved() {
        return is_saved;
    }

    @JsonProperty("is_saved")
    public void setIs_saved(String is_saved) {
        this.is_saved = is_saved;
    }
}
