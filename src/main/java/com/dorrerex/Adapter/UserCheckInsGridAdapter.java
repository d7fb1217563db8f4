/*
 * Binds a list of businesses to grid cells, each showing a logo that Picasso loads and the
 * business name. Tapping a cell starts PlaceDetailsActivity with that business attached as an
 * intent extra. The same list is both what the grid shows and the data handed to the next screen.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.activity.PlaceDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid twin of UserCheckedInPlaceListAadapter: a logo and name per checked-in place; a tap opens
 * the place details screen.
 */
public class UserCheckInsGridAdapter extends RecyclerView.Adapter<UserCheckInsGridAdapter.ViewHolder> {

    /**
     * Stays an empty list when the constructor gets null, so the grid then shows no cells.
     */
    private ArrayList<DTObusiness> arrayList = new ArrayList<>();
    private Context mContext;

    public UserCheckInsGridAdapter(Context mContext, ArrayList<DTObusiness> arrayList) {
        this.mContext = mContext;
        if (arrayList != null) {
            this.arrayList = arrayList;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_checkin, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The logo URL is the WsConstants.BUSINESS_LOGO prefix plus the business's logo value. The
        // placeholder shows while loading, and fit() resizes the image to the image view's
        // laid-out size.
        Picasso.with(mContext)
                .load(WsConstants.BUSINESS_LOGO + arrayList.get(position).getLogo())
                .placeholder(R.drawable.img_placeholder_grid)
                .fit()
                .into(holder.img_location);
        holder.txt_locationName.setText(arrayList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, PlaceDetailsActivity.class);
                // Looks the business up at tap time, so a cell that has moved since binding opens
                // the business it now shows; it goes in under the key "Business".
                i.putExtra("Business", arrayList.get(holder.getAdapterPosition()));
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_location;
        TextView txt_locationName;

        public ViewHolder(View view) {
            super(view);
            img_location = (ImageView) view.findViewById(R.id.img_location);
            txt_locationName = (TextView) view.findViewById(R.id.txt_locationName);
        }
    }
}
