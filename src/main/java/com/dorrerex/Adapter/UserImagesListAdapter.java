/*
 * Binds a list of selfie records to RecyclerView rows. Purchased photos show a small image;
 * unpurchased ones show a blurred image with a watermark preview and, when time-limited, an expiry
 * label or live countdown. Tapping a row or its image opens UserDorreRexActivity for an
 * unpurchased photo, or ViewPagerFullScreen over only the purchased photos. A long press on the
 * image offers deletion in a bottom sheet: with network available, the row is removed at once, its
 * id is kept in deleted_selfie_id and DELETE_SELFIE is sent through WebserviceWrapper, whose
 * onResponse callback passes that id to the deleteListSelfie listener on success. addObj later
 * swaps in a new list together with the paging values.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.activity.UserDorreRexActivity;
import com.dorrerex.activity.ViewPagerFullScreen;
import com.dorrerex.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * This Call is Used to Show List of User Photoes in RecyclerView.
 */
public class UserImagesListAdapter extends RecyclerView.Adapter<UserImagesListAdapter.ViewHolder> implements WebserviceWrapper.WebserviceResponse {
    /**
     * Tag used for the Log output of this adapter.
     */
    private static final String TAG = UserImagesListAdapter.class.getSimpleName().toString();
    private Context mContext;
    /**
     * Held by reference: the constructor and addObj store the caller's list itself, so a deletion
     * here also shrinks the caller's list.
     */
    private ArrayList<DTOSelfie> arrayList = new ArrayList<>();
    /**
     * A non-zero offset makes the unpurchased-photo click also pass "offset", "fromScreen" and
     * "noOfPhotoes" to UserDorreRexActivity.
     */
    private int offset = 0;
    /**
     * Set just before each DELETE_SELFIE request and read back in onResponse; it holds only the
     * most recent id, so each answer reports whichever id was stored last.
     */
    public String deleted_selfie_id = "";
    public deleteListSelfie deleteListSelfie;
    /**
     * Count kept as a string, set or decremented by addObj and forwarded as the "noOfPhotoes"
     * extra when offset is non-zero.
     */
    private String noOfPhotoes;
    /**
     * 500 dp converted to pixels for the given Context, computed once in the constructor.
     */
    private int imgSize;

    /**
     * The listener receives the id of a deleted selfie only after the server reports success.
     */
    public UserImagesListAdapter(Context mActivity, ArrayList<DTOSelfie> arraylist, deleteListSelfie listner) {
        this.imgSize = HelperMethod.convertDpToPixel(500, mActivity);
        this.mContext = mActivity;
        this.arrayList = arraylist;
        this.deleteListSelfie = listner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_photo, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // "0" loads the blurred image plus the watermark preview, and "1" loads the small image
        // and hides the watermark. A null, empty or other value sets neither image, so a recycled
        // holder keeps the pictures of the row it showed before.
        if (arrayList.get(position).getIsPurchased() != null && arrayList.get(position).getIsPurchased().length() > 0) {
            if (arrayList.get(position).getIsPurchased().equals("0")) {
                Picasso.with(mContext).load(WsConstants.BLUR_ICP_IMAGE + arrayList.get(position).getSelfieimg()).placeholder(R.drawable.img_placeholder_list).into(holder.img_user);
                holder.img_waterMarkImg.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(WsConstants.PREVIEW_IMAGE + arrayList.get(position).getPreviewPhoto()).placeholder(R.drawable.img_default_watermark).into(holder.img_waterMarkImg);
            } else if (arrayList.get(position).getIsPurchased().equals("1")) {
                Picasso.with(mContext).load(WsConstants.SMALL_ICP_IMAGE + arrayList.get(position).getSelfieimg()).placeholder(R.drawable.img_placeholder_list).into(holder.img_user);
                holder.img_waterMarkImg.setVisibility(View.GONE);
            }
        }


        // Logo, name and address are set for every row regardless of purchase state.
        Picasso.with(mContext).load(WsConstants.ICP_LOGO_IMAGE + arrayList.get(position).getIcpLogo()).into(holder.img_location);
        holder.txt_locationName.setText(arrayList.get(position).getIcpname());
        holder.txt_locationaddress.setText(arrayList.get(position).getAddress1());
        // The verified time is shown as the getMonth and getTime results joined by " , ", with the
        // year on its own line. A parse failure is caught and printed, leaving the holder's
        // earlier text in place.
        if (arrayList.get(position).getVerifiedtime() != null && arrayList.get(position).getVerifiedtime().length() > 0) {
            try {
                Date date = HelperMethod.stringToTime(arrayList.get(position).getVerifiedtime());
                String _date = HelperMethod.getTime(date);
                String _month = HelperMethod.getMonth(date);
                String _year = HelperMethod.getYear(date);
                holder.txt_dateTime.setText(_month + " , " + _date);
                holder.txt_year.setText(_year);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.rl_userlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unpurchased photos open UserDorreRexActivity with the whole list. "position"
                // carries the selfie id parsed as an int, not the row index, and a non-numeric id
                // throws NumberFormatException here.
                if (arrayList.get(position).getIsPurchased().equals("0")) {
                    Intent intent = new Intent(mContext, UserDorreRexActivity.class);
                    intent.putExtra("arrayList", arrayList);
                    intent.putExtra("position", Integer.parseInt(arrayList.get(position).getSelfieid()));
                    if(offset!=0){
                        intent.putExtra("offset",offset);
                        intent.putExtra("fromScreen",2);
                        intent.putExtra("noOfPhotoes",noOfPhotoes);
                    }
                    mContext.startActivity(intent);
                } else if (arrayList.get(position).getIsPurchased().equals("1")) {
                    // Builds the purchased-only list and finds the tapped selfie's index in it by
                    // id. Example: rows with states "1","0","1","1" and row 2 tapped give a list
                    // of rows 0, 2, 3 and pos 1. pos stays 0 if no id matches, and the last match
                    // wins if ids repeat.
                    ArrayList<DTOSelfie> tempSelfie = new ArrayList<>();
                    int pos = 0;
                    String selfieId = arrayList.get(position).getSelfieid();
                    for (int i = 0; i < arrayList.size(); i++) {
                        // A row whose purchase flag is null throws NullPointerException here.
                        if (arrayList.get(i).getIsPurchased().equalsIgnoreCase("1")) {
                            tempSelfie.add(arrayList.get(i));
                        }
                    }
                    for (int a = 0; a < tempSelfie.size(); a++) {
                        if (selfieId.equals(tempSelfie.get(a).getSelfieid())) {
                            pos = a;
                        }
                    }
                    Intent intent = new Intent(mContext, ViewPagerFullScreen.class);
                    intent.putExtra("position", pos);
                    intent.putExtra("selfieArraylist", tempSelfie);
                    mContext.startActivity(intent);
                }

            }
        });
        // The expiry bar is shown only for unpurchased, time-limited photos that have a closing
        // time. A countdown of the row this holder showed before stops here.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        if (arrayList.get(position).getIsPurchased().equals("0")) {
            if (arrayList.get(position).getIsImageTimelimited().equalsIgnoreCase("0")) {
                holder.ll_expire.setVisibility(View.GONE);
            } else if (arrayList.get(position).getIsImageTimelimited().equalsIgnoreCase("1")) {

                if (arrayList.get(position).getClosingtime() != null && arrayList.get(position).getClosingtime().length() > 0) {

                    holder.ll_expire.setVisibility(View.VISIBLE);

                    // A one-element array holding the milliseconds left. Example: 2 days 5 hours
                    // gives days = 2 and hours = 53 % 24 = 5, so the text is "2 Days 5 Hours", set
                    // once and not updated. A closing time already past, or one that fails to
                    // parse (0), gives days ≤ 0 and goes to the countdown branch.
                    long[] diffMillies = {calculateDifference(arrayList.get(position).getClosingtime())};
                    // 86,400,000 ms per day; integer division drops the partial day.
                    long days = diffMillies[0] / (24 * 60 * 60 * 1000);
                    if (days > 0) {
                        long hours = diffMillies[0] / (60 * 60 * 1000) % 24;
                        holder.txt_expireTime.setText(String.valueOf(days) + " Days " + String.valueOf(hours) + " Hours");
                    } else {
                        // Less than a day left: show a live hh:mm:ss countdown
                        holder.timer = new CountDownTimer(diffMillies[0], 1000) {

                            public void onTick(long millisUntilFinished) {
                                long seconds = (millisUntilFinished / 1000) % 60;
                                long minutes = (millisUntilFinished / (60 * 1000) % 60);
                                long hours = (millisUntilFinished / (60 * 60 * 1000) % 24);
                                holder.txt_expireTime.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

                            }

                            public void onFinish() {

                            }
                        }.start();
                    }
                } else {
                    holder.ll_expire.setVisibility(View.GONE);
                }

            }
        } else if (arrayList.get(position).getIsPurchased().equals("1")) {
            holder.ll_expire.setVisibility(View.GONE);
        }


        // Same navigation as the row click, for taps landing on the image itself.
        holder.img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(position).getIsPurchased().equals("0")) {
                    Intent intent = new Intent(mContext, UserDorreRexActivity.class);
                    intent.putExtra("arrayList", arrayList);
                    intent.putExtra("position", Integer.parseInt(arrayList.get(position).getSelfieid()));
                    if(offset!=0){
                        intent.putExtra("offset",offset);
                        intent.putExtra("fromScreen",2);
                        intent.putExtra("noOfPhotoes",noOfPhotoes);
                    }
                    mContext.startActivity(intent);
                } else if (arrayList.get(position).getIsPurchased().equals("1")) {
                    ArrayList<DTOSelfie> tempSelfie = new ArrayList<>();
                    int pos = 0;
                    String selfieId = arrayList.get(position).getSelfieid();
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getIsPurchased().equalsIgnoreCase("1")) {
                            tempSelfie.add(arrayList.get(i));
                        }
                    }
                    for (int a = 0; a < tempSelfie.size(); a++) {
                        if (selfieId.equals(tempSelfie.get(a).getSelfieid())) {
                            pos = a;
                        }
                    }
                    Intent intent = new Intent(mContext, ViewPagerFullScreen.class);
                    intent.putExtra("position", pos);
                    intent.putExtra("selfieArraylist", tempSelfie);
                    mContext.startActivity(intent);
                }
            }
        });
        // The cast requires the adapter to be built with a HomeActivity Context; any other Context
        // throws ClassCastException on long press.
        holder.img_user.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View bottomSheetView = ((HomeActivity) mContext).getLayoutInflater().inflate(R.layout.dialog_delete_image, null);
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
                bottomSheetDialog.setContentView(bottomSheetView);
                // The parent of bottomSheetView exists only after setContentView, so the sheet is
                // expanded after that call.
                BottomSheetBehavior.from((View) bottomSheetView.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);

                TextView txt_cancel = (TextView) bottomSheetDialog.findViewById(R.id.txt_cancel);
                TextView txt_delete = (TextView) bottomSheetDialog.findViewById(R.id.txt_delete);
                txt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                    }
                });
                txt_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without network nothing is removed or sent; the sheet just closes.
                        if (HelperMethod.isNetworkAvailable(mContext)) {

                            // The id is read before remove, because removing shifts the later rows
                            // down onto this position.
                            deleted_selfie_id = arrayList.get(position).getSelfieid();

                            // The row leaves the list before the server answers; a failed delete
                            // only shows a toast in onResponse, and the row is not put back.
                            arrayList.remove(position);
                            notifyDataSetChanged();

                            try {

                                Attribute attribute = new Attribute();
                                attribute.setSelfieid(deleted_selfie_id);
                                // This adapter is passed as the response handler, so the answer
                                // arrives in onResponse with the DELETE_SELFIE code.
                                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, UserImagesListAdapter.this, false);
                                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.DELETE_SELFIE.getTypeCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "" + e.getMessage());
                            }
                        }
                        bottomSheetDialog.dismiss();

                    }
                });
                bottomSheetDialog.show();

                // Returning true consumes the long press, so the image's click listener does not
                // also fire.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the live list, which shrinks after each local deletion.
        return arrayList.size();
    }

    /**
     * Caches the row's views. timer is the countdown started for this holder's current row, null
     * until the holder first shows a row that counts down.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView img_location;
        TextView txt_locationName, txt_locationaddress, txt_dateTime, txt_year, txt_expireTime;
        ImageView img_user, img_waterMarkImg;
        RelativeLayout rl_userlist;
        LinearLayout ll_expire;
        CountDownTimer timer;

        public ViewHolder(View view) {
            super(view);
            img_user = (ImageView) view.findViewById(R.id.img_thumbImage);
            img_location = (CircleImageView) view.findViewById(R.id.img_location);
            txt_locationName = (TextView) view.findViewById(R.id.txt_placeName);
            txt_locationaddress = (TextView) view.findViewById(R.id.txt_placeaddress);
            txt_dateTime = (TextView) view.findViewById(R.id.txt_dateTime);
            txt_year = (TextView) view.findViewById(R.id.txt_year);
            ll_expire = (LinearLayout) view.findViewById(R.id.ll_expire);
            rl_userlist = (RelativeLayout) view.findViewById(R.id.rl_userlist);
            txt_expireTime = (TextView) view.findViewById(R.id.txt_expirestime);
            img_waterMarkImg = (ImageView) view.findViewById(R.id.img_watermark);

        }
    }

    @Override
    public void onResponse(int apiCode, Object object, Exception error) {

        // Only "success" (case-insensitive) tells the listener about the deleted id; any other
        // status or no answer shows that the delete failed.
        if (apiCode == WebserviceWrapper.WEB_CALLID.DELETE_SELFIE.getTypeCode()) {
            if (object != null) {
                // The cast assumes DELETE_SELFIE answers with a DTOUpdateselfieVerification; a
                // null status would throw NullPointerException on the next line.
                DTOUpdateselfieVerification dtoUpdateselfieVerification = (DTOUpdateselfieVerification) object;
                if (dtoUpdateselfieVerification.getStatus().equalsIgnoreCase("success")) {
                    deleteListSelfie.onDelete(deleted_selfie_id);

                } else {
                    Toast.makeText(mContext, "Delete  failed", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(mContext, "Delete  failed", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Returns the milliseconds from now (UTC) until the given UTC closing time, or 0 if it cannot be parsed.
     */
    public long calculateDifference(String cosingtime) {
        // Formats now in UTC and parses it back, which drops the milliseconds, so both dates have
        // second precision. The closing time must be "yyyy-MM-dd HH:mm:ss" in UTC. Example: now
        // 10:00:00 and closing 12:30:00 the same day give 9,000,000 ms. A past time gives a
        // negative value, and a parse failure leaves 0.
        long different = 0;
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        java.util.Date curDate = new java.util.Date();
        String dateStart = simpleDateFormat.format(curDate);

        String dateStop = cosingtime;
        try {

            //Dates to compare
            java.util.Date d1 = simpleDateFormat.parse(dateStart);
            java.util.Date d2 = simpleDateFormat.parse(dateStop);

            //in milliseconds
            different = d2.getTime() - d1.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return
                different;
    }

    /**
     * Callback for the owner of the list, called with the selfie id once the server confirms a
     * delete.
     */
    public interface deleteListSelfie {

        void onDelete(String deleted_selfie_id);
    }

    /**
     * Replaces the list by reference and sets the offset. A non-null count is stored as given; a
     * null count decrements the stored one unless it is already 0, e.g. "5" becomes "4". A null
     * count while the stored count is also null throws NumberFormatException.
     */
    public void addObj(ArrayList<DTOSelfie> arraylist, int mOffset, String mNoOfPhotoes) {
        offset = mOffset;
        this.arrayList = arraylist;
        if (mNoOfPhotoes != null) {
            noOfPhotoes = mNoOfPhotoes;
        } else {
            if (Integer.valueOf(noOfPhotoes) != 0) {
                noOfPhotoes = String.valueOf(Integer.parseInt(noOfPhotoes) - 1);
            }
        }
        notifyDataSetChanged();

    }
}
