/*
 * Maps a reply holding a status, a message and a list of saved cards; the nested DTOCard type
 * describes one card, and every one of its properties arrives as a string. Jackson builds the
 * outer object and each list element from the annotated fields, skipping undeclared keys. DTOCard
 * implements Serializable, so the whole list can go through Java serialization, which works here
 * because every field is a String.
 */
package com.dorrerex.WsHelper.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of GetCardDetails: the user's saved cards.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOGetCardDetails {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Elements are created as DTOCard instances because the element type is declared; the list is
     * null if the reply omits the card key.
     */
    @JsonProperty("card")
    private ArrayList<DTOCard> card;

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

    @JsonProperty("card")
    public ArrayList<DTOCard> getCard() {
        return card;
    }

    @JsonProperty("card")
    public void setCard(ArrayList<DTOCard> card) {
        this.card = card;
    }

    /**
     * One saved card. cardNumber holds only masked digits as the server sends them
     * (e.g. "************4242"); the full number is never sent back. Serializable: the list travels
     * to PaymentMethodActivity as the "saved_card" extra, read with getSerializable.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class DTOCard implements Serializable {

        /**
         * Pinned so the serialization version does not shift with every edit to the class; without
         * it, a recompiled class whose computed value differs would reject earlier streams with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 1L;

        @JsonProperty("id")
        private String id;

        @JsonProperty("cardNumber")
        private String cardNumber;

        @JsonProperty("nameOnCard")
        private String nameOnCard;

        /**
         * Expiry month and year are separate strings, so comparing an expiry against today means
         * parsing both, and either may be null if its key is missing.
         */
        @JsonProperty("expiryMonth")
        private String expiryMonth;

        @JsonProperty("expiryYear")
        private String expiryYear;

        /**
         * Free-form text from the server; nothing here restricts it to a fixed set of card kinds.
         */
        @JsonProperty("cardType")
        private String cardType;

        @JsonProperty("id")
        public String getId() {
            return id;
        }

        @JsonProperty("id")
        public void setId(String id) {
            this.id = id;
        }

        @JsonProperty("cardNumber")
        public String getCardNumber() {
            return cardNumber;
        }

        @JsonProperty("cardNumber")
        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        @JsonProperty("nameOnCard")
        public String getNameOnCard() {
            return nameOnCard;
        }

        @JsonProperty("nameOnCard")
        public void setNameOnCard(String nameOnCard) {
            this.nameOnCard = nameOnCard;
        }

        @JsonProperty("expiryMonth")
        public String getExpiryMonth() {
            return expiryMonth;
        }

        @JsonProperty("expiryMonth")
        public void setExpiryMonth(String expiryMonth) {
            this.expiryMonth = expiryMonth;
        }

        @JsonProperty("expiryYear")
        public String getExpiryYear() {
            return expiryYear;
        }

        @JsonProperty("expiryYear")
        public void setExpiryYear(String expiryYear) {
            this.expiryYear = expiryYear;
        }

        @JsonProperty("cardType")
        public String getCardType() {
            return cardType;
        }

        @JsonProperty("cardType")
        public void setCardType(String cardType) {
            this.cardType = cardType;
        }
    }
}
