/*
 * Pages full-screen through a list of photos, taking the list and the start position from the
 * intent extras. It closes at once when no list is given. The list holds either selfies or
 * purchased cart items, and ViewPagerAdapter receives at most one of them, with the other passed
 * as null.
 */
package com.dorrerex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorrerex.Adapter.ViewPagerAdapter;
import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTOPreviousOrder;
import com.dorrerex.WsHelper.model.DTOSelfie;

import java.util.ArrayList;

/**
 * Full-screen pager over the photos it is given: "selfieArraylist" (Serializable) or
 * "purchasedArrayList" (Parcelable), opened at index "position".
 */
public class ViewPagerFullScreen extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_full_screen);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.img_back).setOnClickListener(this);
        initGlobal();
    }

    @SuppressWarnings("unchecked")
    private void initGlobal() {
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the activity finishes before any adapter is
        // set.
        if (bundle == null) {
            finish();
            return;
        }
        ArrayList<DTOSelfie> selfieArrayList = (ArrayList<DTOSelfie>) bundle.getSerializable("selfieArraylist");
        ArrayList<DTOPreviousOrder.DTOCartitem> purchasedArrayList = bundle.getParcelableArrayList("purchasedArrayList");
        if (selfieArrayList == null && purchasedArrayList == null) {
            finish();
            return;
        }
        // When both lists are present the selfie list wins, and the purchased list is passed as
        // null.
        adapter = new ViewPagerAdapter(this, selfieArrayList, selfieArrayList == null ? purchasedArrayList : null);
        viewPager.setAdapter(adapter);
        // A missing "position" reads as 0, so the pager opens on the first photo.
        viewPager.setCurrentItem(bundle.getInt("position"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        }
    }
}
