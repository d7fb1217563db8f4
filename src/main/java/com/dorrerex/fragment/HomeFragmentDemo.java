/*
 * Runs the signed-in user's profile screen. It reads the first stored user record from the local
 * Realm database, shows that user's selfie, name and counts, and hosts a photos fragment and a
 * places fragment that two tabs switch between. Collapsing the app bar drives fades and toolbar
 * padding, tracked by two visibility flags. On first view creation it starts the detected-selfie
 * and business-location requests, and every web reply comes back through onResponse, which
 * branches on the call id. Detected faces are confirmed one dialog at a time, and the answers are
 * gathered into comma-joined strings that one later request submits; a successful logout reply
 * wipes local data and returns to the login screen.
 */
package com.dorrerex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOBusinessLocations;
import com.dorrerex.WsHelper.model.DTOLogin;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTOUserDetectedSelfie;
import com.dorrerex.activity.ChangePasswordActivity;
import com.dorrerex.activity.EditBioPicActivity;
import com.dorrerex.activity.EditProfileActivity;
import com.dorrerex.activity.FullscreenImageActivity;
import com.dorrerex.activity.LoginActivity;
import com.dorrerex.activity.ProfileSetting;
import com.dorrerex.activity.UserDorreRexActivity;
import com.dorrerex.view.CircleImageView;
import com.dorrerex.view.TextViewCustom;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own scroll listener, click listener and web-service callback, and as the count
 * callback for both child fragments, so all of those events arrive at methods of this one
 * instance.
 */
public class HomeFragmentDemo extends Fragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, WebserviceWrapper.WebserviceResponse, PhotoesFragment.updatePhotoInterface, PlacesFragment.updatePlacesInterface {
    /**
     * Tag used by every log line in this class.
     */
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Length in milliseconds of each fade started by the scroll handlers.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 200;

    /**
     * Once the app bar has collapsed by 30% or more of its range, the title block fades out; below
     * that it fades back in.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    /**
     * At 80% collapse or more the toolbar gets its background, its controls fade in, and both
     * child frames get one action-bar height of top padding.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.8f;
    private static final float PERCENTAGE_TO_ENABLE_SCROLL = 0.5f;
    /**
     * Request code that onActivityResult checks before treating a returned "mediaPath" extra as a
     * new selfie to upload.
     */
    public static int UPDATE_SELFIE = 1;
    /**
     * Root view cached across onCreateView calls, so inflating, binding, loading and the first web
     * calls happen only once per fragment instance.
     */
    View viewFragment;
    private TextViewCustom txt_places, txt_photos, mTitle, txt_username, txt_photoCount, txt_placeCount;
    private Context mContext;
    private RelativeLayout rl_photos, rl_places, llToolbarControls;
    private CoordinatorLayout cl_parent;
    private CircleImageView img_user;
    private FrameLayout frame_photo, frame_places;
    private ImageView img_setting, img_toolbarSetting;
    private LinearLayout mTitleContainer, ll_scrollView;
    private NestedScrollView nest_scrollview;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    /**
     * Records whether the toolbar controls are currently shown, so the fade starts only when the
     * 80% line is crossed and not on every offset event.
     */
    private boolean mIsTheTitleVisible = false;
    /**
     * Records whether the title block is shown; it starts true because the app bar starts
     * expanded.
     */
    private boolean mIsTheTitleContainerVisible = true;
    public PhotoesFragment photoesFragment;
    public PlacesFragment placesFragment;
    /**
     * First user row from Realm, which supplies the id, access code, image name and username for
     * the display and the web calls.
     */
    private DTOUser dtoUser;
    /**
     * Opened in onCreateView and closed in onDestroy. It is used for the user read and for the
     * writes made in onResponse.
     */
    private Realm realm;
    private TinyDB tinyDB;
    /**
     * Faces from the latest detected-selfie reply. facePos is the index of the next face to show
     * and goes back to 0 after the last one.
     */
    private ArrayList<DTOUserDetectedSelfie.Selfie> facesArrayList = new ArrayList<>();
    private int facePos = 0;
    /**
     * Selfie_tagId collects each shown face's tag id followed by a comma. businessId keeps the
     * business id of the last face answered yes.
     */
    private String Selfie_tagId = "", businessId;
    /**
     * Gets "1," or "0," for each answered face, in the same order as the tag ids in Selfie_tagId.
     */
    private String user_verification = "";
    /**
     * Base64 PNG of the picked selfie. onActivityResult sets it just before callWsUpdateSelfie
     * reads it.
     */
    private String selfi_base64 = "";
    /**
     * Action bar height in pixels, resolved from the theme in onCreateView. It stays 0 if the
     * attribute does not resolve.
     */
    public int paddingVal=0;

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static HomeFragmentDemo newInstance() {
        return new HomeFragmentDemo();
    }

    /**
     * On the first call this builds and loads everything. On later calls it reuses the cached
     * view, re-adds the offset listener and hides the toolbar controls again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewFragment == null) {
            // Inflated with attachToRoot false, because the fragment framework attaches the
            // returned view itself.
            viewFragment = inflater.inflate(R.layout.fragment_home_demo, container, false);
            bindActivity(viewFragment);
            // Requires bindActivity first, since mAppBarLayout is set there.
            mAppBarLayout.addOnOffsetChangedListener(this);
            // A zero-length fade with fill-after hides the toolbar controls at once, matching
            // mIsTheTitleVisible being false.
            startAlphaAnimation(llToolbarControls, 0, View.INVISIBLE);

            // mContext must be set before TinyDB, Picasso and the network checks below use it. The
            // binding above does not need it.
            mContext = getActivity();
            realm = Realm.getDefaultInstance();
            tinyDB = new TinyDB(mContext);
            // Loads the user before initGlobal and the two web calls, which all read dtoUser
            // fields.
            realm.beginTransaction();
            dtoUser = realm.where(DTOUser.class).findFirst();
            realm.commitTransaction();
            TypedValue tv = new TypedValue();
            // Converts the theme's action bar size to pixels for the current display. For example,
            // 56dp at a density of 2.0 gives 112 px.
            if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                 paddingVal = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
            // setUpControls must run before initGlobal, which loads images and text into the views
            // found there.
            setUpControls(viewFragment);
            initGlobal();
            callWsGetUserDetectedSelfie();
            callWsGetAllBusiness();
        } else {
            mAppBarLayout.addOnOffsetChangedListener(this);
            startAlphaAnimation(llToolbarControls, 0, View.INVISIBLE);
        }

        return viewFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreateView. Writes in onResponse after this point would
        // have no open instance.
        if (realm != null)
            realm.close();
    }

    /**
     * Finds the toolbar, title and app-bar views that the scroll logic needs. It runs before the
     * listener is added, so onOffsetChanged never sees null views from this set.
     */
    private void bindActivity(View viewFragment) {
        cl_parent = (CoordinatorLayout) viewFragment.findViewById(R.id.parent_fragment_home);

        mToolbar = (Toolbar) viewFragment.findViewById(R.id.main_toolbar);
        mTitle = (TextViewCustom) viewFragment.findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) viewFragment.findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout) viewFragment.findViewById(R.id.main_appbar);
        llToolbarControls = (RelativeLayout) viewFragment.findViewById(R.id.llToolbarControls);
        ll_scrollView = (LinearLayout) viewFragment.findViewById(R.id.ll_scrolling_view);
    }


    /**
     * Padding is set on every call while the background and fade change only on a crossing. For
     * example, a percentage of 0.9 pads both frames by paddingVal and, if the controls were
     * hidden, shows the background and fades them in; 0.5 removes the padding and clears the
     * background.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            frame_photo.setPadding(0,paddingVal,0,0);
            frame_places.setPadding(0,paddingVal,0,0);

            if (!mIsTheTitleVisible) {
                mToolbar.setBackgroundResource(R.drawable.img_home_bg);
                startAlphaAnimation(llToolbarControls, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }
        } else {
            frame_photo.setPadding(0,0,0,0);
            frame_places.setPadding(0,0,0,0);

            if (mIsTheTitleVisible) {
                mToolbar.setBackgroundResource(0);
                startAlphaAnimation(llToolbarControls, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Fades the title block out at 0.3 or more and back in below 0.3. The flag keeps a fade from
     * restarting while the percentage stays on one side.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }
        } else {
            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Chooses 0→1 for VISIBLE and 1→0 for any other value. Fill-after keeps the final alpha after
     * the animation ends; only the drawn alpha changes, and the view's visibility property is left
     * as it was.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Turns the offset into a fraction of the scroll range. For example, offset -150 with a range
     * of 300 gives 0.5: the title block fades out (0.5 ≥ 0.3) and the toolbar stays plain (0.5 <
     * 0.8). Offset -270 gives 0.9 and shows the toolbar controls.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    /**
     * Starts on the photos tab, with the photos frame visible and the places frame gone;
     * initGlobal sets the matching tab backgrounds.
     */
    private void setUpControls(View viewFragment) {
        cl_parent = (CoordinatorLayout) viewFragment.findViewById(R.id.parent_fragment_home);
        txt_places = (TextViewCustom) viewFragment.findViewById(R.id.txt_places);
        txt_photos = (TextViewCustom) viewFragment.findViewById(R.id.txt_photos);
        rl_photos = (RelativeLayout) viewFragment.findViewById(R.id.rl_photos);
        rl_places = (RelativeLayout) viewFragment.findViewById(R.id.rl_places);
        frame_photo = (FrameLayout) viewFragment.findViewById(R.id.frame_photo);
        frame_places = (FrameLayout) viewFragment.findViewById(R.id.frame_place);
        img_setting = (ImageView) viewFragment.findViewById(R.id.img_setting);
        img_toolbarSetting = (ImageView) viewFragment.findViewById(R.id.img_toolbar_setting);
        img_user = (CircleImageView) viewFragment.findViewById(R.id.img_user);
        txt_username = (TextViewCustom) viewFragment.findViewById(R.id.txt_username);
        txt_photoCount = (TextViewCustom) viewFragment.findViewById(R.id.txt_photocount);
        txt_placeCount = (TextViewCustom) viewFragment.findViewById(R.id.txt_placescount);

        frame_photo.setVisibility(View.VISIBLE);
        frame_places.setVisibility(View.GONE);
    }

    private void initGlobal() {
        // The image URL is the selfie base path joined to the user's stored image name.
        Picasso.with(mContext)
                .load(WsConstants.SELFIE_IMAGE + dtoUser.getImage())
                .placeholder(R.drawable.img_placeholder_grid)
                .into(img_user);
        // Each child fragment receives this fragment as its callback, which is how
        // updatePhotoCount and updatePlacesCount get called.
        photoesFragment = PhotoesFragment.newInstance(this);
        replaceFragment(photoesFragment, R.id.frame_photo);
        placesFragment = PlacesFragment.newInstance(this);
        replaceFragment(placesFragment, R.id.frame_place);
        txt_username.setText(dtoUser.getUsername());
        mTitle.setText(dtoUser.getUsername());
        txt_photoCount.setText(dtoUser.getPhotoCount());
        // Highlights the photos tab to match the frame shown by setUpControls.
        txt_photos.setBackgroundResource(R.drawable.dialog_button_bg_orange_rounded);
        txt_places.setBackgroundResource(0);

        rl_photos.setOnClickListener(this);
        rl_places.setOnClickListener(this);
        img_user.setOnClickListener(this);
        img_setting.setOnClickListener(this);
        img_toolbarSetting.setOnClickListener(this);

    }



    /**
     * Uses the activity's fragment manager. commit only schedules the transaction, so the child
     * fragment is attached after this call returns.
     */
    public void replaceFragment(Fragment fragment, int id) {
        FragmentManager FrgManager = getActivity().getSupportFragmentManager();
        FragmentTransaction Trans = FrgManager.beginTransaction();
        Trans.replace(id, fragment);
        Trans.commit();

    }

    /**
     * Re-reads the first stored user and refreshes the selfie and both name views. Nothing happens
     * if Realm is not open or no user is stored.
     */
    public void updateUserData() {
        if (realm != null) {
            realm.beginTransaction();
            dtoUser = realm.where(DTOUser.class).findFirst();
            realm.commitTransaction();
            if (dtoUser != null) {
                Picasso.with(mContext)
                        .load(WsConstants.SELFIE_IMAGE + dtoUser.getImage())
                        .placeholder(R.drawable.img_placeholder_grid)
                        .into(img_user);
                txt_username.setText(dtoUser.getUsername());
                mTitle.setText(dtoUser.getUsername());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_user:
                // Opens a single-choice dialog with nothing preselected (-1). Item 0 opens the
                // selfie full screen and item 1 opens the picture editor, so the order of
                // edit_selfie_array must match these indexes.
                new MaterialDialog.Builder(mContext)
                        .title(R.string.edit_selfie)
                        .items(R.array.edit_selfie_array)
                        .itemsCallbackSingleChoice(
                                -1,
                                new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        if (which == 0) {
                                            Intent intent = new Intent(mContext, FullscreenImageActivity.class);
                                            intent.putExtra("imagePath", WsConstants.SELFIE_IMAGE + dtoUser.getImage());
                                            startActivity(intent);
                                        } else if (which == 1) {
                                            startActivity(new Intent(mContext, EditBioPicActivity.class));
                                        }
                                        // Returning true lets the dialog accept the chosen item.
                                        return true; // allow selection
                                    }
                                })
                        .positiveText(R.string.ok)
                        .show();
                break;
            case R.id.img_setting:
            // Both settings icons, on the header and on the collapsed toolbar, open the same
            // screen.
            case R.id.img_toolbar_setting:
                startActivity(new Intent(mContext, ProfileSetting.class));

                break;
            case R.id.rl_photos:
                // Each tab click sets both tab backgrounds and both frame visibilities, so exactly
                // one tab is highlighted and one frame shown.
                txt_photos.setBackgroundResource(R.drawable.dialog_button_bg_orange_rounded);
                txt_places.setBackgroundResource(0);
                frame_photo.setVisibility(View.VISIBLE);
                frame_places.setVisibility(View.GONE);
                break;
            case R.id.rl_places:
                txt_places.setBackgroundResource(R.drawable.dialog_button_bg_orange_rounded);
                txt_photos.setBackgroundResource(0);
                frame_photo.setVisibility(View.GONE);
                frame_places.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Item indexes 0 to 3 map to edit profile, change password, share and logout, so
     * settings_array must list them in that order. Other indexes do nothing.
     */
    public void showList() {
        new MaterialDialog.Builder(mContext)
                .title("Setting")
                .items(R.array.settings_array)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            Intent intent = new Intent(mContext, EditProfileActivity.class);
                            startActivity(intent);
                        } else if (which == 1) {
                            Intent i = new Intent(mContext, ChangePasswordActivity.class);
                            startActivity(i);
                        } else if (which == 2) {
                            shareApp();
                        } else if (which == 3) {
                            displayLogoutDialog();
                        }
                    }
                })
                .positiveText(R.string.cancel)
                .show();
    }

    /**
     * Builds the share text from share_app_content plus a store link made from this app's package
     * name, and opens a system chooser. onActivityResult only handles UPDATE_SELFIE, so the result
     * for request code 1000 is passed to the superclass only.
     */
    public void shareApp() {
        String appPackageName = mContext.getPackageName();
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        String ShortDesc = getActivity().getString(R.string.share_app_content) + "https://play.google.com/store/apps/details?id=" + appPackageName;
        //Create the intent and show the chooser
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ShortDesc);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, getActivity().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));

        startActivityForResult(Intent.createChooser(sharingIntent, "Share via..."), 1000);
    }

    /**
     * Lists every activity that can receive a plain-text share, labelling each with its app name.
     * The chosen index maps back into the same list because the labels were added in list order.
     */
    private void ShareSub() {
        PackageManager pm;
        final Intent i;
        List<ResolveInfo> activities;
        String appPackageName = mContext.getPackageName();
        String ShortDesc = getActivity().getString(R.string.share_app_content) + "https://play.google.com/store/apps/details?id=" + appPackageName;
        i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, ShortDesc);

        pm = getActivity().getPackageManager();
        activities = pm.queryIntentActivities(i, 0);
        List<String> appNames = new ArrayList<>();

        for (ResolveInfo app : activities) {
            appNames.add(app.loadLabel(getActivity().getPackageManager()).toString());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Complete Action using...");
        builder.setItems(appNames.toArray(new CharSequence[appNames.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // One fixed package routes to ShareWithFacebook and a second fixed package
                        // does nothing. Any other choice sends the prepared intent to that package
                        // directly.
                        ResolveInfo info = activities.get(item);
                        if (info.activityInfo.packageName
                                .equals("com.facebook.katana")) {
                            ShareWithFacebook();
                        } else if (info.activityInfo.packageName
                                .equals("com.twitter.android")) {
                            // Twitter is not handled
                        } else {
                            // i is final and shared by every click, so setPackage changes the same
                            // intent object each time.
                            i.setPackage(info.activityInfo.packageName);
                            startActivity(i);
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Targets the first share handler whose package name, lowercased, starts with the fixed
     * prefix. If none exists, it opens the store link with ACTION_VIEW instead. Any exception,
     * such as no activity to start, is printed and ignored.
     */
    private void ShareWithFacebook() {
        try {

            final String urlToShare = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toString();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

            // See if official Facebook app is found
            boolean facebookAppFound = false;
            List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                    intent.setPackage(info.activityInfo.packageName);
                    facebookAppFound = true;
                    break;
                }
            }

            // As fallback, open the store link in a browser
            if (!facebookAppFound) {
                String sharerUrl = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toString();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
            }


            startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Sends the user id, the stored "usertoken" as secret key, and the encoded access code as
     * access key. The reply reaches the LOGOUT branch of onResponse. With no network only a
     * snackbar is shown.
     */
    public void callWsLogout() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                Attribute attribute = new Attribute();
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                String encodeString = HelperMethod.encode("YOUR_ACCESS_ENCODE_KEY", dtoUser.getAccesscode());
                attribute.setUserId(userId);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encodeString);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.LOGOUT.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(cl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Sends an empty Attribute with no credentials. The reply is stored by the
     * GET_ALL_BUSINESS_LOCATION branch of onResponse.
     */
    public void callWsGetAllBusiness() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                Attribute attribute = new Attribute();

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, false);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_ALL_BUSINESS_LOCATION.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(cl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }


    /**
     * Uses the same credentials as logout. A successful, non-empty reply starts the face
     * confirmation dialogs through onResponse.
     */
    public void callWsGetUserDetectedSelfie() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                String encodeString = HelperMethod.encode("YOUR_ACCESS_ENCODE_KEY", dtoUser.getAccesscode());
                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encodeString);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_DETECTED_SELFIE.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(cl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }


    /**
     * Shows one dialog per face, starting at facePos, and chains to the next face when an answer
     * is tapped. When facePos passes the last face, it resets to 0 and submits the gathered
     * answers. For example, with two faces answered yes then no, Selfie_tagId ends as "t1,t2," and
     * user_verification as "1,0,", where t1 and t2 are the two tag ids.
     */
    public void showUserFaceDetectDialog() {
        if (facesArrayList.size() > facePos) {
            // The tag id is added when a face is shown rather than when it is answered. The dialog
            // cannot be cancelled, so every shown face still gets exactly one answer.
            Selfie_tagId = Selfie_tagId + facesArrayList.get(facePos).getSelfietagid() + ",";
            final String faceBusinessId = facesArrayList.get(facePos).getBusinessid();
            final Dialog d = new Dialog(mContext);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.setContentView(R.layout.dialog_dorrerex_conformation);
            // Only the yes and no buttons can close the dialog, which keeps the two answer strings
            // the same length.
            d.setCancelable(false);
            d.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            RoundedImageView img_user = (RoundedImageView) d.findViewById(R.id.img_user);
            TextViewCustom txt_location = (TextViewCustom) d.findViewById(R.id.txt_locationName);
            RelativeLayout rl_yes = (RelativeLayout) d.findViewById(R.id.rl_yes);
            RelativeLayout rl_no = (RelativeLayout) d.findViewById(R.id.rl_no);
            txt_location.setText(facesArrayList.get(facePos).getBusinessname());
            // Takes the file name after the image path's last slash, drops everything from its
            // last dot, then adds the tag id and the getFileExtension result. For example,
            // "face.png" with tag id 12 becomes "face12" followed by that extension string.
            String imageUrl = HelperMethod.getStringAfterLastSlash(facesArrayList.get(facePos).getImage());
            String imgExtension = HelperMethod.getFileExtension(imageUrl);
            if (imageUrl != null && imageUrl.length() > 0) {
                int endIndex = imageUrl.lastIndexOf(".");
                if (endIndex != -1) {
                    imageUrl = imageUrl.substring(0, endIndex) + facesArrayList.get(facePos).getSelfietagid() + imgExtension;
                }
            }
            Log.e(TAG,""+imageUrl);
            Picasso.with(mContext)
                    .load(WsConstants.CROP_FACES_ICP_IMAGE + imageUrl)
                    .placeholder(R.drawable.img_placeholder_grid)
                    .into(img_user);

            rl_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The yes answer also records this face's business, so after the final submit
                    // the tag screen opens for the last face answered yes.
                    user_verification += "1,";
                    businessId = faceBusinessId;
                    // Chaining happens before dismiss. Because facePos was already advanced, this
                    // shows the next face or, after the last one, submits.
                    showUserFaceDetectDialog();
                    d.dismiss();
                }
            });

            rl_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    user_verification += "0,";
                    showUserFaceDetectDialog();
                    d.dismiss();
                }
            });
            // Incremented before show, so both click handlers see the index of the next face.
            facePos++;
            d.show();
        } else {
            facePos = 0;
            Log.e(TAG, "Selfie_tagId" + Selfie_tagId);
            Log.e(TAG, "user_verification" + user_verification);
            callWsUpdateSelfieVerification();
        }
    }

    /**
     * Sends the comma-joined tag ids and matching answers with no user credentials. The reply
     * reaches the UPDATE_SELFIE_VERIFICATION branch.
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
            HelperMethod.showLongSnackBar(cl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Matches apiCode against each call id and casts object to that call's reply type. A null
     * object is ignored, and exceptions, including a cast or status read failing, are logged and
     * dropped.
     */
    @Override
    public void onResponse(int apiCode, Object object, Exception error) {
        if (apiCode == WebserviceWrapper.WEB_CALLID.GET_DETECTED_SELFIE.getTypeCode()) {
            if (object != null) {
                try {
                    DTOUserDetectedSelfie dtoUserDetectedSelfie = (DTOUserDetectedSelfie) object;
                    // Dialogs start only for a "success" status (in any case) with at least one
                    // face. Otherwise nothing is shown.
                    if (dtoUserDetectedSelfie.getStatus().equalsIgnoreCase("success") && dtoUserDetectedSelfie.getSelfie() != null && dtoUserDetectedSelfie.getSelfie().size() > 0) {
                        facesArrayList = dtoUserDetectedSelfie.getSelfie();
                        showUserFaceDetectDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.UPDATE_SELFIE_VERIFICATION.getTypeCode()) {
            if (object != null) {
                try {
                    DTOUpdateselfieVerification dtoUpdateselfieVerification = (DTOUpdateselfieVerification) object;
                    if (dtoUpdateselfieVerification.getStatus().equalsIgnoreCase("success")) {
                        HelperMethod.showLongSnackBar(cl_parent, dtoUpdateselfieVerification.getMessage(), mContext);
                        // Any yes answer, such as in "0,1,0,", opens the tag screen for the business
                        // of the last face answered yes. The refresh flag is set first.
                        if (user_verification.contains("1")) {
                            tinyDB.putBoolean("isRefreshNeeded", true);
                            Intent intent = new Intent(mContext, UserDorreRexActivity.class);
                            intent.putExtra("businessId", businessId);
                            startActivity(intent);
                        }
                    } else {
                        HelperMethod.showLongSnackBar(cl_parent, dtoUpdateselfieVerification.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.GET_ALL_BUSINESS_LOCATION.getTypeCode()) {
            if (object != null) {
                try {
                    DTOBusinessLocations dtoBusinessLocations = (DTOBusinessLocations) object;
                    // Saves all received locations in one transaction. copyToRealmOrUpdate
                    // replaces rows whose primary key already exists.
                    if (dtoBusinessLocations != null && dtoBusinessLocations.getBusinessLoc().size() > 0) {
                        realm.beginTransaction();
                        realm.copyToRealmOrUpdate(dtoBusinessLocations.getBusinessLoc());
                        realm.commitTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.UPDATE_USER_SELFIE.getTypeCode()) {
            if (object != null) {
                try {
                    DTOLogin dtoLoginData = (DTOLogin) object;
                    if (dtoLoginData.getStatus().equalsIgnoreCase("success")) {
                        if (dtoLoginData.getUser() != null && dtoLoginData.getUser().size() > 0) {
                            // Clears the current picture and stores the returned user before
                            // loading the new selfie from the first user in the reply.
                            img_user.setImageResource(0);
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(dtoLoginData.getUser());
                            realm.commitTransaction();
                            Picasso.with(mContext).load(WsConstants.SELFIE_IMAGE + dtoLoginData.getUser().get(0).getImage()).into(img_user);
                        } else {
                            HelperMethod.showLongSnackBar(cl_parent, dtoLoginData.getMessage(), mContext);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if(apiCode==WebserviceWrapper.WEB_CALLID.LOGOUT.getTypeCode()){
            if (object != null) {
            try {
                DTOUpdateselfieVerification dtoUpdateselfieVerification = (DTOUpdateselfieVerification) object;
                if (dtoUpdateselfieVerification.getStatus().equalsIgnoreCase("success")) {
                    disconnectFromFacebook();
                    // The device and temp tokens are read before the wipe and written back after
                    // tinyDB.clear, so only these two values survive logout.
                    String refreshedToken=tinyDB.getString("DEVICE_TOKEN");
                    String tempToken=tinyDB.getString("TempToken");
                    realm.beginTransaction();
                    // Deletes every Realm object, so the next launch has no stored user.
                    realm.deleteAll();
                    realm.commitTransaction();
                    tinyDB.clear();
                    trimCache(mContext);
                    tinyDB.putString("DEVICE_TOKEN",refreshedToken);
                    tinyDB.putString("TempToken",tempToken);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // Clear-task together with new-task makes the login screen the only activity
                    // in the task. finish also closes the host activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    HelperMethod.showLongSnackBar(cl_parent, dtoUpdateselfieVerification.getMessage(), mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        }

        }
    }

    /**
     * Uploads selfi_base64 together with the same credentials as the other user calls. The reply
     * is handled by the UPDATE_USER_SELFIE branch.
     */
    private void callWsUpdateSelfie() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                String encodeString = HelperMethod.encode("YOUR_ACCESS_ENCODE_KEY", dtoUser.getAccesscode());
                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                attribute.setSelfipic(selfi_base64);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encodeString);
                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.UPDATE_USER_SELFIE.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(cl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    @Override
    public void updatePhotoCount(String photoCount) {
        txt_photoCount.setText(photoCount);
    }

    @Override
    public void updatePlacesCount(String placesCount) {
        txt_placeCount.setText(placesCount);
    }

    /**
     * Decodes the file at the returned "mediaPath" into a bitmap, encodes it as base64 PNG and
     * uploads it. PNG is lossless, so the quality value of 100 has no effect on the output.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_SELFIE) {
            if (data != null && data.hasExtra("mediaPath")) {
                String mediaPath = data.getStringExtra("mediaPath");
                File image = new File(mediaPath);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                selfi_base64 = HelperMethod.encodeToBase64(bitmap, Bitmap.CompressFormat.PNG, 100);
                callWsUpdateSelfie();
            }
        }
    }
    /**
     * Only the positive button starts the logout request. The negative callback is empty, so
     * cancelling only closes the dialog.
     */
    private void displayLogoutDialog(){
        new MaterialDialog.Builder(mContext)
                .title(getString(R.string.app_name))
                .content(R.string.logout_content)
                .positiveText(R.string.logout)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        callWsLogout();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    public void disconnectFromFacebook() {
        // The SDK is initialised before LoginManager is used, so logout works even if nothing else
        // set it up earlier in this process.
        FacebookSdk.sdkInitialize(getActivity());
        LoginManager.getInstance().logOut();


    }

    /**
     * Removes the whole cache directory and everything in it. Any exception is swallowed, so
     * logout continues even if deletion fails.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works depth first: children are deleted before their parent, and the first child that fails
     * stops the walk and returns false. A plain file skips the loop and is deleted directly. For
     * cache/a/b.txt the order is b.txt, then a, then cache.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

}
