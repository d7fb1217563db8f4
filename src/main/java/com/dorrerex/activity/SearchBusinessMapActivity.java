/*
 * Reuses the base map with a different list and a different tap action. Both come through
 * overrides that the base class calls: getBusinesses during onCreate, and onBusinessSelect from
 * the info window click listener. Picking a business shows a confirmation dialog, and confirming
 * returns the business to the caller and closes the map.
 */
package com.dorrerex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.fragment.SearchFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Started for result by SelectVenueActivity: the same map over SelectVenueActivity.nearbyArrayList.
 * A tapped info window asks for confirmation (as PlaceSearchActivity does); Yes returns the
 * business in "Business" with result code SearchFragment.REQ_SELECTVENUE.
 */
public class SearchBusinessMapActivity extends NearByMapActivity {

    @Override
    protected ArrayList<DTObusiness> getBusinesses() {
        return SelectVenueActivity.nearbyArrayList;
    }

    @Override
    protected void onBusinessSelect(final DTObusiness business) {
        final Dialog dialogView = new Dialog(mContext);
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView.setContentView(R.layout.dialog_currentplace_confirmation);
        ((TextView) dialogView.findViewById(R.id.txt_businessName)).setText(business.getName());
        ((TextView) dialogView.findViewById(R.id.txt_businessAddress)).setText(business.getStreetName());
        // With a missing or empty logo, the image view keeps whatever the layout gives it.
        if (business.getLogo() != null && business.getLogo().length() > 0) {
            Picasso.with(mContext).load(WsConstants.BUSINESS_LOGO + business.getLogo())
                    .into((ImageView) dialogView.findViewById(R.id.img_location));
        }
        dialogView.findViewById(R.id.rl_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("Business", business);
                // The result code is SearchFragment.REQ_SELECTVENUE, not RESULT_OK, so that is the
                // value the caller receives in onActivityResult.
                setResult(SearchFragment.REQ_SELECTVENUE, intent);
                dialogView.dismiss();
                finish();
            }
        });
        dialogView.findViewById(R.id.rl_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No closes only the dialog and leaves the map open for another choice.
                dialogView.dismiss();
            }
        });
        dialogView.show();
    }
}
