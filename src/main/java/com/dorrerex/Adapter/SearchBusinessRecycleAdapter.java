/*
 * Binds businesses into RecyclerView rows showing the name, the street name and a logo, and
 * reports a tapped row's business to the businessSelect listener given at construction. The caller
 * decides what a selection does. The adapter only reads its list and never changes it.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.view.TextViewCustom;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchBusinessRecycleAdapter extends RecyclerView.Adapter<SearchBusinessRecycleAdapter.ViewHolder> {

    private final String TAG = SearchBusinessRecycleAdapter.class.getSimpleName().toString();
    private Context mContext;
    private ArrayList<DTObusiness> arrayList;
    /**
     * Receives the tapped business. It must be non-null, because onClick calls it without a check.
     */
    private businessSelect businessSelect;

    /**
     * Single-method callback for a row tap.
     */
    public interface businessSelect {
        void OnBusinessSelect(DTObusiness business);
    }

    public SearchBusinessRecycleAdapter(Context mContext, ArrayList<DTObusiness> arrayList, SearchBusinessRecycleAdapter.businessSelect listner) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.businessSelect = listner;

    }

    @Override
    public SearchBusinessRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_checkin_place, parent, false);
        return new SearchBusinessRecycleAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // If any step throws, the exception is printed and the rest of the bind is skipped,
        // including attaching the click listener.
        try {
            holder.txt_locationName.setText(arrayList.get(position).getName());
            // A null street name clears any text left by the holder's earlier row.
            if (arrayList.get(position).getStreetName() != null) {
                holder.txt_address.setText(arrayList.get(position).getStreetName().toString());
            } else {
                holder.txt_address.setText("");
            }
            Picasso.with(mContext)
                    .load(WsConstants.BUSINESS_LOGO + arrayList.get(position).getLogo())
                    .placeholder(R.drawable.img_placeholder_grid)
                    .into(holder.img_location);

            // Every bind replaces the listener. The listener captures this bind's position and
            // looks the business up only at tap time, so the list must still have an item at that
            // index.
            holder.rl_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    businessSelect.OnBusinessSelect(arrayList.get(position));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Declared as TextView but cast to TextViewCustom in the constructor, so the layout must
         * use that type for both ids or construction throws ClassCastException.
         */
        TextView txt_address, txt_locationName;
        RoundedImageView img_location;
        RelativeLayout rl_parent;

        public ViewHolder(View view) {
            super(view);
            rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
            img_location = (RoundedImageView) view.findViewById(R.id.img_location);
            txt_locationName = (TextViewCustom) view.findViewById(R.id.txt_locationName);
            txt_address = (TextViewCustom) view.findViewById(R.id.txt_locationAddress);

        }
    }
}
