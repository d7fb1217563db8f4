/*
 * Shows cart items as RecyclerView rows, each with a thumbnail, place name, verified time and
 * three purchase options: small, large and printed. Tapping an option toggles the item in that
 * option's selection list, recolors the option, and moves the running subtotal up or down. The
 * subtotal is reported through subTotalListner after each change. Two per-item flags can make the
 * small or large copy come free with another option; when that happens, the handlers also select
 * or deselect the linked options. The lists match items by getIcpimgid, compared
 * case-insensitively, and the host reads the lists back through the getters, while addObj merges
 * in new rows without duplicates.
 */
package com.dorrerex.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.view.ButtonCustom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds all cart state for one screen. The three selection lists and subTotal persist across
 * binds, so rebinding a recycled row redraws it from those lists rather than from any per-view
 * state.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    /**
     * Used for Picasso loads, colour lookups, snackbar strings and the preview dialog.
     */
    private Context mContext;
    /**
     * The constructor replaces this empty default with the caller's own list, not a copy, so rows
     * appended by addObj also appear in the caller's list.
     */
    private ArrayList<DTOSelfie> arrayList = new ArrayList<>();
    /**
     * Items whose small option is selected. Membership is checked by getIcpimgid, so at most one
     * entry per id is expected.
     */
    private ArrayList<DTOSelfie> smallImgArraylist = new ArrayList<>();
    /**
     * Items whose large option is selected. The print handler can also add items here for free.
     */
    private ArrayList<DTOSelfie> largeImgArrayList = new ArrayList<>();
    /**
     * Items whose printed option is selected. It is changed only by addPrintedSelfie.
     */
    private ArrayList<DTOSelfie> printImgArrayList = new ArrayList<>();
    /**
     * Running total in dollars, rounded to two decimals after every change and reset to 0 if it
     * ever goes negative.
     */
    private double subTotal = 0.0;
    /**
     * Side length in pixels of the square thumbnail. It is computed once from 350dp so every bind
     * resizes to the same size.
     */
    private int imgSize;
    /**
     * Receives the new subtotal after every add or subtract.
     */
    private subTotalListner onsubTotalCallback;
    /**
     * Anchor view for the snackbars shown when a small copy is granted for free.
     */
    private View parentView;

    /**
     * Converts 350dp to pixels once here instead of on every bind; all other state starts empty
     * with a subtotal of 0.
     */
    public CartAdapter(Context mContext, ArrayList<DTOSelfie> arrayList, subTotalListner callback, View parentView) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        imgSize = HelperMethod.convertDpToPixel(350, mContext);
        onsubTotalCallback = callback;
        this.parentView = parentView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout params apply.
        View itemPrintView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart, parent, false);
        return new MyViewHolder(itemPrintView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Builds the URL by prefixing WsConstants.BLUR_ICP_IMAGE to the selfie path, then
        // center-crops it into an imgSize square. The placeholder shows until the load completes.
        Picasso.with(mContext).load(WsConstants.BLUR_ICP_IMAGE+arrayList.get(position).getSelfieimg()).placeholder(R.drawable.img_placeholder_grid).resize(imgSize, imgSize).centerCrop().into(holder.img_selfie);

        // Click to open the image in a large view dialog
        holder.ll_view_printed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview dialog uses the same URL without resizing, so the image appears at
                // full size there.
                showBioSelfieDialog(WsConstants.BLUR_ICP_IMAGE+arrayList.get(position).getSelfieimg());
            }
        });

        // Verified time is shown only when present; a parse or format failure is caught and
        // printed, and txt_time keeps whatever text the view already had.
        holder.txt_placeName.setText(arrayList.get(position).getBusinessname());
        if(arrayList.get(position).getVerifiedtime()!=null&&arrayList.get(position).getVerifiedtime().length()>0){
            try {
                Date date = HelperMethod.stringToTime(arrayList.get(position).getVerifiedtime());
                String time= HelperMethod.getTime(date);
                String month= HelperMethod.getMonth(date);
                String Year= HelperMethod.getYear(date);
                // Joins the three parts with " , " between time and month and a space before the
                // year.
                holder.txt_time.setText(time+" , "+month+" "+Year);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Prices default to 0, so a null or empty price string displays as "Free". A non-numeric
        // string makes Float.parseFloat throw NumberFormatException out of this method.
        float small_price=0f,large_price=0f,printed_price=0f;

        if(arrayList.get(position).getLowResolutionPrice()!=null&&arrayList.get(position).getLowResolutionPrice().length()>0){
             small_price= Float.parseFloat(arrayList.get(position).getLowResolutionPrice());
        }

        if(arrayList.get(position).getHighResolutionPrice()!=null&&arrayList.get(position).getHighResolutionPrice().length()>0){
             large_price= Float.parseFloat(arrayList.get(position).getHighResolutionPrice());
        }

        if(arrayList.get(position).getPrintedSouvenirPrice()!=null&&arrayList.get(position).getPrintedSouvenirPrice().length()>0){
             printed_price= Float.parseFloat(arrayList.get(position).getPrintedSouvenirPrice());
        }

        if(small_price==0){
            holder.txt_small.setText("Free");
        }else{
            // The display format uses the default locale, while subtotal strings below use
            // Locale.US because Double.parseDouble needs a dot decimal; for example, 2.5 shows as
            // "$ 2.50".
            holder.txt_small.setText("$ " + String.format("%.2f", small_price));
        }

        if(large_price==0){
            holder.txt_large.setText("Free");
        }else{
            holder.txt_large.setText("$ " + String.format("%.2f", large_price));
        }

        // A zero printed price hides the whole print option, so its "Free" text is set but not
        // seen.
        if(printed_price==0){
            holder.ll_print.setVisibility(View.GONE);
            holder.txt_print.setText("Free");
        }else{
            holder.ll_print.setVisibility(View.VISIBLE);
            holder.txt_print.setText("$ " + String.format("%.2f", printed_price));
        }

        // Starting highlights come from the selection lists, so a recycled row shows this item's
        // cart state, not the previous item's.
        if (isSmallAvailable(arrayList.get(position))) {
            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
        } else {
            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
        }

        if (isLargeAvailable(arrayList.get(position))) {
            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
        } else {
            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder);
            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
        }

        if (isPrintedAvailable(arrayList.get(position))) {
            holder.txt_print.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
            holder.txt_print.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
        } else {
            holder.txt_print.setBackgroundResource(R.drawable.tv_primarydark_rounder);
            holder.txt_print.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
        }

        // low resolution on click listener
        final double finalSmall_price = small_price;
        // These final copies let the anonymous listeners below read the prices computed for this
        // bind.
        final float finalPrinted_price = printed_price;
        final float finalLarge_price = large_price;
        // Each tap toggles the small (low-resolution) copy for this row. When the low-free-on-high
        // flag is "1" and the large copy is already in the cart, or the digital-free-on-physical
        // flag is "1" and the printed copy is, the small copy is selected without adding to the
        // subtotal. Otherwise its price is charged when above 0.
        holder.txt_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // addSmallSelfie toggles the item; true means it was just added, false means it
                // was removed. The flag getters must return non-null strings here, or
                // equalsIgnoreCase throws.
                if (addSmallSelfie(arrayList.get(position))) {
                    // checking if small image is free with another purchase
                    if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")
                            || arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {
                        // check Is Large_printed_available
                        if((arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1") && isLargeAvailable(arrayList.get(position)))
                                || (arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1") && isPrintedAvailable(arrayList.get(position)))){
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        }else{
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                            // Only a positive price is charged; for example, a small price of 1.99
                            // adds "1.99" to the subtotal.
                            if (finalSmall_price > 0) {
                                addToSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                            }
                        }

                    }else if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("0")){
                        holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                        holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        if (finalSmall_price > 0) {
                            addToSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                        }
                    }
                } else {
                    // checking if small image is free with another purchase
                    if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")
                            || arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {
                        // check if large or print image is in cart or not
                        if(!(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1") && isLargeAvailable(arrayList.get(position)))
                                && !(arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1") && isPrintedAvailable(arrayList.get(position)))){
                            // The refund mirrors the add path: the price is returned only when
                            // neither free condition holds, so a copy that was granted free is
                            // never refunded.
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                            // reduce price from cart
                            if (finalSmall_price > 0) {
                                destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                            }
                        }else{
                            // The copy was free under a linked purchase, so only the highlight
                            // changes.
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                        }
                    }else if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("0")||arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("0") ){
                        holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                        holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                        // reduce price from cart
                        if (finalSmall_price > 0) {
                            destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                        }
                    }
                }
            }
        });

        // High Resolution on click listener
        holder.txt_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // addLargeSelfie toggles the large copy; the branches below decide whether it is
                // charged and whether the small copy follows.
                if (addLargeSelfie(arrayList.get(position))) {
                    // checking if digital image is free on physical purchase
                    if(arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {

                        // check if print image is in cart or not
                        if(isPrintedAvailable(arrayList.get(position))){
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        }else{
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                            if (finalLarge_price > 0) {
                                // Charges the large price, for example "4.99", before handling the
                                // linked small copy.
                                addToSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                            }

                            // When the low flag is "1", the small copy becomes free. If it was
                            // already selected, it was charged then, so its price is refunded.
                            // Example: small 1.99 then large 4.99 gives 1.99 + 4.99 - 1.99 = 4.99.
                            // If it was not selected, it is added to the list without a charge.
                            if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")) {
                                // if small image available then destract it from subtotal
                                if (isSmallAvailable(arrayList.get(position))) {

                                    if (finalSmall_price > 0) {
                                        destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                                    }
                                } else{
                                    // if small image not available then add it into the cart
                                    smallImgArraylist.add(arrayList.get(position));
                                }

                                HelperMethod.showLongSnackBar(parentView,mContext.getString(R.string.small_image_free_on_large_purchase),mContext);
                                // select the small image
                                holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                                holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                            }
                        }
                    }else{
                        // Without the digital flag, the large copy is always charged when priced,
                        // and then the same small-copy rule as above applies.
                        holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                        holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        if (finalLarge_price > 0) {
                            addToSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                        }

                        if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")) {
                            // if small image available then destract it from subtotal
                            if (isSmallAvailable(arrayList.get(position))) {

                                if (finalSmall_price > 0) {
                                    destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                                }
                            } else{
                                // if small image not available then add it into the cart
                                smallImgArraylist.add(arrayList.get(position));
                            }

                            HelperMethod.showLongSnackBar(parentView,mContext.getString(R.string.small_image_free_on_large_purchase),mContext);
                            // select the small image
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        }
                    }
                } else {

                    // checking if digital image is free on physical purchase
                    if(arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {

                        // The large copy was free under the print, so deselecting it refunds
                        // nothing.
                        if(isPrintedAvailable(arrayList.get(position))){
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                        }else{
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                            if (finalLarge_price > 0) {
                                // Returns the large price charged when it was selected.
                                destractFromSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                            }

                            // A small copy tied to the large one is dropped from the list with no
                            // refund, since its charge was already reversed or never made when the
                            // large copy was added. Both sides of the price check remove it the
                            // same way.
                            if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")) {
                                // if small image available then remove it from the list
                                if (isSmallAvailable(arrayList.get(position))) {

                                    if (finalSmall_price > 0) {
                                        smallImgArraylist.remove(arrayList.get(position));
                                    } else{
                                        smallImgArraylist.remove(arrayList.get(position));
                                    }
                                    holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                                    holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                                }

                            }else if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("0")){

                            }
                        }

                    }else{
                        // Same removal as the digital-flag branch, without the print check: refund
                        // the large price, then drop a linked small copy.
                        holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                        holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                        if (finalLarge_price > 0) {
                            destractFromSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                        }

                        if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")) {
                            // if small image available then remove it from the list
                            if (isSmallAvailable(arrayList.get(position))) {

                                if (finalSmall_price > 0) {
                                    smallImgArraylist.remove(arrayList.get(position));
                                } else{
                                    smallImgArraylist.remove(arrayList.get(position));
                                }
                                holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                                holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                            }

                        }else if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("0")){

                        }
                    }
                }
            }
        });

        // Printed on click listener
        holder.txt_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // addPrintedSelfie toggles the print; its price is charged on add and refunded on
                // removal whatever the flags are.
                if (addPrintedSelfie(arrayList.get(position))) {
                    holder.txt_print.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                    holder.txt_print.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                    if (finalPrinted_price>0) {
                        addToSubTotal(String.format(Locale.US, "%.2f", finalPrinted_price));
                    }

                    // With the digital flag "1", selecting the print also selects both the small
                    // and large copies at no charge, reversing any earlier charges for them.
                    if(arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {
                        // digital images are free on physical purchase
                        if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")) {
                            // if High-Resolution image available then destract it from subtotal
                            if (isLargeAvailable(arrayList.get(position))) {
                                if(finalLarge_price>0) {
                                    destractFromSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                                }

                                if(!isSmallAvailable(arrayList.get(position)))
                                    smallImgArraylist.add(arrayList.get(position));
                            }else{
                                // High Image not available it cart.Add it into the Array
                                largeImgArrayList.add(arrayList.get(position));
                                // if small image available then destract it from subtotal
                                if (isSmallAvailable(arrayList.get(position))) {
                                    if (finalSmall_price > 0) {
                                        destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                                    }
                                }else
                                    smallImgArraylist.add(arrayList.get(position));
                            }

                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));

                        } else {
                            // if small image available then destract it from subtotal
                            if (isSmallAvailable(arrayList.get(position))) {

                                if (finalSmall_price > 0) {
                                    destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                                }
                            } else{
                                // if small image not available then add it into the cart
                                smallImgArraylist.add(arrayList.get(position));
                            }

                            // This snackbar reuses the small-on-large message string.
                            HelperMethod.showLongSnackBar(parentView,mContext.getString(R.string.small_image_free_on_large_purchase),mContext);
                            // select the small image
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));

                            if (isLargeAvailable(arrayList.get(position))) {
                                if(finalLarge_price>0) {
                                    destractFromSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                                }
                            }else{
                                largeImgArrayList.add(arrayList.get(position));
                            }
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        }
                    }

                } else {
                    // Removes the print and refunds its price, for example "7.50", when positive.
                    holder.txt_print.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                    holder.txt_print.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                    if (finalPrinted_price>0) {
                        destractFromSubTotal(String.format(Locale.US, "%.2f", finalPrinted_price));
                    }

                    // Under the digital flag, the small and large copies are removed with no
                    // refund. They were made free by the print, and any earlier charge for them
                    // was already reversed, so the user must pick digital copies again.
                    if(arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {
                        // if small image available then remove it from the list
                        if (isSmallAvailable(arrayList.get(position))) {

                            if (finalSmall_price > 0) {
                                smallImgArraylist.remove(arrayList.get(position));
                            } else{
                                smallImgArraylist.remove(arrayList.get(position));
                            }
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                        }

                        // if Large image available then remove it from the list
                        if (isLargeAvailable(arrayList.get(position))) {

                            if (finalLarge_price > 0) {
                                largeImgArrayList.remove(arrayList.get(position));
                            } else{
                                largeImgArrayList.remove(arrayList.get(position));
                            }
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                        }
                    }else if(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("0")){

                    }

                }
            }
        });

    }

    /**
     * Toggles an item in the small list and returns true only when it was added; a null argument
     * returns false and changes nothing. An empty list is swapped for a new instance, so a
     * reference taken from a getter while the list was empty is not the list later additions go
     * to. Presence is checked by id, but removal uses ArrayList.remove(Object), which matches by
     * DTOSelfie.equals.
     */
    private boolean addSmallSelfie(DTOSelfie selectedSelfie) {
        if (selectedSelfie != null) {
            if (smallImgArraylist == null || smallImgArraylist.size() == 0) {
                smallImgArraylist = new ArrayList<>();
            }
            boolean isPresent = false;
            for (int i = 0; i < smallImgArraylist.size(); i++) {
                String cartSelfieId = smallImgArraylist.get(i).getIcpimgid();
                if (selectedSelfie.getIcpimgid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    break;
                }
            }
            if(isPresent == false) {
                smallImgArraylist.add(selectedSelfie);
                return true;
            } else {
                smallImgArraylist.remove(selectedSelfie);
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Linear scan for a case-insensitive id match; returns false for null. Like the add methods,
     * it can swap an empty list for a new instance.
     */
    private boolean isSmallAvailable(DTOSelfie selectedSelfie) {
        boolean isPresent = false;
        if (selectedSelfie != null) {
            if (smallImgArraylist == null || smallImgArraylist.size() == 0) {
                smallImgArraylist = new ArrayList<>();
            }
            for (int i = 0; i < smallImgArraylist.size(); i++) {
                String cartSelfieId = smallImgArraylist.get(i).getIcpimgid();
                if (selectedSelfie.getIcpimgid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    break;
                }
            }
        }
        return isPresent;
    }

    /**
     * Same id scan over the large list, used by the handlers to decide whether a linked copy is
     * free or must be refunded.
     */
    private boolean isLargeAvailable(DTOSelfie selectedSelfie) {
        boolean isPresent = false;
        if (selectedSelfie != null) {
            if (largeImgArrayList == null || largeImgArrayList.size() == 0) {
                largeImgArrayList = new ArrayList<>();
            }
            for (int i = 0; i < largeImgArrayList.size(); i++) {
                String cartSelfieId = largeImgArrayList.get(i).getIcpimgid();
                if (selectedSelfie.getIcpimgid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    break;
                }
            }
        }
        return isPresent;
    }

    /**
     * Same id scan over the print list. A true result makes the large copy, and the small copy
     * when the digital flag is "1", free in the small and large handlers.
     */
    private boolean isPrintedAvailable(DTOSelfie selectedSelfie) {
        boolean isPresent = false;
        if (selectedSelfie != null) {
            if (printImgArrayList == null || printImgArrayList.size() == 0) {
                printImgArrayList = new ArrayList<>();
            }
            for (int i = 0; i < printImgArrayList.size(); i++) {
                String cartSelfieId = printImgArrayList.get(i).getIcpimgid();
                if (selectedSelfie.getIcpimgid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    break;
                }
            }
        }
        return isPresent;
    }

    /**
     * Toggle for the print list with the same add, remove and null rules as addSmallSelfie.
     */
    private boolean addPrintedSelfie(DTOSelfie selectedSelfie) {
        if (selectedSelfie != null) {
            if (printImgArrayList == null || printImgArrayList.size() == 0) {
                printImgArrayList = new ArrayList<>();
            }
            boolean isPresent = false;
            for (int i = 0; i < printImgArrayList.size(); i++) {
                String cartSelfieId = printImgArrayList.get(i).getIcpimgid();
                if (selectedSelfie.getIcpimgid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    break;
                }
            }
            if(isPresent == false) {
                printImgArrayList.add(selectedSelfie);
                return true;
            } else {
                printImgArrayList.remove(selectedSelfie);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Toggle for the large list with the same add, remove and null rules as addSmallSelfie.
     */
    private boolean addLargeSelfie(DTOSelfie selectedSelfie) {
        if (selectedSelfie != null) {
            if (largeImgArrayList == null || largeImgArrayList.size() == 0) {
                largeImgArrayList = new ArrayList<>();
            }
            boolean isPresent = false;
            for (int i = 0; i < largeImgArrayList.size(); i++) {
                String cartSelfieId = largeImgArrayList.get(i).getIcpimgid();
                if (selectedSelfie.getIcpimgid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    break;
                }
            }
            if(isPresent == false) {
                largeImgArrayList.add(selectedSelfie);
                return true;
            } else {
                largeImgArrayList.remove(selectedSelfie);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the caller-supplied list, which addObj may have grown.
        return arrayList.size();
    }

    /**
     * Parses the price string, rounds it and the new total to two places, and notifies the
     * listener. Example: 1.99 + "4.99" gives 6.98. The whole step is skipped while subTotal is
     * negative.
     */
    public void addToSubTotal(String imgPrice) {
        if (subTotal >= 0) {
            Double doubleImgPrice = Double.parseDouble(imgPrice);
            doubleImgPrice = HelperMethod.round(doubleImgPrice, 2);
            subTotal = subTotal + doubleImgPrice;
            subTotal = HelperMethod.round(subTotal, 2);
            onsubTotalCallback.onsubTotalCallback(subTotal);
            // The clamp runs after the callback, so the listener receives the value from before
            // the reset.
            if (subTotal < 0) {
                subTotal = 0;
            }
        }
    }

    /**
     * Mirror of addToSubTotal. Example: 6.98 - "1.99" gives 4.99; from 0, subtracting "1.99" sends
     * -1.99 to the listener and stores 0.
     */
    public void destractFromSubTotal(String imgPrice) {
        if (subTotal >= 0) {
            Double doubleImgPrice = Double.parseDouble(imgPrice);
            doubleImgPrice = HelperMethod.round(doubleImgPrice, 2);
            subTotal = subTotal - doubleImgPrice;
            subTotal = HelperMethod.round(subTotal, 2);
            onsubTotalCallback.onsubTotalCallback(subTotal);
            if (subTotal < 0) {
                subTotal = 0;
            }
        }
    }

    /**
     * Looks up each row's views once at inflation so binds avoid repeated findViewById calls;
     * img_selfie is bound to R.id.img_location.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_print;
        TextView txt_small, txt_large, txt_print;
        LinearLayout ll_view_printed;
        ImageView img_selfie;
        TextView txt_placeName, txt_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_print = (LinearLayout) itemView.findViewById(R.id.ll_print);
            txt_small = (TextView) itemView.findViewById(R.id.txt_small);
            txt_large = (TextView) itemView.findViewById(R.id.txt_large);
            txt_print = (TextView) itemView.findViewById(R.id.txt_print);
            ll_view_printed = (LinearLayout) itemView.findViewById(R.id.ll_view_printed);
            img_selfie = (ImageView) itemView.findViewById(R.id.img_location);
            txt_placeName = (TextView) itemView.findViewById(R.id.txt_placeName);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);

        }
    }

    /**
     * Appends each incoming item whose id is not already a row, compared case-insensitively. Items
     * appended earlier in the same call are checked too, so a repeated id within updatedArrayList
     * is added once. A null list is replaced first, and the full data set is refreshed afterwards.
     */
    public void addObj(ArrayList<DTOSelfie> updatedArrayList) {
        if(arrayList == null){
            arrayList = new ArrayList<>();
        }
        for(int i=0; i<updatedArrayList.size(); i++) {
            boolean isPresent = false;
            String updatedListSelfieId = updatedArrayList.get(i).getIcpimgid();
            for(int j=0; j<arrayList.size(); j++){
                if(updatedListSelfieId.equalsIgnoreCase(arrayList.get(j).getIcpimgid())){
                    isPresent = true;
                    break;
                }
            }
            if(isPresent == false) {
                arrayList.add(updatedArrayList.get(i));
            }
        }
        notifyDataSetChanged();
        notifyDataSetChanged();
    }

    /**
     * Returns the live small list, not a copy, so later toggles change what the caller holds.
     */
    public ArrayList<DTOSelfie> getSmallSelectedImages() {
        return  smallImgArraylist;
    }

    /**
     * Returns the live large list; it includes copies added free through the small or print rules.
     */
    public ArrayList<DTOSelfie> getLargeSelectedArrayList() {
        return largeImgArrayList;
    }

    /**
     * Returns the live print list.
     */
    public ArrayList<DTOSelfie> getPrintImgArrayList() {
        return printImgArrayList;
    }

    /**
     * Returns the rows list, which is the same list the constructor received.
     */
    public ArrayList<DTOSelfie> getArrayList() {
        return arrayList;
    }

    /**
     * Implemented by the host to show the subtotal; it is called with the rounded value after
     * every change.
     */
    public interface subTotalListner {
        void onsubTotalCallback(Double total);
    }

    /**
     * Opens a title-less dialog with a transparent window background so only the layout's own
     * shape shows. The content must be set before findViewById can locate the image and button;
     * the button closes the dialog.
     */
    private void showBioSelfieDialog(String img_path ) {
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_printed_view);
        d.show();

        ImageView img_user = (ImageView) d.findViewById(R.id.img_selfie);
        Picasso.with(mContext).load(img_path).placeholder(R.drawable.img_placeholder_grid).into(img_user);

        final ButtonCustom btn_gotIt = (ButtonCustom) d.findViewById(R.id.button_ok);
        btn_gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

    }

}
