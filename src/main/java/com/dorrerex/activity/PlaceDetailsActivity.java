/*
 * Shows one business's details screen: name, logo, address, description, like, favourite and
 * check-in counts, contact and social links, and a paged three-column grid of selfie images for
 * that business. The business comes from a parcel, from Realm by id, or, when the screen is opened
 * from a notification, from a details web call whose answer fills the screen later. Every server
 * request goes through WebserviceWrapper with this activity as the callback, and onResponse routes
 * each answer by its request code. Check-in is a chain: a confirmation dialog, the ICP list call,
 * an optional ICP picking dialog, the check-in call, and then a result dialog that returns the
 * business id and closes the screen. Scrolling the app bar fades the title block and the toolbar
 * controls in and out.
 */
package com.dorrerex.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Adapter.BusinessIcpAdapter;
import com.dorrerex.Adapter.UserImagesGridAdapter;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOBusinessICP;
import com.dorrerex.WsHelper.model.DTOCheckIn;
import com.dorrerex.WsHelper.model.DTOGetBusinessSpecificSelfie;
import com.dorrerex.WsHelper.model.DTOGetCurrentBusiness;
import com.dorrerex.WsHelper.model.DTOIcp;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.fragment.NearbyPlacesFragment;
import com.dorrerex.view.ButtonCustom;
import com.dorrerex.view.EndlessParentScrollListener;
import com.dorrerex.view.SpacesItemDecoration;
import com.dorrerex.view.TextViewCustom;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class PlaceDetailsActivity extends AppCompatActivity implements View.OnClickListener, WebserviceWrapper.WebserviceResponse, AppBarLayout.OnOffsetChangedListener {

    /**
     * LOG_TAG
     */

    private static final String TAG = PlaceDetailsActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate and passed wherever a Context is needed, including to
     * WebserviceWrapper, Picasso and the dialogs.
     */
    private Context mContext;

    /**
     * Toolbar
     */

    private Toolbar mToolbar;
    private TextView mTitle;
    private LinearLayout mTitleContainer;
    private AppBarLayout mAppBarLayout;
    private RelativeLayout rl_parent;
    /**
     * Duration in milliseconds of each fade that startAlphaAnimation runs when the collapse
     * fraction crosses a threshold; onCreate passes 0 instead to hide the controls at once.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    /**
     * Starts false to match the zero-length hide of llToolbarControls in onCreate;
     * handleToolbarTitleVisibility compares against it so that it animates only when the 0.8
     * threshold is crossed.
     */
    private boolean mIsTheTitleVisible = false;
    /**
     * Starts true because nothing hides the title block at launch; handleAlphaOnTitle flips it
     * only when the 0.3 threshold is crossed.
     */
    private boolean mIsTheTitleContainerVisible = true;
    /**
     * Request code for the CALL_PHONE permission request; onRequestPermissionsResult matches on it
     * to go on with the call.
     */
    private static int CALL_REQ_CODE = 1;

    /**
     * COLLECTION
     */

    private ArrayList<DTOSelfie> arrayList = new ArrayList<>();
    /**
     * Stays null after a notification launch until the details response arrives. onClick ignores
     * every view but back while it is null, and initGlobal fills the screen only once it is set.
     */
    private DTObusiness dtObusiness;
    private ImageView img_back, img_favourite,img_like, img_location, img_call, img_email, img_googleMap, img_facebook, img_twitter, img_instagram, img_web, img_checkIn, img_ticket;
    private TextViewCustom txt_placeName, txt_locationaddress, txt_about, txt_total_checkin, txt_total_likes, txt_bucket_listed, txt_readMore, txt_toolbar_address, txt_toolbarLocation;
    private RelativeLayout llToolbarControls;
    /**
     * Shown when a selfie page comes back empty and hidden once any page adds images.
     */
    private TextViewCustom txt_noData;
    private RecyclerView recyclerView;
    private UserImagesGridAdapter adapter;
    private DTOUser dtoUser;
    private TinyDB tinyDB;

    // Pagination: noOfRecords is how many records to load at a time, offset is how many are already loaded.
    public String noOfRecords = "30";
    /**
     * Sent as a string with each page request and advanced in onResponse by the actual size of
     * each non-empty page, not by noOfRecords.
     */
    public int offset = 0;
    /**
     * Collects every selfie page received, alongside arrayList, which is the list the grid adapter
     * is built on.
     */
    List<DTOSelfie> selfieArrayList = new ArrayList<DTOSelfie>();
    /**
     * True from the moment a selfie page request is sent until its response is handled, so the
     * endless-scroll callback cannot send a second request for the same offset.
     */
    boolean mIsLoading = false;
    /**
     * isMoreData becomes true only after a page came back with exactly 30 items; the scroll
     * callback asks for the next page only while it is true.
     */
    boolean isMoreData = false, isActivityForResult = false;
    /**
     * Business id of the check-in in progress, stored by callWSGetICP so the ICP dialog and the
     * empty-ICP branch of onResponse can send it with the check-in call. The local variable of the
     * same name in setUpControls does not touch this field.
     */
    private String businessId;
    public LinearLayoutManager recycleLayoutManager;
    /**
     * Read from the intent extras; it decides whether setUpControls fetches the details from the
     * server and whether back goes to HomeActivity instead of the previous screen.
     */
    boolean isFromNotification = false;

    /**
     * REALM
     */
    private Realm realm;
    public int paddingVal = 0;

    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Total photo count from the last successful selfie response, parsed from its noofphotos
     * string.
     */
    int serverItems = 0;
    /**
     * Hidden at the start of every onResponse call, whatever request the answer belongs to.
     */
    ProgressBar loadMore_progress;
    NestedScrollView nest_scrollview;

    /**
     * Order matters. Realm is opened before setUpControls because that method may look the
     * business up in Realm. tinyDB and dtoUser are loaded before it because a notification launch
     * sends the details request from inside it. setUpControls also assigns mAppBarLayout, which
     * the offset listener needs. initGlobal runs last because it needs both the views and
     * dtObusiness.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details_demo);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        mContext = this;

        realm = Realm.getDefaultInstance();

        tinyDB = new TinyDB(mContext);

        realm.beginTransaction();
        // Takes the first stored user. Every request reads the user id and access code from it,
        // and findFirst returns null when Realm holds no user.
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();

        // Resolves the theme's actionBarSize into pixels for paddingVal; if the attribute does not
        // resolve, the field keeps 0.
        TypedValue tv = new TypedValue();
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            paddingVal = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        setUpControls();

        mAppBarLayout.addOnOffsetChangedListener(this);
        // Duration 0 hides the toolbar controls immediately, and fill-after holds them at alpha 0
        // until the app bar collapses far enough for handleToolbarTitleVisibility to fade them in.
        startAlphaAnimation(llToolbarControls, 0, View.INVISIBLE);
        initGlobal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate; managed objects read from it, such as
        // dtoUser, cannot be used after this.
        realm.close();
    }

    /**
     * It is used for initialization different UI control.
     */
    private void setUpControls() {
        // Assigned first: the details call below shows its offline message on it.
        rl_parent = (RelativeLayout) findViewById(R.id.activity_place_details);
        Bundle bundle = getIntent().getExtras();

        // Without extras dtObusiness stays null, and initGlobal then leaves the business views
        // unfilled.
        if (bundle != null) {
            DTObusiness tempDTObusiness = (DTObusiness) getIntent().getParcelableExtra("Business");
            String businessId = bundle.getString("businessId");
            isFromNotification = bundle.getBoolean("isFromNotification", false);
            // From a notification the details are fetched from the server, and their answer fills
            // the screen.
            if (isFromNotification) {
                // The request is asynchronous, so initGlobal in onCreate still sees a null
                // business; the details branch of onResponse sets dtObusiness and calls initGlobal
                // a second time.
                callWsBusinessDetails(businessId);
            }
            // The parcel takes priority. The Realm lookup by id runs only when no Business parcel
            // was supplied and the screen was not opened from a notification.
            if (businessId != null && tempDTObusiness == null && !isFromNotification) {
                tempDTObusiness = realm.where(DTObusiness.class).equalTo("id", businessId).findFirst();
            }
            if (tempDTObusiness != null) {
                dtObusiness = tempDTObusiness;
            }
        }
        nest_scrollview = (NestedScrollView) findViewById(R.id.nest_scrollview);
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        mTitle = (TextView) findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        llToolbarControls = (RelativeLayout) findViewById(R.id.llToolbarControls);

        img_back = (ImageView) findViewById(R.id.img_back);
        txt_noData = (TextViewCustom) findViewById(R.id.txt_data);
        img_favourite = (ImageView) findViewById(R.id.img_favourite);
        img_like =  (ImageView) findViewById(R.id.img_like);
        img_location = (ImageView) findViewById(R.id.img_place);
        txt_placeName = (TextViewCustom) findViewById(R.id.txt_placeName);
        txt_locationaddress = (TextViewCustom) findViewById(R.id.txt_locationaddress);
        txt_about = (TextViewCustom) findViewById(R.id.txt_about);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The spacing decoration is added only here, once, so running initRecycler again does not
        // stack extra spacing.
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));
        txt_total_checkin = (TextViewCustom) findViewById(R.id.txt_total_checkin);
        txt_total_likes = (TextViewCustom) findViewById(R.id.txt_total_likes);
        txt_bucket_listed = (TextViewCustom) findViewById(R.id.txt_bucket_listed);
        img_call = (ImageView) findViewById(R.id.img_makecall);
        img_email = (ImageView) findViewById(R.id.img_email);
        img_googleMap = (ImageView) findViewById(R.id.img_map);
        img_facebook = (ImageView) findViewById(R.id.img_facebook);
        img_twitter = (ImageView) findViewById(R.id.img_twitter);
        img_instagram = (ImageView) findViewById(R.id.img_instagram);
        img_web = (ImageView) findViewById(R.id.img_web);
        img_checkIn = (ImageView) findViewById(R.id.img_checkin);
        txt_readMore = (TextViewCustom) findViewById(R.id.txt_readmore);
        txt_toolbar_address = (TextViewCustom) findViewById(R.id.tvDescription);
        img_ticket = (ImageView) findViewById(R.id.img_ticket);
        loadMore_progress = (ProgressBar) findViewById(R.id.progressBar);

    }

    /**
     * Sets up the selfie grid with three columns and paging. Nested scrolling is off so the grid
     * scrolls as part of the outer NestedScrollView, and the endless listener is attached to that
     * scroll view rather than to the grid. GridLayoutManager is a LinearLayoutManager subclass,
     * which is the type passed to the listener here.
     */
    private void initRecycler() {
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager recycleLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(recycleLayoutManager);

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nest_scrollview);
        scrollView.setOnScrollChangeListener(new EndlessParentScrollListener(recycleLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The next page is requested only when no request is in flight and the last page
                // was full.
                if (!mIsLoading && isMoreData) {
                    callWsBusinessImages(dtObusiness.getId(), true);
                }
            }
        });

        // The first page is requested directly. dtObusiness is non-null here because initGlobal
        // calls this method only inside its null check.
        callWsBusinessImages(dtObusiness.getId(), true);
    }

    /**
     * Wires the click listeners and the grid adapter, then, only when a business is known, fills
     * every text and icon and starts the selfie grid. It runs from onCreate and again when the
     * details response arrives, so each run builds a fresh adapter over the same arrayList and
     * sets the same listeners again.
     */
    private void initGlobal() {

        img_ticket.setOnClickListener(this);
        img_favourite.setOnClickListener(this);
        img_like.setOnClickListener(this);
        img_checkIn.setOnClickListener(this);
        img_call.setOnClickListener(this);
        img_email.setOnClickListener(this);
        img_googleMap.setOnClickListener(this);
        img_facebook.setOnClickListener(this);
        img_twitter.setOnClickListener(this);
        img_instagram.setOnClickListener(this);
        img_web.setOnClickListener(this);

        adapter = new UserImagesGridAdapter(mContext, arrayList, this, null, null);
        recyclerView.setAdapter(adapter);

        txt_readMore.setOnClickListener(this);

        if (dtObusiness != null) {

            // The logo URL is WsConstants.BUSINESS_LOGO followed by the stored file name, and the
            // image is scaled to fit the ImageView.
            Picasso.with(mContext).load(WsConstants.BUSINESS_LOGO + dtObusiness.getLogo()).fit().placeholder(R.drawable.img_placeholder_grid).into(img_location);

            txt_placeName.setText(dtObusiness.getName());

            // A display_text of exactly "1" selects the free-text address. Null, empty or any
            // other value falls back to address1. The toolbar address below uses the same rule.
            if (dtObusiness.getDisplay_text() != null && dtObusiness.getDisplay_text().length() > 0 && dtObusiness.getDisplay_text().equals("1")) {
                txt_locationaddress.setText(dtObusiness.getAddress_text());
            } else
                txt_locationaddress.setText(dtObusiness.getAddress1());

            // The ticket icon is shown only when a ticket URL exists; onClick checks the URL again
            // before opening it.
            if (dtObusiness.getTicketUrl() != null && dtObusiness.getTicketUrl().length() > 0) {
                img_ticket.setVisibility(View.VISIBLE);
            } else {
                img_ticket.setVisibility(View.GONE);
            }

            // Like state "0" shows the grey thumb and "1" the active one. Any other value, or null
            // or empty, leaves the icon from the layout. The favourite check below differs: every
            // non-empty value other than "0" shows the active heart.
            if (dtObusiness.getIslike() != null && dtObusiness.getIslike().length() > 0) {
                if (dtObusiness.getIslike().equals("0")) {
                    img_like.setImageResource(R.drawable.img_thumbup_gray);
                } else if (dtObusiness.getIslike().equals("1")) {
                    img_like.setImageResource(R.drawable.img_like_active);
                }
            }
            if (dtObusiness.getIsfavorite() != null && dtObusiness.getIsfavorite().length() > 0) {
                if (dtObusiness.getIsfavorite().equals("0")) {
                    img_favourite.setImageResource(R.drawable.img_heart_gray);
                } else {
                    img_favourite.setImageResource(R.drawable.img_favourite_active);
                }
            }

            // Descriptions over 100 characters are cut to their first 100 characters plus "...",
            // and the Read more label is shown; for example, 150 characters display characters 0
            // to 99 followed by "...". Descriptions of up to 100 characters show in full with the
            // label hidden. A null or empty description hides the label and leaves txt_about as it
            // is in the layout.
            if (dtObusiness.getDescription() != null && dtObusiness.getDescription().length() > 0) {
                String desc = dtObusiness.getDescription();

                if (dtObusiness.getDescription().length() > 100) {
                    txt_readMore.setVisibility(View.VISIBLE);
                    txt_about.setText(desc.substring(0, 100) + "...");
                } else {
                    txt_about.setText(desc);
                    txt_readMore.setVisibility(View.GONE);
                }
            } else {
                txt_readMore.setVisibility(View.GONE);
            }

            // The counts are server strings shown as they are; the like and favourite handlers and
            // the check-in dialog later parse them with Integer.parseInt.
            txt_total_checkin.setText(dtObusiness.getCheckin());
            txt_total_likes.setText(dtObusiness.getLikes());
            txt_bucket_listed.setText(dtObusiness.getFavorite());

            mTitle.setText(dtObusiness.getName());

            if (dtObusiness.getDisplay_text() != null && dtObusiness.getDisplay_text().length() > 0 && dtObusiness.getDisplay_text().equals("1")) {
                txt_toolbar_address.setText(dtObusiness.getAddress_text());
            } else
                txt_toolbar_address.setText(dtObusiness.getAddress1());

            initRecycler();
        }
    }

    /**
     * This is used to get Business details if notification is received
     * with business id so we can directly load business specific details and images.
     */
    private void callWsBusinessDetails(String businessId) {
        // Requests the full business record for the id that came with the notification. The user
        // id and access code come from dtoUser, and the token comes from TinyDB under "usertoken".
        // With no network only a snackbar is shown, and the screen stays empty.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            String userId = dtoUser.getId();
            String userToken = tinyDB.getString("usertoken");
            String accessKey = HelperMethod.encode("ACCESS_KEY_SECRET", dtoUser.getAccesscode());

            Attribute attribute = new Attribute();
            attribute.setBusinessId(businessId);
            attribute.setUserId(userId);
            attribute.setSecret_key(userToken);
            attribute.setAccess_key(accessKey);

            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
            WebserviceWrapper.WebserviceCaller webserviceCaller = webserviceWrapper.new WebserviceCaller();
            webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.GET_BUSINESS_SPECIFIC_DETAILS.getTypeCode());
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Requests one page of selfies: noOfRecords items starting at offset. mIsLoading is raised
     * only when the request is actually sent, so an offline attempt leaves paging free to try
     * again on the next scroll. isLoadProgress is passed to WebserviceWrapper as its fourth
     * argument, and both callers pass true.
     */
    private void callWsBusinessImages(String businessId, boolean isLoadProgress) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            mIsLoading = true;
            String userId = dtoUser.getId();
            String userToken = tinyDB.getString("usertoken");
            String accessKey = HelperMethod.encode("ACCESS_KEY_SECRET", dtoUser.getAccesscode());

            Attribute attribute = new Attribute();
            attribute.setBusinessid(businessId);
            attribute.setUserId(userId);
            attribute.setNoofrecord(noOfRecords);
            attribute.setOffset(String.valueOf(offset));
            attribute.setSecret_key(userToken);
            attribute.setAccess_key(accessKey);

            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, isLoadProgress);
            WebserviceWrapper.WebserviceCaller webserviceCaller = webserviceWrapper.new WebserviceCaller();
            webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.GET_BUSINESS_SPECIFIC_SELFIE.getTypeCode());
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Sends the like toggle for this user and business. onClick has already flipped the local flag
     * and count before calling this. On a non-success status, the response handler shows the
     * server message and does nothing else.
     */
    public void callWsToggleLike() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            String userId = dtoUser.getId();
            String businessId = dtObusiness.getId();
            String userToken = tinyDB.getString("usertoken");
            String accessKey = HelperMethod.encode("ACCESS_KEY_SECRET", dtoUser.getAccesscode());

            Attribute attribute = new Attribute();
            attribute.setUserId(userId);
            attribute.setBusinessid(businessId);
            attribute.setSecret_key(userToken);
            attribute.setAccess_key(accessKey);

            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, false);
            WebserviceWrapper.WebserviceCaller webserviceCaller = webserviceWrapper.new WebserviceCaller();
            webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.TOGGLE_LIKE.getTypeCode());
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Same request shape as callWsToggleLike, sent with the TOGGLE_FAV code; onClick updates the
     * heart and the bucket-listed count before this runs.
     */
    public void callWsToggleFavourite() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            String userId = dtoUser.getId();
            String businessId = dtObusiness.getId();
            String userToken = tinyDB.getString("usertoken");
            String accessKey = HelperMethod.encode("ACCESS_KEY_SECRET", dtoUser.getAccesscode());

            Attribute attribute = new Attribute();
            attribute.setUserId(userId);
            attribute.setBusinessid(businessId);
            attribute.setSecret_key(userToken);
            attribute.setAccess_key(accessKey);

            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, false);
            WebserviceWrapper.WebserviceCaller webserviceCaller = webserviceWrapper.new WebserviceCaller();
            webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.TOGGLE_FAV.getTypeCode());
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    @Override
    public void onClick(View view) {
        // Opened from a notification, the screen has no business until its details arrive: until
        // then only back acts.
        if (dtObusiness == null && view.getId() != R.id.img_back) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                // From a notification, back starts HomeActivity with the clear-task and clear-top
                // flags and finishes this screen, instead of returning to whatever was below it.
                if (isFromNotification) {
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }
                break;

            case R.id.img_map:
                // The stored latitude, longitude and name go to HelperMethod.navigateToMap exactly
                // as kept on the business.
                HelperMethod.navigateToMap(mContext, dtObusiness.getLatitude(), dtObusiness.getLongitude(), dtObusiness.getName());
                break;
            case R.id.img_like:

                // Optimistic toggle: the flag, icon and count change before the server answers,
                // and each value is written in its own Realm transaction. Example: islike "0" with
                // likes "12" becomes "1" and "13"; pressing again gives "0" and "12". The likes
                // string must parse as an integer or parseInt throws. The server call below is
                // sent even when islike is null, empty or another value, in which case nothing
                // changes locally.
                if (dtObusiness.getIslike() != null && dtObusiness.getIslike().length() > 0) {
                    if (dtObusiness.getIslike().equals("0")) {
                        realm.beginTransaction();
                        dtObusiness.setIslike("1");
                        realm.commitTransaction();

                        img_like.setImageResource(R.drawable.img_like_active);

                        int likes = Integer.parseInt(dtObusiness.getLikes()) + 1;

                        realm.beginTransaction();
                        dtObusiness.setLikes(String.valueOf(likes));
                        realm.commitTransaction();

                        txt_total_likes.setText(String.valueOf(likes));
                    } else if (dtObusiness.getIslike().equals("1")) {

                        realm.beginTransaction();
                        dtObusiness.setIslike("0");
                        realm.commitTransaction();

                        img_like.setImageResource(R.drawable.img_thumbup_gray);

                        int likes = Integer.parseInt(dtObusiness.getLikes()) - 1;

                        realm.beginTransaction();
                        dtObusiness.setLikes(String.valueOf(likes));
                        realm.commitTransaction();

                        txt_total_likes.setText(String.valueOf(likes));
                    }
                }
                callWsToggleLike();
                break;

            case R.id.img_checkin:
                showLocationConformationDialog(dtObusiness);
                break;

            case R.id.img_favourite:

                // Same pattern as the like toggle, for isfavorite and the favorite count shown as
                // bucket-listed: "0" to "1" adds one, "1" to "0" takes one away, and the server
                // toggle is sent in every case.
                if (dtObusiness.getIsfavorite() != null && dtObusiness.getIsfavorite().length() > 0) {
                    if (dtObusiness.getIsfavorite().equals("0")) {
                        realm.beginTransaction();
                        dtObusiness.setIsfavorite("1");
                        realm.commitTransaction();

                        img_favourite.setImageResource(R.drawable.img_favourite_active);

                        int favorites = Integer.parseInt(dtObusiness.getFavorite()) + 1;

                        realm.beginTransaction();
                        dtObusiness.setFavorite(String.valueOf(favorites));
                        realm.commitTransaction();

                        txt_bucket_listed.setText(String.valueOf(favorites));
                    } else if (dtObusiness.getIsfavorite().equals("1")) {

                        realm.beginTransaction();
                        dtObusiness.setIsfavorite("0");
                        realm.commitTransaction();

                        img_favourite.setImageResource(R.drawable.img_heart_gray);

                        int favorites = Integer.parseInt(dtObusiness.getFavorite()) - 1;

                        realm.beginTransaction();
                        dtObusiness.setFavorite(String.valueOf(favorites));
                        realm.commitTransaction();

                        txt_bucket_listed.setText(String.valueOf(favorites));
                    }
                }
                callWsToggleFavourite();
                break;

            case R.id.img_facebook:
                openUrl(dtObusiness.getFacebookUrl());
                break;

            case R.id.img_twitter:
                openUrl(dtObusiness.getTwitterUrl());
                break;

            case R.id.img_instagram:
                openUrl(dtObusiness.getInstagramUrl());
                break;

            case R.id.img_web:
                openUrl(dtObusiness.getWebsiteUrl());
                break;

            case R.id.img_makecall:
                String phone = dtObusiness.getContactNo();

                // A call is placed only when the number is non-empty. If the permission check had
                // to ask for permission, makeCall runs later from onRequestPermissionsResult
                // instead of here.
                if (phone != null && phone.length() > 0) {
                    if (isCallPermissoinGranted()) {
                        makeCall();
                    }
                } else {
                    HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_contact_no), mContext);
                }
                break;

            case R.id.img_email:
                // ACTION_SEND with the message/rfc822 type targets email apps through a chooser,
                // and the business address goes into EXTRA_EMAIL as a one-element array. When no
                // app can handle it, a toast is shown instead.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{dtObusiness.getContactEmail()});
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.txt_readmore:
                // Expand or collapse is chosen from the label's current text, compared
                // case-insensitively with the read_more and read_Less strings. The label is shown
                // only for descriptions over 100 characters, which is what lets the collapse
                // branch take substring(0, 100).
                if (txt_readMore.getText().toString().equalsIgnoreCase(getString(R.string.read_more))) {
                    txt_about.setText(dtObusiness.getDescription());
                    txt_readMore.setText(getString(R.string.read_Less));
                } else if (txt_readMore.getText().toString().equalsIgnoreCase(getString(R.string.read_Less))) {
                    txt_about.setText(dtObusiness.getDescription().substring(0, 100) + "...");
                    txt_readMore.setText(getString(R.string.read_more));
                }
                break;

            case R.id.img_ticket:
                if (dtObusiness.getTicketUrl() != null && dtObusiness.getTicketUrl().length() > 0) {
                    openUrl(dtObusiness.getTicketUrl());
                }
                break;
        }
    }

    /**
     * Returns true at once below Android 6.0, where the permission is granted at install. On 6.0
     * and later, if CALL_PHONE is not yet granted, it starts the runtime request and returns
     * false, so the caller must not dial now; the user's answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean isCallPermissoinGranted() {
        boolean isPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false;
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_REQ_CODE);
            }
        }
        return isPermissionGranted;
    }

    /**
     * Calls makeCall for the call request code whatever grantResults holds; makeCall checks the
     * permission itself, so a denial ends with no call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALL_REQ_CODE) {
            makeCall();
        }
    }

    /**
     * Dials the business number at once with ACTION_CALL, which needs CALL_PHONE. If the
     * permission is missing, nothing happens and no message is shown.
     */
    public void makeCall() {
        String phone = dtObusiness.getContactNo();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }

    /**
     * This is used to display a dialog asking the user to confirm the check-in at the business.
     */
    private void showLocationConformationDialog(final DTObusiness business) {
        // Asks the user to confirm check-in, showing the business name, street name and logo; the
        // logo loads only when a file name exists. Yes starts the ICP request and closes the
        // dialog, and No only closes it.
        final Dialog dialogView = new Dialog(mContext);

        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogView.setContentView(R.layout.dialog_currentplace_confirmation);

        TextViewCustom txt_businessName = (TextViewCustom) dialogView.findViewById(R.id.txt_businessName);
        TextViewCustom txt_businessAddress = (TextViewCustom) dialogView.findViewById(R.id.txt_businessAddress);
        RoundedImageView img_location = (RoundedImageView) dialogView.findViewById(R.id.img_location);

        RelativeLayout rl_yes = (RelativeLayout) dialogView.findViewById(R.id.rl_yes);
        RelativeLayout rl_no = (RelativeLayout) dialogView.findViewById(R.id.rl_no);

        txt_businessName.setText(business.getName());
        txt_businessAddress.setText(business.getStreetName());

        if (business.getLogo() != null && business.getLogo().length() > 0) {
            Picasso.with(mContext).load(WsConstants.BUSINESS_LOGO + business.getLogo()).placeholder(R.drawable.img_placeholder_grid).into(img_location);
        }

        rl_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWSGetICP(business.getId());
                dialogView.dismiss();
            }
        });

        rl_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
            }
        });

        dialogView.show();
    }

    /**
     * First step of check-in after confirmation. It stores the business id in the field for the
     * later check-in call and requests the business's ICP list, which onResponse handles. Nothing
     * is sent when dtoUser is null, and an exception while building the request is logged rather
     * than thrown.
     */
    private void callWSGetICP(final String businessId) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    String accessKey = HelperMethod.encode("ACCESS_KEY_SECRET", dtoUser.getAccesscode());

                    String userID = dtoUser.getId();
                    String userToken = tinyDB.getString("usertoken");

                    this.businessId = businessId;

                    Attribute attribute = new Attribute();
                    attribute.setUserId(userID);
                    attribute.setBusinessid(businessId);
                    attribute.setAccess_key(accessKey);
                    attribute.setSecret_key(userToken);

                    WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                    WebserviceWrapper.WebserviceCaller webserviceCaller = webserviceWrapper.new WebserviceCaller();
                    webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.GET_BUSINESS_ICP.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    // This dialog is used to show business icp.
    private void showBusinessIcpDialog(ArrayList<DTOIcp> arrayList) {
        // Lists the ICP entries with BusinessIcpAdapter; Cancel only closes the dialog. Check in
        // closes it and joins the ids of the entries the adapter reports as selected, each
        // followed by a comma: ids 4 and 7 give "4,7," before HelperMethod.removeLastComma is
        // applied, and no selection leaves an empty string. The businessId field is sent, not
        // dtObusiness.
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        d.setContentView(R.layout.dialog_search_location);

        RecyclerView recyclerView = (RecyclerView) d.findViewById(R.id.list_location);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);

        Button btn_checkin = (Button) d.findViewById(R.id.btn_checkin);
        ButtonCustom btn_cancel = (ButtonCustom) d.findViewById(R.id.button_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        final BusinessIcpAdapter adapter = new BusinessIcpAdapter(mContext, arrayList);
        recyclerView.setAdapter(adapter);
        btn_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                ArrayList<DTOIcp> selectedICP = adapter.selectedICP();
                String ICPS = "";
                for (int i = 0; i < selectedICP.size(); i++) {
                    ICPS = ICPS + selectedICP.get(i).getId() + ",";
                }
                getWSCheckIn(businessId, HelperMethod.removeLastComma(ICPS));
            }
        });
        d.show();
    }

    /**
     * Sends the check-in with the comma-joined ICP ids, which may be empty when the business has
     * none or none were picked. On success, onResponse marks the business as checked in and shows
     * the result dialog.
     */
    private void getWSCheckIn(String businessId, String ICPS) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {

                String accessKey = HelperMethod.encode("ACCESS_KEY_SECRET", dtoUser.getAccesscode());

                String userID = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");

                Attribute attribute = new Attribute();
                attribute.setUserId(userID);
                attribute.setBusinessid(businessId);
                attribute.setIcpid(ICPS);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(accessKey);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                WebserviceWrapper.WebserviceCaller webserviceCaller = webserviceWrapper.new WebserviceCaller();
                webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.CHECK_IN.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * This method openUrl(String webSite) is used to open url given in place detail page.
     *
     * @param webSite
     */
    public void openUrl(String webSite) {
        if (webSite == null || webSite.length() <= 0) {
            HelperMethod.showLongSnackBar(rl_parent, "Url not available", mContext);
            return;
        }
        String siteUrl = webSite;
        if (!webSite.startsWith("http://") && !webSite.startsWith("https://")) {
            siteUrl = "http://" + webSite;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(siteUrl));
        startActivity(i);
    }

    /**
     * This gives response for WS.
     *
     * @param reqCode
     * @param responseObject
     * @param error
     */
    @Override
    public void onResponse(int reqCode, Object responseObject, Exception error) {
        // Every answer from WebserviceWrapper arrives here and is routed by its request code, with
        // the response cast to the type that call returns. A null response object is skipped for
        // every code.
        loadMore_progress.setVisibility(View.GONE);
        if (reqCode == WebserviceWrapper.WEB_CALLID.GET_BUSINESS_SPECIFIC_SELFIE.getTypeCode()) {
            mIsLoading = false;
            if (responseObject != null) {
                DTOGetBusinessSpecificSelfie dtoGetBusinessSpecificSelfie = (DTOGetBusinessSpecificSelfie) responseObject;
                if (dtoGetBusinessSpecificSelfie.getStatus().equalsIgnoreCase("success")) {

                    // noofphotos must parse as an integer, or parseInt throws here before the page
                    // is added.
                    serverItems = Integer.parseInt(dtoGetBusinessSpecificSelfie.getNoofphotos());

                    if (dtoGetBusinessSpecificSelfie.getBusinessSelfie() != null && dtoGetBusinessSpecificSelfie.getBusinessSelfie().size() > 0) {
                        ArrayList<DTOSelfie> tempSelfieArrayList = dtoGetBusinessSpecificSelfie.getBusinessSelfie();

                        if (tempSelfieArrayList != null) {
                            // Paging step: offset grows by the page size, and isMoreData is true
                            // only for a full page of 30. Example: from offset 0, a page of 30
                            // gives offset 30 with more data; a next page of 12 gives offset 42
                            // and stops further requests.
                            offset = offset + tempSelfieArrayList.size();
                            isMoreData = tempSelfieArrayList.size() == 30;
                            selfieArrayList.addAll(tempSelfieArrayList);
                            arrayList.addAll(dtoGetBusinessSpecificSelfie.getBusinessSelfie());
                            // The whole accumulated list, the new offset and the server's photo
                            // count string are handed to the adapter.
                            adapter.addObj(arrayList, offset, dtoGetBusinessSpecificSelfie.getNoofphotos());
                            txt_noData.setVisibility(View.GONE);
                        } else {
                            isMoreData = false;
                        }
                    } else {
                        // An empty or missing page shows the no-data label, and offset and
                        // isMoreData keep their values.
                        txt_noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    HelperMethod.showLongSnackBar(rl_parent, dtoGetBusinessSpecificSelfie.getMessage(), mContext);
                }
            }
        } else if (reqCode == WebserviceWrapper.WEB_CALLID.GET_BUSINESS_SPECIFIC_DETAILS.getTypeCode()) {
            if (responseObject != null) {
                DTOGetCurrentBusiness dtoGetCurrentBusiness = (DTOGetCurrentBusiness) responseObject;
                if (dtoGetCurrentBusiness.getStatus().equalsIgnoreCase("success")) {
                    if (dtoGetCurrentBusiness.getBusiness() != null && dtoGetCurrentBusiness.getBusiness().size() > 0) {
                        // Only the first business in the list is used. initGlobal then fills the
                        // screen and starts the selfie grid, which a notification launch could not
                        // do in onCreate.
                        this.dtObusiness = dtoGetCurrentBusiness.getBusiness().get(0);
                        initGlobal();
                    }
                } else {
                    HelperMethod.showLongSnackBar(rl_parent, dtoGetCurrentBusiness.getMessage(), mContext);
                }
            }
        } else if (reqCode == WebserviceWrapper.WEB_CALLID.TOGGLE_FAV.getTypeCode()) {
            if (responseObject != null) {
                DTOUpdateselfieVerification dtoResponse = (DTOUpdateselfieVerification) responseObject;
                // Toggle answers matter only on failure, when the server's message is shown; the
                // local flag and count set in onClick stay as they are.
                if (!dtoResponse.getStatus().equalsIgnoreCase("success")) {
                    HelperMethod.showLongSnackBar(rl_parent, dtoResponse.getMessage(), mContext);
                }
            }
        } else if (reqCode == WebserviceWrapper.WEB_CALLID.TOGGLE_LIKE.getTypeCode()) {
            if (responseObject != null) {
                DTOUpdateselfieVerification dtoResponse = (DTOUpdateselfieVerification) responseObject;
                if (!dtoResponse.getStatus().equalsIgnoreCase("success"))
                    HelperMethod.showLongSnackBar(rl_parent, dtoResponse.getMessage(), mContext);
            }
        } else if (reqCode == WebserviceWrapper.WEB_CALLID.GET_BUSINESS_ICP.getTypeCode()) {
            if (responseObject != null) {
                try {
                    DTOBusinessICP dtoBusinessICP = (DTOBusinessICP) responseObject;
                    if (dtoBusinessICP.getStatus().equalsIgnoreCase("success")) {
                        // A business with ICP entries lets the user pick among them. With none,
                        // the check-in goes out at once with an empty ICP string, using the id
                        // stored by callWSGetICP.
                        if (dtoBusinessICP.getIcp() != null && dtoBusinessICP.getIcp().size() > 0) {
                            showBusinessIcpDialog(dtoBusinessICP.getIcp());
                        } else {
                            getWSCheckIn(businessId, "");
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, dtoBusinessICP.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (reqCode == WebserviceWrapper.WEB_CALLID.CHECK_IN.getTypeCode()) {
            if (responseObject != null) {
                try {
                    final DTOCheckIn dtoCheckIn = (DTOCheckIn) responseObject;

                    if (dtoCheckIn.getStatus().equalsIgnoreCase("success")) {

                        if (dtObusiness != null) {
                            // The business is looked up in Realm again by id and its Realm copy
                            // marked as checked in; if no copy is stored, the transaction commits
                            // with no change. The message names the business through the
                            // checkin_successfully_messaage format string.
                            DTObusiness dtObusinessToUpdate = realm.where(DTObusiness.class).equalTo("id", dtObusiness.getId()).findFirst();
                            realm.beginTransaction();
                            if (dtObusinessToUpdate != null) {
                                dtObusinessToUpdate.setIscheckin("1");
                            }
                            realm.commitTransaction();

                            displaymaterialDialog(dtoCheckIn, mContext, getString(R.string.app_name), String.format(getResources().getString(R.string.checkin_successfully_messaage), dtObusiness.getName()));

                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, dtoCheckIn.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
    }

    /**
     * This dialog is shown after a successful check-in; confirming it returns the business id as result and closes the screen.
     *
     * @param dtoCheckIn_
     * @param mContext
     * @param title
     * @param content
     */
    public void displaymaterialDialog(final DTOCheckIn dtoCheckIn_, Context mContext, String title, String content) {
        // Shows the check-in result in a dialog that cannot be cancelled, so OK is the only way
        // out. OK sets the result NearbyPlacesFragment.PLACE_DETAILS with the business id under
        // "businessId" and finishes the activity. When the response's isNewCheckIn is not "0", it
        // also raises the shown check-in count by one from the stored string.
        new MaterialDialog
                .Builder(mContext)
                .title(title)
                .content(content)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        Intent intent = new Intent();
                        intent.putExtra("businessId", dtObusiness.getId());
                        setResult(NearbyPlacesFragment.PLACE_DETAILS, intent);

                        finish();

                        if (!dtoCheckIn_.getIsNewCheckIn().equals("0")) {
                            txt_total_checkin.setText(String.valueOf(Integer.parseInt(dtObusiness.getCheckin()) + 1));
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Following methods handle the "color animation".
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Turns the app bar offset into a collapse fraction; the offset is 0 when fully expanded
        // and negative while collapsing. Example: offset -150 with a range of 200 gives 0.75, past
        // the 0.3 point that hides the title block but short of the 0.8 point for the toolbar
        // controls. A range of 0 gives 0/0, which is NaN for floats; every comparison with NaN is
        // false, so both handlers treat that case as expanded.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    /**
     * At or above 0.8 the toolbar gets the img_home_bg background and its controls fade in. Below
     * 0.8 the background is cleared and the controls fade out.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                mToolbar.setBackgroundResource(R.drawable.img_home_bg);
                startAlphaAnimation(llToolbarControls, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                mToolbar.setBackgroundResource(0);
                startAlphaAnimation(llToolbarControls, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * The title block hides at 30% collapse, well before the toolbar controls appear at 80%, so
     * between the two points neither of them is visible.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.8f;

    /**
     * Fades the title block out once the collapse fraction reaches 0.3 and back in below it, using
     * mIsTheTitleContainerVisible so that each crossing animates only once.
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
     * The visibility argument only picks the direction: VISIBLE fades alpha from 0 to 1, and any
     * other value fades from 1 to 0. The view's own visibility property is never set. setFillAfter
     * keeps the final alpha after the animation ends, so a view that has faded out stays at alpha
     * 0.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }
}
