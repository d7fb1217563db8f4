/*
 * Binds checked-in businesses into RecyclerView rows showing a round logo, the name and the street
 * name. Tapping a row starts PlaceDetailsActivity with that business as the "Business" extra. The
 * list is the caller's own and is only read here.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.activity.PlaceDetailsActivity;
import com.dorrerex.view.CircleImageView;
import com.dorrerex.view.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserCheckedInPlaceListAadapter extends RecyclerView.Adapter<UserCheckedInPlaceListAadapter.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor, so this empty list is never read.
     */
    private ArrayList<DTObusiness> arrayList = new ArrayList<>();
    private Context mContext;

    public UserCheckedInPlaceListAadapter(Context mContext, ArrayList<DTObusiness> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_checkedin_place, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // fit() makes Picasso wait until the image view has been laid out and then resize the logo
        // to its size, so no pixel size has to be worked out here.
        Picasso.with(mContext)
                .load(WsConstants.BUSINESS_LOGO + arrayList.get(position).getLogo())
                .placeholder(R.drawable.img_placeholder_grid)
                .fit()
                .into(holder.img_location);
        holder.txt_locationName.setText(arrayList.get(position).getName());
        holder.txt_locationaddress.setText(arrayList.get(position).getStreetName());


        // Every bind attaches a new listener that captures this position. The business is fetched
        // at tap time, so the list must still hold an item at that index, and the receiving
        // activity must read the "Business" key.
        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DTObusiness business = arrayList.get(position);
                Intent i = new Intent(mContext, PlaceDetailsActivity.class);
                i.putExtra("Business", business);
                mContext.startActivity(i);

            }
        });


    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextViewCustom txt_locationName, txt_locationaddress;
        CircleImageView img_location;
        RelativeLayout rl_parent;

        public ViewHolder(View view) {
            super(view);

            // These casts must match the layout's types, a CircleImageView and two TextViewCustom
            // views, or construction throws ClassCastException.
            img_location = (CircleImageView) view.findViewById(R.id.img_location);
            txt_locationName = (TextViewCustom) view.findViewById(R.id.txt_locationName);
            txt_locationaddress = (TextViewCustom) view.findViewById(R.id.txt_locationAddress);
            rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        }
    }
}
