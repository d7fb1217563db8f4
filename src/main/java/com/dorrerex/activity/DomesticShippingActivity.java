/*
 * Shows the domestic shipping layout only, with no state, listeners or service calls.
 */
package com.dorrerex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrerex.R;

public class DomesticShippingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_domestic_shipping);
    }
}
