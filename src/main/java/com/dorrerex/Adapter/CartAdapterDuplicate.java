/*
 * Drives a RecyclerView cart list in which each selfie row offers three purchase tiers (small,
 * large, printed), each a toggle button with a price. Selections live in three adapter-owned
 * lists, and the highlight of every button at bind time is read back from those lists. Clicks
 * toggle membership first, then recolour the buttons and move the tier price into or out of a
 * running subtotal. The low-free flag makes small free once large is bought, and the digital-free
 * flag makes both digital tiers free once print is bought. Each subtotal change is reported to the
 * host through subTotalListner, and callers read the final selection through the three getters.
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
 * Selection state is keyed by DTOSelfie id, compared case-insensitively, so one selfie can sit in
 * any mix of the three tier lists at the same time.
 */
public class CartAdapterDuplicate extends RecyclerView.Adapter<CartAdapterDuplicate.MyViewHolder> {
    /**
     * Receives the subtotal after every add or subtract, so the host can show a live total.
     */
    private subTotalListner onsubTotalCallback;
    /**
     * Rows shown by the adapter; replaced by the constructor argument and grown by addObj.
     */
    private ArrayList<DTOSelfie> arrayList = new ArrayList<>();
    /**
     * Selfies whose small tier is selected, whether charged or granted free by a large or print
     * purchase.
     */
    private ArrayList<DTOSelfie> smallImgArraylist = new ArrayList<>();
    private ArrayList<DTOSelfie> largeImgArrayList = new ArrayList<>();
    private ArrayList<DTOSelfie> printImgArrayList = new ArrayList<>();
    /**
     * Anchor view for the snackbar shown when small is granted free.
     */
    private View parentView;
    /**
     * Running sum of charged tier prices in the same currency the rows display; it is kept at or
     * above zero by the clamps in addToSubTotal and destractFromSubTotal.
     */
    private double subTotal = 0;
    /**
     * Square target edge in pixels for the row thumbnail, computed once so every bind resizes to
     * the same size.
     */
    private int imgSize;
    private Context mContext;

    /**
     * Keeps the caller's list rather than the empty list the field starts with, so later changes
     * the caller makes to that list are the rows shown.
     */
    public CartAdapterDuplicate(Context mContext, ArrayList<DTOSelfie> arrayList, subTotalListner onsubTotalCallback, View parentView) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        // 350 dp is turned into pixels for this device's density, so the thumbnail has the same
        // physical size on every screen.
        imgSize = HelperMethod.convertDpToPixel(350, mContext);
        this.onsubTotalCallback = onsubTotalCallback;
        this.parentView = parentView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false as attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The image URL is the constant prefix followed by the selfie's image name; resize
        // followed by centerCrop fills the square and trims the overflow.
        Picasso.with(mContext).load(WsConstants.BLUR_ICP_IMAGE + arrayList.get(position).getSelfieimg()).placeholder(R.drawable.img_placeholder_grid).resize(imgSize, imgSize).centerCrop().into(holder.img_selfie);
        // Tapping the preview area opens the same image at full size in a dialog, without resizing
        // it.
        holder.ll_view_printed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBioSelfieDialog(WsConstants.BLUR_ICP_IMAGE + arrayList.get(position).getSelfieimg());
            }
        });

        holder.txt_placeName.setText(arrayList.get(position).getBusinessname());
        // An empty or null verified time leaves txt_time as it was; a parse failure is printed and
        // also leaves it unchanged, so one bad date does not stop the row binding.
        if (arrayList.get(position).getVerifiedtime() != null && arrayList.get(position).getVerifiedtime().length() > 0) {
            try {
                Date date = HelperMethod.stringToTime(arrayList.get(position).getVerifiedtime());
                String time = HelperMethod.getTime(date);
                String Month = HelperMethod.getMonth(date);
                String Year = HelperMethod.getYear(date);
                holder.txt_time.setText(time + " , " + Month + " " + Year);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Prices arrive as strings and default to 0 when null or empty; a 0 price shows as "Free"
        // and is never added to the subtotal.
        float small_price = 0.0f;
        float large_price = 0.0f;
        float printed_price = 0.0f;
        // For example, a low resolution price of "2.5" parses to 2.5f and is shown below as "$
        // 2.50".
        if (arrayList.get(position).getLowResolutionPrice() != null && arrayList.get(position).getLowResolutionPrice().length() > 0)
            small_price = Float.parseFloat(arrayList.get(position).getLowResolutionPrice());
        if (arrayList.get(position).getHighResolutionPrice() != null && arrayList.get(position).getHighResolutionPrice().length() > 0)
            large_price = Float.parseFloat(arrayList.get(position).getHighResolutionPrice());
        if (arrayList.get(position).getPrintedSouvenirPrice() != null && arrayList.get(position).getPrintedSouvenirPrice().length() > 0)
            printed_price = Float.parseFloat(arrayList.get(position).getPrintedSouvenirPrice());

        // These labels use the device's default locale for the decimal mark; the subtotal strings
        // later use Locale.US so that Double.parseDouble always sees a dot.
        if (small_price == 0) {
            holder.txt_small.setText("Free");
        } else
            holder.txt_small.setText("$ " + String.format("%.2f", small_price));

        if (large_price == 0) {
            holder.txt_large.setText("Free");
        } else
            holder.txt_large.setText("$ " + String.format("%.2f", large_price));

        // A zero print price hides the whole print option, but the text is still set so the hidden
        // view holds a defined value.
        if (printed_price == 0) {
            holder.ll_print.setVisibility(View.GONE);
            holder.txt_print.setText("Free");

        } else {
            holder.ll_print.setVisibility(View.VISIBLE);
            holder.txt_print.setText("$ " + String.format("%.2f", printed_price));
        }

        // Highlighting is rebuilt from the selection lists on every bind, so a recycled row shows
        // the state of the selfie it now holds, not of the one it held before.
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

        // Copies made final so the click listeners below can capture them; the small price widens
        // to double here, and formatting to two places later trims float noise, for example 1.1f
        // becomes "1.10".
        final double finalSmall_price = small_price;
        final float finalPrinted_price = printed_price;
        final float finalLarge_price = large_price;

        // Small toggle. addSmallSelfie flips membership, and true means it is now selected. Small
        // rides free, and only the highlight changes, when the low-free flag is "1" and large is
        // selected, or the digital-free flag is "1" and print is selected. Otherwise it is charged.
        holder.txt_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership is toggled before any check, so every isLargeAvailable or
                // isPrintedAvailable call below sees the small list already changed.
                boolean isAdded = addSmallSelfie(arrayList.get(position));

                if (isAdded) {
                    // When either free flag is "1", small is charged only if neither freeing
                    // purchase is actually in effect; otherwise it is highlighted at no cost.
                    if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1") || arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {
                        if (!(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1") && isLargeAvailable(arrayList.get(position)))
                                && !(arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1") && isPrintedAvailable(arrayList.get(position)))) {
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                            if (finalSmall_price > 0) {
                                addToSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                            }
                        } else {
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        }

                    } else if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("0")) {
                        // Reached only when neither flag is "1"; this add path charges small only
                        // when the low-free flag is exactly "0".
                        holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                        holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        if (finalSmall_price > 0) {
                            addToSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                        }


                    }


                } else {
                    // Unselecting mirrors the select path: the price is refunded only when small
                    // was being charged, that is, when no free flag paired with a selected large
                    // or print applies.
                    if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1") || arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {
                        if (!(arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1") && isLargeAvailable(arrayList.get(position)))
                                && !(arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1") && isPrintedAvailable(arrayList.get(position)))) {
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));

                            if (finalSmall_price > 0) {
                                destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                            }
                        } else {
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                        }

                    } else if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("0") || arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("0")) {
                        // Reached when neither flag is "1"; this refund runs when either flag is
                        // "0", a looser test than the one on the add path.
                        holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                        holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                        if (finalSmall_price > 0) {
                            destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                        }


                    }
                }
            }
        });
        holder.txt_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles large first; the branches below then decide between a free large (print
                // already bought with the digital-free flag) and a charged large.
                boolean isAdded = addLargeSelfie(arrayList.get(position));
                if (isAdded) {
                    // With the digital-free flag on and print already selected, large rides free,
                    // so only its highlight changes and the subtotal stays put.
                    if (arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {
                        if (isPrintedAvailable(arrayList.get(position))) {
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        } else {
                            // Large is charged here; with a price of 4.00 and a subtotal of 2.50,
                            // the total becomes 6.50.
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                            if (finalLarge_price > 0) {
                                addToSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                            }

                            // Buying large with the low-free flag makes small free: a small that
                            // was already charged is refunded, and an unselected small is added to
                            // the list at no cost.
                            if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")) {
                                if (isSmallAvailable(arrayList.get(position))) {
                                    if (finalSmall_price > 0) {
                                        destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                                    }

                                } else {
                                    // Added without a charge, since small is now covered by the
                                    // large purchase.
                                    smallImgArraylist.add(arrayList.get(position));
                                }

                                HelperMethod.showLongSnackBar(parentView, mContext.getString(R.string.small_image_free_on_large_purchase), mContext);
                                holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                                holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));


                            }


                        }
                    } else {
                        holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                        holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        if (finalLarge_price > 0) {
                            addToSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                        }

                        if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")) {
                            if (isSmallAvailable(arrayList.get(position))) {
                                if (finalSmall_price > 0) {
                                    destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                                }

                            } else {
                                smallImgArraylist.add(arrayList.get(position));
                            }

                            HelperMethod.showLongSnackBar(parentView, mContext.getString(R.string.small_image_free_on_large_purchase), mContext);
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));


                        }


                    }
                } else {
                    // Deselecting large reverses the select path; when print with the digital-free
                    // flag covered large, only the highlight is cleared.
                    if (arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {
                        // No refund here, because large was never charged while print covered it.
                        if (isPrintedAvailable(arrayList.get(position))) {
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                        } else {
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                            if (finalLarge_price > 0) {
                                destractFromSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                            }

                            // Removing large also drops the small that large had made free; both
                            // arms of the price test below do the same removal.
                            if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")) {
                                if (isSmallAvailable(arrayList.get(position))) {
                                    if (finalSmall_price > 0) {
                                        // This uses List.remove(Object), which matches through
                                        // DTOSelfie equality rather than through the id comparison
                                        // used by the lookups.
                                        smallImgArraylist.remove(arrayList.get(position));
                                    } else {
                                        smallImgArraylist.remove(arrayList.get(position));
                                    }

                                    holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                                    holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));


                                }


                            } else if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("0")) {

                            }


                        }
                    } else {
                        // Without the digital-free flag, large was always charged when selected,
                        // so its price is refunded.
                        holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                        holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                        if (finalLarge_price > 0) {
                            destractFromSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                        }

                        // Same rule as the digital-free branch above: with the low-free flag on, a
                        // selected small loses its free status and is removed and un-highlighted.
                        if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")) {
                            if (isSmallAvailable(arrayList.get(position))) {
                                if (finalSmall_price > 0) {
                                    smallImgArraylist.remove(arrayList.get(position));
                                } else {
                                    smallImgArraylist.remove(arrayList.get(position));
                                }

                                holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                                holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));


                            }


                        } else if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("0")) {

                        }


                    }

                }
            }
        });
        holder.txt_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Print is always charged when selected; the digital-free flag then makes both
                // small and large free.
                boolean isAdded = addPrintedSelfie(arrayList.get(position));
                if (isAdded) {
                    holder.txt_print.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                    holder.txt_print.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                    // Print is charged first, so a later refund of large or small lowers the
                    // subtotal from a total that already includes print.
                    if (finalPrinted_price > 0) {
                        addToSubTotal(String.format(Locale.US, "%.2f", finalPrinted_price));

                    }

                    // With the digital-free flag on, small and large both end up selected and
                    // highlighted, and any of their prices that were being charged are refunded.
                    if (arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {
                        if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("1")) {
                            // When the low-free flag is also on and large was bought, small was
                            // already free, so only large is refunded and small is added to the
                            // list only if missing.
                            if (isLargeAvailable(arrayList.get(position))) {
                                if (finalLarge_price > 0) {
                                    destractFromSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));

                                }
                                if (!isSmallAvailable(arrayList.get(position))) {
                                    smallImgArraylist.add(arrayList.get(position));
                                }

                            } else {
                                // Large was not selected, so it joins the list free; small is
                                // refunded if it was being charged, or added free otherwise.
                                largeImgArrayList.add(arrayList.get(position));
                                if (isSmallAvailable(arrayList.get(position))) {
                                    if (finalSmall_price > 0) {
                                        destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));

                                    }

                                } else {
                                    smallImgArraylist.add(arrayList.get(position));
                                }
                            }
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));
                        } else {
                            // Low-free flag off: small and large are each refunded if they were
                            // charged, or added free if they were absent.
                            if (isSmallAvailable(arrayList.get(position))) {
                                if (finalSmall_price > 0) {
                                    destractFromSubTotal(String.format(Locale.US, "%.2f", finalSmall_price));
                                }

                            } else {
                                smallImgArraylist.add(arrayList.get(position));
                            }
                            HelperMethod.showLongSnackBar(parentView, mContext.getString(R.string.small_image_free_on_large_purchase), mContext);
                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));

                            // For example, print 10.00 and large 4.00 with a subtotal of 4.00
                            // (large only): adding print gives 14.00, and this refund brings it to
                            // 10.00.
                            if (isLargeAvailable(arrayList.get(position))) {
                                if (finalLarge_price > 0) {
                                    destractFromSubTotal(String.format(Locale.US, "%.2f", finalLarge_price));
                                }

                            } else {
                                largeImgArrayList.add(arrayList.get(position));

                            }

                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder_clicked);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.white));

                        }
                    }




                } else {
                    // Deselecting print refunds its price, then drops the free digital tiers it
                    // had granted.
                    holder.txt_print.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                    holder.txt_print.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));
                    if (finalPrinted_price > 0) {
                        destractFromSubTotal(String.format(Locale.US, "%.2f", finalPrinted_price));

                    }

                    // With the digital-free flag on, small and large are removed if present, which
                    // leaves neither selected and charges nothing for them.
                    if (arrayList.get(position).getDigital_free_on_physical_purchase().equalsIgnoreCase("1")) {
                        if (isSmallAvailable(arrayList.get(position))) {
                            if (finalSmall_price > 0) {
                                smallImgArraylist.remove(arrayList.get(position));
                            } else {
                                smallImgArraylist.remove(arrayList.get(position));
                            }

                            holder.txt_small.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_small.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));


                        }


                        // Both arms remove large the same way, through equality of the DTOSelfie
                        // object.
                        if (isLargeAvailable(arrayList.get(position))) {
                            if (finalLarge_price > 0) {
                                largeImgArrayList.remove(arrayList.get(position));
                            } else {
                                largeImgArrayList.remove(arrayList.get(position));
                            }
                            holder.txt_large.setBackgroundResource(R.drawable.tv_primarydark_rounder);
                            holder.txt_large.setTextColor(HelperMethod.getColorWrapper(mContext, R.color.black));


                        }

                    } else if (arrayList.get(position).getLowfreeOnHighpurchase().equalsIgnoreCase("0")) {

                    }
                }
            }
        });
    }

    /**
     * Toggles a selfie in the small list: it returns true when the selfie was added and false when
     * it was removed or when the input is null.
     */
    private boolean addSmallSelfie(DTOSelfie selectedSelfie) {
        if (selectedSelfie != null) {
            if (smallImgArraylist == null || smallImgArraylist.size() == 0) {
                smallImgArraylist = new ArrayList<>();
            }

            boolean isPresent = false;
            // Presence is tested by id ignoring case, while removal relies on DTOSelfie equality.
            for (int i = 0; i < smallImgArraylist.size(); i++) {
                String cartSelfieId = smallImgArraylist.get(i).getSelfieid();

                if (selectedSelfie.getSelfieid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    break;
                }

            }

            if (!isPresent) {
                smallImgArraylist.add(selectedSelfie);
                return true;
            } else {
                // Removal happens only when the id matched, so a second tap undoes the first.
                smallImgArraylist.remove(selectedSelfie);
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Read-only check of whether a selfie is in the small list, matched by id ignoring case; a
     * null selfie reads as not selected.
     */
    private boolean isSmallAvailable(DTOSelfie selectedSelfie) {
        if (selectedSelfie != null) {
            // An empty list is swapped for a new empty one, which leaves the result unchanged; a
            // null list is created here before the loop reads it.
            if (smallImgArraylist == null || smallImgArraylist.size() == 0) {
                smallImgArraylist = new ArrayList<>();
            }

            boolean isPresent = false;
            for (int i = 0; i < smallImgArraylist.size(); i++) {
                String cartSelfieId = smallImgArraylist.get(i).getSelfieid();

                if (selectedSelfie.getSelfieid().equalsIgnoreCase(cartSelfieId)) {
                    return true;
                }

            }
            return isPresent;
        } else {
            return false;
        }
    }

    /**
     * Same lookup as isSmallAvailable, run against the large list.
     */
    private boolean isLargeAvailable(DTOSelfie selectedSelfie) {
        if (selectedSelfie != null) {
            if (largeImgArrayList == null || largeImgArrayList.size() == 0) {
                largeImgArrayList = new ArrayList<>();
            }

            boolean isPresent = false;
            for (int i = 0; i < largeImgArrayList.size(); i++) {
                String cartSelfieId = largeImgArrayList.get(i).getSelfieid();

                if (selectedSelfie.getSelfieid().equalsIgnoreCase(cartSelfieId)) {
                    return true;
                }

            }
            return isPresent;
        } else {
            return false;
        }
    }

    /**
     * Same lookup as isSmallAvailable, run against the print list.
     */
    private boolean isPrintedAvailable(DTOSelfie selectedSelfie) {
        if (selectedSelfie != null) {
            if (printImgArrayList == null || printImgArrayList.size() == 0) {
                printImgArrayList = new ArrayList<>();
            }

            boolean isPresent = false;
            for (int i = 0; i < printImgArrayList.size(); i++) {
                String cartSelfieId = printImgArrayList.get(i).getSelfieid();

                if (selectedSelfie.getSelfieid().equalsIgnoreCase(cartSelfieId)) {
                    return true;
                }

            }
            return isPresent;
        } else {
            return false;
        }
    }

    /**
     * Toggle for the print list, following the same add-or-remove contract as addSmallSelfie.
     */
    private boolean addPrintedSelfie(DTOSelfie selectedSelfie) {
        if (selectedSelfie != null) {
            if (printImgArrayList == null || printImgArrayList.size() == 0) {
                printImgArrayList = new ArrayList<>();
            }

            boolean isPresent = false;
            for (int i = 0; i < printImgArrayList.size(); i++) {
                String cartSelfieId = printImgArrayList.get(i).getSelfieid();

                if (selectedSelfie.getSelfieid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    break;
                }

            }

            if (!isPresent) {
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
     * Toggle for the large list, following the same add-or-remove contract as addSmallSelfie.
     */
    private boolean addLargeSelfie(DTOSelfie selectedSelfie) {
        if (selectedSelfie != null) {
            if (largeImgArrayList == null || largeImgArrayList.size() == 0) {
                largeImgArrayList = new ArrayList<>();
            }

            boolean isPresent = false;
            for (int i = 0; i < largeImgArrayList.size(); i++) {
                String cartSelfieId = largeImgArrayList.get(i).getSelfieid();

                if (selectedSelfie.getSelfieid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    break;
                }

            }

            if (!isPresent) {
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
        // Row count follows arrayList, so rows added through addObj appear after the notify call.
        return arrayList.size();
    }

    /**
     * Caches the row's views once per holder, so onBindViewHolder does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_print, ll_view_printed;
        ImageView img_selfie;
        TextView txt_placeName, txt_time, txt_small, txt_large, txt_print;

        public MyViewHolder(View view) {
            super(view);
            ll_print = (LinearLayout) view.findViewById(R.id.ll_print);
            txt_small = (TextView) view.findViewById(R.id.txt_small);
            txt_large = (TextView) view.findViewById(R.id.txt_large);
            txt_print = (TextView) view.findViewById(R.id.txt_print);
            ll_view_printed = (LinearLayout) view.findViewById(R.id.ll_view_printed);

            // The selfie thumbnail is held in the view whose id is img_location in the row layout.
            img_selfie = (ImageView) view.findViewById(R.id.img_location);
            txt_placeName = (TextView) view.findViewById(R.id.txt_placeName);
            txt_time = (TextView) view.findViewById(R.id.txt_time);

        }
    }

    /**
     * Host callback that receives the rounded subtotal after each change.
     */
    public interface subTotalListner {
        void onsubTotalCallback(Double subTotal);
    }

    /**
     * The price arrives as a US-formatted two-decimal string; it and the new sum are each passed
     * through HelperMethod.round with 2, for example 2.50 plus 1.10 gives 3.60.
     */
    public void addToSubTotal(String imgPrice) {
        if (subTotal >= 0) {
            // Parsing needs a dot as the decimal mark, which is why callers format with Locale.US.
            Double doubleImgPrice = Double.parseDouble(imgPrice);
            doubleImgPrice = HelperMethod.round(doubleImgPrice, 2);
            subTotal = subTotal + doubleImgPrice;
            subTotal = HelperMethod.round(subTotal, 2);

            // The listener gets the rounded sum before the clamp below, so it sees the value
            // exactly as computed.
            onsubTotalCallback.onsubTotalCallback(subTotal);
            if (subTotal < 0) {
                subTotal = 0;
            }
        }
    }

    /**
     * Subtracts a tier price the same way addToSubTotal adds one, for example 3.60 minus 1.10
     * gives 2.50.
     */
    public void destractFromSubTotal(String imgPrice) {
        if (subTotal >= 0) {
            Double doubleImgPrice = Double.parseDouble(imgPrice);
            doubleImgPrice = HelperMethod.round(doubleImgPrice, 2);
            subTotal = subTotal - doubleImgPrice;
            subTotal = HelperMethod.round(subTotal, 2);

            // As in addToSubTotal, the listener is called before the clamp, so a result below zero
            // reaches it unchanged while the field is reset to 0.
            onsubTotalCallback.onsubTotalCallback(subTotal);

            if (subTotal < 0) {
                subTotal = 0;
            }

        }
    }

    /**
     * Merges new rows by selfie id, ignoring case, and skips ids already shown; existing rows A
     * and B merged with B and C adds only C.
     */
    public void addObj(ArrayList<DTOSelfie> updatedArrayList) {

        if (arrayList == null)
            arrayList = new ArrayList<>();
        for (int i = 0; i < updatedArrayList.size(); i++) {

            boolean isPresent = false;
            // Each new id is checked against the list as it grows, so a repeated id inside
            // updatedArrayList is added only once.
            String updatedListSelfieId = updatedArrayList.get(i).getSelfieid();
            for (int j = 0; j < arrayList.size(); j++) {
                if (updatedListSelfieId.equalsIgnoreCase(arrayList.get(j).getSelfieid())) {
                    isPresent = true;
                    break;
                }

            }
            // New rows go at the end, so existing positions and their captured click listeners
            // stay valid.
            if (!isPresent)
                arrayList.add(updatedArrayList.get(i));
        }
        this.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    /**
     * Returns the list field itself rather than a copy, so the caller sees and can change the
     * adapter's live selection.
     */
    public ArrayList<DTOSelfie> getSmallSelectedImages() {
        return smallImgArraylist;
    }

    public ArrayList<DTOSelfie> getLargeSelectedArrayList() {
        return largeImgArrayList;
    }

    public ArrayList<DTOSelfie> getPrintImgArrayList() {
        return printImgArrayList;
    }

    public ArrayList<DTOSelfie> getArrayList() {
        return arrayList;
    }

    /**
     * Shows the selfie in a dialog with no title bar over a transparent window, closed by its OK
     * button.
     */
    private void showBioSelfieDialog(String img_path) {

        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_printed_view);
        d.show();


        // The views are looked up after setContentView, since the dialog has no content before
        // that call.
        ImageView img_user = (ImageView) d.findViewById(R.id.img_selfie);
        Picasso.with(mContext).load(img_path).placeholder(R.drawable.img_placeholder_grid).into(img_user);
        ButtonCustom btn_gotIt = (ButtonCustom) d.findViewById(R.id.button_ok);
        btn_gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

    }

}
