/*
 * Stand-in for the PayPal Android SDK's PaymentConfirmation. Billing is not rebuilt and the
 * PaymentActivity stand-in never confirms a payment, so none is made here; the class gives the
 * app's paid branch the type it reads. toJSONObject() has the shape the app reads:
 * {"response": {"id": ..., "state": "approved", "intent": "sale"}, "response_type": "payment"}.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentConfirmation implements Parcelable {

    private final String paymentId;

    /** For tests: a confirmation of the approved payment with this PayPal payment id. */
    public PaymentConfirmation(String paymentId) {
        this.paymentId = paymentId;
    }

    public JSONObject toJSONObject() {
        try {
            JSONObject response = new JSONObject();
            response.put("id", paymentId);
            response.put("state", "approved");
            response.put("intent", PayPalPayment.PAYMENT_INTENT_SALE);
            JSONObject confirmation = new JSONObject();
            confirmation.put("response", response);
            confirmation.put("response_type", "payment");
            return confirmation;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentId);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(in.readString());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
