/*
 * Lists hotels as radio rows and lets the user pick one. The pick is kept only as an index,
 * selectedPos. getSelectedId turns that index into the hotel's id when asked, so the adapter never
 * holds the picked hotel object itself.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTOHotelResponse;

import java.util.ArrayList;

/**
 * Hotels for the delivery of printed photos, with a single (radio) selection.
 */
public class HotelsListAdapter extends RecyclerView.Adapter<HotelsListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<DTOHotelResponse.DTOHotel> arrayList = new ArrayList<>();
    /**
     * -1 means nothing is picked, so no row starts checked.
     */
    private int selectedPos = -1;

    public HotelsListAdapter(Context mContext, ArrayList<DTOHotelResponse.DTOHotel> arrayList) {
        this.mContext = mContext;
        if (arrayList != null) {
            this.arrayList = arrayList;
        }
    }

    /**
     * The chosen hotel's numeric id, or -1 when no hotel (or one without a numeric id) is chosen.
     */
    public int getSelectedId() {
        // Guards against -1 and against an index past the end of the list, for example 3 in a list
        // of two.
        if (selectedPos < 0 || selectedPos >= arrayList.size()) {
            return -1;
        }
        try {
            // The id is text: "12" gives 12. A non-numeric id such as "H12", or null, makes
            // parseInt throw NumberFormatException, which becomes -1.
            return Integer.parseInt(arrayList.get(selectedPos).getId());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_radio_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DTOHotelResponse.DTOHotel hotel = arrayList.get(position);
        // The text gains one line for each field that is present: the name "Inn" with price "40"
        // and no address gives "Inn\n$ 40".
        String text = hotel.getName();
        if (hotel.getAddress() != null) {
            text += "\n" + hotel.getAddress();
        }
        if (hotel.getPrice() != null) {
            text += "\n$ " + hotel.getPrice();
        }
        holder.rb_row.setText(text);
        holder.rb_row.setChecked(position == selectedPos);
        holder.rb_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index at tap time; the full rebind that follows clears the check on the
                // previously picked row.
                selectedPos = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton rb_row;

        public ViewHolder(View view) {
            super(view);
            rb_row = (RadioButton) view.findViewById(R.id.rb_row);
        }
    }
}
