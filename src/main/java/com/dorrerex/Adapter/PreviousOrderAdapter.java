/*
 * Binds the cart items of a past order into RecyclerView rows: an image, the business name, the
 * local purchase time, and three option chips. Each chip's styling shows whether its option was
 * bought, and its text shows the option's price or "Free". Each bind reads only the item at its
 * position from a list shared with the caller, and addObj swaps that list and redraws every row.
 * Tapping a row starts ViewPagerFullScreen with the tapped position and the whole list. The
 * Context given at construction is used to load images, read colours and start that activity.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOPreviousOrder;
import com.dorrerex.activity.ViewPagerFullScreen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class PreviousOrderAdapter extends RecyclerView.Adapter<PreviousOrderAdapter.MyViewHolder> {
    /**
     * Rows, one per cart item. The constructor and addObj replace this with the caller's own list
     * rather than a copy, so changes made outside appear in the rows after the next notify.
     */
    private ArrayList<DTOPreviousOrder.DTOCartitem> arrayList = new ArrayList<>();
    /**
     * Side length in pixels of the square image resize, converted once from 350 dp so that every
     * bind reuses it.
     */
    private int imgSize;
    private Context mContext;

    public PreviousOrderAdapter(Context mContext, ArrayList<DTOPreviousOrder.DTOCartitem> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        imgSize = HelperMethod.convertDpToPixel(350, mContext);
    }

    @Override
    public PreviousOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself; the
        // parent is passed only so the layout's own params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart, parent, false);
        return new PreviousOrderAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PreviousOrderAdapter.MyViewHolder holder, final int position) {

        // The URL is the constant prefix followed by the item's image name. Picasso shows the
        // placeholder while loading, scales to imgSize by imgSize and crops the centre, so every
        // row's image has the same square size whatever the source's shape.
        Picasso.with(mContext)
                .load(WsConstants.BLUR_ICP_IMAGE + arrayList.get(position).getImage())
                .placeholder(R.drawable.img_placeholder_grid)
                .resize(imgSize, imgSize)
                .centerCrop()
                .into(holder.img_selfie);
        holder.txt_placeName.setText(arrayList.get(position).getBusinessname());
        // The time text is cleared first, so an empty or unparseable date shows no time rather
        // than the one a recycled holder showed before.
        holder.txt_time.setText("");
        if (arrayList.get(position).getPurchasedate() != null && arrayList.get(position).getPurchasedate().length() > 0) {
            try {
                // A non-empty date string is converted from UTC to local-time text, parsed into a
                // Date, and its month, time and year pieces are joined as "month , time year". Any
                // exception along the way is printed and leaves the cleared text.
                String localTime = HelperMethod.convertUTCToLocalTime(arrayList.get(position).getPurchasedate());
                Date date = HelperMethod.stringToTimeNormal(localTime);
                String time = HelperMethod.getTime(date);
                String month = HelperMethod.getMonth(date);
                String Year = HelperMethod.getYear(date);
                holder.txt_time.setText(  month + " , " + time + " " + Year);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        // Only "1", in any case, marks the option as bought: check icon, filled background and
        // white text. Any other flag clears them. A null or empty flag leaves the chip's styling
        // from any earlier bind.
        if (arrayList.get(position).getIssmall() != null && arrayList.get(position).getIssmall().length() > 0) {
            if (arrayList.get(position).getIssmall().equalsIgnoreCase("1")) {
                holder.txt_small.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_true_white, 0, 0, 0);
                holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
            } else {
                holder.txt_small.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
            }
        }
        // Same flag rule as the small chip; when the large option was bought, this chip also gets
        // a dollar text here.
        if (arrayList.get(position).getIslarge() != null && arrayList.get(position).getIslarge().length() > 0) {
            if (arrayList.get(position).getIslarge().equalsIgnoreCase("1")) {
                holder.txt_large.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_true_white, 0, 0, 0);
                holder.txt_large.setText("$ " + arrayList.get(position).getLowResolutionPrice());
                holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
            } else {
                holder.txt_large.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
            }
        }
        // The print chip follows the same flag rule. Whether its row shows at all is decided later
        // by the printed price, not by this flag.
        if (arrayList.get(position).getIsframe() != null && arrayList.get(position).getIsframe().length() > 0) {
            if (arrayList.get(position).getIsframe().equalsIgnoreCase("1")) {
                holder.txt_print.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_true_white, 0, 0, 0);
                holder.txt_print.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                holder.txt_print.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
            } else {
                holder.txt_print.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.txt_print.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                holder.txt_print.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
            }
        }


        // Each price starts at 0 and stays 0 when its text is null, empty, the literal "(null)" or
        // not a number, so all of those cases show as "Free" below.
        float smallPrice = 0, largePrice = 0, printedPrice = 0;
        // for lowResolution

        if (arrayList.get(position).getLowResolutionPrice() != null &&
                arrayList.get(position).getLowResolutionPrice().length() > 0 && !arrayList.get(position).getLowResolutionPrice().equals("(null)")) {
            try {
                // For example, "4.5" parses to 4.5f and later shows as "$ 4.50"; text that cannot
                // be parsed throws, the exception is printed, and smallPrice stays 0.
                smallPrice = Float.parseFloat(arrayList.get(position).getLowResolutionPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //for high Price

        if (arrayList.get(position).getHighResolutionPrice() != null &&
                arrayList.get(position).getHighResolutionPrice().length() > 0 && !arrayList.get(position).getHighResolutionPrice().equals("(null)")) {
            try {
                largePrice = Float.parseFloat(arrayList.get(position).getHighResolutionPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        //for printed souvenir price

        if (arrayList.get(position).getPrintedSouvenirPrice() != null &&
                arrayList.get(position).getPrintedSouvenirPrice().length() > 0 &&  !arrayList.get(position).getPrintedSouvenirPrice().equals("(null)")) {
            try {
                printedPrice = Float.parseFloat(arrayList.get(position).getPrintedSouvenirPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // "Free" is chosen by exact comparison with 0. Any other value, including a negative one,
        // is shown with two decimals in the device's default locale; for example, 12.5 gives "$
        // 12.50".
        if (smallPrice == 0) {
            holder.txt_small.setText("Free");
        } else {
            holder.txt_small.setText("$ " + String.format("%.2f", smallPrice));
        }

        if (largePrice == 0) {
            holder.txt_large.setText("Free");
        } else {
            holder.txt_large.setText("$ " + String.format("%.2f", largePrice));
        }

        // A zero printed price hides the print option's whole row, and a non-zero price shows it
        // again. Showing it again matters for a recycled holder whose row was hidden by an earlier
        // item.
        if (printedPrice == 0) {
            holder.ll_print.setVisibility(View.GONE);
            holder.txt_print.setText("Free");
        } else {
            holder.ll_print.setVisibility(View.VISIBLE);
            holder.txt_print.setText("$ " + String.format("%.2f", printedPrice));
        }

        // Every bind attaches a new listener, which replaces the one left from the holder's
        // earlier row. It captures this bind's position and sends it with the whole list under
        // "position" and "purchasedArrayList", so the started activity must read those same keys.
        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ViewPagerFullScreen.class);
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("purchasedArrayList", arrayList);
                mContext.startActivity(intent);

            }
        });

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Scans the list for an item with the same selfie id, ignoring case, and stops at the first
     * match. The argument and its selfie id must be non-null because equalsIgnoreCase is called on
     * that id; a null id inside the list simply does not match.
     */
    boolean checkPresence(DTOPreviousOrder.DTOCartitem dtoCartitem) {
        boolean isPresent = false;

        for (int i = 0; i < arrayList.size(); i++) {
            String cartSelfieId = arrayList.get(i).getSelfieid();

            if (dtoCartitem.getSelfieid().equalsIgnoreCase(cartSelfieId)) {
                isPresent = true;
                break;

            }
        }

        return isPresent;

    }

    /**
     * Replaces the rows with the given list, keeping the caller's reference, and redraws every row
     * through notifyDataSetChanged, which runs no per-item animations.
     */
    public void addObj(ArrayList<DTOPreviousOrder.DTOCartitem> mArrayList) {


        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        arrayList = mArrayList;
        notifyDataSetChanged();


    }


    /**
     * Looks up the row's views once, when the holder is created, so that every bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_small, ll_large, ll_print, ll_view_printed;
        TextView txt_small, txt_large, txt_print, txt_placeName, txt_time;
        ImageView  img_selfie;
        RelativeLayout rl_parent;

        public MyViewHolder(View view) {
            super(view);

            ll_print = (LinearLayout) view.findViewById(R.id.ll_print);
            ll_large = (LinearLayout) view.findViewById(R.id.ll_large);
            ll_small = (LinearLayout) view.findViewById(R.id.ll_small);
            txt_small = (TextView) view.findViewById(R.id.txt_small);
            txt_large = (TextView) view.findViewById(R.id.txt_large);
            txt_print = (TextView) view.findViewById(R.id.txt_print);
            img_selfie = (ImageView) view.findViewById(R.id.img_location);
            txt_placeName = (TextView) view.findViewById(R.id.txt_placeName);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
            ll_view_printed = (LinearLayout) view.findViewById(R.id.ll_view_printed);

            // Hidden here and never changed by a bind, so this view stays hidden in every row.
            ll_view_printed.setVisibility(View.GONE);

        }
    }
}
