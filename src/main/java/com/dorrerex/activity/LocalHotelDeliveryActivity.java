/*
 * Shows the local hotel delivery screen by inflating its layout; it holds no state and handles no
 * input.
 */
package com.dorrerex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrerex.R;

public class LocalHotelDeliveryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_hotel_delivery);
    }
}
