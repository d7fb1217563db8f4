/*
 * Shows the delivery-mode layout and handles only its back arrow. onCreate inflates the layout,
 * finds the image view and registers the activity itself as its click listener, and onClick maps
 * that view's id to normal back navigation.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dorrerex.R;

public class ModeOfDeliveryActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ModeOfDeliveryActivity.class.getSimpleName();
    private Context mContext;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_of_delivery);
        mContext = this;
        setUpControls();
        initGlobal();
    }

    private void setUpControls() {
        img_back = (ImageView) findViewById(R.id.img_back);
    }

    private void initGlobal() {
        img_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Any other clicked id falls through the switch with no effect.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }

    }
}
