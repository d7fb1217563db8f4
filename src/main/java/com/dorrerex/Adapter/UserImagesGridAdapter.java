/*
 * Shows a user's selfies and promo images in a RecyclerView grid, opening a full-screen viewer on
 * tap and offering deletion on long-press. Each tap reads the tapped item's promo and purchase
 * flags, builds a filtered list for the next screen and starts either UserDorreRexActivity for
 * unpurchased selfies or ViewPagerFullScreen for purchased or promo items. A confirmed delete
 * stores the selfie id, sends a DELETE_SELFIE request with this adapter as the callback and drops
 * the item from the list at once. onResponse later passes the stored id to the deleteSelfie
 * listener if the server reports success. addObj replaces the list and keeps the paging offset and
 * photo count that are forwarded to UserDorreRexActivity.
 */
package com.dorrerex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.activity.UserDorreRexActivity;
import com.dorrerex.activity.ViewPagerFullScreen;
import com.dorrerex.fragment.PostGridFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserImagesGridAdapter extends RecyclerView.Adapter<UserImagesGridAdapter.ViewHolder>
        implements WebserviceWrapper.WebserviceResponse {


    private static final String TAG = UserImagesGridAdapter.class.getSimpleName();
    /**
     * Called with the deleted selfie id from onResponse after a successful delete.
     */
    public deleteSelfie deleteSelfie;
    private Context mContext;
    private ArrayList<DTOSelfie> arrayList = new ArrayList<>();
    /**
     * Photo total as a string, forwarded to UserDorreRexActivity with the offset; addObj may count
     * it down.
     */
    private String noOfPhotoes;
    /**
     * Paging offset from addObj; while it is zero the offset, fromScreen and photo count extras
     * are left off the intent.
     */
    private int offset = 0;
    private Activity activity;
    public int deletedPos = -1;
    /**
     * Holds the id of the most recent delete request until its answer arrives in onResponse.
     */
    public String deleted_selfie_id = "";
    /**
     * Long-press deletion is offered only when this is non-null.
     */
    PostGridFragment postGridFragment;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_photo, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final int finalPos = position;
        // A promo flag of "1" shows the promo image; "0", null or empty shows the blurred selfie;
        // any other non-empty value starts no load.
        if (arrayList.get(position).getIspromoimg() != null && arrayList.get(position).getIspromoimg().length() > 0) {
            if (arrayList.get(position).getIspromoimg().equalsIgnoreCase("0")) {
                Picasso.with(mContext).load(WsConstants.BLUR_ICP_IMAGE + arrayList.get(position).getSelfieimg())
                        .placeholder(R.drawable.img_placeholder_grid)
                        .into(holder.img_post);
            } else if (arrayList.get(position).getIspromoimg().equalsIgnoreCase("1")) {
                Picasso.with(mContext).load(WsConstants.PROMO_IMAGE + arrayList.get(position).getPromoimg())
                        .placeholder(R.drawable.img_placeholder_grid)
                        .into(holder.img_post);
            }
        } else {
            Picasso.with(mContext).load(WsConstants.BLUR_ICP_IMAGE + arrayList.get(position).getSelfieimg())
                    .placeholder(R.drawable.img_placeholder_grid)
                    .into(holder.img_post);
        }
        // The listener rereads the item at tap time, so the route follows whatever the list holds
        // at that index then.
        holder.img_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (arrayList.get(finalPos).getIspromoimg() != null && arrayList.get(finalPos).getIspromoimg().length() > 0) {
                    if (arrayList.get(finalPos).getIspromoimg().equalsIgnoreCase("0")) {
                        // Unpurchased selfie: UserDorreRexActivity gets every entry whose promo
                        // flag is null, empty or "0".
                        if (arrayList.get(finalPos).getIsPurchased().equals("0")) {
                            ArrayList<DTOSelfie> tempSelfie = new ArrayList<DTOSelfie>();
                            for (int i = 0; i < arrayList.size(); i++) {
                                // A null or empty promo flag is a selfie, as the grid shows it.
                                if (arrayList.get(i).getIspromoimg() == null || arrayList.get(i).getIspromoimg().length() == 0 || arrayList.get(i).getIspromoimg().equalsIgnoreCase("0")) {
                                    tempSelfie.add(arrayList.get(i));
                                }
                            }
                            Intent intent = new Intent(mContext, UserDorreRexActivity.class);
                            intent.putExtra("arrayList", tempSelfie);
                            // The position extra carries the tapped selfie's id parsed as an int,
                            // not its index in the list; a non-numeric id throws
                            // NumberFormatException.
                            intent.putExtra("position", Integer.parseInt(arrayList.get(finalPos).getSelfieid()));
                            if (offset != 0) {
                                intent.putExtra("offset", offset);
                                // fromScreen is 1 here and 2 where the tapped item has no promo
                                // flag at all.
                                intent.putExtra("fromScreen", 1);
                                intent.putExtra("noOfPhotoes", noOfPhotoes);
                            }
                            mContext.startActivity(intent);
                        } else if (arrayList.get(finalPos).getIsPurchased().equals("1")) {
                            ArrayList<DTOSelfie> tempSelfie = new ArrayList<DTOSelfie>();
                            int pos = 0;
                            String selfieId = arrayList.get(finalPos).getSelfieid();
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).getIsPurchased() != null && arrayList.get(i).getIsPurchased().length() > 0) {
                                    if (arrayList.get(i).getIsPurchased().equalsIgnoreCase("1")) {
                                        tempSelfie.add(arrayList.get(i));
                                    }
                                }
                                if (arrayList.get(i).getIspromoimg() != null && arrayList.get(i).getIspromoimg().length() > 0) {
                                    if (arrayList.get(i).getIspromoimg().equalsIgnoreCase("1")) {
                                        tempSelfie.add(arrayList.get(i));
                                    }
                                }
                            }
                            // Scans the whole list, so the last entry with a matching selfie id
                            // wins; with no match the pager opens at 0.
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

                    } else if (arrayList.get(finalPos).getIspromoimg().equalsIgnoreCase("1")) {
                        ArrayList<DTOSelfie> tempSelfie = new ArrayList<DTOSelfie>();
                        int pos = 0;
                        String promoImgId = arrayList.get(finalPos).getPromoimgid();
                        for (int i = 0; i < arrayList.size(); i++) {
                            // Putting the literal first makes a null flag simply fail to match.
                            if ("1".equalsIgnoreCase(arrayList.get(i).getIspromoimg())) {
                                tempSelfie.add(arrayList.get(i));
                            }
                            if (arrayList.get(i).getIsPurchased() != null && arrayList.get(i).getIsPurchased().length() > 0) {
                                if (arrayList.get(i).getIsPurchased().equalsIgnoreCase("1")) {
                                    tempSelfie.add(arrayList.get(i));
                                }
                            }
                        }
                        // promoImgId must be non-null for the equals call; entries without a promo
                        // id just fail to match.
                        for (int a = 0; a < tempSelfie.size(); a++) {
                            if (promoImgId.equals(tempSelfie.get(a).getPromoimgid())) {
                                pos = a;
                            }
                        }
                        Intent intent = new Intent(mContext, ViewPagerFullScreen.class);
                        intent.putExtra("position", pos);
                        intent.putExtra("selfieArraylist", tempSelfie);
                        mContext.startActivity(intent);

                    }

                } else {
                    // No promo flag: an unpurchased item opens UserDorreRexActivity with the full
                    // list, a purchased one opens the pager over purchased items only; a null or
                    // empty purchase flag does nothing.
                    if (arrayList.get(finalPos).getIsPurchased() != null && arrayList.get(finalPos).getIsPurchased().length() > 0) {
                        if (arrayList.get(finalPos).getIsPurchased().equals("0")) {
                            Intent intent = new Intent(mContext, UserDorreRexActivity.class);
                            intent.putExtra("arrayList", arrayList);
                            intent.putExtra("position", Integer.parseInt(arrayList.get(finalPos).getSelfieid()));
                            if (offset != 0) {
                                intent.putExtra("offset", offset);
                                intent.putExtra("fromScreen", 2);
                                intent.putExtra("noOfPhotoes", noOfPhotoes);
                            }
                            mContext.startActivity(intent);
                        } else if (arrayList.get(finalPos).getIsPurchased().equals("1")) {
                            ArrayList<DTOSelfie> tempSelfie = new ArrayList<DTOSelfie>();
                            int pos = 0;
                            String selfieId = arrayList.get(finalPos).getSelfieid();
                            for (int i = 0; i < arrayList.size(); i++) {
                                // Here every item's purchase flag is read directly, so each must
                                // be non-null.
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
                }
            }
        });

        // Returns true in every case, so the long-press is consumed and no click follows even when
        // no sheet is shown.
        holder.img_post.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (postGridFragment != null) {
                    View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.dialog_delete_image, null);
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
                    bottomSheetDialog.setContentView(bottomSheetView);

                    // The behaviour sits on the parent that setContentView wraps the layout in, so
                    // it is reachable only after that call; expanding shows the whole sheet at
                    // once.
                    BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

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

                            // Offline, the tap only closes the sheet and the item stays.
                            if (HelperMethod.isNetworkAvailable(mContext)) {

                                // Stored before the request so onResponse can report which selfie
                                // was removed.
                                deleted_selfie_id = arrayList.get(position).getSelfieid();

                                try {
                                    Attribute attribute = new Attribute();
                                    attribute.setSelfieid(arrayList.get(position).getSelfieid());
                                    WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, UserImagesGridAdapter.this, false);
                                    // The call is started here and answered later through
                                    // onResponse.
                                    webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.DELETE_SELFIE.getTypeCode());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "" + e.getMessage());
                                }
                                // The item leaves the grid at once, whatever the server answers; a
                                // failed delete only shows a toast.
                                arrayList.remove(position);
                                notifyDataSetChanged();
                            }

                            bottomSheetDialog.dismiss();
                        }
                    });
                    bottomSheetDialog.show();
                }
                return true;
            }
        });
    }

    /**
     * Implemented by the caller to learn which selfie the server confirmed as deleted.
     */
    public interface deleteSelfie {
        public void onDelete(String selfieId);
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public UserImagesGridAdapter(Context mContext, ArrayList<DTOSelfie> arrayList, Activity activity, PostGridFragment mPostGridFragment, deleteSelfie listner) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.activity = activity;
        this.postGridFragment = mPostGridFragment;
        this.deleteSelfie = listner;
    }

    /**
     * Replaces the list and offset; a non-null count is taken as given, while a null one lowers
     * the stored count by one unless it is already zero, so "12" becomes "11" and "0" stays "0".
     */
    public void addObj(ArrayList<DTOSelfie> arrayList, int offset, String mNoOfPhotoes) {
        this.offset = offset;
        this.arrayList = arrayList;

        if (mNoOfPhotoes != null)
            noOfPhotoes = mNoOfPhotoes;

        else if (Integer.valueOf(noOfPhotoes) != 0)
            noOfPhotoes = String.valueOf(Integer.parseInt(noOfPhotoes) - 1);

        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        ImageView img_post;

        public ViewHolder(View view) {
            super(view);
            img_post = (ImageView) view.findViewById(R.id.img_thumbImage);
        }


    }

    /**
     * Handles only delete answers. A status of "success", in any case, notifies the listener with
     * the stored id; any other status or no answer shows that the delete failed.
     */
    @Override
    public void onResponse(int apiCode, Object object, Exception error) {
        if (apiCode == WebserviceWrapper.WEB_CALLID.DELETE_SELFIE.getTypeCode()) {
            if (object != null) {
                // The answer for this call code is expected to be a DTOUpdateselfieVerification.
                DTOUpdateselfieVerification dtoUpdateselfieVerification = (DTOUpdateselfieVerification) object;
                if (dtoUpdateselfieVerification.getStatus().equalsIgnoreCase("success")) {
                    deleteSelfie.onDelete(deleted_selfie_id);
                } else {
                    Toast.makeText(mContext, "Delete  failed", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(mContext, "Delete  failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
