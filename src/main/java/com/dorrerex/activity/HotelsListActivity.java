/*
 * Lists the hotels passed in by the caller, lets the user pick one for delivery, and starts
 * checkout for that hotel. Place Order first asks the web service for the user's saved cards. The
 * reply decides whether the card-choice screen or the plain payment screen opens, and both get the
 * same selfie lists, total and hotel id. The payment screen's result either closes this screen
 * with success or hands back an order id, which this screen asks the server to cancel. Until that
 * cancel succeeds, pressing back returns the order id to the caller. The Realm instance opened in
 * onCreate is closed in onDestroy.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrerex.Adapter.HotelsListAdapter;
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

import io.realm.Realm;

import java.util.ArrayList;

public class HotelsListActivity extends AppCompatActivity implements View.OnClickListener, WebserviceWrapper.WebserviceResponse {
    private static final String TAG = HotelsListActivity.class.getSimpleName();
    private ImageView img_back;
    private Button btn_placeOrder;
    private Context mContext;
    private RecyclerView hotelRecycleView;
    /**
     * Replaced by the "hotels_list" extra, which can be null when the key is missing; the adapter
     * is then never created.
     */
    private ArrayList<DTOHotelResponse.DTOHotel> arrayListHotels = new ArrayList<>();
    private HotelsListAdapter hotelsListAdapter;
    private RelativeLayout rl_parent;
    private Realm realm;
    private DTOUser dtoUser;
    private TinyDB tinyDB;
    private ArrayList<DTOGetCardDetails.DTOCard> cardArrayList = new ArrayList<>();
    /**
     * Holds the adapter's selected id as text, set just before the card lookup and forwarded as
     * "hotels_id".
     */
    private String hotelId;
    /**
     * These three lists come from the intent extras and are passed on unchanged to whichever
     * payment screen opens.
     */
    private ArrayList<DTOSelfie> smallSelectedSelfie = new ArrayList<>();
    private ArrayList<DTOSelfie> largeSelectedSelfie = new ArrayList<>();
    private ArrayList<DTOSelfie> printedSelectedSelfie = new ArrayList<>();
    private String totalAmount = "0";
    /**
     * Set only from a canceled payment result that carries an "OrderId" extra.
     */
    private String orderId;
    /**
     * Stays true until the server confirms the cancel; while true, back press reports orderId to
     * the caller with CANCEL_ORDER.
     */
    private boolean needToCancelOrder = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels_list);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        mContext = this;
        tinyDB = new TinyDB(mContext);
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);
        // Reopens Realm if the instance is closed, so the query below runs on an open instance.
        checkRealm();
        realm.beginTransaction();
        // The first stored user is read once here, and both web calls take its access code and id
        // from it.
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();
        // Views must be looked up before initGlobal wires the list and click listeners to them.
        setUpControls();
        initGlobal();
    }

    private void setUpControls() {
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        img_back = (ImageView) findViewById(R.id.img_back);
        hotelRecycleView = (RecyclerView) findViewById(R.id.recycle_hotellist);
        btn_placeOrder = (Button) findViewById(R.id.btn_placeOrder);
    }

    private void initGlobal() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            arrayListHotels = bundle.getParcelableArrayList("hotels_list");
            smallSelectedSelfie = (ArrayList<DTOSelfie>) bundle.getSerializable("order_small_image");
            largeSelectedSelfie = (ArrayList<DTOSelfie>) bundle.getSerializable("order_large_image");
            printedSelectedSelfie = (ArrayList<DTOSelfie>) bundle.getSerializable("order_print_image");
            totalAmount = bundle.getString("total_price");
        }
        hotelRecycleView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
        hotelRecycleView.setLayoutManager(mLayoutManager);
        hotelRecycleView.setItemAnimator(new DefaultItemAnimator());
        hotelRecycleView.setNestedScrollingEnabled(false);
        // With an empty or missing hotel list no adapter is set, so hotelsListAdapter stays null
        // and Place Order does nothing.
        if (arrayListHotels != null && arrayListHotels.size() > 0) {
            hotelsListAdapter = new HotelsListAdapter(mContext, arrayListHotels);
            hotelRecycleView.setAdapter(hotelsListAdapter);
        }
        img_back.setOnClickListener(this);
        btn_placeOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_placeOrder:
                if (hotelsListAdapter != null) {
                    // -1 means no row is chosen; a chosen id of 12 becomes hotelId "12" before the
                    // card lookup.
                    if (hotelsListAdapter.getSelectedId() != -1) {
                        hotelId = String.valueOf(hotelsListAdapter.getSelectedId());
                        callWsGetCards();
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, getString(R.string.select_hotel_for_delivery), mContext);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (needToCancelOrder) {
            if (orderId != null && orderId.length() > 0) {
                // The result has to be set before the activity finishes, otherwise it is lost
                Intent intent = new Intent();
                intent.putExtra("OrderId", orderId);
                setResult(CartFragment.CANCEL_ORDER, intent);
            }
        }
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled payment screen can still report an order it created; the id is kept for
        // onBackPressed and a cancel is requested at once.
        if (resultCode == RESULT_CANCELED) {
            if (data != null && data.hasExtra("OrderId")) {
                orderId = data.getStringExtra("OrderId");
                if (orderId != null && orderId.length() > 0) {
                    callWsCancelOrder(orderId);
                }
            }
        } else if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Sends the order id, the stored "usertoken" as secret key and an access key encoded from the
     * user's access code; the reply arrives in onResponse under the CANCEL_ORDER code.
     */
    public void callWsCancelOrder(String orderId) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                dtoUser.getId();
                String secretKey = tinyDB.getString("usertoken");
                String accessKey = HelperMethod.encode("ACCESS_KEY_SECRET_PLACEHOLDER", dtoUser.getAccesscode());
                Attribute attribute = new Attribute();
                attribute.setOrderId(orderId);
                attribute.setSecret_key(secretKey);
                attribute.setAccess_key(accessKey);
                WebserviceWrapper.WebserviceCaller webserviceCaller = new WebserviceWrapper(mContext, attribute, this, false).new WebserviceCaller();
                webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.CANCEL_ORDER.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            // Without a network the cancel is not retried, so needToCancelOrder stays true and
            // back press still reports the order.
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Fetches the user's saved cards with the same key scheme; onResponse picks the next screen
     * from the reply.
     */
    public void callWsGetCards() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String accessKey = HelperMethod.encode("ACCESS_KEY_SECRET_PLACEHOLDER", dtoUser.getAccesscode());
                String userId = dtoUser.getId();
                String secretKey = tinyDB.getString("usertoken");
                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                attribute.setAccess_key(accessKey);
                attribute.setSecret_key(secretKey);
                WebserviceWrapper.WebserviceCaller webserviceCaller = new WebserviceWrapper(mContext, attribute, this, true).new WebserviceCaller();
                webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.GET_SAVED_CARDS.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Only replaces the instance when it has been closed; an open one is reused.
     */
    public void checkRealm() {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance obtained in onCreate.
        realm.close();
    }

    @Override
    public void onResponse(int apiCode, Object object, Exception error) {
        // Replies are told apart by call code; a null reply object is ignored, so no screen opens.
        if (apiCode == WebserviceWrapper.WEB_CALLID.GET_SAVED_CARDS.getTypeCode()) {
            if (object != null) {
                DTOGetCardDetails dtoGetCardDetails = (DTOGetCardDetails) object;
                // Only a "success" status with at least one card leads to the card-choice screen;
                // a failed status or an empty or missing list goes to the plain payment screen.
                if (dtoGetCardDetails.getStatus().equalsIgnoreCase("success")) {
                    if (dtoGetCardDetails.getCard() != null && dtoGetCardDetails.getCard().size() > 0) {
                        cardArrayList = dtoGetCardDetails.getCard();
                        navigateToPaymentMethod();
                    } else {
                        navigateToPaymentScreen();
                    }
                } else {
                    navigateToPaymentScreen();
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.CANCEL_ORDER.getTypeCode()) {
            if (object != null) {
                DTOUpdateselfieVerification dtoCancelOrder = (DTOUpdateselfieVerification) object;
                // A confirmed cancel means the caller no longer needs to be told about this order
                // on back press.
                if (dtoCancelOrder.getStatus().equalsIgnoreCase("success")) {
                    if (dtoCancelOrder.getStatus().equalsIgnoreCase("success")) {
                        needToCancelOrder = false;
                    }
                }
            }
        }
    }

    /**
     * Opens the card-choice screen with the saved cards; its result comes back to onActivityResult
     * under request code PAYMENT.
     */
    public void navigateToPaymentMethod() {
        Intent intent = new Intent(mContext, PaymentMethodActivity.class);
        intent.putExtra("order_small_image", smallSelectedSelfie);
        intent.putExtra("order_large_image", largeSelectedSelfie);
        intent.putExtra("order_print_image", printedSelectedSelfie);
        intent.putExtra("saved_card", cardArrayList);
        intent.putExtra("total_price", totalAmount);
        intent.putExtra("hotels_id", hotelId);
        startActivityForResult(intent, CartFragment.PAYMENT);
    }

    /**
     * Same extras as navigateToPaymentMethod except the saved cards, under the same PAYMENT
     * request code.
     */
    public void navigateToPaymentScreen() {
        Intent intent = new Intent(mContext, PaymentActivity.class);
        intent.putExtra("order_small_image", smallSelectedSelfie);
        intent.putExtra("order_large_image", largeSelectedSelfie);
        intent.putExtra("order_print_image", printedSelectedSelfie);
        intent.putExtra("total_price", totalAmount);
        intent.putExtra("hotels_id", hotelId);
        startActivityForResult(intent, CartFragment.PAYMENT);
    }
}
