/*
 * Stand-in for the PayPal Android SDK's PaymentActivity. Billing is not rebuilt: this screen
 * answers unpaid. When started it finishes at once with RESULT_CANCELED (as when the buyer backs
 * out), or with RESULT_EXTRAS_INVALID when the payment or configuration extra is missing. It never
 * returns a PaymentConfirmation.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT =
            "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT";
    public static final String EXTRA_RESULT_CONFIRMATION =
            "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION";
    public static final int RESULT_EXTRAS_INVALID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean valid = intent != null
                && intent.hasExtra(EXTRA_PAYMENT)
                && intent.hasExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION);
        setResult(valid ? RESULT_CANCELED : RESULT_EXTRAS_INVALID);
        finish();
    }
}
