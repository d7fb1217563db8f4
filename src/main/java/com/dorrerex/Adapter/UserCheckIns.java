/*
 * Shows businesses in a ListView with the name, the street name and a logo. A holder stored in
 * each row's tag means only new rows inflate the layout and look up their views. Unlike the search
 * list adapter, binding has no exception guard, and the constructor takes the list before the
 * context.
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

public class UserCheckIns extends BaseAdapter {
    /**
     * Replaced in the constructor by the caller's list, which is read directly, so the caller's
     * later changes appear only after the list view refreshes.
     */
    private ArrayList<DTObusiness> arrayList = new ArrayList<>();
    private Context mContext;

    public UserCheckIns(ArrayList<DTObusiness> arrayList, Context mContext) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // Inflation and view lookups happen only for a new row; recycled rows reuse the holder
        // kept in their tag.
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
        // Throws if the list or the item at this position is null, since nothing in this method
        // catches it.
        holder.txt_locationName.setText(arrayList.get(position).getName());

        // A null street name clears the address a recycled view kept from its earlier row.
        if (arrayList.get(position).getStreetName() != null) {
            holder.txt_address.setText(arrayList.get(position).getStreetName().toString());
        } else {
            holder.txt_address.setText("");
        }

        // The logo URL is the constant prefix followed by the logo name, and the placeholder shows
        // while the logo loads.
        Picasso.with(mContext)
                .load(WsConstants.BUSINESS_LOGO + arrayList.get(position).getLogo())
                .placeholder(R.drawable.img_placeholder_grid)
                .into(holder.Img_location);

        return convertView;
    }

    private class viewHolder {
        RoundedImageView Img_location;
        TextViewCustom txt_locationName, txt_address;
    }
}
