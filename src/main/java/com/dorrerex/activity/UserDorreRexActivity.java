/*
 * Shows a user's snaps in a grid, with a large preview of the selected one, its three prices, a
 * purchase watermark, its cart state and, for time-limited snaps, a countdown to its closing time.
 * A list passed in the launching intent is filtered and shown at once. If that list is empty, the
 * screen fetches the whole set from a web service instead, and scrolling to the end of the grid
 * asks for further pages of 30. The web calls hand this activity to the wrapper as callback, and
 * onResponse tells the three reply codes apart and then rebuilds or extends the adapter and clears
 * the shared mIsLoading flag. The current choice lives in selectedSelfie, which the preview, the
 * cart buttons and the cart check all read. The cart is a list saved in TinyDB under one key.
 */
package com.dorrerex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorrerex.Adapter.UserDorreRexAdapter;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOGetBusinessSpecificSelfie;
import com.dorrerex.WsHelper.model.DTOGetUserVerifiedSelfie;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTOUserVerifiedSelfie;
import com.dorrerex.view.TextViewCustom;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts as its own click listener and as the web-service callback, so each WebserviceWrapper is
 * built with this activity, and onResponse routes replies by their type code.
 */
public class UserDorreRexActivity extends AppCompatActivity implements View.OnClickListener, WebserviceWrapper.WebserviceResponse {
    private static final String TAG = UserDorreRexActivity.class.getSimpleName().toString();
    private TextViewCustom txt_capturedTime, txt_userDorrerex, txt_addToCart, txt_imagenumber, txt_alltocart, txt_smallPrice, txt_largePrice, txt_printedPrice, txt_expirestime;
    private LinearLayout ll_parent, ll_expireTime, ll_printedSurvenir, ll_addalltocart;
    private ImageView img_back, img_selectedImage, img_waterMark, img_cart, img_info, img_alltocart;
    private GridView gridView;
    private Context mContext;
    private UserDorreRexAdapter adapter;
    private TinyDB tinyDB;
    private DTOUser dtoUser;
    private Realm realm;
    /**
     * Text shown as the captured time when fromScreen is 0. It comes from the "Taken_between"
     * extra and defaults to empty.
     */
    private String takenTime = "";
    /**
     * Snaps behind the grid on the intent path. setUpData replaces it with its filtered copy, and
     * each paged reply appends its kept items to it.
     */
    private ArrayList<DTOSelfie> arrayList = new ArrayList<>();
    /**
     * Page size sent with each paged request. onResponse compares page lengths against the literal
     * 30, so both values have to change together.
     */
    public String noOfRecords = "30";
    /**
     * Count of items already received from the server, not of items shown. It starts from the
     * "offset" extra and grows by each page's raw size before filtering. Scroll paging only runs
     * while it is above 0.
     */
    public int offset = 0;
    /**
     * Total used in the "n of total" counter and the add-all label. It comes from the
     * "noOfPhotoes" extra, or from the reply size after a full fetch.
     */
    private String totalCount;
    /**
     * Filled by calculateDifference, and callers read them after it returns. diffMillies is also
     * the running value that the countdown decrements.
     */
    private long diffDays, diffHours, diffMinutes, diffSeconds, diffMillies;
    /**
     * Created afresh each time a countdown starts. removeCallbacks on it stops the ticking that is
     * currently scheduled.
     */
    private Handler myHandler;

    /**
     * Spinner shown while a page loads. onResponse hides it on every reply.
     */
    ProgressBar loadMore_progress;
    /**
     * Set when a paged request goes out and cleared in onResponse. It stops repeated onScroll
     * calls from sending a second request while one is pending.
     */
    boolean mIsLoading = false;
    /**
     * Cleared once a page comes back short or empty, which ends scroll paging for this screen.
     */
    boolean isMoreData = true;
    private String businessId;
    /**
     * Changes back navigation, and which snap the full fetch selects.
     */
    boolean isFromNotification = false;
    /**
     * selfieid to select after a full fetch when the screen was opened from a notification.
     */
    String expiry_selfieId = "";
    /**
     * Chooses the header text and the paging call. 2 pages all verified snaps, 1 pages the
     * business of the first loaded snap, and 0 sends no scroll requests.
     */
    private int fromScreen = 0;
    /**
     * Snap shown in the preview and the one the add-to-cart button adds. It is null until
     * something is selected.
     */
    private DTOSelfie selectedSelfie = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_face_tag);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        mContext = UserDorreRexActivity.this;
        // The Realm instance is held for the activity's lifetime and closed in onDestroy.
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);
        // Reads the first stored user. initGlobal and every request dereference dtoUser, so a user
        // must be stored before this screen opens.
        realm.beginTransaction();
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();
        // Views must be looked up first, because initGlobal sets text and listeners on them.
        setUpControls();
        initGlobal();

        // With no extras nothing is loaded, and the grid stays empty apart from its listeners.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            businessId = mBundle.getString("businessId");
            arrayList = (ArrayList<DTOSelfie>) mBundle.getSerializable("arrayList");
            offset = mBundle.getInt("offset");
            // This value is later passed to getSelectedPos, which treats it as a selfie id, not as
            // a grid index.
            int position = mBundle.getInt("position", 0);
            fromScreen = mBundle.getInt("fromScreen");
            totalCount = mBundle.getString("noOfPhotoes");
            takenTime = mBundle.getString("Taken_between", "");
            isFromNotification = mBundle.getBoolean("isFromNotification", false);
            expiry_selfieId = mBundle.getString("expiry_selfieId");
            // A non-empty list from the caller is shown at once. Otherwise the whole set is
            // fetched, with the businessId extra sent along.
            if (arrayList != null && arrayList.size() > 0) {
                setUpData(position);
            } else {
                WscallgetUserVerifiedSelfie();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        if (myHandler != null)
            myHandler.removeCallbacks(timeUpdater);
        // Releases the Realm instance opened in onCreate, after the countdown is stopped.
        realm.close();
    }

    /**
     * This method is used for setup all controls with this activity.
     */
    private void setUpControls() {
        // Each cast assumes the layout gives that id the named view type. A mismatch throws
        // ClassCastException when the screen starts.
        txt_expirestime = (TextViewCustom) findViewById(R.id.txt_expirestime);
        ll_parent = (LinearLayout) findViewById(R.id.activity_user_face_tag);
        img_back = (ImageView) findViewById(R.id.img_back);
        gridView = (GridView) findViewById(R.id.grid_userimages);
        txt_addToCart = (TextViewCustom) findViewById(R.id.txt_addToCart);
        img_selectedImage = (ImageView) findViewById(R.id.img_selectedImage);
        txt_capturedTime = (TextViewCustom) findViewById(R.id.txt_capturedtime);
        img_waterMark = (ImageView) findViewById(R.id.img_watermark);
        txt_userDorrerex = (TextViewCustom) findViewById(R.id.txt_username);
        txt_imagenumber = (TextViewCustom) findViewById(R.id.txt_imagenumber);
        txt_alltocart = (TextViewCustom) findViewById(R.id.txt_alltocart);
        txt_smallPrice = (TextViewCustom) findViewById(R.id.txt_small_price);
        txt_largePrice = (TextViewCustom) findViewById(R.id.txt_large_price);
        txt_printedPrice = (TextViewCustom) findViewById(R.id.txt_printed_price);
        ll_expireTime = (LinearLayout) findViewById(R.id.ll_expireTime);
        loadMore_progress = (ProgressBar) findViewById(R.id.progressBar);
        ll_printedSurvenir = (LinearLayout) findViewById(R.id.ll_print);
        ll_addalltocart = (LinearLayout) findViewById(R.id.ll_addalltocart);
        img_cart = (ImageView) findViewById(R.id.img_cart);
        img_info = (ImageView) findViewById(R.id.img_info);
    }

    /**
     * This method is used to setup global things
     */
    private void initGlobal() {
        // img_cart gets its listener here, and the remaining click targets get theirs at the end
        // of this method.
        img_cart.setOnClickListener(this);
        // Default header. setUpData may replace it with the business name when fromScreen is 0.
        txt_userDorrerex.setText(dtoUser.getUsername() + "'s dorrerex's");
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Index one past the last visible row. When it equals totalItemCount, the end of
                // the grid is on screen. Example: 12 rows visible from row 20 of 32 gives 32, so a
                // page is requested.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // Together these checks keep at most one page request in flight and stop at the
                // end. offset above 0 means a first batch exists, mIsLoading blocks repeats during
                // continuous scrolling, and isMoreData stops after a short page.
                if ((lastInScreen == totalItemCount) && (totalItemCount != 0) && (!mIsLoading) && isMoreData && offset > 0) {
                    loadMore_progress.setVisibility(View.VISIBLE);
                    // Requests go out only for screens 1 and 2.
                    if (fromScreen != 0) {
                        if (fromScreen == 2) {
                            callWsGetUserVerifiedSelfie(false);
                        } else if (fromScreen == 1) {
                            // The business id is taken from the first loaded snap, so an empty
                            // list sends nothing.
                            if (arrayList.size() > 0)
                                callWsBusinessImages(arrayList.get(0).getBusinessid(), false);
                        }
                    }
                }
            }
        });
        /**
         * Used to display the image that the user clicks
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item becomes the selection first, because the cart label and the
                // price code below both read selectedSelfie.
                selectedSelfie = (DTOSelfie) adapter.getItem(position);
                if (detectIsAddedToCart())
                    txt_addToCart.setText(getString(R.string.available_in_cart));
                else
                    txt_addToCart.setText(getString(R.string.add_to_cart));

                // Stops any countdown from the previous selection before a new one may start.
                if (myHandler != null)
                    myHandler.removeCallbacks(timeUpdater);

                // Counter arguments are the one-based position and totalCount. Tapping index 2
                // passes "3" and the totalCount text into the formatted string.
                String imgCount = String.format(getResources().getString(R.string.selected_image_number), String.valueOf(position + 1), String.valueOf(totalCount));
                txt_imagenumber.setText(imgCount);
                float small_price = 0;
                float large_price = 0;
                float printed_price = 0;
                // Missing or blank prices stay 0 and so read as Free below. A non-numeric value
                // throws NumberFormatException, which nothing here catches.
                if (selectedSelfie.getLowResolutionPrice() != null && selectedSelfie.getLowResolutionPrice().length() > 0)
                    small_price = Float.parseFloat(selectedSelfie.getLowResolutionPrice());

                if (selectedSelfie.getHighResolutionPrice() != null && selectedSelfie.getHighResolutionPrice().length() > 0)
                    large_price = Float.parseFloat(selectedSelfie.getHighResolutionPrice());

                if (selectedSelfie.getPrintedSouvenirPrice() != null && selectedSelfie.getPrintedSouvenirPrice().length() > 0)
                    printed_price = Float.parseFloat(selectedSelfie.getPrintedSouvenirPrice());


                // Flag "0" hides the expiry row. Flag "1" shows it when a closing time exists. Any
                // other value leaves the row as it was.
                if (selectedSelfie.getIsImageTimelimited().equalsIgnoreCase("0"))
                    ll_expireTime.setVisibility(View.GONE);
                else if (selectedSelfie.getIsImageTimelimited().equalsIgnoreCase("1")) {
                    if (selectedSelfie.getClosingtime() != null && selectedSelfie.getClosingtime().length() > 0) {
                        ll_expireTime.setVisibility(View.VISIBLE);
                        calculateDifference(selectedSelfie.getClosingtime());
                        // More than a day left shows a fixed days-and-hours text: 93,784,000 ms
                        // shows "1 Days 2 Hours". Under a day, the ticking countdown runs instead.
                        if (diffDays > 0) {
                            txt_expirestime.setText(String.valueOf(diffDays) + " Days " + String.valueOf(diffHours) + " Hours");
                        } else {
                            myHandler = new Handler();
                            myHandler.post(timeUpdater);
                        }
                    } else
                        ll_expireTime.setVisibility(View.GONE);
                }
                // adapter.isLoadMore picks the branch. When it is set, any tap updates the full
                // preview. When it is clear, tapping index 4 only switches the adapter's mode, and
                // other indexes update the preview in a shorter form.
                if (adapter.isLoadMore) {
                    Picasso.with(mContext)
                            .load(WsConstants.BLUR_ICP_IMAGE + selectedSelfie.getSelfieimg())
                            .placeholder(R.drawable.img_placeholder_list).into(img_selectedImage);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    // A zero price reads Free. Otherwise the price is shown with two decimals, so
                    // 4.5 becomes "$ 4.50".
                    if (small_price == 0)
                        txt_smallPrice.setText("Free");
                    else
                        txt_smallPrice.setText("$ " + String.format("%.2f", small_price));
                    if (large_price == 0)
                        txt_largePrice.setText("Free");
                    else
                        txt_largePrice.setText("$ " + String.format("%.2f", large_price));

                    // The printed-souvenir row is hidden when its price is zero.
                    if (printed_price == 0) {
                        ll_printedSurvenir.setVisibility(View.GONE);
                        txt_printedPrice.setText("Free");
                    } else {
                        ll_printedSurvenir.setVisibility(View.VISIBLE);
                        txt_printedPrice.setText("$ " + String.format("%.2f", printed_price));
                    }

                    /**
                     * Used to display watermark
                     */
                    if (selectedSelfie.getIsPurchased() != null && selectedSelfie.getIsPurchased().length() > 0)
                        if (selectedSelfie.getIsPurchased().equals("0")) {
                            // isPurchased "0" loads the preview photo into the overlay view as a
                            // watermark, "1" hides the overlay, and any other value leaves it
                            // unchanged.
                            img_waterMark.setVisibility(View.VISIBLE);
                            Picasso.with(mContext)
                                    .load(WsConstants.PREVIEW_IMAGE + selectedSelfie.getPreviewPhoto())
                                    .placeholder(R.drawable.img_default_watermark).into(img_waterMark);
                        } else if (selectedSelfie.getIsPurchased().equals("1")) {
                            img_waterMark.setVisibility(View.GONE);
                        }
                } else if (position == 4) {
                    // Only the adapter's mode and redraw change here. selectedSelfie and the cart
                    // label were already updated above, while the preview keeps the earlier image.
                    adapter.setLoadMore(true);
                    adapter.notifyDataSetChanged();
                } else {
                    Picasso.with(mContext)
                            .load(WsConstants.BLUR_ICP_IMAGE + selectedSelfie.getSelfieimg()).into(img_selectedImage);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    // This branch prints every price with two decimals, so a zero shows as "$
                    // 0.00" rather than Free, and the printed row keeps its current visibility.
                    txt_smallPrice.setText("$ " + String.format("%.2f", small_price));
                    txt_largePrice.setText("$ " + String.format("%.2f", large_price));
                    txt_printedPrice.setText("$ " + String.format("%.2f", printed_price));
                    /**
                     * Used to display watermark
                     */
                    if (selectedSelfie.getIsPurchased() != null && selectedSelfie.getIsPurchased().length() > 0)
                        if (selectedSelfie.getIsPurchased().equals("0")) {
                            img_waterMark.setVisibility(View.VISIBLE);

                            Picasso.with(mContext)
                                    .load(WsConstants.PREVIEW_IMAGE + selectedSelfie.getPreviewPhoto())
                                    .placeholder(R.drawable.img_default_watermark).into(img_waterMark);
                        } else if (selectedSelfie.getIsPurchased().equals("1")) {
                            img_waterMark.setVisibility(View.GONE);
                        }
                }
            }
        });

        img_back.setOnClickListener(this);
        txt_addToCart.setOnClickListener(this);
        ll_addalltocart.setOnClickListener(this);
        img_info.setOnClickListener(this);

    }

    /**
     * This method is used to detect that image is already added in the cart or not.
     *
     * @return - return true if  snap is added.
     */
    public boolean detectIsAddedToCart() {
        // Reads the saved cart fresh on each call and matches by icpimgid, ignoring case. No
        // selection, an empty cart or a selection without an icpimgid all give false.
        boolean isPresent = false;
        if (selectedSelfie != null) {
            ArrayList<DTOSelfie> cartSelfieArrayList = tinyDB.getCartSelfie("cartSelfiesAraylist");
            if (cartSelfieArrayList == null || cartSelfieArrayList.size() == 0)
                cartSelfieArrayList = new ArrayList<DTOSelfie>();
            for (int i = 0; i < cartSelfieArrayList.size(); i++) {
                String cartSelfieId = cartSelfieArrayList.get(i).getIcpimgid();
                if (selectedSelfie.getIcpimgid() != null && selectedSelfie.getIcpimgid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    // Returns on the first match. isPresent only carries the false result to the
                    // end.
                    return true;
                }
            }
        }
        return isPresent;
    }

    /**
     * Used for display timer when user click on the right snap.
     */
    public Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {

            // Shared state: each tick subtracts 1000 from the field that calculateDifference sets, so
            // a new selection's calculateDifference call restarts the countdown from the new closing
            // time.
            int seconds = (int) (diffMillies / 1000) % 60;
            int minutes = (int) (diffMillies / (60 * 1000) % 60);
            int hours = (int) (diffMillies / (60 * 60 * 1000) % 24);
            // Only under a day remains when the countdown runs, so hours mod 24 is the full hour
            // count. 3,725,000 ms shows "01:02:05".
            txt_expirestime.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
            diffMillies -= 1000;
            // Ticking stops once under one second remains. A closing time already past gives a
            // negative value, which is shown once before the countdown stops.
            if (diffMillies < 1000)
                myHandler.removeCallbacks(timeUpdater);
            else
                myHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Used for call ws - getUserVerifiedSelfie
     */
    public void WscallgetUserVerifiedSelfie() {
        // Full fetch with no paging fields. Its reply comes back under
        // GET_BUSINESS_VARIFIED_SELFIE and replaces the adapter. When offline, only a snackbar is
        // shown.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                // The access key is the stored access code passed through HelperMethod.encode, and
                // the TinyDB token is sent as the secret key. All three request methods build them
                // the same way.
                String encryptedAcessKey = HelperMethod.encode("YOUR_ENCODE_KEY", dtoUser.getAccesscode());
                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                attribute.setBusinessid(businessId);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encryptedAcessKey);
                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_BUSINESS_VARIFIED_SELFIE.getTypeCode());

            } catch (Exception e) {
                // Errors while building the request are logged, and the screen stays as it was.
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
    }

    /**
     * Used for call ws getUserVerifiedSelfie  (Get Paging ).
     */
    public void callWsGetUserVerifiedSelfie(boolean showProgress) {
        // mIsLoading is set before the request is built, so the scroll listener sends nothing more
        // until onResponse clears it. When offline, the flag stays clear, and the next scroll to
        // the end tries again.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                mIsLoading = true;
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                String encryptedAcessKey = HelperMethod.encode("YOUR_ENCODE_KEY", dtoUser.getAccesscode());
                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                attribute.setNoofrecord(noOfRecords);
                // The server skips this many items. For example, it is 60 after two full pages.
                attribute.setOffset(String.valueOf(offset));
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encryptedAcessKey);
                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, showProgress);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_ALL_USER_VERIFIED_SELFIE.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
    }

    /**
     * Used for call ws getBusinessSpecificSelfie (Get Paging ).
     */
    private void callWsBusinessImages(String businessId, boolean showProgress) {
        // Same paging as callWsGetUserVerifiedSelfie, but for one business, with replies under
        // GET_BUSINESS_SPECIFIC_SELFIE. Unlike the other two calls, building this request is not
        // wrapped in a try-catch.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            loadMore_progress.setVisibility(View.VISIBLE);
            mIsLoading = true;
            String userId = dtoUser.getId();
            String userToken = tinyDB.getString("usertoken");
            String encryptedAcessKey = HelperMethod.encode("YOUR_ENCODE_KEY", dtoUser.getAccesscode());
            Attribute attribute = new Attribute();
            attribute.setBusinessid(businessId);
            attribute.setUserId(userId);
            attribute.setNoofrecord(noOfRecords);
            attribute.setOffset(String.valueOf(offset));
            attribute.setSecret_key(userToken);
            attribute.setAccess_key(encryptedAcessKey);
            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, showProgress);
            webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_BUSINESS_SPECIFIC_SELFIE.getTypeCode());
        } else
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
    }

    @Override
    public void onClick(View v) {

        // Routes the four click targets. Taps on grid items are handled by the grid's own
        // listener.
        switch (v.getId()) {
            case R.id.img_back:

                // When opened from a notification, back starts HomeActivity with clear flags
                // instead of popping this screen.
                if (isFromNotification) {
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else
                    onBackPressed();

                break;
            case R.id.img_cart:
                startActivity(new Intent(mContext, CartItemsActivity.class));
                break;

            case R.id.img_info:
                showCartSelfieInfoDialog();
                break;


            case R.id.txt_addToCart:
                addTocart();
                break;


            case R.id.ll_addalltocart:
                // Adds each adapter item through addTocart, so every item shows its own snackbar,
                // and selectedSelfie is left at the last item, not the one in the preview.
                if (adapter != null) {
                    ArrayList<DTOSelfie> addAllDta = adapter.getAllData();
                    if (addAllDta != null && addAllDta.size() > 0) {
                        for (int i = 0; i < addAllDta.size(); i++) {
                            selectedSelfie = addAllDta.get(i);
                            addTocart();
                        }
                    }
                }
                break;

        }
    }

    /**
     * Info dialog sized to 90 percent of the screen in each direction. A 1080 by 1920 display
     * gives 972 by 1728. The OK button, back and an outside tap all close it.
     */
    private void showCartSelfieInfoDialog() {
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show through.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_cartimage_info);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
        // The window size is set after setContentView and before show.
        d.getWindow().setLayout(width, height);
        d.show();
        Button buttonOk = (Button) d.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }

    /**
     * This method is used to show the image type dialog
     */
    private void displayImagetypeDialog() {
        // Shows the image-type layout with no title or background. No button listener is set here,
        // so it closes only through the dialog's default cancel handling.
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_imagetype);
        d.show();
    }

    /**
     * This method is used to add the selected snap to the Cart unless the user has already added it.
     */
    private void addTocart() {
        // Same cart lookup as detectIsAddedToCart, then the list is appended and written back
        // under the same key. A duplicate icpimgid only triggers the already-in-cart snackbar.
        if (selectedSelfie != null) {
            ArrayList<DTOSelfie> cartSelfieArrayList = tinyDB.getCartSelfie("cartSelfiesAraylist");
            if (cartSelfieArrayList == null || cartSelfieArrayList.size() == 0)
                cartSelfieArrayList = new ArrayList<>();

            boolean isPresent = false;
            for (int i = 0; i < cartSelfieArrayList.size(); i++) {
                String cartSelfieId = cartSelfieArrayList.get(i).getIcpimgid();
                // Unlike detectIsAddedToCart, this comparison needs the selection to have a
                // non-null icpimgid.
                if (selectedSelfie.getIcpimgid().equalsIgnoreCase(cartSelfieId)) {
                    isPresent = true;
                    break;
                }
            }
            if (!isPresent) {
                HelperMethod.showLongSnackBar(ll_parent, getString(R.string.selfie_added_to_cart), mContext);
                cartSelfieArrayList.add(selectedSelfie);
                // Saving the full list replaces the stored cart as a whole.
                tinyDB.saveCartSelfie("cartSelfiesAraylist", cartSelfieArrayList);
                txt_addToCart.setText(getString(R.string.available_in_cart));
            } else
                HelperMethod.showLongSnackBar(ll_parent, getString(R.string.selfie_already_available_in_cart), mContext);
        }
    }

    /**
     * This method is used to show to cart conformation after cart.
     */
    private void showMoveToCartDialog() {
        // Builds an AlertDialog in the AppThemeDialog style around a custom layout. show() returns
        // the dialog, so the OK listener can dismiss it.
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(UserDorreRexActivity.this, R.style.AppThemeDialog);
        LayoutInflater factory = LayoutInflater.from(UserDorreRexActivity.this);
        final View dialogView = factory.inflate(R.layout.dialog_movetocart_conformation, null);
        alertBuilder.setView(dialogView);
        Button buttonOk = (Button) dialogView.findViewById(R.id.button_ok);
        alertBuilder.setView(dialogView);
        final AlertDialog ad = alertBuilder.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    /**
     * Used to get response from ws_calls.
     */
    @Override
    public void onResponse(int apiCode, Object object, Exception exception) {
        // The spinner is hidden for every reply, whatever its code or outcome.
        loadMore_progress.setVisibility(View.GONE);
        // Full fetch. Builds a new adapter from the reply and selects one snap. arrayList is not
        // touched in this branch.
        if (apiCode == WebserviceWrapper.WEB_CALLID.GET_BUSINESS_VARIFIED_SELFIE.getTypeCode()) {
            if (object != null) {
                try {
                    DTOGetUserVerifiedSelfie dtoGetUserVerifiedSelfie = (DTOGetUserVerifiedSelfie) object;
                    // A non-success status, or a success with an empty list, only shows the server
                    // message.
                    if (dtoGetUserVerifiedSelfie.getStatus().equalsIgnoreCase("success")) {
                        if (dtoGetUserVerifiedSelfie.getVerifiedselfie().size() > 0) {
                            int selectedPos = 0;
                            // When opened from a notification, the snap whose selfieid matches
                            // expiry_selfieId is selected. Otherwise the first snap is selected.
                            if (isFromNotification && expiry_selfieId != null && expiry_selfieId.length() > 0) {
                                for (int i = 0; i < dtoGetUserVerifiedSelfie.getVerifiedselfie().size(); i++) {
                                    // If no selfieid matches, index 0 is shown while
                                    // selectedSelfie keeps its earlier value.
                                    if (dtoGetUserVerifiedSelfie.getVerifiedselfie().get(i).getSelfieid().equals(expiry_selfieId)) {
                                        selectedPos = i;
                                        selectedSelfie = dtoGetUserVerifiedSelfie.getVerifiedselfie().get(i);
                                        break;
                                    }
                                }
                            } else {
                                selectedPos = 0;
                                selectedSelfie = dtoGetUserVerifiedSelfie.getVerifiedselfie().get(0);
                            }

                            if (detectIsAddedToCart())
                                txt_addToCart.setText(getString(R.string.available_in_cart));
                            else
                                txt_addToCart.setText(getString(R.string.add_to_cart));

                            // totalCount becomes the reply size, so a 25-item reply puts "25" in
                            // the counter and the add-all label.
                            totalCount = String.valueOf(dtoGetUserVerifiedSelfie.getVerifiedselfie().size());
                            adapter = new UserDorreRexAdapter(mContext, dtoGetUserVerifiedSelfie.getVerifiedselfie());
                            gridView.setAdapter(adapter);
                            String alltoCart = String.format(getResources().getString(R.string.add_all_images_to_cart), String.valueOf(dtoGetUserVerifiedSelfie.getVerifiedselfie().size()));
                            txt_alltocart.setText(alltoCart);
                            String imgCount = String.format(getResources().getString(R.string.selected_image_number), String.valueOf(selectedPos + 1), String.valueOf(totalCount));
                            txt_imagenumber.setText(imgCount);


                            Picasso.with(mContext)
                                    .load(WsConstants.BLUR_ICP_IMAGE + dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getSelfieimg())
                                    .into(img_selectedImage);
                            // Both branches give the same index, because selectedPos stays 0
                            // unless the screen came from a notification.
                            if (isFromNotification)
                                adapter.setSelectedPosition(selectedPos);
                            else
                                adapter.setSelectedPosition(0);
                            adapter.notifyDataSetChanged();

                            /**
                             * Used to display watermark
                             */
                            if (dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getIsPurchased() != null && dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getIsPurchased().length() > 0)
                                if (dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getIsPurchased().equals("0")) {
                                    img_waterMark.setVisibility(View.VISIBLE);
                                    Picasso.with(mContext)
                                            .load(WsConstants.PREVIEW_IMAGE + dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getPreviewPhoto())
                                            .placeholder(R.drawable.img_default_watermark).into(img_waterMark);
                                } else if (dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getIsPurchased().equals("1")) {
                                    img_waterMark.setVisibility(View.GONE);
                                }


                            // Same price parsing as the grid click. Missing or blank values stay 0
                            // and read as Free.
                            float small_price = 0;
                            float large_price = 0;
                            float printed_price = 0;
                            if (dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getLowResolutionPrice() != null && dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getLowResolutionPrice().length() > 0)
                                small_price = Float.parseFloat(dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getLowResolutionPrice());

                            if (dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getHighResolutionPrice() != null && dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getHighResolutionPrice().length() > 0)
                                large_price = Float.parseFloat(dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getHighResolutionPrice());

                            if (dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getPrintedSouvenirPrice() != null && dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getPrintedSouvenirPrice().length() > 0)
                                printed_price = Float.parseFloat(dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getPrintedSouvenirPrice());


                            if (small_price == 0)
                                txt_smallPrice.setText("Free");
                            else
                                txt_smallPrice.setText("$ " + String.format("%.2f", small_price));

                            if (large_price == 0)
                                txt_largePrice.setText("Free");
                            else
                                txt_largePrice.setText("$ " + String.format("%.2f", large_price));

                            if (printed_price == 0) {
                                ll_printedSurvenir.setVisibility(View.GONE);
                                txt_printedPrice.setText("Free");
                            } else {
                                ll_printedSurvenir.setVisibility(View.VISIBLE);
                                txt_printedPrice.setText("$ " + String.format("%.2f", printed_price));
                            }

                            if (dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getIsImageTimelimited().equalsIgnoreCase("0"))
                                ll_expireTime.setVisibility(View.GONE);
                            else if (dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getIsImageTimelimited().equalsIgnoreCase("1")) {
                                if (dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getClosingtime() != null && dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getClosingtime().length() > 0) {
                                    ll_expireTime.setVisibility(View.VISIBLE);
                                    calculateDifference(dtoGetUserVerifiedSelfie.getVerifiedselfie().get(selectedPos).getClosingtime());
                                    // More than a day shows days and hours. Otherwise a new
                                    // handler starts the ticking countdown.
                                    if (diffDays > 0) {
                                        txt_expirestime.setText(String.valueOf(diffDays) + " Days " + String.valueOf(diffHours) + " Hours");
                                    } else {
                                        myHandler = new Handler();
                                        myHandler.post(timeUpdater);
                                    }
                                } else
                                    ll_expireTime.setVisibility(View.GONE);
                            }
                        } else
                            HelperMethod.showLongSnackBar(ll_parent, dtoGetUserVerifiedSelfie.getMessage(), mContext);
                    } else
                        HelperMethod.showLongSnackBar(ll_parent, dtoGetUserVerifiedSelfie.getMessage(), mContext);
                } catch (Exception e) {
                    // Any failure in this branch, such as a bad price string, is logged and leaves
                    // the screen partly filled.
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }

        } else if (apiCode == WebserviceWrapper.WEB_CALLID.GET_ALL_USER_VERIFIED_SELFIE.getTypeCode()) {
            loadMore_progress.setVisibility(View.GONE);
            // As in the business branch, the loading flag is cleared before checking the body, so
            // the next scroll asks again after a failed page.
            mIsLoading = false;

            if (object != null) {
                // A null body leaves isMoreData as it was, so the next scroll to the end asks
                // again.
                DTOUserVerifiedSelfie dtoUserVerifiedSelfie = (DTOUserVerifiedSelfie) object;
                if (dtoUserVerifiedSelfie.getVerifiedselfie() != null && dtoUserVerifiedSelfie.getVerifiedselfie().size() > 0) {
                    ArrayList<DTOSelfie> tempSelfieArrayList = dtoUserVerifiedSelfie.getVerifiedselfie();
                    if (tempSelfieArrayList != null && tempSelfieArrayList.size() > 0) {
                        // offset and isMoreData use the raw page size, counted before purchased
                        // snaps are dropped. From offset 30, a 30-item page gives 60 with more to
                        // load, and a 12-item page gives 42 and stops paging.
                        offset = offset + tempSelfieArrayList.size();
                        isMoreData = tempSelfieArrayList.size() == 30;
                        ArrayList<DTOSelfie> removedPurchased = new ArrayList<>();
                        for (int i = 0; i < tempSelfieArrayList.size(); i++) {
                            // Keeps only snaps whose isPurchased is "0", ignoring case.
                            if (tempSelfieArrayList.get(i).getIsPurchased().equalsIgnoreCase("0")) {
                                removedPurchased.add(tempSelfieArrayList.get(i));
                            }
                        }

                        arrayList.addAll(removedPurchased);
                        // The adapter is handed the whole accumulated list, not just the new page.
                        adapter.addObj(arrayList);
                    } else isMoreData = false;
                } else isMoreData = false;
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.GET_BUSINESS_SPECIFIC_SELFIE.getTypeCode()) {
            // Business pages clear the flag before checking the body too. A non-success status
            // leaves isMoreData unchanged.
            mIsLoading = false;
            if (object != null) {
                DTOGetBusinessSpecificSelfie dtoGetBusinessSpecificSelfie = (DTOGetBusinessSpecificSelfie) object;
                if (dtoGetBusinessSpecificSelfie.getStatus().equalsIgnoreCase("success")) {
                    if (dtoGetBusinessSpecificSelfie.getBusinessSelfie() != null && dtoGetBusinessSpecificSelfie.getBusinessSelfie().size() > 0) {
                        ArrayList<DTOSelfie> tempSelfieArrayList = dtoGetBusinessSpecificSelfie.getBusinessSelfie();
                        if (tempSelfieArrayList != null && tempSelfieArrayList.size() > 0) {
                            // Same offset and page-size rule as the verified-snap branch.
                            offset = offset + tempSelfieArrayList.size();
                            isMoreData = tempSelfieArrayList.size() == 30;
                            // Only non-promo items ("0", or no flag) are kept for this business list.
                            ArrayList<DTOSelfie> removedPromo = new ArrayList<>();
                            for (int i = 0; i < tempSelfieArrayList.size(); i++) {
                                if (tempSelfieArrayList.get(i).getIspromoimg() == null || tempSelfieArrayList.get(i).getIspromoimg().length() == 0 || tempSelfieArrayList.get(i).getIspromoimg().equalsIgnoreCase("0")) {
                                    removedPromo.add(tempSelfieArrayList.get(i));
                                }
                            }
                            arrayList.addAll(removedPromo);
                            // As above, the adapter receives the whole accumulated list.
                            adapter.addObj(arrayList);
                        } else isMoreData = false;
                    } else isMoreData = false;
                }
            }
        }
    }

    /**
     * This method is used to set up some intial data along with display and selection of particular snap.
     *
     * @param position - posititon of snap to be selected
     */
    public void setUpData(int position) {
        // fromScreen 0 titles the screen with the first snap's business name and shows the
        // captured-time text. Other screens show the user's name and hide that text.
        if (fromScreen == 0) {
            if (arrayList != null && arrayList.size() > 0) {
                txt_userDorrerex.setText(arrayList.get(0).getBusinessname());
            }
            txt_capturedTime.setVisibility(View.VISIBLE);
            txt_capturedTime.setText(takenTime);
        } else {
            txt_capturedTime.setVisibility(View.GONE);
            txt_userDorrerex.setText(dtoUser.getUsername() + "'s dorrerex's");
        }
        if (arrayList.size() > 0) {
            // arrayList is replaced by its filtered copy before the adapter is built, so grid
            // positions and getSelectedPos both work on the filtered list. totalCount keeps the
            // value from the extra.
            arrayList = removePurchasedImage();
            adapter = new UserDorreRexAdapter(mContext, arrayList);
            gridView.setAdapter(adapter);
            // The incoming value is looked up as a selfie id, and the matching index, or 0, is
            // selected.
            setselector(getSelectedPos(position));
        }
    }

    /**
     * This method is used to only show not purchased snap in the app.
     */
    public ArrayList<DTOSelfie> removePurchasedImage() {
        // Keeps snaps whose isPurchased is "0" in any case, and those with no flag. Any other
        // value, including "1", drops the snap. Returns a new list and leaves arrayList untouched.
        ArrayList<DTOSelfie> tempArrayList = new ArrayList<DTOSelfie>();
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getIsPurchased() != null) {
                if (arrayList.get(i).getIsPurchased().equalsIgnoreCase("0"))
                    tempArrayList.add(arrayList.get(i));
            } else
                tempArrayList.add(arrayList.get(i));
        }
        return tempArrayList;
    }

    /**
     * This method is used to get position of snap that we want to select
     */
    public int getSelectedPos(int selfieID) {
        // Matches each selfieid against the decimal text of the argument, case-insensitively. When
        // nothing matches, or the list is empty, it returns 0, the first snap.
        int pos = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            // For example, an argument of 57 matches a snap whose selfieid is "57".
            if (arrayList.get(i).getSelfieid() != null && arrayList.get(i).getSelfieid().equalsIgnoreCase(String.valueOf(selfieID))) {
                pos = i;
                break;
            }
        }
        return pos;
    }


    /**
     * This method displays snap according to the position provided through parameters
     */
    public void setselector(int pos) {
        // pos must be a valid index of arrayList, and adapter must already be set. setUpData
        // ensures both before calling here.
        selectedSelfie = arrayList.get(pos);
        if (detectIsAddedToCart())
            txt_addToCart.setText(getString(R.string.available_in_cart));
        else
            txt_addToCart.setText(getString(R.string.add_to_cart));
        // The add-all label uses totalCount, not the size of the filtered list.
        String alltoCart = String.format(getResources().getString(R.string.add_all_images_to_cart), String.valueOf(totalCount));
        txt_alltocart.setText(alltoCart);
        String imgCount = String.format(getResources().getString(R.string.selected_image_number), String.valueOf(pos + 1), String.valueOf(totalCount));
        txt_imagenumber.setText(imgCount);
        Picasso.with(mContext)
                .load(WsConstants.BLUR_ICP_IMAGE + arrayList.get(pos).getSelfieimg())
                .placeholder(R.drawable.img_placeholder_list).into(img_selectedImage);

        /**
         * Used to display watermark
         */
        if (arrayList.get(pos).getIsPurchased() != null && arrayList.get(pos).getIsPurchased().length() > 0)
            if (arrayList.get(pos).getIsPurchased().equals("0")) {
                img_waterMark.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(WsConstants.PREVIEW_IMAGE + arrayList.get(pos).getPreviewPhoto())
                        .placeholder(R.drawable.img_default_watermark).into(img_waterMark);
            } else if (arrayList.get(pos).getIsPurchased().equals("1")) {
                img_waterMark.setVisibility(View.GONE);
            }

        // Marks the chosen cell in the grid and redraws it.
        adapter.setSelectedPosition(pos);
        adapter.notifyDataSetChanged();
        float small_price = 0;
        float large_price = 0;
        float printed_price = 0;
        if (arrayList.get(pos).getLowResolutionPrice() != null && arrayList.get(pos).getLowResolutionPrice().length() > 0)
            small_price = Float.parseFloat(arrayList.get(pos).getLowResolutionPrice());

        if (arrayList.get(pos).getHighResolutionPrice() != null && arrayList.get(pos).getHighResolutionPrice().length() > 0)
            large_price = Float.parseFloat(arrayList.get(pos).getHighResolutionPrice());

        if (arrayList.get(pos).getPrintedSouvenirPrice() != null && arrayList.get(pos).getPrintedSouvenirPrice().length() > 0)
            printed_price = Float.parseFloat(arrayList.get(pos).getPrintedSouvenirPrice());


        if (small_price == 0)
            txt_smallPrice.setText("Free");
        else
            txt_smallPrice.setText("$ " + String.format("%.2f", small_price));

        if (large_price == 0)
            txt_largePrice.setText("Free");
        else
            txt_largePrice.setText("$ " + String.format("%.2f", large_price));

        if (printed_price == 0) {
            ll_printedSurvenir.setVisibility(View.GONE);
            txt_printedPrice.setText("Free");
        } else {
            ll_printedSurvenir.setVisibility(View.VISIBLE);
            txt_printedPrice.setText("$ " + String.format("%.2f", printed_price));
        }
        // Same expiry rules as the grid click: "0" hides the row, and "1" with a closing time
        // shows it.
        if (arrayList.get(pos).getIsImageTimelimited().equalsIgnoreCase("0"))
            ll_expireTime.setVisibility(View.GONE);
        else if (arrayList.get(pos).getIsImageTimelimited().equalsIgnoreCase("1")) {
            if (arrayList.get(pos).getClosingtime() != null && arrayList.get(pos).getClosingtime().length() > 0) {
                ll_expireTime.setVisibility(View.VISIBLE);
                calculateDifference(arrayList.get(pos).getClosingtime());
                if (diffDays > 0) {
                    txt_expirestime.setText(String.valueOf(diffDays) + " Days " + String.valueOf(diffHours) + " Hours");
                } else {
                    myHandler = new Handler();
                    myHandler.post(timeUpdater);
                }

            } else
                ll_expireTime.setVisibility(View.GONE);
        }
    }


    /**
     * This method is used to get difference between closing date of snap and current date
     */
    public long calculateDifference(String closingDate) {
        // Formats the current time in UTC and parses it back, which drops milliseconds, then
        // parses closingDate with the same UTC pattern. On a parse failure it returns 0, and the
        // diff fields keep their previous values.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date curDate = new Date();
        String dateStart = format.format(curDate);
        String dateStop = closingDate;

        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(dateStart);
            d2 = format.parse(dateStop);
            // Negative when the closing time has already passed.
            diffMillies = d2.getTime() - d1.getTime();
            diffSeconds = diffMillies / 1000 % 60;
            diffMinutes = diffMillies / (60 * 1000) % 60;
            diffHours = diffMillies / (60 * 60 * 1000) % 24;
            // Days are whole days, and hours, minutes and seconds are remainders. 93,784,000 ms
            // gives 1 day, 2 hours, 3 minutes and 4 seconds.
            diffDays = diffMillies / (24 * 60 * 60 * 1000);
            // Callers ignore this return value and read the fields instead.
            return diffMillies;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


}
