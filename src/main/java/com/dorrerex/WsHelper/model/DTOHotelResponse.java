/*
 * Maps a reply holding a status, a message and a list of hotels; the nested DTOHotel type keeps
 * one hotel's id, name, address and price as strings. Jackson fills both types through the
 * annotated fields and ignores undeclared keys. DTOHotel also implements Parcelable: writeToParcel
 * writes its four strings, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package com.dorrerex.WsHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of GetBusinessHotel: the hotels a camera point's venue delivers to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DTOHotelResponse {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Elements are built as DTOHotel because the element type is declared; the list is null if the
     * reply has no hotels key.
     */
    @JsonProperty("hotels")
    private ArrayList<DTOHotel> hotels;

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

    @JsonProperty("hotels")
    public ArrayList<DTOHotel> getHotels() {
        return hotels;
    }

    @JsonProperty("hotels")
    public void setHotels(ArrayList<DTOHotel> hotels) {
        this.hotels = hotels;
    }

    /**
     * One hotel that delivers printed photos locally: id is a numeric string, price the
     * delivery price as a decimal string. Parcelable: the list travels to HotelsListActivity as the
     * "hotels_list" extra, read with getParcelableArrayList.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class DTOHotel implements Parcelable {

        @JsonProperty("id")
        private String id;

        @JsonProperty("name")
        private String name;

        @JsonProperty("address")
        private String address;

        @JsonProperty("price")
        private String price;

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

        @JsonProperty("address")
        public String getAddress() {
            return address;
        }

        @JsonProperty("address")
        public void setAddress(String address) {
            this.address = address;
        }

        @JsonProperty("price")
        public String getPrice() {
            return price;
        }

        @JsonProperty("price")
        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Jackson creates instances through this constructor.
         */
        public DTOHotel() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected DTOHotel(Parcel in) {
            // Each readString takes the next string in the Parcel, so these reads must follow
            // writeToParcel exactly. Swapping two lines, or adding a field on only one side,
            // shifts every later value into the wrong field. A null written by writeString comes
            // back as null.
            id = in.readString();
            name = in.readString();
            address = in.readString();
            price = in.readString();
        }

        /**
         * Android looks up a public static field named CREATOR when unparcelling, so renaming it
         * or making it non-static makes reading hotels back fail.
         */
        public static final Creator<DTOHotel> CREATOR = new Creator<DTOHotel>() {
            @Override
            public DTOHotel createFromParcel(Parcel in) {
                return new DTOHotel(in);
            }

            @Override
            public DTOHotel[] newArray(int size) {
                // Used when a typed array of hotels is unparcelled; the slots start null and are
                // filled through createFromParcel.
                return new DTOHotel[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero because a hotel holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the four fields in declaration order. That order is the whole wire format the
            // Parcel constructor relies on, because a Parcel carries no field names that could
            // correct a mismatch.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(address);
            dest.writeString(price);
        }
    }
}
