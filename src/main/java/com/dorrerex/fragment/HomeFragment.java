/*
 * Shows the stored user's profile header and hosts two child tabs, photos and places, which are
 * switched by showing one frame and hiding the other. On first view creation it reads the user
 * from Realm, fills the header and asks the server for selfies in which the user was detected.
 * When that reply holds a non-empty list, a chain of dialogs asks the user to confirm each face,
 * collecting tag ids and yes/no answers into comma-separated strings. After the last face it sends
 * them in one update call. A successful update opens the user activity for the business of the
 * last face shown.
 */
package com.dorrerex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTOUserDetectedSelfie;
import com.dorrerex.activity.ProfileSetting;
import com.dorrerex.activity.UserDorreRexActivity;
import com.dorrerex.view.CircleImageView;
import com.dorrerex.view.TextViewCustom;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener, WebserviceWrapper.WebserviceResponse {


    private final static String TAG = HomeFragment.class.getSimpleName();
    private Context mContext;

    /**
     * Kept across view recreations, so onCreateView builds and loads everything once per fragment
     * instance.
     */
    View viewFragment;
    private LinearLayout ll_parent;
    private RelativeLayout rl_photos, rl_places;
    private ImageView img_setting;


    private TextViewCustom txt_username, txt_photoCount, txt_placeCount;


    private CircleImageView img_user;

    private FrameLayout frame_photo, frame_places;

    /**
     * Opened in onCreateView and closed in onDestroy.
     */
    private Realm realm;
    private DTOUser dtoUser;
    private TinyDB tinyDB;


    /**
     * Faces from the last detected-selfie reply. facePos is the index of the next face to ask
     * about.
     */
    private ArrayList<DTOUserDetectedSelfie.Selfie> facesArrayList = new ArrayList<>();
    private int facePos = 0;

    /**
     * These grow by one "id," entry per face shown and one "1," or "0," per answer, so the two
     * strings line up by position.
     */
    private String Selfie_tagId = "";
    private String user_verification = "";
    /**
     * Business of the face most recently shown, passed to UserDorreRexActivity after a successful
     * update.
     */
    private String businessId;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned, so the Realm read, child fragment setup and
        // web call run only once per instance.
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.fragment_home, container, false);
            mContext = getActivity();

            realm = Realm.getDefaultInstance();
            tinyDB = new TinyDB(mContext);

            realm.beginTransaction();
            // Takes the first stored user, which the header and both web calls read.
            dtoUser = realm.where(DTOUser.class).findFirst();
            realm.commitTransaction();

            setUpControls(viewFragment);
            initGlobal();

            callWsGetUserDetectedSelfie();
        }


        return viewFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null)
            realm.close();
    }

    private void setUpControls(View viewFragment) {

        ll_parent = (LinearLayout) viewFragment.findViewById(R.id.ll_parent);
        rl_photos = (RelativeLayout) viewFragment.findViewById(R.id.rl_photos);
        rl_places = (RelativeLayout) viewFragment.findViewById(R.id.rl_places);
        frame_photo = (FrameLayout) viewFragment.findViewById(R.id.frame_photo);
        frame_places = (FrameLayout) viewFragment.findViewById(R.id.frame_place);
        img_setting = (ImageView) viewFragment.findViewById(R.id.img_setting);

        img_user = (CircleImageView) viewFragment.findViewById(R.id.img_profile);

        txt_username = (TextViewCustom) viewFragment.findViewById(R.id.txt_username);
        txt_photoCount = (TextViewCustom) viewFragment.findViewById(R.id.txt_photocount);
        txt_placeCount = (TextViewCustom) viewFragment.findViewById(R.id.txt_placescount);


        // The photos tab is the one shown first.
        frame_photo.setVisibility(View.VISIBLE);
        frame_places.setVisibility(View.GONE);
    }

    private void initGlobal() {

        // Both child fragments are added at once. Tab clicks only toggle the frames' visibility,
        // so each child keeps its state. They go into this fragment's child manager, which
        // restores them into its own view when the activity is recreated.
        replaceFragment(new PhotoesFragment(), R.id.frame_photo);
        replaceFragment(new PlacesFragment(), R.id.frame_place);

        // The image name is appended to the selfie image base URL. The place count is filled only
        // later, by setPlaceCount.
        Picasso.with(mContext).load(WsConstants.SELFIE_IMAGE + dtoUser.getImage()).into(img_user);
        txt_username.setText(dtoUser.getUsername());
        txt_photoCount.setText(dtoUser.getPhotoCount());

        rl_photos.setOnClickListener(this);
        rl_places.setOnClickListener(this);
        img_setting.setOnClickListener(this);


    }

    /**
     * Each frame id is used once, in initGlobal, so the replace acts as an add. The commit is
     * scheduled, so the child is attached after this method returns.
     */
    public void replaceFragment(Fragment fragment, int id) {
        FragmentManager FrgManager = getChildFragmentManager();
        FragmentTransaction Trans = FrgManager.beginTransaction();
        Trans.replace(id, fragment);
        Trans.commit();
    }

    @Override
    public void onClick(View view) {
        // The photo and place frames are toggled in opposite directions, so exactly one tab is
        // visible after either click.
        switch (view.getId()) {
            case R.id.img_setting:
                startActivity(new Intent(mContext, ProfileSetting.class));
                break;
            case R.id.rl_photos:
                frame_photo.setVisibility(View.VISIBLE);
                frame_places.setVisibility(View.GONE);
                break;
            case R.id.rl_places:
                frame_photo.setVisibility(View.GONE);
                frame_places.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sends the collected tag ids and answers, and the reply comes back through onResponse with
     * the UPDATE_SELFIE_VERIFICATION id. With no network a snackbar is shown and nothing is sent.
     */
    public void callWsUpdateSelfieVerification() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                Attribute attribute = new Attribute();
                attribute.setSelfie_tagid(Selfie_tagId);
                attribute.setUser_verification(user_verification);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.UPDATE_SELFIE_VERIFICATION.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Builds the request from the stored user id, the token saved in TinyDB under "usertoken" and
     * an encoded access code. The reply comes back through onResponse with the GET_DETECTED_SELFIE
     * id.
     */
    public void callWsGetUserDetectedSelfie() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String id = dtoUser.getId();
                String secretKey = tinyDB.getString("usertoken");
                String access_key = HelperMethod.encode("YOUR_ACCESS_KEY_SECRET", dtoUser.getAccesscode());

                Attribute attribute = new Attribute();
                attribute.setUserId(id);
                attribute.setSecret_key(secretKey);
                attribute.setAccess_key(access_key);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_DETECTED_SELFIE.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }


    public void showUserFaceDetectDialog() {

        // asks about each detected face in turn, then sends all answers at once
        if (facesArrayList.size() > facePos) {
            // The id is added when the dialog is built, before any answer. With two faces tagged
            // 11 and 12 and the answers yes then no, the strings become "11,12," and "1,0,".
            Selfie_tagId = Selfie_tagId + facesArrayList.get(facePos).getSelfietagid() + ",";
            businessId = facesArrayList.get(facePos).getBusinessid();
            final Dialog d = new Dialog(mContext);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.setContentView(R.layout.dialog_dorrerex_conformation);
            // The dialog can close only through yes or no, and both of them continue the chain.
            d.setCancelable(false);
            d.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;


            RelativeLayout rl_yes, rl_no;
            RoundedImageView img_user;
            TextViewCustom txt_location;

            img_user = (RoundedImageView) d.findViewById(R.id.img_user);
            txt_location = (TextViewCustom) d.findViewById(R.id.txt_locationName);
            rl_yes = (RelativeLayout) d.findViewById(R.id.rl_yes);
            rl_no = (RelativeLayout) d.findViewById(R.id.rl_no);


            txt_location.setText(facesArrayList.get(facePos).getBusinessaddress());
            Picasso.with(mContext).load(WsConstants.ICP_IMAGE + facesArrayList.get(facePos).getImage()).into(img_user);

            rl_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Appends 1 for yes, then calls back in: the next dialog opens, or, with no
                    // faces left, the update is sent.
                    user_verification = user_verification + 1 + ",";
                    showUserFaceDetectDialog();
                    d.dismiss();
                }
            });

            rl_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    user_verification = user_verification + 0 + ",";
                    showUserFaceDetectDialog();
                    d.dismiss();
                }
            });

            // Advanced before show, so the call made by either button reads the next face.
            facePos++;
            d.show();
        } else {
            // Reset once every face has been asked, so a new list starts from its first face.
            facePos = 0;
            Log.e(TAG, "Selfie_tagId" + Selfie_tagId);
            Log.e(TAG, "user_verification" + user_verification);
            callWsUpdateSelfieVerification();
        }

    }

    public void setPlaceCount(String  count) {
        txt_placeCount.setText(count);
    }

    @Override
    public void onResponse(int id, Object response, Exception exception) {
        // Dialogs start only for a success status with at least one selfie. An exception while
        // reading the reply is logged and otherwise ignored.
        if (id == WebserviceWrapper.WEB_CALLID.GET_DETECTED_SELFIE.getTypeCode()) {
            if (response != null) {
                try {
                    DTOUserDetectedSelfie dtoUserDetectedSelfie = (DTOUserDetectedSelfie) response;
                    if (dtoUserDetectedSelfie.getStatus().equalsIgnoreCase("success") && dtoUserDetectedSelfie.getSelfie() != null && dtoUserDetectedSelfie.getSelfie().size() > 0) {
                        facesArrayList = dtoUserDetectedSelfie.getSelfie();
                        showUserFaceDetectDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (id == WebserviceWrapper.WEB_CALLID.UPDATE_SELFIE_VERIFICATION.getTypeCode()) {
            if (response != null) {
                try {
                    // The server's message is shown either way, and only a success status moves
                    // the user on to the business of the last face.
                    DTOUpdateselfieVerification dtoUpdateselfieVerification = (DTOUpdateselfieVerification) response;
                    if (dtoUpdateselfieVerification.getStatus().equalsIgnoreCase("success")) {
                        HelperMethod.showLongSnackBar(ll_parent, dtoUpdateselfieVerification.getMessage(), mContext);
                        Intent intent = new Intent(mContext, UserDorreRexActivity.class);
                        intent.putExtra("businessId", businessId);
                        startActivity(intent);
                    } else {
                        HelperMethod.showLongSnackBar(ll_parent, dtoUpdateselfieVerification.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }

    }
}
