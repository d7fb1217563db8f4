/*
 * Shows the cart of selfie images stored in TinyDB, lets the user choose small, large or printed
 * versions through CartAdapter, and starts checkout for the chosen items. The adapter reports each
 * subtotal change back through onsubTotalCallback, which keeps the amount in TotalAmount and shows
 * or hides the subtotal bar. At checkout, the chosen items and the total pick one of three web
 * calls: a hotel lookup when printed items exist, a saved-card fetch for a paid order, or a
 * free-purchase request when the total is zero. Every call runs through WebserviceWrapper and is
 * answered in onResponse, keyed by call type, which opens the next screen or updates the stored
 * cart. Screens opened with PAYMENT report back in onActivityResult, which goes home on success or
 * asks the server to cancel a returned order.
 */
package com.dorrerex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Adapter.CartAdapter;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOGetCardDetails;
import com.dorrerex.WsHelper.model.DTOHotelResponse;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.fragment.CartFragment;
import com.dorrerex.view.TextViewCustom;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity is its own click listener, the adapter's subtotal listener and the receiver of
 * web-service results, so the adapter and WebserviceWrapper report back into methods of this
 * class.
 */
public class CartItemsActivity extends AppCompatActivity implements View.OnClickListener, CartAdapter.subTotalListner, WebserviceWrapper.WebserviceResponse {
    private static final String TAG = CartItemsActivity.class.getSimpleName();
    private TextViewCustom txt_noitem_in_cart, txt_subTotal;
    private CartAdapter mAdapter;
    private RecyclerView recyclerView;
    private Context mContext;
    private TinyDB tinyDB;
    private Realm realm;
    private DTOUser dtoUser;
    /**
     * The same request code is used for the card payment, payment method and hotel list screens,
     * so onActivityResult handles their results without checking which screen answered.
     */
    public static int PAYMENT = 101;    //Request code for the payment screens
    private TextViewCustom txt_checkOut;
    private ImageView img_back, img_info;
    private Button btn_clear_cart;
    /**
     * These three lists are copied from the adapter when checkout is tapped. The free-purchase
     * request and removePurchasedItem read them later, so they reflect the selection as it was at
     * the last checkout tap.
     */
    ArrayList<DTOSelfie> largeSelectedSelfies;
    ArrayList<DTOSelfie> printedSelectedSelfies;
    ArrayList<DTOSelfie> smallSelectedSelfies;
    /**
     * Order id handed back by a payment screen on cancel, then sent to callWsCancelOrder.
     */
    private String orderId;
    /**
     * In-memory copy of the cart list saved in TinyDB under "cartSelfiesAraylist", replaced
     * whenever the stored list is read or rewritten.
     */
    ArrayList<DTOSelfie> cartSelfieArrayList = new ArrayList<>();
    ArrayList<DTOGetCardDetails.DTOCard> cardArrayList = new ArrayList<>();
    public RelativeLayout rl_parent;
    public RelativeLayout rl_subTotal;
    private Animation fadeIn;
    private Animation fadeOut;
    /**
     * Subtotal kept as a US-locale string with two decimals, for example "12.50", so
     * Double.parseDouble at checkout can read it in any device locale. It is "0" until the adapter
     * reports a subtotal and after the cart is cleared.
     */
    private String TotalAmount = "0";
    /**
     * Bottom margin in pixels, set from 50dp in onCreate, given to the list while the subtotal bar
     * shows so the bar does not cover the last rows.
     */
    private int margin = 0;
    /**
     * nonUserImages holds the value a payment screen returns with a cancelled order. nonUImages
     * collects the icpimgid of each chosen item that has no selfie id, each added with a leading
     * comma, while the free-purchase request is built.
     */
    private String nonUserImages = "", nonUImages = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cart);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        this.mContext = this;
        tinyDB = new TinyDB(mContext);
        // The Realm instance opened here stays open until onDestroy, because dtoUser is read from
        // it during the later web calls.
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);
        checkRealm();

        // Fetch the stored user
        realm.beginTransaction();
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();
        // 50dp converted to pixels for the device screen density.
        margin = HelperMethod.convertDpToPixel(50, mContext);
        // The views must be found before initGlobal, because SetUpCart sets their visibility and
        // attaches the adapter to the list.
        setUpControls();
        initGlobal();
    }

    private void setUpControls() {
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        btn_clear_cart = (Button) findViewById(R.id.btn_clear_cart);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_cart);
        txt_checkOut = (TextViewCustom) findViewById(R.id.txt_checkout);
        txt_noitem_in_cart = (TextViewCustom) findViewById(R.id.txt_noitem_in_cart);
        txt_subTotal = (TextViewCustom) findViewById(R.id.txt_subTotal);
        rl_subTotal = (RelativeLayout) findViewById(R.id.rl_subTotal);
        img_info = (ImageView) findViewById(R.id.img_info);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
    }

    private void initGlobal() {
        // Loads the stored cart and sets the adapter first. The list draws its rows once the
        // layout manager is also set just below.
        SetUpCart();
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Both animations are loaded once here and reused by onsubTotalCallback, which gives them
        // their listeners.
        fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
        fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fadeout);

        txt_checkOut.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_clear_cart.setOnClickListener(this);
        img_info.setOnClickListener(this);
    }

    /*
     check realm is closed or not if close then open a new instance of realm
     */
    public void checkRealm() {
        // Opens a new default instance only if the current one was closed, so the field is not
        // replaced while it is still open.
        if (realm.isClosed())
            realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate. The managed dtoUser must not be read after this
        // point.
        realm.close();
    }


    // Load the cart images into the list
    private void SetUpCart() {

        // A null result becomes an empty list, so the adapter always gets a list and the
        // empty-cart views are shown.
        cartSelfieArrayList = tinyDB.getCartSelfie("cartSelfiesAraylist");
        if (cartSelfieArrayList == null)
            cartSelfieArrayList = new ArrayList<>();
        mAdapter = new CartAdapter(mContext, cartSelfieArrayList, CartItemsActivity.this, rl_parent);
        recyclerView.setAdapter(mAdapter);
        // With items in the cart, the list, checkout and clear buttons show. Otherwise only the
        // "no item" text shows.
        if (cartSelfieArrayList != null && cartSelfieArrayList.size() > 0) {
            txt_noitem_in_cart.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            txt_checkOut.setVisibility(View.VISIBLE);
            btn_clear_cart.setVisibility(View.VISIBLE);
        } else {
            txt_noitem_in_cart.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            txt_checkOut.setVisibility(View.GONE);
            btn_clear_cart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_info:
                showCartSelfieInfoDialog();
                break;
            case R.id.txt_checkout:
                // Checkout goes ahead only if at least one item is chosen in any of the three
                // lists: small, large or printed.
                if (mAdapter != null) {
                    boolean isSelected = false;
                    smallSelectedSelfies = mAdapter.getSmallSelectedImages();
                    largeSelectedSelfies = mAdapter.getLargeSelectedArrayList();
                    printedSelectedSelfies = mAdapter.getPrintImgArrayList();
                    if ((smallSelectedSelfies != null && smallSelectedSelfies.size() != 0) || (largeSelectedSelfies != null && largeSelectedSelfies.size() != 0) || (printedSelectedSelfies != null && printedSelectedSelfies.size() != 0))
                        isSelected = true;
                    if (isSelected) {
                        // A chosen cart with a parsed total of zero, for example "0.00", skips
                        // payment and goes to the free-purchase request.
                        if (Double.parseDouble(TotalAmount) > 0) {
                            // Printed items need a hotel chosen first, so that lookup comes before
                            // any card or payment step.
                            if (printedSelectedSelfies != null && printedSelectedSelfies.size() > 0) {
                                String icpId = "";
                                ArrayList<String> icpArrayList = new ArrayList<>();
                                // Keeps each icpid once, in the order first seen. For items with
                                // icpids A, B, A the list is [A, B]. The next loop builds ",A,B",
                                // and that string goes through HelperMethod.removeFirstComma
                                // before the request.
                                for (DTOSelfie dtoSelfie : printedSelectedSelfies) {
                                    if(!icpArrayList.contains(dtoSelfie.getIcpid()))
                                        icpArrayList.add(dtoSelfie.getIcpid());
                                }
                                for(String id : icpArrayList)
                                    icpId = icpId + "," + id;
                                icpId = HelperMethod.removeFirstComma(icpId);
                                callWsGetBusinessHotel(icpId);
                            } else {
                                callWsGetCards();
                            }
                        } else {
                            callWsPurchaseFreeImage();
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_item_selected), mContext);
                    }
                }
                break;
            case R.id.btn_clear_cart:
                // Saves an empty list under the cart key, which empties the stored cart.
                ArrayList<DTOSelfie> clearCart = new ArrayList<>();
                tinyDB.saveCartSelfie("cartSelfiesAraylist", clearCart);

                txt_noitem_in_cart.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                txt_checkOut.setVisibility(View.GONE);
                btn_clear_cart.setVisibility(View.GONE);

                // Hides the subtotal bar and resets TotalAmount, so a stale subtotal cannot reach
                // a later checkout.
                rl_subTotal.setVisibility(View.GONE);
                TotalAmount = "0";
                break;
        }
    }

    /**
     * Asks the server for hotels that match the comma-joined icpIds of the printed items. Without
     * a network only a snackbar shows. Any exception, such as a null dtoUser, is logged and no
     * request is sent. The reply comes back in onResponse as GET_BUSINESS_HOTEL.
     */
    public void callWsGetBusinessHotel(String icpId){

        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String dtoUserId = dtoUser.getId();
                String user_token = tinyDB.getString("usertoken");
                // The access key is built by HelperMethod.encode from a fixed string and the
                // user's access code. The other requests build it the same way.
                String access_key = HelperMethod.encode("YOUR_ACCESS_KEY", dtoUser.getAccesscode());

                /*--set attribute----*/
                Attribute attribute = new Attribute();
                attribute.setIcpId(icpId);
                attribute.setSecret_key(user_token);
                attribute.setAccess_key(access_key);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, CartItemsActivity.this, true);
                // The request runs asynchronously. This method returns at once, and the result
                // comes back through onResponse with the GET_BUSINESS_HOTEL type code.
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_BUSINESS_HOTEL.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /***
     * show the cart image info dialog
     **/
    private void showCartSelfieInfoDialog() {
        // Info dialog sized to 90% of the screen in each direction. For a 1080x1920 display that
        // is 972x1728 pixels, after the int cast drops any fraction.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_cartimage_info);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);


        // The size is set after setContentView, on the dialog's window, so it overrides the size
        // given by the layout.
        dialog.getWindow().setLayout(width, height);

        dialog.show();
        Button buttonOk = (Button) dialog.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Merges the three selection lists into one cart item per icpimgid and sends them as a
     * zero-amount purchase. The item is created the first time its image is seen; later lists only
     * set their own flag on it. For example, image X chosen as small and printed gives one item
     * with isSmallPhoto "1", isLargePhoto "0" and isFrame "1".
     */
    public void callWsPurchaseFreeImage() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String dtoUserId = dtoUser.getId();
                String user_token = tinyDB.getString("usertoken");
                String access_key = HelperMethod.encode("YOUR_ACCESS_KEY", dtoUser.getAccesscode());
                ArrayList<Attribute.DTOCartItem> dtoCartItemArrayList = new ArrayList<>();
                if (smallSelectedSelfies != null && smallSelectedSelfies.size() > 0) {
                    for (int i = 0; i < smallSelectedSelfies.size(); i++) {
                        boolean isPresent = false;
                        int presentIndex = 0;
                        // Linear search, ignoring case, for an item already built with the same
                        // icpimgid. presentIndex is read only when isPresent is true.
                        for (int j = 0; j < dtoCartItemArrayList.size(); j++) {
                            if (dtoCartItemArrayList.get(j).getIcpimgid().equalsIgnoreCase(smallSelectedSelfies.get(i).getIcpimgid())) {
                                isPresent = true;
                                presentIndex = j;
                                break;
                            }
                        }
                        if (isPresent) {
                            dtoCartItemArrayList.get(presentIndex).setIsSmallPhoto("1");
                        } else {
                            Attribute.DTOCartItem dtoCartItem = new Attribute.DTOCartItem();
                            dtoCartItem.setBusinessid(smallSelectedSelfies.get(i).getBusinessid());
                            dtoCartItem.setSelfieid(smallSelectedSelfies.get(i).getSelfieid());
                            // An item counts as a user photo ("1") only when its selfie id is
                            // non-null and non-empty. Otherwise it is marked "0", and its icpimgid
                            // is added to nonUImages.
                            if (smallSelectedSelfies.get(i).getSelfieid() != null && smallSelectedSelfies.get(i).getSelfieid().length() > 0) {
                                dtoCartItem.setIsuserphoto("1");
                            } else {
                                dtoCartItem.setIsuserphoto("0");
                                nonUImages = nonUImages + "," + smallSelectedSelfies.get(i).getIcpimgid();
                            }
                            dtoCartItem.setIcpimgid(smallSelectedSelfies.get(i).getIcpimgid());
                            // All three prices are copied from the selfie, whichever size put the
                            // item in the list.
                            dtoCartItem.setSmallprice(smallSelectedSelfies.get(i).getLowResolutionPrice());
                            dtoCartItem.setLargprice(smallSelectedSelfies.get(i).getHighResolutionPrice());
                            dtoCartItem.setPrintedprice(smallSelectedSelfies.get(i).getPrintedSouvenirPrice());
                            dtoCartItem.setIsSmallPhoto("1");
                            dtoCartItem.setIsLargePhoto("0");
                            dtoCartItem.setIsFrame("0");
                            dtoCartItemArrayList.add(dtoCartItem);
                        }
                    }
                }
                // Same merge for large images. An image already added as small only gets
                // isLargePhoto set to "1".
                if (largeSelectedSelfies != null && largeSelectedSelfies.size() > 0) {
                    for (int i = 0; i < largeSelectedSelfies.size(); i++) {
                        boolean isPresent = false;
                        int presentIndex = 0;
                        for (int j = 0; j < dtoCartItemArrayList.size(); j++) {
                            if (dtoCartItemArrayList.get(j).getIcpimgid().equalsIgnoreCase(largeSelectedSelfies.get(i).getIcpimgid())) {
                                isPresent = true;
                                presentIndex = j;
                                break;
                            }
                        }
                        if (isPresent) {
                            dtoCartItemArrayList.get(presentIndex).setIsLargePhoto("1");
                        } else {
                            Attribute.DTOCartItem dtoCartItem = new Attribute.DTOCartItem();
                            dtoCartItem.setBusinessid(largeSelectedSelfies.get(i).getBusinessid());
                            dtoCartItem.setSelfieid(largeSelectedSelfies.get(i).getSelfieid());
                            if (largeSelectedSelfies.get(i).getSelfieid() != null && largeSelectedSelfies.get(i).getSelfieid().length() > 0) {
                                dtoCartItem.setIsuserphoto("1");
                            } else {
                                dtoCartItem.setIsuserphoto("0");
                                nonUImages = nonUImages + "," + largeSelectedSelfies.get(i).getIcpimgid();
                            }
                            dtoCartItem.setIcpimgid(largeSelectedSelfies.get(i).getIcpimgid());
                            dtoCartItem.setSmallprice(largeSelectedSelfies.get(i).getLowResolutionPrice());
                            dtoCartItem.setLargprice(largeSelectedSelfies.get(i).getHighResolutionPrice());
                            dtoCartItem.setPrintedprice(largeSelectedSelfies.get(i).getPrintedSouvenirPrice());
                            dtoCartItem.setIsSmallPhoto("0");
                            dtoCartItem.setIsLargePhoto("1");
                            dtoCartItem.setIsFrame("0");
                            dtoCartItemArrayList.add(dtoCartItem);
                        }
                    }
                }
                // Same merge for printed images, which set isFrame. An image found in any earlier
                // list keeps its flags from that pass.
                if (printedSelectedSelfies != null && printedSelectedSelfies.size() > 0) {
                    for (int i = 0; i < printedSelectedSelfies.size(); i++) {
                        boolean isPresent = false;
                        int presentIndex = 0;
                        for (int j = 0; j < dtoCartItemArrayList.size(); j++) {
                            if (dtoCartItemArrayList.get(j).getIcpimgid().equalsIgnoreCase(printedSelectedSelfies.get(i).getIcpimgid())) {
                                isPresent = true;
                                presentIndex = j;
                                break;
                            }
                        }
                        if (isPresent) {
                            dtoCartItemArrayList.get(presentIndex).setIsFrame("1");
                        } else {
                            Attribute.DTOCartItem dtoCartItem = new Attribute.DTOCartItem();
                            dtoCartItem.setBusinessid(printedSelectedSelfies.get(i).getBusinessid());
                            dtoCartItem.setSelfieid(printedSelectedSelfies.get(i).getSelfieid());
                            if (printedSelectedSelfies.get(i).getSelfieid() != null && printedSelectedSelfies.get(i).getSelfieid().length() > 0) {
                                dtoCartItem.setIsuserphoto("1");
                            } else {
                                dtoCartItem.setIsuserphoto("0");
                                nonUImages = nonUImages + "," + printedSelectedSelfies.get(i).getIcpimgid();
                            }
                            dtoCartItem.setIcpimgid(printedSelectedSelfies.get(i).getIcpimgid());
                            dtoCartItem.setSmallprice(printedSelectedSelfies.get(i).getLowResolutionPrice());
                            dtoCartItem.setLargprice(printedSelectedSelfies.get(i).getHighResolutionPrice());
                            dtoCartItem.setPrintedprice(printedSelectedSelfies.get(i).getPrintedSouvenirPrice());
                            dtoCartItem.setIsSmallPhoto("0");
                            dtoCartItem.setIsLargePhoto("0");
                            dtoCartItem.setIsFrame("1");
                            dtoCartItemArrayList.add(dtoCartItem);
                        }
                    }
                }

                // A random transaction id of 7 digits, sent as a string.
                int digits = 7;
                int transactionId = HelperMethod.nDigitRandomNo(digits);

                /*--set attribute----*/
                Attribute attribute = new Attribute();
                attribute.setUserId(dtoUserId);
                attribute.setEmail(dtoUser.getEmail());
                attribute.setUsername(dtoUser.getUsername());
                attribute.setTransactionid(String.valueOf(transactionId));
                // Hotel id "0" is sent because this path runs only when there are no printed items
                // or the total is zero, so no hotel was chosen.
                attribute.setHotelid("0");
                // This method is reached only when the parsed total is not above zero, so
                // TotalAmount here is the zero subtotal, such as "0.00".
                attribute.setTotal_amount(TotalAmount);
                attribute.setCartItem(dtoCartItemArrayList);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, CartItemsActivity.this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.PURCHASE_FREE_IMAGE.getTypeCode());

            } catch (
                    Exception e)

            {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }

        } else

        {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Fetches the user's saved cards. onResponse uses the result to choose between the saved-card
     * payment screen and the plain payment screen.
     */
    public void callWsGetCards() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String access_key = HelperMethod.encode("YOUR_ACCESS_KEY", dtoUser.getAccesscode());
                String userid = dtoUser.getId();
                String user_token = tinyDB.getString("usertoken");

                /*--set attribute----*/
                Attribute attribute = new Attribute();
                attribute.setUserId(userid);
                attribute.setAccess_key(access_key);
                attribute.setSecret_key(user_token);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, CartItemsActivity.this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_SAVED_CARDS.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }

    }

    /**
     * interface method callback from cart adapter on update of selected item.
     */
    @Override
    public void onsubTotalCallback(Double subTotal) {
        // The label uses the default locale, but TotalAmount is formatted with Locale.US. For 12.5
        // the label reads "$ 12.50" and TotalAmount is "12.50"; in a comma-decimal locale the
        // label shows "12,50", while TotalAmount keeps the dot that parseDouble needs.
        txt_subTotal.setText("$ " + String.format("%.2f", subTotal));
        TotalAmount = String.format(Locale.US, "%.2f", subTotal);

        // With no subtotal, the list's bottom margin is removed and the bar fades out. The bar
        // becomes GONE through the fadeOut listener set in the positive branch below.
        if (subTotal <= 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView
                    .getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(marginLayoutParams);
            rl_subTotal.startAnimation(fadeOut);
        } else {
            // Only a hidden bar gets the margin and the fade-in, so repeated positive updates
            // don't restart the animation or move the list again.
            if (rl_subTotal.getVisibility() == View.GONE) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView
                        .getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, margin);
                recyclerView.setLayoutParams(marginLayoutParams);
                rl_subTotal.setVisibility(View.VISIBLE);
                rl_subTotal.startAnimation(fadeIn);
            }
            // Both listeners are set again on every positive update. The fadeIn listener takes no
            // action.
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {


                }
            });

            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Hiding the bar only after the fade ends keeps it visible during the
                    // animation. GONE also lets the check above start the fade-in again on the
                    // next positive subtotal.
                    rl_subTotal.setVisibility(View.GONE);
                }
            });
        }
    }

    /*******
     * handle the web service callbacks for each api call
     *****/
    @Override
    public void onResponse(int apiType, Object response, Exception e) {
        // With a success status and at least one card, the user goes to PaymentMethodActivity with
        // the cards. With no cards, or any status other than "success", the user goes to
        // PaymentActivity without them.
        if (apiType == WebserviceWrapper.WEB_CALLID.GET_SAVED_CARDS.getTypeCode()) {
            if (response != null) {
                DTOGetCardDetails dtoGetCardDetails = (DTOGetCardDetails) response;
                if (dtoGetCardDetails.getStatus().equalsIgnoreCase("success")) {
                    if (dtoGetCardDetails.getCard() != null && dtoGetCardDetails.getCard().size() > 0) {
                        cardArrayList = dtoGetCardDetails.getCard();

                        // Navigate to payment screen
                        Intent intent = new Intent(mContext, PaymentMethodActivity.class);
                        // The selections are read again from the adapter, not from the fields. The
                        // lists travel as Serializable extras, so their elements must be
                        // serializable too.
                        intent.putExtra("order_small_image", mAdapter.getSmallSelectedImages());
                        intent.putExtra("order_large_image", mAdapter.getLargeSelectedArrayList());
                        intent.putExtra("order_print_image", mAdapter.getPrintImgArrayList());
                        intent.putExtra("saved_card", cardArrayList);
                        intent.putExtra("total_price", TotalAmount);
                        startActivityForResult(intent, PAYMENT);
                    } else {
                        Intent intent = new Intent(mContext, PaymentActivity.class);
                        intent.putExtra("order_small_image", mAdapter.getSmallSelectedImages());
                        intent.putExtra("order_large_image", mAdapter.getLargeSelectedArrayList());
                        intent.putExtra("order_print_image", mAdapter.getPrintImgArrayList());
                        intent.putExtra("total_price", TotalAmount);
                        startActivityForResult(intent, PAYMENT);
                    }

                } else {
                    Intent intent = new Intent(mContext, PaymentActivity.class);
                    intent.putExtra("order_small_image", mAdapter.getSmallSelectedImages());
                    intent.putExtra("order_large_image", mAdapter.getLargeSelectedArrayList());
                    intent.putExtra("order_print_image", mAdapter.getPrintImgArrayList());
                    intent.putExtra("total_price", TotalAmount);
                    startActivityForResult(intent, PAYMENT);
                }
            }
        } else if (apiType == WebserviceWrapper.WEB_CALLID.PURCHASE_FREE_IMAGE.getTypeCode()) {
            if (response != null) {
                DTOUpdateselfieVerification dtoPutOrder = (DTOUpdateselfieVerification) response;
                if (dtoPutOrder.getStatus().equalsIgnoreCase("success")) {
                    tinyDB.putBoolean("isRefreshNeeded", true);
                    displayOrderPlacedDialog(getString(R.string.purchase_free_img), false);
                    removePurchasedItem();
                } else {
                    HelperMethod.showLongSnackBar(rl_parent, dtoPutOrder.getMessage(), mContext);
                }
            }

        } else if (apiType == WebserviceWrapper.WEB_CALLID.GET_BUSINESS_HOTEL.getTypeCode()) {
            if (response != null) {
                DTOHotelResponse dtoHotelResponse = (DTOHotelResponse) response;
                if (dtoHotelResponse.getStatus().equalsIgnoreCase("success")) {
                    if(dtoHotelResponse.getHotels() != null && dtoHotelResponse.getHotels().size() > 0) {
                        Intent intent = new Intent(mContext, HotelsListActivity.class);
                        intent.putExtra("hotels_list", dtoHotelResponse.getHotels());
                        intent.putExtra("order_small_image", mAdapter.getSmallSelectedImages());
                        intent.putExtra("order_large_image", mAdapter.getLargeSelectedArrayList());
                        intent.putExtra("order_print_image", mAdapter.getPrintImgArrayList());
                        intent.putExtra("total_price", TotalAmount);
                        startActivityForResult(intent, PAYMENT);
                    }
                } else {
                    HelperMethod.showLongSnackBar(rl_parent, dtoHotelResponse.getMessage(), mContext);
                }
            }
        }else if(apiType == WebserviceWrapper.WEB_CALLID.CANCEL_ORDER.getTypeCode()){
            if (response != null) {
                try {
                    DTOUpdateselfieVerification dtoCancelOrder = (DTOUpdateselfieVerification) response;
                    if (dtoCancelOrder.getStatus().equalsIgnoreCase("success")) {
                        if (dtoCancelOrder.getStatus().equalsIgnoreCase("success"))
                            Log.e(TAG, "Order deleted");
                        else
                            Log.e(TAG,"Order not deleted");
                    }

                } catch (Exception ex) {
                    Log.e(TAG, "" + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Sends a cancel request for a returned order, with the non-user image list the payment screen
     * gave back. Unlike the other calls, this one passes false as the last argument to
     * WebserviceWrapper.
     */
    public void callWsCancelOrder(String orderId, String nonUserImages){
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String dtoUserId = dtoUser.getId();
                String user_token = tinyDB.getString("usertoken");
                String access_key = HelperMethod.encode("YOUR_ACCESS_KEY", dtoUser.getAccesscode());

                /*--set attribute----*/
                Attribute attribute = new Attribute();
                attribute.setOrderId(orderId);
                attribute.setNonUserPhoto(nonUserImages);
                attribute.setSecret_key(user_token);
                attribute.setAccess_key(access_key);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, CartItemsActivity.this, false);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.CANCEL_ORDER.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * The dialog's body comes from R.string.success_purchase_msg. Pressing OK goes to the home
     * screen.
     */
    public void displayOrderPlacedDialog(String message, boolean isBack) {
        new MaterialDialog.Builder(mContext)
                .title(getString(R.string.app_name))
                .content(getString(R.string.success_purchase_msg))
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        navigatetoHomeScreen();
                    }
                })
                .show();
    }

    public void navigatetoHomeScreen(){
        Intent intent = new Intent(mContext, HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in the task, so going
        // back does not return to the cart.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }

    /**
     * Reloads the stored cart and, for each chosen item in each of the three lists, removes the
     * first entry whose icpimgid matches, ignoring case. For a cart [X, Y] with X chosen as small
     * and printed, the small pass removes X, the printed pass finds none, and [Y] is saved.
     */
    public void removePurchasedItem() {
        ArrayList<DTOSelfie> selfielist = tinyDB.getCartSelfie("cartSelfiesAraylist");
        if (selfielist == null)
            selfielist = new ArrayList<>();
        if (smallSelectedSelfies != null && smallSelectedSelfies.size() > 0) {
            for (int i = 0; i < smallSelectedSelfies.size(); i++) {
                String selfieId = smallSelectedSelfies.get(i).getIcpimgid();
                for (int j = 0; j < selfielist.size(); j++) {
                    if (selfieId.equalsIgnoreCase(selfielist.get(j).getIcpimgid())) {
                        // The break after remove stops the scan at the shifted index, so at most
                        // one entry goes for each chosen item.
                        selfielist.remove(j);
                        Log.e(TAG, "" + selfielist.size());
                        break;
                    }
                }
            }
        }

        if (largeSelectedSelfies != null && largeSelectedSelfies.size() > 0) {
            for (int i = 0; i < largeSelectedSelfies.size(); i++) {
                String selfieId = largeSelectedSelfies.get(i).getIcpimgid();
                for (int j = 0; j < selfielist.size(); j++) {
                    if (selfieId.equalsIgnoreCase(selfielist.get(j).getIcpimgid())) {
                        selfielist.remove(j);
                        Log.e(TAG, "" + selfielist.size());
                        break;
                    }
                }
            }
        }

        if (printedSelectedSelfies != null && printedSelectedSelfies.size() > 0) {
            for (int i = 0; i < printedSelectedSelfies.size(); i++) {
                String selfieId = printedSelectedSelfies.get(i).getIcpimgid();
                for (int j = 0; j < selfielist.size(); j++) {
                    if (selfieId.equalsIgnoreCase(selfielist.get(j).getIcpimgid())) {
                        selfielist.remove(j);
                        break;
                    }
                }
            }
        }
        // The trimmed list becomes both the in-memory cart and the stored one.
        cartSelfieArrayList = selfielist;
        tinyDB.saveCartSelfie("cartSelfiesAraylist", selfielist);
    }

    /*****
     * handle result of the payment screens
     *****/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the payment screen finished the order, so go home. On RESULT_CANCELED (or
        // the hotel list's CANCEL_ORDER), a server order is cancelled only when the returned OrderId
        // is present and non-empty.
        if (resultCode == RESULT_OK) {
            navigatetoHomeScreen();
        } else if (resultCode == RESULT_CANCELED || resultCode == CartFragment.CANCEL_ORDER){
            if (data != null && data.hasExtra("OrderId")) {
                // Both values are kept in fields before the cancel request is sent. nonUserImages
                // may be null if the result has no such extra.
                orderId = data.getStringExtra("OrderId");
                nonUserImages = data.getStringExtra("nonUserImages");
                if(orderId!= null && orderId.length() >0){
                    callWsCancelOrder(orderId, nonUserImages);
                }
            }
        }
    }

    /**
     * Reloads the stored cart and updates the screen to match it.
     */
    public void updateCart() {
        cartSelfieArrayList = tinyDB.getCartSelfie("cartSelfiesAraylist");
        if (cartSelfieArrayList != null && cartSelfieArrayList.size() > 0) {
            txt_noitem_in_cart.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            txt_checkOut.setVisibility(View.VISIBLE);
            btn_clear_cart.setVisibility(View.VISIBLE);

            if (mAdapter != null) {
                // When the stored list has fewer entries than the adapter holds, a new adapter is
                // built and the subtotal is reset, since the old selections may point to removed
                // items. Otherwise the adapter receives the list through addObj.
                if (cartSelfieArrayList.size() < mAdapter.getArrayList().size()) {
                    mAdapter = new CartAdapter(mContext, cartSelfieArrayList, CartItemsActivity.this, rl_parent);
                    recyclerView.setAdapter(mAdapter);
                    rl_subTotal.setVisibility(View.GONE);
                    TotalAmount = "0";
                } else
                    mAdapter.addObj(cartSelfieArrayList);
            }
        } else {
            // An empty or null stored cart shows the empty state and resets the subtotal, as the
            // clear button does.
            txt_noitem_in_cart.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            txt_checkOut.setVisibility(View.GONE);
            btn_clear_cart.setVisibility(View.GONE);

            rl_subTotal.setVisibility(View.GONE);
            TotalAmount = "0";
        }

    }
}
