/*
 * Stand-in for the PayPal Android SDK's PayPalService. Billing is not rebuilt (see PaymentActivity
 * in this folder): this service does nothing but exist, so that the app can start and stop it.
 */
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {

    public static final String EXTRA_PAYPAL_CONFIGURATION =
            "com.paypal.android.sdk.payments.PayPalService.EXTRA_PAYPAL_CONFIGURATION";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
