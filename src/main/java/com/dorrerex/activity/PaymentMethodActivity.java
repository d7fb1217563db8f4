/*
 * Saves a cart of selfie orders to the server as soon as the screen opens, lists payment cards,
 * and charges the chosen card through the Stripe payment call. onCreate reads the three selfie
 * lists, the saved cards, the total and the hotel id from the intent extras, wires the card list,
 * then sends the save-order request. Its response sets orderID, which gates the place-order button
 * and is handed on to the add-payment screen and back to the caller. Each web call here is made
 * through WebserviceWrapper with this activity as the callback, so results arrive in onResponse,
 * which branches on the request flag. A successful payment removes the bought images from the cart
 * list kept in TinyDB, and the success dialog's OK button finishes with RESULT_OK.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Adapter.CardsAdapter;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOGetCardDetails;
import com.dorrerex.WsHelper.model.DTOSaveOrder;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.fragment.CartFragment;
import com.dorrerex.view.ButtonCustom;

import io.realm.Realm;

import java.util.ArrayList;

public class PaymentMethodActivity extends AppCompatActivity implements View.OnClickListener,WebserviceWrapper.WebserviceResponse{
    private static final String TAG = PaymentMethodActivity.class.getSimpleName();
    private Context mContext;
    private Realm realm;
    private DTOUser dtoUser;
    private RecyclerView mRecycleview;
    /**
     * Holds the cards shown on screen and the checked position (lastCheckedPos) that
     * wsCallPaymentStripe pays with.
     */
    CardsAdapter mAdapter;
    private RelativeLayout rl_parent;
    private RelativeLayout rl_addPaymentMethod;
    private ImageView img_back;
    private ButtonCustom btn_placeOrder;
    /**
     * Replaced in onCreate by the "saved_card" extra when the intent has extras; the same list
     * instance is then given to the adapter.
     */
    ArrayList<DTOGetCardDetails.DTOCard> cardArrayList = new ArrayList<>();
    /**
     * The small, large and printed lists may name the same image; wsCallSaveOrder merges them into
     * one cart item per icpimgid, and removePurchasedItem clears each of them from the stored
     * cart.
     */
    private ArrayList<DTOSelfie> smallSelectedSelfie = new ArrayList<>();
    private ArrayList<DTOSelfie> largeSelectedSelfie = new ArrayList<>();
    private ArrayList<DTOSelfie> printedSelectedSelfie = new ArrayList<>();
    /**
     * Kept as the string received in "total_price" and sent unchanged to both the save-order and
     * the payment requests.
     */
    private String totalAmount;
    private String hotelId="";
    /**
     * Empty until a save-order response reports success; the place-order button does nothing while
     * it is empty.
     */
    private String orderID ="";
    private TinyDB tinyDB;
    /**
     * Built in wsCallSaveOrder as a comma-prefixed id list, for example ",A,B" for two images
     * without a selfie id; it is sent with the first comma removed and returned to the caller on
     * back.
     */
    private String nonUserImages ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        // Plays the slide animations as this screen opens.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
        mContext = this;
        // checkRealm right after only matters if the default instance comes back closed, in which
        // case it is fetched again.
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);
        checkRealm();
        // dtoUser is the first stored user; every web call below reads its id and access code, so
        // a logged-in user must be stored before this screen starts.
        realm.beginTransaction();
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            // These keys must match the ones the caller puts in; the rl_addpaymentmethod branch of
            // onClick puts the same keys again when it forwards the order.
            smallSelectedSelfie = (ArrayList<DTOSelfie>)bundle.getSerializable("order_small_image");
            largeSelectedSelfie = (ArrayList<DTOSelfie>)bundle.getSerializable("order_large_image");
            printedSelectedSelfie = (ArrayList<DTOSelfie>)bundle.getSerializable("order_print_image");
            cardArrayList = (ArrayList<DTOGetCardDetails.DTOCard>) bundle.getSerializable("saved_card");
            totalAmount = bundle.getString("total_price");
            hotelId = bundle.getString("hotels_id");
        }

        // Views must be found before initGlobal attaches the adapter and listeners, and the
        // save-order request goes out last, at once, so an order id can be ready before the user
        // taps place order.
        setUpControls();
        initGlobal();
        wsCallSaveOrder();
    }

    /**
     * Looks up every view the other methods use; rl_parent is the anchor for each snackbar
     * message.
     */
    private void setUpControls() {
        rl_parent = (RelativeLayout) findViewById(R.id.activity_cart_details);
        mRecycleview = (RecyclerView) findViewById(R.id.recycleview_card);
        rl_addPaymentMethod = (RelativeLayout) findViewById(R.id.rl_addpaymentmethod);
        img_back = (ImageView) findViewById(R.id.img_back);
        btn_placeOrder = (ButtonCustom) findViewById(R.id.btn_placeOrder);
    }

    private void initGlobal() {
        // The recycler view is given a vertical divider, a linear layout, the default animator and
        // the adapter over cardArrayList.
        mRecycleview.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
        mRecycleview.setLayoutManager(mLayoutManager);
        mRecycleview.setItemAnimator(new DefaultItemAnimator());
        // disable nested scrolling of recycler view.
        mRecycleview.setNestedScrollingEnabled(false);
        mAdapter = new CardsAdapter(mContext, cardArrayList);
        mRecycleview.setAdapter(mAdapter);
        // All three clickable views share this activity's onClick, which tells them apart by view
        // id.
        rl_addPaymentMethod.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_placeOrder.setOnClickListener(this);
    }

    /**
     * Web services :- Get saved cards;
     */
    public void callWsGetCards()
    {
        if(HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String accesskey = HelperMethod.encode("<ACCESS_ENCODE_KEY>", dtoUser.getAccesscode());
                String userID = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                Attribute attribute = new Attribute();
                attribute.setUserId(userID);
                attribute.setAccess_key(accesskey);
                attribute.setSecret_key(userToken);
                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                WebserviceWrapper.WebserviceCaller webserviceCaller = webserviceWrapper.new WebserviceCaller();
                webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.GET_SAVED_CARDS.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        }else
        {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.img_back: onBackPressed();
                break;
            // Payment needs the adapter, because the chosen card is read from it, and the saved
            // order's id, so that no card is charged for an order that was not saved.
            case R.id.btn_placeOrder: if(mAdapter!=null && orderID!=null && orderID.length()>0) {
                                        wsCallPaymentStripe();
                                           }
                break;
            // Forwards the whole order, including the saved order id (possibly still empty), to
            // PaymentActivity; a RESULT_OK from it is handled in onActivityResult, which then
            // finishes this screen too.
            case  R.id.rl_addpaymentmethod:
                        Intent intent = new Intent(mContext, PaymentActivity.class);
                        intent.putExtra("order_small_image",smallSelectedSelfie);
                        intent.putExtra("order_large_image",largeSelectedSelfie);
                        intent.putExtra("order_print_image",printedSelectedSelfie);
                        intent.putExtra("total_price",totalAmount);
                        intent.putExtra("hotels_id",hotelId);
                        intent.putExtra("order_id",orderID);
                        startActivityForResult(intent, CartFragment.PAYMENT);
                break;
        }
    }


    @Override
    public void onBackPressed() {

        if(orderID!=null && orderID.length()>0) {
            Intent intent = new Intent();
            intent.putExtra("OrderId",orderID);
            intent.putExtra("nonUserImages",nonUserImages);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Save order with the cart items
     */
    public void wsCallSaveOrder()
    {
        // Without a network only a snackbar is shown and nothing is sent, so orderID stays empty
        // and place order stays inert.
        if(HelperMethod.isNetworkAvailable(mContext)) {
            int lengthOfCode = 7;
            // HelperMethod.nDigitRandomNo is asked for a 7-digit number, which is sent as the
            // transaction id.
            int trnsationID = HelperMethod.nDigitRandomNo(lengthOfCode);
            String userID = dtoUser.getId();
            String userToken = tinyDB.getString("usertoken");
            String accesskey = HelperMethod.encode("<ACCESS_ENCODE_KEY>", dtoUser.getAccesscode());
            // One cart item per distinct icpimgid, whose three flags record which of the small,
            // large and printed lists named it.
            ArrayList<Attribute.DTOCartItem> dtoCartItemArrayList = new ArrayList<>();
            // Small images loop add in main dto
            if (smallSelectedSelfie != null && smallSelectedSelfie.size() > 0) {
                for (int i = 0; i < smallSelectedSelfie.size(); i++) {
                    boolean isMatched = false;
                    int matchedIndex = 0;
                    // Linear search of the items built so far; the stored id is the receiver of
                    // equalsIgnoreCase, so every item must carry an icpimgid.
                    for (int j = 0; j < dtoCartItemArrayList.size(); j++) {
                        String checkId = dtoCartItemArrayList.get(j).getIcpimgid();
                        if (checkId.equalsIgnoreCase(smallSelectedSelfie.get(i).getIcpimgid())) {
                            isMatched = true;
                            matchedIndex = j;
                            break;
                        }
                    }
                    if (isMatched) {
                        // A match only raises this flag; prices, business id and the user-photo
                        // flag stay as set by the list where the image first appeared.
                        dtoCartItemArrayList.get(matchedIndex).setIsSmallPhoto("1");
                    } else {
                        Attribute.DTOCartItem dtoCartItem = new Attribute.DTOCartItem();
                        dtoCartItem.setBusinessid(smallSelectedSelfie.get(i).getBusinessid());
                        dtoCartItem.setSelfieid(smallSelectedSelfie.get(i).getSelfieid());
                        dtoCartItem.setIcpimgid(smallSelectedSelfie.get(i).getIcpimgid());
                        dtoCartItem.setSmallprice(smallSelectedSelfie.get(i).getLowResolutionPrice());
                        dtoCartItem.setLargprice(smallSelectedSelfie.get(i).getHighResolutionPrice());
                        dtoCartItem.setPrintedprice(smallSelectedSelfie.get(i).getPrintedSouvenirPrice());
                        // An item counts as the user's own photo when its selfie id is non-empty;
                        // any other image's id is added to nonUserImages, once per distinct image,
                        // because this runs only when a new item is created.
                        if (smallSelectedSelfie.get(i).getSelfieid() != null && smallSelectedSelfie.get(i).getSelfieid().length() > 0)
                            dtoCartItem.setIsuserphoto("1");
                        else {
                            dtoCartItem.setIsuserphoto("0");
                            nonUserImages  = nonUserImages + ","+smallSelectedSelfie.get(i).getIcpimgid();
                        }
                        dtoCartItem.setIsSmallPhoto("1");
                        dtoCartItem.setIsLargePhoto("0");
                        dtoCartItem.setIsFrame("0");
                        dtoCartItemArrayList.add(dtoCartItem);
                    }
                }
            }
            // Large images loop
            if (largeSelectedSelfie != null && largeSelectedSelfie.size() > 0) {
                for (int i = 0; i < largeSelectedSelfie.size(); i++) {
                    boolean isMatched = false;
                    int matchedIndex = 0;
                    for (int j = 0; j < dtoCartItemArrayList.size(); j++) {
                        String checkId = dtoCartItemArrayList.get(j).getIcpimgid();
                        if (checkId.equalsIgnoreCase(largeSelectedSelfie.get(i).getIcpimgid())) {
                            isMatched = true;
                            matchedIndex = j;
                            break;
                        }
                    }
                    if (isMatched) {
                        dtoCartItemArrayList.get(matchedIndex).setIsLargePhoto("1");
                    } else {
                        Attribute.DTOCartItem dtoCartItem = new Attribute.DTOCartItem();
                        dtoCartItem.setBusinessid(largeSelectedSelfie.get(i).getBusinessid());
                        if (largeSelectedSelfie.get(i).getSelfieid() != null && largeSelectedSelfie.get(i).getSelfieid().length() > 0)
                            dtoCartItem.setIsuserphoto("1");
                        else {
                            dtoCartItem.setIsuserphoto("0");
                            nonUserImages  = nonUserImages + ","+largeSelectedSelfie.get(i).getIcpimgid();
                        }
                        dtoCartItem.setSelfieid(largeSelectedSelfie.get(i).getSelfieid());
                        dtoCartItem.setIcpimgid(largeSelectedSelfie.get(i).getIcpimgid());
                        dtoCartItem.setSmallprice(largeSelectedSelfie.get(i).getLowResolutionPrice());
                        dtoCartItem.setLargprice(largeSelectedSelfie.get(i).getHighResolutionPrice());
                        dtoCartItem.setPrintedprice(largeSelectedSelfie.get(i).getPrintedSouvenirPrice());
                        dtoCartItem.setIsSmallPhoto("0");
                        dtoCartItem.setIsLargePhoto("1");
                        dtoCartItem.setIsFrame("0");
                        dtoCartItemArrayList.add(dtoCartItem);
                    }
                }
            }
            // Frame images loop
            if (printedSelectedSelfie != null && printedSelectedSelfie.size() > 0) {
                for (int i = 0; i < printedSelectedSelfie.size(); i++) {
                    boolean isMatched = false;
                    int matchedIndex = 0;
                    for (int j = 0; j < dtoCartItemArrayList.size(); j++) {
                        String checkId = dtoCartItemArrayList.get(j).getIcpimgid();
                        if (checkId.equalsIgnoreCase(printedSelectedSelfie.get(i).getIcpimgid())) {
                            isMatched = true;
                            matchedIndex = j;
                            break;
                        }
                    }
                    if (isMatched) {
                        dtoCartItemArrayList.get(matchedIndex).setIsFrame("1");
                    } else {
                        Attribute.DTOCartItem dtoCartItem = new Attribute.DTOCartItem();
                        dtoCartItem.setBusinessid(printedSelectedSelfie.get(i).getBusinessid());
                        if (printedSelectedSelfie.get(i).getSelfieid() != null && printedSelectedSelfie.get(i).getSelfieid().length() > 0)
                            dtoCartItem.setIsuserphoto("1");
                        else {
                            dtoCartItem.setIsuserphoto("0");
                            nonUserImages  = nonUserImages + ","+printedSelectedSelfie.get(i).getIcpimgid();
                        }
                        dtoCartItem.setSelfieid(printedSelectedSelfie.get(i).getSelfieid());
                        dtoCartItem.setIcpimgid(printedSelectedSelfie.get(i).getIcpimgid());
                        dtoCartItem.setSmallprice(printedSelectedSelfie.get(i).getLowResolutionPrice());
                        dtoCartItem.setLargprice(printedSelectedSelfie.get(i).getHighResolutionPrice());
                        dtoCartItem.setPrintedprice(printedSelectedSelfie.get(i).getPrintedSouvenirPrice());
                        dtoCartItem.setIsSmallPhoto("0");
                        dtoCartItem.setIsLargePhoto("0");
                        dtoCartItem.setIsFrame("1");
                        dtoCartItemArrayList.add(dtoCartItem);
                    }
                }
            }
            // The request carries the user credentials, total, hotel id, merged cart items and
            // transaction id.
            Attribute attribute = new Attribute();
            attribute.setUserId(userID);
            attribute.setTotal_amount(totalAmount);
            attribute.setCartItem(dtoCartItemArrayList);
            attribute.setHotelid(hotelId);
            attribute.setSecret_key(userToken);
            attribute.setAccess_key(accesskey);
            attribute.setTransactionid(String.valueOf(trnsationID));
            // HelperMethod.removeFirstComma is applied because the list is built with a leading
            // comma; an empty list is sent as "".
            if(nonUserImages!=null && nonUserImages.length()>0)
                attribute.setNonUserPhoto(HelperMethod.removeFirstComma(nonUserImages));
            else
                attribute.setNonUserPhoto("");
            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this,true);
            WebserviceWrapper.WebserviceCaller webserviceCaller = webserviceWrapper.new WebserviceCaller();
            // The call runs asynchronously; the order id arrives later in the SAVE_ORDER branch of
            // onResponse.
            webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.SAVE_ORDER.getTypeCode());
        }else
        {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }


    }
    public void wsCallPutOrder()
    {
    }
    //Web services make payment Stripe
    public void wsCallPaymentStripe()
    {
        // Without a network nothing is charged and a snackbar asks the user to try again.
        if(HelperMethod.isNetworkAvailable(mContext)) {
            String userId = dtoUser.getId();
            String userToken = tinyDB.getString("usertoken");
            String accesskey = HelperMethod.encode("<ACCESS_ENCODE_KEY>", dtoUser.getAccesscode());
            // The card paid with is the one at the adapter's lastCheckedPos. onClick calls this
            // only once the save-order response has set orderID.
            DTOGetCardDetails.DTOCard dtoCard = mAdapter.getItem(mAdapter.lastCheckedPos);
            // The charge request links the saved order id and the selected card id with the user's
            // email, name, credentials and the same total used when saving the order.
            Attribute attribute = new Attribute();
            attribute.setUserId(userId);
            attribute.setOrderId(orderID);
            attribute.setEmail(dtoUser.getEmail());
            attribute.setCardId(dtoCard.getId());
            attribute.setUsername(dtoUser.getUsername());
            attribute.setTotal_amount(totalAmount);
            attribute.setPayment_type("1");
            attribute.setUsername(dtoUser.getUsername());
            attribute.setSecret_key(userToken);
            attribute.setAccess_key(accesskey);
            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this,true);
            WebserviceWrapper.WebserviceCaller webserviceCaller = webserviceWrapper.new WebserviceCaller();
            // The outcome is handled in the MAKE_PAYMENT_STRIPE branch of onResponse.
            webserviceCaller.execute(WebserviceWrapper.WEB_CALLID.MAKE_PAYMENT_STRIPE.getTypeCode());
        }else
        {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    @Override
    public void onResponse(int requestFlag, Object responseObject, Exception error) {
        if(requestFlag == WebserviceWrapper.WEB_CALLID.GET_SAVED_CARDS.getTypeCode())
        {
            if(responseObject!=null)
            {
                try
                {
                    DTOGetCardDetails dtoGetCardDetails = (DTOGetCardDetails)responseObject;
                    if(dtoGetCardDetails.getStatus().equalsIgnoreCase("success"))
                    {
                        if(dtoGetCardDetails.getCard()!=null && dtoGetCardDetails.getCard().size()>0)
                        {
                            cardArrayList = dtoGetCardDetails.getCard();
                            if(mAdapter!=null)
                            {
                                mAdapter.addObj(cardArrayList);
                            }
                        }else
                        {
                            Intent intent = new Intent(mContext, PaymentActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }else
                    {
                        Intent intent = new Intent(mContext, PaymentActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }else if(requestFlag == WebserviceWrapper.WEB_CALLID.MAKE_PAYMENT_STRIPE.getTypeCode())
        {
            // Payment result: on success the dialog is shown, TinyDB's isRefreshNeeded is set to
            // true and the bought images are taken out of the cart; otherwise the server's message
            // is shown.
            if(responseObject!=null)
            {
                try
                {
                    DTOUpdateselfieVerification dtoPutOrder = (DTOUpdateselfieVerification)responseObject;
                    if(dtoPutOrder.getStatus().equalsIgnoreCase("success"))
                    {

                        // The dialog only appears here; the cart update below runs at once, while
                        // the screen finishes only when OK is tapped.
                        displayOrderPlacedDialog(dtoPutOrder.getMessage());
                        tinyDB.putBoolean("isRefreshNeeded",true);
                        removePurchasedItem();
                    }else
                    {
                        HelperMethod.showLongSnackBar(rl_parent, dtoPutOrder.getMessage(), mContext);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }else if(requestFlag == WebserviceWrapper.WEB_CALLID.PUT_ORDER.getTypeCode())
        {
            if(responseObject!=null)
            {
                try
                {
                    DTOUpdateselfieVerification dtoPutOrder = (DTOUpdateselfieVerification)responseObject;
                    if(dtoPutOrder.getStatus().equalsIgnoreCase("success"))
                    {

                        displayOrderPlacedDialog(dtoPutOrder.getMessage());
                        tinyDB.putBoolean("isRefreshNeeded",true);
                        removePurchasedItem();
                    }else
                    {
                        HelperMethod.showLongSnackBar(rl_parent, dtoPutOrder.getMessage(), mContext);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }else if(requestFlag == WebserviceWrapper.WEB_CALLID.SAVE_ORDER.getTypeCode())
        {
            // Save-order result: only a success status stores the order id.
            if(responseObject!=null)
            {
                try
                {
                    DTOSaveOrder dtoSaveOrder = (DTOSaveOrder)responseObject;
                    if(dtoSaveOrder.getStatus().equalsIgnoreCase("success"))
                    {

                        // orderID stays "" until this succeeds. Back navigation and the
                        // add-payment screen read it, so each of them sees "" if they run before
                        // this response or after a failed save; payment waits for it.
                        orderID = dtoSaveOrder.getOrderID();
                    }else
                    {
                        // On failure orderID stays empty, so place order keeps doing nothing and
                        // back returns no order id.
                        HelperMethod.showLongSnackBar(rl_parent, dtoSaveOrder.getMessage(), mContext);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
    }
    /**
     * Shows a dialog titled with the app name and the fixed success text; its OK button returns
     * RESULT_OK with an empty intent and closes the screen.
     */
    public void displayOrderPlacedDialog(String message)
    {
        new MaterialDialog.Builder(mContext)
                .title(getString(R.string.app_name))
                .content(getString(R.string.success_purchase_msg))
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                           }
                       }).show();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Replaces the Realm field with a fresh default instance when the current one is closed.
     */
    public void checkRealm()
    {
        if(realm.isClosed())
        {
            realm =Realm.getDefaultInstance();
        }
    }

    /**
     * Closes the Realm instance obtained in onCreate, after the superclass teardown.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        realm.close();
    }

    /**
     * Reads the stored cart under "cartSelfiesAraylist", removes the bought images and writes the
     * list back under the same key.
     */
    public void removePurchasedItem()
    {
        ArrayList<DTOSelfie> cartSelfieArrayList = tinyDB.getCartSelfie("cartSelfiesAraylist");
        // A missing stored cart becomes an empty list, so an empty list is what gets saved.
        if (cartSelfieArrayList == null)
            cartSelfieArrayList = new ArrayList<DTOSelfie>();

        // For each selected image the first cart entry with the same icpimgid, ignoring case, is
        // removed. Example: cart [A,B,C], small [A], large [A] leaves [B,C]; the large pass finds
        // no A, so nothing more is removed.
        if(smallSelectedSelfie!=null && smallSelectedSelfie.size()>0)
        {
            for(int i=0; i< smallSelectedSelfie.size();i++)
            {
                String selfieId = smallSelectedSelfie.get(i).getIcpimgid();
                for(int j=0; j<cartSelfieArrayList.size(); j++)
                {
                    String availableId = cartSelfieArrayList.get(j).getIcpimgid();
                    if(selfieId.equalsIgnoreCase(availableId))
                    {
                        // The break right after removal means each selected entry removes at most
                        // one cart entry, and the loop never reads past the shortened list.
                        cartSelfieArrayList.remove(j);
                        Log.e(TAG,""+cartSelfieArrayList.size());
                        break;
                    }
                }

            }
        }
        // The large list is processed the same way against the already reduced cart.
        if(largeSelectedSelfie!=null && largeSelectedSelfie.size()>0)
        {
            for(int i=0; i< largeSelectedSelfie.size();i++)
            {
                String selfieId = largeSelectedSelfie.get(i).getIcpimgid();
                for(int j=0; j<cartSelfieArrayList.size(); j++)
                {
                    String availableId = cartSelfieArrayList.get(j).getIcpimgid();
                    if(selfieId.equalsIgnoreCase(availableId))
                    {
                        cartSelfieArrayList.remove(j);
                        Log.e(TAG,""+cartSelfieArrayList.size());
                        break;
                    }
                }
            }
        }
        // Printed selections are removed last, under the same one-entry-per-selection rule.
        if(printedSelectedSelfie!=null && printedSelectedSelfie.size()>0)
        {
            for(int i=0; i< printedSelectedSelfie.size();i++)
            {
                String selfieId = printedSelectedSelfie.get(i).getIcpimgid();
                for(int j=0; j<cartSelfieArrayList.size(); j++)
                {
                    String availableId = cartSelfieArrayList.get(j).getIcpimgid();
                    if(selfieId.equalsIgnoreCase(availableId))
                    {
                        cartSelfieArrayList.remove(j);
                        Log.e(TAG,""+cartSelfieArrayList.size());
                        break;
                    }
                }

            }
        }
        // Writing the reduced list back is the step that makes the removal visible to other
        // screens reading this key.
        tinyDB.saveCartSelfie("cartSelfiesAraylist", cartSelfieArrayList);
    }



}
