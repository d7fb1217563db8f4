/*
 * Shows the cart of selfies stored in TinyDB under "cartSelfiesAraylist" in a RecyclerView backed
 * by CartAdapter, and drives checkout from there. The adapter reports the running subtotal back
 * through onsubTotalCallback, which stores it in TotalAmount and shows or hides the subtotal bar.
 * Checkout takes one of three paths. A positive total with printed items asks the server for
 * hotels, a positive total without them fetches saved cards, and a zero total posts a free
 * purchase. Every request goes through WebserviceWrapper and comes back to onResponse keyed by
 * call id, which opens the payment or hotel screens with request code PAYMENT. onActivityResult
 * then either moves the host to previous orders or cancels a returned order. The Realm opened in
 * onCreateView supplies the DTOUser that signs every request, and it stays open until onDestroy.
 */
package com.dorrerex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.activity.HotelsListActivity;
import com.dorrerex.activity.PaymentActivity;
import com.dorrerex.activity.PaymentMethodActivity;
import com.dorrerex.view.TextViewCustom;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as three listeners at once: the click handler for checkout, clear and info, the adapter's
 * subtotal listener, and the receiver of every web service response started here.
 */
public class CartFragment extends Fragment implements View.OnClickListener, CartAdapter.subTotalListner, WebserviceWrapper.WebserviceResponse {
    private static final String TAG = CartFragment.class.getSimpleName();
    /**
     * PAYMENT is the request code for every screen started for a result. CANCEL_ORDER is compared
     * with the result code, not the request code, in onActivityResult.
     */
    public static int PAYMENT = 101, CANCEL_ORDER = 102;
    private TinyDB tinyDB;
    private Context mContext;
    /**
     * Cached root view. onCreateView inflates and wires everything only while this is null, so a
     * re-created view hierarchy gets the same view back without a second setup.
     */
    View viewFragment;
    private Realm realm;
    private Animation fadeIn, fadeOut;
    /**
     * Latest cart list read from TinyDB. SetUpCart and updateCart replace it, and a null read is
     * turned into an empty list only in SetUpCart.
     */
    ArrayList<DTOSelfie> cartSelfieArrayList = new ArrayList<>();
    /**
     * Snapshots of the adapter's small, large and printed selections, taken when checkout is
     * tapped. callWsPurchaseFreeImage and removePurchasedItem read these snapshots later, so
     * checkout must run before either of them.
     */
    ArrayList<DTOSelfie> smallSelectedSelfies, largeSelectedSelfies, printedSelectedSelfies;
    private TextViewCustom txt_checkOut;
    public RelativeLayout rl_parent, rl_subTotal;
    private Button btn_clear_cart;
    private RecyclerView recyclerView;
    private CartAdapter mAdapter;
    private TextViewCustom txt_noitem_in_cart, txt_subTotal;
    private ImageView img_info;
    private DTOUser dtoUser;
    ArrayList<DTOGetCardDetails.DTOCard> cardArrayList = new ArrayList<>();
    /**
     * Subtotal as a two-decimal string formatted with Locale.US. For example, 3.5 becomes "3.50",
     * so Double.parseDouble in onClick works whatever the device locale. It is reset to "0"
     * whenever the cart or subtotal is cleared.
     */
    private String TotalAmount = "0";
    /**
     * Image list returned in the "nonUserImages" extra of a cancelled result and sent with the
     * cancel request.
     */
    private String nonUserImages = "";
    /**
     * Grows during a free purchase with ",<icp image id>" for each new cart item that has no
     * selfie id.
     */
    private String nonUImages = "";
    /**
     * Bottom margin in pixels, converted from 50dp, that keeps the list clear of the subtotal bar
     * while the bar is shown.
     */
    private int margin = 0;
    /**
     * Order id taken from the last cancelled result, sent to callWsCancelOrder.
     */
    private String orderId;

    public CartFragment() {
    }

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the view only once. Later calls return the cached view with its adapter and
        // listeners already in place.
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.fragment_cart, container, false);
            mContext = getActivity();
            tinyDB = new TinyDB(mContext);
            realm = Realm.getDefaultInstance();
            tinyDB = new TinyDB(mContext);
            // Reopens the default Realm if it has been closed, before the user is read.
            checkRealm();
            // Reads the first stored DTOUser. It is a Realm-managed object, so it stays usable
            // only while this realm is open, which lasts until onDestroy. If no user is stored,
            // findFirst gives null, and each later web call that reads dtoUser throws inside its
            // try block, where the exception is only logged.
            realm.beginTransaction();
            dtoUser = realm.where(DTOUser.class).findFirst();
            realm.commitTransaction();
            // Converts 50dp to pixels for the current screen density.
            margin = HelperMethod.convertDpToPixel(50, mContext);
            // setUpControls must come first, because initGlobal and SetUpCart use the view fields
            // it assigns.
            setUpControls(viewFragment);
            initGlobal();
        }
        return viewFragment;
    }

    /**
     * Binds the layout's views to fields. Every other method relies on these being non-null.
     */
    private void setUpControls(View viewFragment) {
        rl_parent = (RelativeLayout) viewFragment.findViewById(R.id.rl_parent);
        btn_clear_cart = (Button) viewFragment.findViewById(R.id.btn_clear_cart);
        recyclerView = (RecyclerView) viewFragment.findViewById(R.id.recycleview_cart);
        txt_checkOut = (TextViewCustom) viewFragment.findViewById(R.id.txt_checkout);
        txt_noitem_in_cart = (TextViewCustom) viewFragment.findViewById(R.id.txt_noitem_in_cart);
        txt_subTotal = (TextViewCustom) viewFragment.findViewById(R.id.txt_subTotal);
        rl_subTotal = (RelativeLayout) viewFragment.findViewById(R.id.rl_subTotal);
        img_info = (ImageView) viewFragment.findViewById(R.id.img_info);
    }

    /**
     * Builds the adapter, configures the list, loads the fade animations used by
     * onsubTotalCallback, and attaches this fragment as the click listener for checkout, clear
     * cart and info.
     */
    private void initGlobal() {
        SetUpCart();
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
        fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fadeout);
        txt_checkOut.setOnClickListener(this);
        btn_clear_cart.setOnClickListener(this);
        img_info.setOnClickListener(this);
    }

    /**
     * Creates the adapter from the stored cart and passes this fragment as the subtotal listener.
     * When the cart is empty, only the "no item" text shows; otherwise the list, checkout and
     * clear buttons show.
     */
    private void SetUpCart() {
        //Retrieve Cart Selected Selfies
        cartSelfieArrayList = tinyDB.getCartSelfie("cartSelfiesAraylist");
        if (cartSelfieArrayList == null) {
            cartSelfieArrayList = new ArrayList<>();
        }
        mAdapter = new CartAdapter(mContext, cartSelfieArrayList, this, rl_parent);
        recyclerView.setAdapter(mAdapter);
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


    /**
     * Resyncs with TinyDB after the stored cart changes elsewhere. If storage now holds fewer
     * items than the adapter, the adapter is rebuilt and the subtotal is hidden and zeroed. For
     * example, 3 stored against 5 shown rebuilds, while 6 stored against 5 shown passes the whole
     * list to addObj. An empty or null stored cart hides the list and subtotal instead. If no
     * adapter exists yet, only visibility changes.
     */
    public void updateCart() {
        cartSelfieArrayList = tinyDB.getCartSelfie("cartSelfiesAraylist");
        if (cartSelfieArrayList != null && cartSelfieArrayList.size() > 0) {
            txt_noitem_in_cart.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            txt_checkOut.setVisibility(View.VISIBLE);
            btn_clear_cart.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                if (cartSelfieArrayList.size() < mAdapter.getArrayList().size()) {
                    mAdapter = new CartAdapter(mContext, cartSelfieArrayList, this, rl_parent);
                    recyclerView.setAdapter(mAdapter);
                    rl_subTotal.setVisibility(View.GONE);
                    TotalAmount = "0";
                } else {
                    mAdapter.addObj(cartSelfieArrayList);
                }
            }
        } else {
            txt_noitem_in_cart.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            txt_checkOut.setVisibility(View.GONE);
            btn_clear_cart.setVisibility(View.GONE);
            rl_subTotal.setVisibility(View.GONE);
            TotalAmount = "0";
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the info icon, checkout text and clear button register this
        // listener.
        switch (v.getId()) {
            case R.id.img_info:
                showCartSelfieInfoDialog();
                break;

            case R.id.txt_checkout:
                if (mAdapter != null) {
                    // Copies the adapter's three selection lists into fields, because the free
                    // purchase and item removal that follow read them from there.
                    smallSelectedSelfies = mAdapter.getSmallSelectedImages();
                    largeSelectedSelfies = mAdapter.getLargeSelectedArrayList();
                    printedSelectedSelfies = mAdapter.getPrintImgArrayList();
                    // True when at least one of the three selections is non-null and non-empty.
                    boolean isSelected = ((smallSelectedSelfies != null && smallSelectedSelfies.size() != 0) || (largeSelectedSelfies != null && largeSelectedSelfies.size() != 0) || (printedSelectedSelfies != null && printedSelectedSelfies.size() != 0)) ? true : false;
                    if (isSelected) {
                        // A positive total leads to a paid flow: with printed items it first asks
                        // for hotels, otherwise it fetches saved cards. A zero total such as "0"
                        // or "0.00" posts a free purchase.
                        if (Double.parseDouble(TotalAmount) > 0) {
                            if (printedSelectedSelfies != null && printedSelectedSelfies.size() > 0) {
                                // Collects the distinct icp ids of the printed items, in
                                // first-seen order, into a comma-joined string. For example,
                                // printed ids 7, 7, 9 build ",7,9" before
                                // HelperMethod.removeFirstComma is applied.
                                String icpId = "";
                                ArrayList<String> icpArrayList = new ArrayList<>();
                                for (DTOSelfie dtoSelfie : printedSelectedSelfies) {
                                    if (!icpArrayList.contains(dtoSelfie.getIcpid())) {
                                        icpArrayList.add(dtoSelfie.getIcpid());
                                    }
                                }
                                for (String id : icpArrayList) {
                                    icpId += "," + id;
                                }
                                icpId = HelperMethod.removeFirstComma(icpId);
                                callWsGetBusinessHotel(icpId);
                            } else {
                                callWsGetCards();
                            }
                        } else {
                            // The snackbar is shown right away, while the free purchase request is
                            // still in flight.
                            callWsPurchaseFreeImage();
                            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.total_zero), mContext);
                        }
                    } else

                    {
                        HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_item_selected), mContext);
                    }
                }
                break;
            // Saves an empty cart and hides the list, subtotal and buttons. The adapter keeps its
            // items; a later updateCart sees the smaller stored list and rebuilds it.
            case R.id.btn_clear_cart:
                ArrayList<DTOSelfie> clearCart = new ArrayList<>();
                tinyDB.saveCartSelfie("cartSelfiesAraylist", clearCart);
                txt_noitem_in_cart.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                txt_checkOut.setVisibility(View.GONE);
                btn_clear_cart.setVisibility(View.GONE);
                rl_subTotal.setVisibility(View.GONE);
                TotalAmount = "0";
                break;
        }
    }

    /**
     * Shows a title-less info dialog on a transparent background, sized to 90% of the screen in
     * both directions. For example, a 1080x1920 screen gives 972x1728. It closes by the OK button,
     * the back key or an outside touch.
     */
    private void showCartSelfieInfoDialog() {
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_cartimage_info);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
        d.getWindow().setLayout(width, height);
        d.show();
        Button buttonOk = (Button) d.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
    }

    /**
     * Requests the user's saved cards, signed with the user id, the access code encoded with a
     * fixed key, and the stored "usertoken". The reply reaches onResponse under GET_SAVED_CARDS.
     * Without a network only a snackbar shows, and any exception is only logged.
     */
    public void callWsGetCards() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String encodeString = HelperMethod.encode("ACCESS_CODE_KEY_PLACEHOLDER", dtoUser.getAccesscode());
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");

                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                attribute.setAccess_key(encodeString);
                attribute.setSecret_key(userToken);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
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
     * Sends a cancel for the given order with its non-user image list. It is signed with token and
     * encoded access code but sets no user id, and it passes false where the other calls pass true
     * to WebserviceWrapper. The reply reaches onResponse under CANCEL_ORDER.
     */
    public void callWsCancelOrder(String orderId, String nonUserImage) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                String encodeString = HelperMethod.encode("ACCESS_CODE_KEY_PLACEHOLDER", dtoUser.getAccesscode());

                Attribute attribute = new Attribute();
                attribute.setOrderId(orderId);
                attribute.setNonUserPhoto(nonUserImage);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encodeString);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, false);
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
     * Asks for hotels matching the comma-joined icp ids built in onClick. The reply reaches
     * onResponse under GET_BUSINESS_HOTEL, which opens the hotel list.
     */
    public void callWsGetBusinessHotel(String icpId) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                String encodeString = HelperMethod.encode("ACCESS_CODE_KEY_PLACEHOLDER", dtoUser.getAccesscode());

                Attribute attribute = new Attribute();
                attribute.setIcpId(icpId);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encodeString);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_BUSINESS_HOTEL.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Builds one cart item per icp image id from the three snapshots, matching ids
     * case-insensitively. A small selection creates the item with the small flag set. A later
     * large or printed selection of the same image only sets that item's large or frame flag;
     * otherwise it creates a new item with just that flag. For example, image A chosen small and
     * printed plus image B chosen large gives A(small=1, frame=1) and B(large=1). An item counts
     * as a user photo when its selfie id is non-empty.
     */
    public void callWsPurchaseFreeImage() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                String encodeString = HelperMethod.encode("ACCESS_CODE_KEY_PLACEHOLDER", dtoUser.getAccesscode());
                ArrayList<Attribute.DTOCartItem> dtoCartItemArrayList = new ArrayList<>();

                if (smallSelectedSelfies != null && smallSelectedSelfies.size() > 0) {
                    for (int i = 0; i < smallSelectedSelfies.size(); i++) {
                        boolean isPresent = false;
                        int presentIndex = 0;
                        for (int a = 0; a < dtoCartItemArrayList.size(); a++) {
                            if (dtoCartItemArrayList.get(a).getIcpimgid().equalsIgnoreCase(smallSelectedSelfies.get(i).getIcpimgid())) {
                                isPresent = true;
                                presentIndex = a;
                                break;
                            }
                        }
                        // Matching item already exists, so only the small flag is set on it.
                        if (isPresent) {
                            dtoCartItemArrayList.get(presentIndex).setIsSmallPhoto("1");
                        } else {
                            Attribute.DTOCartItem dtoCartItem = new Attribute.DTOCartItem();
                            if (smallSelectedSelfies.get(i).getSelfieid() != null && smallSelectedSelfies.get(i).getSelfieid().length() > 0) {
                                dtoCartItem.setIsuserphoto("1");
                            } else {
                                dtoCartItem.setIsuserphoto("0");
                                nonUImages = nonUImages + "," + smallSelectedSelfies.get(i).getIcpimgid();
                            }
                            dtoCartItem.setBusinessid(smallSelectedSelfies.get(i).getBusinessid());
                            dtoCartItem.setSelfieid(smallSelectedSelfies.get(i).getSelfieid());
                            dtoCartItem.setIcpimgid(smallSelectedSelfies.get(i).getIcpimgid());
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
                if (largeSelectedSelfies != null && largeSelectedSelfies.size() > 0) {
                    for (int i = 0; i < largeSelectedSelfies.size(); i++) {
                        boolean isPresent = false;
                        int presentIndex = 0;
                        for (int a = 0; a < dtoCartItemArrayList.size(); a++) {
                            if (dtoCartItemArrayList.get(a).getIcpimgid().equalsIgnoreCase(largeSelectedSelfies.get(i).getIcpimgid())) {
                                isPresent = true;
                                presentIndex = a;
                                break;
                            }
                        }
                        // Matching item already exists, so only the large flag is set on it.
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
                if (printedSelectedSelfies != null && printedSelectedSelfies.size() > 0) {
                    for (int i = 0; i < printedSelectedSelfies.size(); i++) {
                        boolean isPresent = false;
                        int presentIndex = 0;
                        for (int a = 0; a < dtoCartItemArrayList.size(); a++) {
                            if (dtoCartItemArrayList.get(a).getIcpimgid().equalsIgnoreCase(printedSelectedSelfies.get(i).getIcpimgid())) {
                                isPresent = true;
                                presentIndex = a;
                                break;
                            }
                        }
                        // Matching item already exists, so only the frame flag is set on it.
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
                // The transaction id is a random number from HelperMethod.nDigitRandomNo with 7
                // digits, and the hotel id is fixed to "0" on this path.
                int digits = 7;
                int transactionId = HelperMethod.nDigitRandomNo(digits);
                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                attribute.setEmail(dtoUser.getEmail());
                attribute.setUsername(dtoUser.getUsername());
                attribute.setTransactionid(String.valueOf(transactionId));
                attribute.setHotelid("0");
                // TotalAmount here is the zero total that chose this path, such as "0.00" or "0".
                attribute.setTotal_amount(TotalAmount);
                attribute.setCartItem(dtoCartItemArrayList);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encodeString);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                // The reply reaches onResponse under PURCHASE_FREE_IMAGE, which clears the bought
                // items from storage on success.
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.PURCHASE_FREE_IMAGE.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }

        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Both options dismiss the dialog and open PaymentActivity with no extras. Neither result
     * comes back here, because startActivity is used rather than startActivityForResult.
     */
    private void showBuyAllConfirmationDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, R.style.AppThemeDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_byall_conformation, null);
        alertBuilder.setView(dialogView);

        TextViewCustom txt_smallBuy = (TextViewCustom) dialogView.findViewById(R.id.txt_buySmall);
        TextViewCustom txt_largeBuy = (TextViewCustom) dialogView.findViewById(R.id.txt_largeBuy);

        alertBuilder.setView(dialogView);
        final AlertDialog ad = alertBuilder.show();
        txt_smallBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                startActivity(new Intent(mContext, PaymentActivity.class));
            }
        });
        txt_largeBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                startActivity(new Intent(mContext, PaymentActivity.class));
            }
        });
    }

    @Override
    public void onsubTotalCallback(Double subTotal) {
        // The label uses the default locale, while TotalAmount always uses Locale.US. For example,
        // 12.5 may show as "$ 12,50" on some locales but is stored as "12.50".
        txt_subTotal.setText("$ " + String.format("%.2f", subTotal));
        TotalAmount = String.format(Locale.US, "%.2f", subTotal);
        // At zero or below, the list margin is removed and the bar fades out. The fadeOut listener
        // that hides the bar when the animation ends is attached in the positive branch, so it is
        // present once any positive subtotal has been reported.
        if (subTotal <= 0.0) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(marginLayoutParams);
            rl_subTotal.startAnimation(fadeOut);
        } else {
            // Fades the bar in only when it is hidden, so repeated positive subtotals do not
            // restart the animation. The list gets the bottom margin at the same time, so the bar
            // does not cover the last row.
            if (rl_subTotal.getVisibility() == View.GONE) {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, margin);
                recyclerView.setLayoutParams(marginLayoutParams);
                rl_subTotal.setVisibility(View.VISIBLE);
                rl_subTotal.startAnimation(fadeIn);
            }
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_subTotal.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Dispatches each reply by the call id passed to WebserviceCaller.execute. A null object is
     * ignored, and the error argument is not read.
     */
    @Override
    public void onResponse(int apiCode, Object object, Exception error) {
        if (apiCode == WebserviceWrapper.WEB_CALLID.GET_SAVED_CARDS.getTypeCode()) {
            if (object != null) {
                DTOGetCardDetails dtoGetCardDetails = (DTOGetCardDetails) object;
                // With at least one saved card, it opens PaymentMethodActivity with the cards.
                // With no cards, or with a non-success status, it opens PaymentActivity. Each path
                // re-reads the three selections from the adapter and passes TotalAmount, using
                // request code PAYMENT.
                if (dtoGetCardDetails.getStatus().equalsIgnoreCase("success")) {
                    if (dtoGetCardDetails.getCard() != null && dtoGetCardDetails.getCard().size() > 0) {
                        cardArrayList = dtoGetCardDetails.getCard();
                        Intent intent = new Intent(mContext, PaymentMethodActivity.class);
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
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.PURCHASE_FREE_IMAGE.getTypeCode()) {
            if (object != null) {
                DTOUpdateselfieVerification dtoPutOrder = (DTOUpdateselfieVerification) object;
                // On success it sets "isRefreshNeeded" in TinyDB, shows the order dialog, and
                // removes the bought images from the stored cart.
                if (dtoPutOrder.getStatus().equalsIgnoreCase("success")) {
                    tinyDB.putBoolean("isRefreshNeeded", true);
                    displayOrderPlacedDialog(getString(R.string.purchase_free_img));
                    removePurchasedItem();
                } else {
                    HelperMethod.showLongSnackBar(rl_parent, dtoPutOrder.getMessage(), mContext);
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.CANCEL_ORDER.getTypeCode()) {
            // The cancel reply is only logged; no view or stored state changes. The cast sits
            // inside a try block, so an unexpected type is logged rather than thrown.
            if (object != null) {
                try {
                    DTOUpdateselfieVerification dtoCancelOrder = (DTOUpdateselfieVerification) object;
                    if (dtoCancelOrder.getStatus().equalsIgnoreCase("success")) {
                        if (dtoCancelOrder.getStatus().equalsIgnoreCase("success")) {
                            Log.e(TAG, "Order deleted");
                        } else {
                            Log.e(TAG, "Order not deleted");
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "" + e.getMessage());
                    e.printStackTrace();
                }
            }

        } else if (apiCode == WebserviceWrapper.WEB_CALLID.GET_BUSINESS_HOTEL.getTypeCode()) {
            if (object != null) {
                DTOHotelResponse dtoHotelResponse = (DTOHotelResponse) object;
                // A success with a non-empty hotel list opens HotelsListActivity for PAYMENT with
                // the hotels, selections and total. A success with an empty list does nothing, and
                // a failure shows the server message.
                if (dtoHotelResponse.getStatus().equalsIgnoreCase("success")) {
                    if (dtoHotelResponse.getHotels() != null && dtoHotelResponse.getHotels().size() > 0) {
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
        }
    }

    /**
     * Its OK button casts the context to HomeActivity and opens previous orders, so the host
     * activity must be a HomeActivity. The content shown is the fixed success_purchase_msg string.
     */
    public void displayOrderPlacedDialog(String message) {
        new MaterialDialog.Builder(mContext)
                .title(getString(R.string.app_name))
                .content(getString(R.string.success_purchase_msg))
                .positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                HomeActivity homeActivity = ((HomeActivity) mContext);
                homeActivity.navigateToPreviousOrder();
            }
        })
                .show();
    }

    /**
     * For each snapshot item in each of the three lists, removes the first stored cart item whose
     * icp image id matches case-insensitively, then saves the result. An image selected in two
     * lists is removed twice; if the cart holds it once, the second pass finds nothing to remove.
     * The local list shadows the field, so neither the field nor the adapter changes here.
     */
    public void removePurchasedItem() {
        //Retrieve Cart Selected Selfies
        ArrayList<DTOSelfie> cartSelfieArrayList = tinyDB.getCartSelfie("cartSelfiesAraylist");
        if (cartSelfieArrayList == null) {
            cartSelfieArrayList = new ArrayList<>();
        }
        if (smallSelectedSelfies != null && smallSelectedSelfies.size() > 0) {
            for (int i = 0; i < smallSelectedSelfies.size(); i++) {
                String selfieId = smallSelectedSelfies.get(i).getIcpimgid();
                for (int j = 0; j < cartSelfieArrayList.size(); j++) {
                    if (selfieId.equalsIgnoreCase(cartSelfieArrayList.get(j).getIcpimgid())) {
                        cartSelfieArrayList.remove(j);
                        Log.e(TAG, "" + cartSelfieArrayList.size());
                        break;
                    }
                }
            }
        }
        if (largeSelectedSelfies != null && largeSelectedSelfies.size() > 0) {
            for (int i = 0; i < largeSelectedSelfies.size(); i++) {
                String selfieId = largeSelectedSelfies.get(i).getIcpimgid();
                for (int j = 0; j < cartSelfieArrayList.size(); j++) {
                    if (selfieId.equalsIgnoreCase(cartSelfieArrayList.get(j).getIcpimgid())) {
                        cartSelfieArrayList.remove(j);
                        Log.e(TAG, "" + cartSelfieArrayList.size());
                        break;
                    }
                }
            }
        }
        if (printedSelectedSelfies != null && printedSelectedSelfies.size() > 0) {
            for (int i = 0; i < printedSelectedSelfies.size(); i++) {
                String selfieId = printedSelectedSelfies.get(i).getIcpimgid();
                for (int j = 0; j < cartSelfieArrayList.size(); j++) {
                    if (selfieId.equalsIgnoreCase(cartSelfieArrayList.get(j).getIcpimgid())) {
                        cartSelfieArrayList.remove(j);
                        break;
                    }
                }
            }
        }
        tinyDB.saveCartSelfie("cartSelfiesAraylist", cartSelfieArrayList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(marginLayoutParams);
            HomeActivity homeActivity = ((HomeActivity) mContext);
            homeActivity.navigateToPreviousOrder();
        }
        // A cancelled payment, or the hotel list left with CANCEL_ORDER, that returns an "OrderId"
        // extra causes that order to be cancelled on the server. An empty or missing id is skipped.
        if (resultCode == Activity.RESULT_CANCELED || resultCode == CANCEL_ORDER) {
            if (data != null && data.hasExtra("OrderId")) {
                orderId = data.getStringExtra("OrderId");
                nonUserImages = data.getStringExtra("nonUserImages");
                if (orderId != null && orderId.length() > 0) {
                    callWsCancelOrder(orderId, nonUserImages);
                }
            }
        }
    }

    /**
     * Replaces a closed Realm with a fresh default instance, so reads on realm do not fail because
     * it was closed.
     */
    public void checkRealm() {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }
}
