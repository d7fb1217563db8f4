/*
 * Lists saved payment cards as radio rows, with the card type and number on one line and the name
 * and expiry on the next. The selection is one index, lastCheckedPos, which callers read directly
 * and pass to getItem to fetch the chosen card. A tap stores the row's index and rebinds every
 * row, so only that row stays checked.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTOGetCardDetails;

import java.util.ArrayList;

/**
 * Saved cards with a single (radio) selection; lastCheckedPos is the chosen row, the first by
 * default.
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<DTOGetCardDetails.DTOCard> arrayList = new ArrayList<>();
    /**
     * Public so callers can read or set it; 0 selects the first row whenever the list is not
     * empty.
     */
    public int lastCheckedPos = 0;

    public CardsAdapter(Context mContext, ArrayList<DTOGetCardDetails.DTOCard> arrayList) {
        this.mContext = mContext;
        if (arrayList != null) {
            this.arrayList = arrayList;
        }
    }

    public DTOGetCardDetails.DTOCard getItem(int position) {
        return arrayList.get(position);
    }

    public void addObj(ArrayList<DTOGetCardDetails.DTOCard> arrayList) {
        // A null list becomes an empty one. The selection goes back to the first row because old
        // indexes may point at other cards.
        this.arrayList = arrayList != null ? arrayList : new ArrayList<DTOGetCardDetails.DTOCard>();
        lastCheckedPos = 0;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_radio_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DTOGetCardDetails.DTOCard card = arrayList.get(position);
        holder.rb_row.setText(card.getCardType() + "  " + card.getCardNumber() + "\n"
                + card.getNameOnCard() + "  " + card.getExpiryMonth() + "/" + card.getExpiryYear());
        holder.rb_row.setChecked(position == lastCheckedPos);
        holder.rb_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position at tap time, so inserts or moves since binding don't pick the wrong
                // card.
                lastCheckedPos = holder.getAdapterPosition();
                // The full rebind is what unchecks the previously checked row, since each row only
                // compares its own position with lastCheckedPos.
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
