/*
 * Shows a list of DTOIcp items as named checkbox rows and tracks which ones the user ticks.
 * Binding sets each checkbox from selectedList, and the row's listener then adds or removes its
 * item as the user toggles it. selectedICP returns that same list, so callers see the live
 * selection rather than a snapshot.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTOIcp;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

/**
 * One checkbox row per camera point (ICP) of a business; keeps the checked ones for the check-in
 * dialogs (CheckInFragment, PlaceDetailsActivity).
 */
public class BusinessIcpAdapter extends RecyclerView.Adapter<BusinessIcpAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Stays an empty list when the constructor gets null, so getItemCount returns 0 instead of
     * throwing.
     */
    private ArrayList<DTOIcp> arrayList = new ArrayList<>();
    /**
     * Ticked items in the order they were ticked; contains and remove decide membership with
     * DTOIcp.equals.
     */
    private ArrayList<DTOIcp> selectedList = new ArrayList<>();

    public BusinessIcpAdapter(Context mContext, ArrayList<DTOIcp> arrayList) {
        this.mContext = mContext;
        if (arrayList != null) {
            this.arrayList = arrayList;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_location, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DTOIcp icp = arrayList.get(position);
        // The listener is cleared first so restoring a recycled row's state changes nothing.
        holder.chb_switch.setOnCheckedChangeListener(null);
        holder.chb_switch.setText(icp.getName());
        // A recycled row takes the ticked state of its new item, not that of the item it showed
        // before.
        holder.chb_switch.setChecked(selectedList.contains(icp));
        holder.chb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    selectedList.remove(icp);
                } else if (!selectedList.contains(icp)) {
                    selectedList.add(icp);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Returns the adapter's own list, so changes the caller makes also change which rows bind as
     * ticked.
     */
    public ArrayList<DTOIcp> selectedICP() {
        return selectedList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox chb_switch;

        public ViewHolder(View view) {
            super(view);
            chb_switch = (CheckBox) view.findViewById(R.id.chb_switch);
        }
    }
}
