/*
 * Fills ListView rows with businesses, showing the name, the street name and a logo loaded by
 * Picasso. Each row keeps its view holder in the view tag, so only a new row inflates the layout
 * and looks up its views. The list is the caller's own and is read directly by the count, item and
 * view calls.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.view.TextViewCustom;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchBusinessListAdapter extends BaseAdapter {
    private final String TAG = SearchBusinessListAdapter.class.getSimpleName().toString();
    private Context mContext;
    private ArrayList<DTObusiness> arrayList;

    public SearchBusinessListAdapter(Context mContext, ArrayList<DTObusiness> arrayList) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the business when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings its holder in the tag; a new row is inflated and tagged once.
        viewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_checkin_place, parent, false);
            holder = new viewHolder();
            holder.Img_location = (RoundedImageView) convertView.findViewById(R.id.img_location);
            holder.txt_locationName = (TextViewCustom) convertView.findViewById(R.id.txt_locationName);
            holder.txt_address = (TextViewCustom) convertView.findViewById(R.id.txt_locationAddress);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Any exception while binding is printed, and the view is returned anyway, holding
        // whatever the steps before the failure had set.
        try {


            holder.txt_locationName.setText(arrayList.get(position).getName());
            // A null street name clears the address a recycled view kept from its earlier row.
            if (arrayList.get(position).getStreetName() != null) {
                holder.txt_address.setText(arrayList.get(position).getStreetName().toString());
            } else {
                holder.txt_address.setText("");
            }
            // The logo URL is the constant prefix followed by the business's logo name, and the
            // placeholder shows while the logo loads.
            Picasso.with(mContext)
                    .load(WsConstants.BUSINESS_LOGO + arrayList.get(position).getLogo())
                    .placeholder(R.drawable.img_placeholder_grid)
                    .into(holder.Img_location);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class viewHolder {
        RoundedImageView Img_location;
        TextViewCustom txt_locationName, txt_address;
    }
}
