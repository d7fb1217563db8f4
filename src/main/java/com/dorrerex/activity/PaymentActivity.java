/*
 * Builds and pays for an order of selected images, either by card details typed or scanned into
 * the form or through the PayPal SDK. onCreate reads the first stored DTOUser from Realm, starts
 * the PayPal service, finds the views and then reads the three image lists, hotel id, order id and
 * total from the intent extras. If no order id came in, it sends a save-order request, and the
 * SAVE_ORDER reply fills orderID. The place-order button only sends the card payment once orderID
 * is set and isValidData passes. PayPal and card-scan results come back through onActivityResult,
 * and all web service replies arrive in onResponse; a successful payment sets a refresh flag,
 * removes the bought images from the stored cart and shows a dialog that finishes with RESULT_OK.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOSaveOrder;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.view.ButtonCustom;
import com.dorrerex.view.TextViewCustom;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ThemeManager;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.realm.Realm;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener, WebserviceWrapper.WebserviceResponse {
    /**
     * Accepts card-number text that already has the target shape: up to four bare digits, one or
     * more full four-digit groups each ending in a dash, or groups followed by a partial group.
     * For example, "1234-56" matches and is left alone, while "12345" matches none of the
     * alternatives, so the watcher rewrites it as "1234-5".
     */
    static final Pattern CODE_PATTERN = Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");
    private static final String TAG = PaymentActivity.class.getSimpleName();
    /**
     * The live environment, applied to the shared PayPalConfiguration below.
     */
    private static final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_LIVE;
    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID"; //Client ID for Live account .
    /**
     * Request code for the card.io scan, kept apart from PAYPAL_REQUEST_CODE (100) so
     * onActivityResult can tell the two results apart.
     */
    public static final int MY_SCAN_REQUEST_CODE = 101;
    private Context mContext;
    private Realm realm;
    /**
     * Loaded once in onCreate; its id, email, username and access code feed every request this
     * activity sends.
     */
    private DTOUser dtoUser;
    /**
     * Holds the "usertoken" secret key, the "isRefreshNeeded" flag set after a successful payment,
     * and the stored cart list that removePurchasedItem rewrites.
     */
    private TinyDB tinyDB;

    /**
     * Filled from the "id" of the PayPal confirmation's "response" object just before
     * wsCallPaymentPayPal reads it.
     */
    private String transactionId = "";

    /**
     * Built up in wsCallSaveOrder as "," plus the icpimgid of each item that has no selfie id, so
     * it always starts with a comma when non-empty, e.g. ",12,15"; onBackPressed hands it back to
     * the caller.
     */
    String nonUserImages = "";

    /**
     * Three lists of the images chosen as small, large and printed; initGlobal replaces them with
     * the intent extras, and images are matched across the lists by icpimgid.
     */
    private ArrayList<DTOSelfie> smallSelectedSelfie = new ArrayList<>();
    private ArrayList<DTOSelfie> largeSelectedSelfie = new ArrayList<>();
    private ArrayList<DTOSelfie> printedSelectedSelfie = new ArrayList<>();

    private String hotelId = "";
    /**
     * An empty or null value means no order has been saved yet; the card payment and the
     * back-press result both check for a non-empty value.
     */
    private String orderID = "";
    /**
     * The total is a string taken straight from the "total_price" extra; it stays null when the
     * activity starts without extras.
     */
    private String totalAmount;

    //    PayPal code initilization start from here.
    public static final int PAYPAL_REQUEST_CODE = 100;

    /**
     * Static, so one configuration is shared by the service started in onCreate and by each PayPal
     * payment intent built in onClick.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(CONFIG_ENVIRONMENT)
            .clientId(CONFIG_CLIENT_ID)
            .merchantName("Example Merchant")
            .merchantPrivacyPolicyUri(
                    Uri.parse("https://www.example.com/privacy"))
            .merchantUserAgreementUri(
                    Uri.parse("https://www.example.com/legal"));
//    PayPal code end from here.

    private TextView txt_cardType, txt_scanCard;
    private EditText edt_expiryDate;
    private SwitchCompat switch_savecard;
    private RelativeLayout rl_parent;
    private ImageView img_back, img_payPal;
    private ButtonCustom btn_placeOrder;
    private EditText edt_cardNumber, edt_nameOnCard, edt_cvvNo;

    /**
     * Two-digit month and year strings sent in the card info; they are set only by the date picker
     * or a card scan, because edt_expiryDate holds just the displayed text.
     */
    private String expiryMonth, expiryYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        //  Set context to mContext.
        mContext = this;

//        this assigning defaultInstance to realm for intilization.
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);

//        From this line user details get from Realm.
        realm.beginTransaction();
        // findFirst takes whichever DTOUser Realm returns first, which assumes a single stored
        // user; the object stays tied to this Realm instance until onDestroy closes it.
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();

//        this code is for initilization of payPal service
        Intent intent = new Intent(PaymentActivity.this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        // The service is stopped again in onDestroy, so its lifetime follows this activity.
        startService(intent);

        // Must run before initGlobal, which attaches click listeners and the text watcher to the
        // views found here.
        setUpControls();

        initGlobal();
    }

    //  All controls initialization proces being start from here.
    private void setUpControls() {
        rl_parent = (RelativeLayout) findViewById(R.id.activity_payment);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_payPal = (ImageView) findViewById(R.id.img_paypal);

        edt_cardNumber = (EditText) findViewById(R.id.edt_cardNumber);
        edt_nameOnCard = (EditText) findViewById(R.id.edt_nameOnCard);
        edt_cvvNo = (EditText) findViewById(R.id.edt_cvvno);

        txt_cardType = (TextView) findViewById(R.id.txt_cardType);
        edt_expiryDate = (EditText) findViewById(R.id.edt_expiry_date);
        btn_placeOrder = (ButtonCustom) findViewById(R.id.btn_placeOrder);
        // The scan link is looked up as a TextViewCustom but kept in a plain TextView field; only
        // its click is used.
        txt_scanCard = (TextViewCustom) findViewById(R.id.txt_scancard);
        switch_savecard = (SwitchCompat) findViewById(R.id.switch_savecard);
    }

    //    All data binding to list will implement from here.
    private void initGlobal() {
//        this Condition checking befor setting value to Global Selected Selfie arrayLists.
        Bundle bundle = getIntent().getExtras();
        // Without extras the lists stay empty, the ids stay "", totalAmount stays null and no
        // save-order request is sent.
        if (bundle != null) {
            // Unchecked casts of the serialized lists; a missing key yields null, which the later
            // loops guard against with their null checks.
            smallSelectedSelfie = (ArrayList<DTOSelfie>) bundle.getSerializable("order_small_image");
            largeSelectedSelfie = (ArrayList<DTOSelfie>) bundle.getSerializable("order_large_image");
            printedSelectedSelfie = (ArrayList<DTOSelfie>) bundle.getSerializable("order_print_image");
            hotelId = bundle.getString("hotels_id");
            orderID = bundle.getString("order_id");
            totalAmount = bundle.getString("total_price");

            // An order id passed in means the order already exists, so only payment is left;
            // otherwise the save runs in the background and orderID is set later in onResponse.
            if (orderID == null || orderID.length() <= 0) {
                wsCallSaveOrder();
            }
        }

        img_back.setOnClickListener(this);
        img_payPal.setOnClickListener(this);
        txt_cardType.setOnClickListener(this);
        edt_expiryDate.setOnClickListener(this);
        btn_placeOrder.setOnClickListener(this);
        txt_scanCard.setOnClickListener(this);

//       this line is for editText to c hange its behavior like card Digit.
        edt_cardNumber.addTextChangedListener(cardNumberTextWatcher);
    }

    @Override
    public void onDestroy() {
        // Undoes the two resources opened in onCreate: the PayPal service and the Realm instance.
        stopService(new Intent(PaymentActivity.this, PayPalService.class));
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
//            Jab back button Click kiya ja tab in statement call hai.
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.btn_placeOrder:
                // A tap before the save-order reply has set orderID does nothing, even when the
                // fields are valid; validation runs first, so its snackbars still show.
                if (isValidData() && orderID != null && orderID.length() > 0) {
                    wsCallPaymentStripe();
                }
                break;

            case R.id.img_paypal:
                // Builds a sale-intent payment of the fixed amount 1 in USD; the SDK screen
                // reports back to onActivityResult under PAYPAL_REQUEST_CODE.
                PayPalPayment payment = new PayPalPayment(new BigDecimal(String.valueOf(1)), "USD",
                        "Simplified Coding Fee", PayPalPayment.PAYMENT_INTENT_SALE);

                Intent intent = new Intent(PaymentActivity.this, com.paypal.android.sdk.payments.PaymentActivity.class);
                intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
                intent.putExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT, payment);
                startActivityForResult(intent, PAYPAL_REQUEST_CODE);
                break;

            case R.id.edt_expiry_date:

                // A new builder is made on each tap, with the light or dark picker style chosen by
                // isLightTheme.
                builder = new DatePickerDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_DatePicker_Light : R.style.Material_App_Dialog_DatePicker) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();

                        // The field shows month and year as "MM-yy", and the same picked date is
                        // formatted again into separate two-digit month and year strings; month 7
                        // gives "07", and the year keeps only its last two digits.
                        SimpleDateFormat df = new SimpleDateFormat("MM-yy");
                        String date = dialog.getFormattedDate(df);
                        edt_expiryDate.setText(date);

                        SimpleDateFormat df2 = new SimpleDateFormat("MM");
                        expiryMonth = dialog.getFormattedDate(df2);
                        SimpleDateFormat df3 = new SimpleDateFormat("yy");
                        expiryYear = dialog.getFormattedDate(df3);
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };

                builder.positiveAction("OK")
                        .negativeAction("CANCEL");

                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.show(getSupportFragmentManager(), null);
                break;

            case R.id.txt_scancard:
//                scanning Card code started from here.
                Intent scanIntent = new Intent(PaymentActivity.this, CardIOActivity.class);

                // customize these values to suit your needs.
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);

                // MY_SCAN_REQUEST_CODE is arbitrary and is only used within this activity.
                startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
                break;
        }
    }

    /**
     * Shared with the expiry-date case in onClick, which builds a new instance on each tap.
     */
    Dialog.Builder builder = null;
    /**
     * Computed once when the activity object is created; a current theme index of 0 selects the
     * light date-picker style.
     */
    boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;

    @Override
    public void onBackPressed() {
        // When an order has already been saved, the caller gets RESULT_CANCELED with the order id
        // and the non-user image ids, so it can keep track of the unpaid order.
        if (orderID != null && orderID.length() > 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("OrderId", orderID);
            returnIntent.putExtra("nonUserImages", nonUserImages);
            setResult(RESULT_CANCELED, returnIntent);
            finish();
        }
        super.onBackPressed();
    }

    //    Webservice call for payment implementation in paypal.
    public void wsCallPayWithPaypal(String transactionId) {

    }

    //    Webservice call for save order when customer click on proceeding payment method.
    public void wsCallSaveOrder() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            // The int from HelperMethod.nDigitRandomNo(7) is sent as a string in the transaction
            // id field of the save request.
            int transactionId = HelperMethod.nDigitRandomNo(7);

            String userId = dtoUser.getId();
            String userToken = tinyDB.getString("usertoken");
            // The same encode call with the user's access code builds the access key in all three
            // request methods.
            String encodeString = HelperMethod.encode("YOUR_ACCESS_KEY", dtoUser.getAccesscode());


            // The three lists are merged into one cart item per icpimgid, with a flag for each
            // size. For example, an image in both the small and printed lists becomes one item
            // with IsSmallPhoto "1", IsLargePhoto "0" and IsFrame "1"; its prices and ids come
            // from the first list that contains it.
            ArrayList<Attribute.DTOCartItem> dtoCartItemArrayList = new ArrayList<>();


            if (smallSelectedSelfie != null && smallSelectedSelfie.size() > 0) {
                for (int i = 0; i < smallSelectedSelfie.size(); i++) {

                    boolean isPresent = false;
                    int presentIndex = 0;
                    for (int a = 0; a < dtoCartItemArrayList.size(); a++) {
                        // Case-insensitive linear search over the items built so far; the found
                        // index is reused so an existing item only gets its size flag turned on.
                        if (dtoCartItemArrayList.get(a).getIcpimgid().equalsIgnoreCase(smallSelectedSelfie.get(i).getIcpimgid())) {
                            isPresent = true;
                            presentIndex = a;
                            break;
                        }
                    }
                    if (isPresent) {
                        dtoCartItemArrayList.get(presentIndex).setIsSmallPhoto("1");
                    } else {
                        Attribute.DTOCartItem dtoCartItem = new Attribute.DTOCartItem();
                        dtoCartItem.setBusinessid(smallSelectedSelfie.get(i).getBusinessid());
                        // A non-empty selfie id marks the user's own photo. Any other image is
                        // flagged "0" and its icpimgid is added to nonUserImages, only when its
                        // item is first created, so an image in several lists is added once per
                        // call.
                        if (smallSelectedSelfie.get(i).getSelfieid() != null &&
                                smallSelectedSelfie.get(i).getSelfieid().length() > 0) {
                            dtoCartItem.setIsuserphoto("1");
                        } else {
                            dtoCartItem.setIsuserphoto("0");
                            nonUserImages += "," + smallSelectedSelfie.get(i).getIcpimgid();
                        }
                        dtoCartItem.setSelfieid(smallSelectedSelfie.get(i).getSelfieid());
                        dtoCartItem.setIcpimgid(smallSelectedSelfie.get(i).getIcpimgid());
                        dtoCartItem.setSmallprice(smallSelectedSelfie.get(i).getLowResolutionPrice());
                        dtoCartItem.setLargprice(smallSelectedSelfie.get(i).getHighResolutionPrice());
                        dtoCartItem.setPrintedprice(smallSelectedSelfie.get(i).getPrintedSouvenirPrice());
                        dtoCartItem.setIsSmallPhoto("1");
                        dtoCartItem.setIsLargePhoto("0");
                        dtoCartItem.setIsFrame("0");
                        dtoCartItemArrayList.add(dtoCartItem);
                    }
                }
            }

            // Same merge as the small list, but a match only sets IsLargePhoto, and a new item
            // starts with just the large flag set.
            if (largeSelectedSelfie != null && largeSelectedSelfie.size() > 0) {
                for (int i = 0; i < largeSelectedSelfie.size(); i++) {
                    boolean isPresent = false;
                    int presentIndex = 0;
                    for (int a = 0; a < dtoCartItemArrayList.size(); a++) {
                        if (dtoCartItemArrayList.get(a).getIcpimgid().equalsIgnoreCase(largeSelectedSelfie.get(i).getIcpimgid())) {
                            isPresent = true;
                            presentIndex = a;
                            break;
                        }
                    }
                    if (isPresent) {
                        dtoCartItemArrayList.get(presentIndex).setIsLargePhoto("1");
                    } else {
                        Attribute.DTOCartItem dtoCartItem = new Attribute.DTOCartItem();
                        dtoCartItem.setBusinessid(largeSelectedSelfie.get(i).getBusinessid());
                        if (largeSelectedSelfie.get(i).getSelfieid() != null &&
                                largeSelectedSelfie.get(i).getSelfieid().length() > 0) {
                            dtoCartItem.setIsuserphoto("1");
                        } else {
                            dtoCartItem.setIsuserphoto("0");
                            nonUserImages += "," + largeSelectedSelfie.get(i).getIcpimgid();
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

            // Same merge again for printed images; here a match sets IsFrame, so a frame order
            // attaches to an item already created by the small or large list.
            if (printedSelectedSelfie != null && printedSelectedSelfie.size() > 0) {
                for (int i = 0; i < printedSelectedSelfie.size(); i++) {
                    boolean isPresent = false;
                    int presentIndex = 0;
                    for (int a = 0; a < dtoCartItemArrayList.size(); a++) {
                        if (dtoCartItemArrayList.get(a).getIcpimgid().equalsIgnoreCase(printedSelectedSelfie.get(i).getIcpimgid())) {
                            isPresent = true;
                            presentIndex = a;
                            break;
                        }
                    }
                    if (isPresent) {
                        dtoCartItemArrayList.get(presentIndex).setIsFrame("1");
                    } else {
                        Attribute.DTOCartItem dtoCartItem = new Attribute.DTOCartItem();
                        dtoCartItem.setBusinessid(printedSelectedSelfie.get(i).getBusinessid());
                        if (printedSelectedSelfie.get(i).getSelfieid() != null &&
                                printedSelectedSelfie.get(i).getSelfieid().length() > 0) {
                            dtoCartItem.setIsuserphoto("1");
                        } else {
                            dtoCartItem.setIsuserphoto("0");
                            nonUserImages += "," + printedSelectedSelfie.get(i).getIcpimgid();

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

            Attribute attribute = new Attribute();
            attribute.setUserId(userId);
            attribute.setTotal_amount(totalAmount);
            attribute.setCartItem(dtoCartItemArrayList);
            attribute.setHotelid(hotelId);
            attribute.setSecret_key(userToken);
            attribute.setAccess_key(encodeString);
            attribute.setTransactionid(String.valueOf(transactionId));

            // The leading comma built up above is handled by HelperMethod.removeFirstComma before
            // sending; when there are no non-user images an empty string is sent.
            if (nonUserImages != null && nonUserImages.length() > 0) {
                attribute.setNonUserPhoto(HelperMethod.removeFirstComma(nonUserImages));
            } else {
                attribute.setNonUserPhoto("");
            }

            // This activity is passed as the callback, so the reply comes back to onResponse under
            // the SAVE_ORDER call id.
            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, PaymentActivity.this, true);
            webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.SAVE_ORDER.getTypeCode());
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    //    Webservice callt for PayPal payment payment.
    public void wsCallPaymentPayPal() {
        // Sends the PayPal transaction id with payment type "2" and payment status "1"; it must
        // run after onActivityResult has stored transactionId.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            String userId = dtoUser.getId();
            String userToken = tinyDB.getString("usertoken");
            String encodeString = HelperMethod.encode("YOUR_ACCESS_KEY", dtoUser.getAccesscode());

            Attribute attribute = new Attribute();
            attribute.setOrderId(orderID);
            attribute.setEmail(dtoUser.getEmail());
            attribute.setUsername(dtoUser.getUsername());
            attribute.setPaymentStatus("1");
            attribute.setTransactionid(transactionId);
            attribute.setUserId(userId);
            attribute.setPayment_type("2");
            attribute.setSecret_key(userToken);
            attribute.setAccess_key(encodeString);

            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
            webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.MAKE_PAYMENT_PAYPAL.getTypeCode());
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    //    Webservice callt for Stripe payment .
    public void wsCallPaymentStripe() {
        // Card payment, sent with payment type "1" together with one card-info entry built from
        // the form fields and expiryMonth/expiryYear.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            String userId = dtoUser.getId();
            String userToken = tinyDB.getString("usertoken");
            String encodeString = HelperMethod.encode("YOUR_ACCESS_KEY", dtoUser.getAccesscode());

            Attribute.DTOCardInfo dtoCardInfo = new Attribute.DTOCardInfo();
            dtoCardInfo.setNameOnCard(edt_nameOnCard.getText().toString());

            if (edt_cardNumber.getText() != null && edt_cardNumber.getText().toString().length() > 0) {
                // Strips the dashes added by the watcher, so "1234-5678-9012-3456" is sent as
                // "1234567890123456"; when the field is empty no card number is set at all.
                String remiveDashFromCreditcard = edt_cardNumber.getText().toString().replaceAll("\\-", "");
                dtoCardInfo.setCardNumber(remiveDashFromCreditcard);
            }
            dtoCardInfo.setExpiryMonth(expiryMonth);
            dtoCardInfo.setExpiryYear(expiryYear);
            dtoCardInfo.setCvvCode(edt_cvvNo.getText().toString());


            // The switch state is sent as "1" or "0" in the card info.
            if (switch_savecard.isChecked()) {
                dtoCardInfo.setIs_saved("1");
            } else {
                dtoCardInfo.setIs_saved("0");
            }

            // The request takes card info as a list, so the single card is wrapped in a
            // one-element list.
            ArrayList<Attribute.DTOCardInfo> cardArrayList = new ArrayList<>();
            cardArrayList.add(dtoCardInfo);

            Attribute attribute = new Attribute();
            attribute.setUserId(userId);
            attribute.setOrderId(orderID);
            attribute.setEmail(dtoUser.getEmail());
            attribute.setCardInfo(cardArrayList);
            attribute.setUsername(dtoUser.getUsername());
            attribute.setTotal_amount(totalAmount);
            attribute.setPayment_type("1");
            attribute.setUsername(dtoUser.getUsername());
            attribute.setSecret_key(userToken);
            attribute.setAccess_key(encodeString);

            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
            webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.MAKE_PAYMENT_STRIPE.getTypeCode());
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    //    Webservice call for put order to payment completion. Suppose any error occured.
    public void wsCallPutOrder() {

    }

    //    This method is for checking all validation for editText Bowx.
    public boolean isValidData() {
        // Checks card number, expiry text, CVV and then length, in that order, showing only the
        // first failure's snackbar; it returns true only when all four pass. The expiry check
        // looks at the field text, not at expiryMonth/expiryYear.
        boolean isValid = false;
        {

            if (HelperMethod.validateStringPresence(edt_cardNumber)) {
                if (HelperMethod.validateStringPresence(edt_expiryDate)) {
                    if (HelperMethod.validateStringPresence(edt_cvvNo)) {

                        // 19 characters means 16 digits plus the three dashes the watcher inserts,
                        // e.g. "1234-5678-9012-3456"; a 15-digit number ("1234-5678-9012-345", 18
                        // chars) fails here.
                        if (edt_cardNumber.length() == 19) { // 16+3 width
                            isValid = true;
                        } else {
                            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.card_no_sixteen_char), PaymentActivity.this);
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, getString(R.string.please_enter_cvv_no), PaymentActivity.this);
                    }
                } else {
                    HelperMethod.showLongSnackBar(rl_parent, getString(R.string.please_enter_expiry_date), PaymentActivity.this);
                }
            } else {
                HelperMethod.showLongSnackBar(rl_parent, getString(R.string.please_enter_cardno), PaymentActivity.this);
            }

        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Two request codes are handled here: the PayPal payment screen and the card.io scan.
        if (requestCode == PAYPAL_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                // On RESULT_OK the confirmation is read from data without a null check on the
                // intent.
                PaymentConfirmation confirm =
                        data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        Log.i("paymentExample", confirm.toJSONObject().toString(4));

                        // The confirmation JSON is turned into text and parsed again to read
                        // response.id, which becomes the transaction id for wsCallPaymentPayPal.
                        String paymentDetails = confirm.toJSONObject().toString(4);
                        JSONObject jsonDetails = new JSONObject(paymentDetails);
                        JSONObject response = jsonDetails.getJSONObject("response");

                        transactionId = response.getString("id");

//                        Web Service call for payment with paypal
                        wsCallPaymentPayPal();
                    } catch (JSONException e) {
                        // A confirmation without a "response" object or an "id" lands here, and no
                        // payment request is sent.
                        Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("paymentExample", "The user canceled.");

            } else if (resultCode == com.paypal.android.sdk.payments.PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        } else if (requestCode == MY_SCAN_REQUEST_CODE) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
                String resultDisplayStr = scanResult.getFormattedCardNumber();
                // The watcher is detached so the formatted number from the scan is written as-is
                // rather than regrouped; it is attached again at the end of this method.
                edt_cardNumber.removeTextChangedListener(cardNumberTextWatcher);
                edt_cardNumber.setText(resultDisplayStr);
                // Puts the cursor after the inserted number.
                edt_cardNumber.setSelection(edt_cardNumber.getText().length());

                if (scanResult.isExpiryValid()) {
                    resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                    // The field shows the raw month and year ints, e.g. "7-2031", unlike the
                    // picker's "MM-yy" text.
                    edt_expiryDate.setText(scanResult.expiryMonth + "-" + scanResult.expiryYear);
                    // Padded to two digits and the year cut to its last two, so month 7 and year
                    // 2031 give "07" and "31", the same shape the date picker produces.
                    expiryMonth = String.format("%02d", scanResult.expiryMonth);
                    expiryYear = String.format("%02d", scanResult.expiryYear % 100);
                }

                // With EXTRA_REQUIRE_CVV set to false the scan may return no CVV, in which case
                // the CVV field keeps its old text.
                if (scanResult.cvv != null) {
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                    edt_cvvNo.setText(scanResult.cvv);
                }

                if (scanResult.cardholderName != null) {
                    edt_nameOnCard.setText(scanResult.cardholderName);
                }

                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
                }
            }
        }
        // Runs after every result, including the PayPal path, so the field formats typed input
        // again.
        edt_cardNumber.addTextChangedListener(cardNumberTextWatcher);
    }

    @Override
    public void onResponse(int apiCode, Object object, Exception error) {
        // Replies are told apart by call id. A null object (no parsed reply) shows nothing, and a
        // non-success status shows the server message in a snackbar.
        if (apiCode == WebserviceWrapper.WEB_CALLID.PUT_ORDER.getTypeCode()) {
            if (object != null) {
                DTOUpdateselfieVerification dtoPutOrder = (DTOUpdateselfieVerification) object;
                if (dtoPutOrder.getStatus().equalsIgnoreCase("success")) {
                    // The refresh flag is stored in TinyDB before the cart is cleaned, for
                    // whichever screen reads "isRefreshNeeded".
                    tinyDB.putBoolean("isRefreshNeeded", true);
                    displayOrderPlacedDialog(dtoPutOrder.getMessage());
                    removePurchasedItem();
                } else {
                    HelperMethod.showLongSnackBar(rl_parent, dtoPutOrder.getMessage(), mContext);
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.PAY_WITH_PAYPAL.getTypeCode()) {
            // Nothing to do for this response.
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.SAVE_ORDER.getTypeCode()) {
            if (object != null) {
                try {
                    DTOSaveOrder dtoSaveOrder = (DTOSaveOrder) object;
                    if (dtoSaveOrder.getStatus().equalsIgnoreCase("success")) {
                        // Setting orderID is what lets the place-order button send the card
                        // payment and makes onBackPressed return the order id.
                        orderID = dtoSaveOrder.getOrderID();

                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, dtoSaveOrder.getMessage(), mContext);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.MAKE_PAYMENT_STRIPE.getTypeCode()) {
            if (object != null) {
                try {
                    DTOUpdateselfieVerification dtoPutOrder = (DTOUpdateselfieVerification) object;
                    if (dtoPutOrder.getStatus().equalsIgnoreCase("success")) {
                        // The dialog does not block, so the refresh flag and cart cleanup below
                        // run right away, before the user taps OK.
                        displayOrderPlacedDialog(dtoPutOrder.getMessage());
                        tinyDB.putBoolean("isRefreshNeeded", true);
                        removePurchasedItem();
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, dtoPutOrder.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.MAKE_PAYMENT_PAYPAL.getTypeCode()) {
            if (object != null) {
                try {
                    DTOUpdateselfieVerification dtoPutOrder = (DTOUpdateselfieVerification) object;
                    if (dtoPutOrder.getStatus().equalsIgnoreCase("success")) {
                        displayOrderPlacedDialog(dtoPutOrder.getMessage());
                        tinyDB.putBoolean("isRefreshNeeded", true);
                        removePurchasedItem();
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, dtoPutOrder.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
    }

    //    Dialog box for after making payment.
    public void displayOrderPlacedDialog(String message) {
        // The dialog content is the success_purchase_msg string resource. Its only button sets
        // RESULT_OK with an empty intent and finishes the activity.
        new MaterialDialog.Builder(mContext)
                .title(getString(R.string.app_name))
                .content(getString(R.string.success_purchase_msg))
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent i = new Intent();
                        setResult(RESULT_OK, i);
                        finish();
                    }
                })
                .show();

    }

    //    After payment operation all purchased items removed from cart.
    public void removePurchasedItem() {
        //  This part for remove purchased images from cartList.
        //  Here is the block a get cartList selfie from array.
        ArrayList<DTOSelfie> cartSelfieArrayList = tinyDB.getCartSelfie("cartSelfiesAraylist");

//        This condition cecking for cartArray is null or not. If its null it will initlization to a array list.
        if (cartSelfieArrayList == null) {
            cartSelfieArrayList = new ArrayList<>();
        }

//        This is the block for removing small photo documnet.
        if (smallSelectedSelfie != null && smallSelectedSelfie.size() > 0) {
            for (int i = 0; i < smallSelectedSelfie.size(); i++) {
                String selfieId = smallSelectedSelfie.get(i).getIcpimgid();

                // Removes only the first cart entry with a matching icpimgid, ignoring case; the
                // break stops the loop before the shifted indexes could skip an element. For
                // example, cart [A, B, A] minus selected A leaves [B, A].
                for (int j = 0; j < cartSelfieArrayList.size(); j++) {
                    if (selfieId.equalsIgnoreCase(cartSelfieArrayList.get(j).getIcpimgid())) {
                        cartSelfieArrayList.remove(j);
                        Log.e(TAG, "" + cartSelfieArrayList.size());
                        break;
                    }
                }
            }
        }
//        Remove large photo complited from there.
        if (largeSelectedSelfie != null && largeSelectedSelfie.size() > 0) {
            // The same removal for large images; an image also in the small list removes a second
            // matching entry if the cart holds one.
            for (int i = 0; i < largeSelectedSelfie.size(); i++) {
                String selfieId = largeSelectedSelfie.get(i).getIcpimgid();
                for (int j = 0; j < cartSelfieArrayList.size(); j++) {
                    if (selfieId.equalsIgnoreCase(cartSelfieArrayList.get(j).getIcpimgid())) {
                        cartSelfieArrayList.remove(j);
                        Log.e(TAG, "" + cartSelfieArrayList.size());
                        break;
                    }
                }
            }
        }

//        Remove Frame photo From here.
        if (printedSelectedSelfie != null && printedSelectedSelfie.size() > 0) {
            // The same removal for printed images, after which the reduced list is written back
            // under the same key.
            for (int i = 0; i < printedSelectedSelfie.size(); i++) {
                String selfieId = printedSelectedSelfie.get(i).getIcpimgid();
                for (int j = 0; j < cartSelfieArrayList.size(); j++) {
                    if (selfieId.equalsIgnoreCase(cartSelfieArrayList.get(j).getIcpimgid())) {
                        cartSelfieArrayList.remove(j);
                        break;
                    }
                }
            }
        }

//        After all remove complete persist to share prefernce.
        tinyDB.saveCartSelfie("cartSelfiesAraylist", cartSelfieArrayList);
    }

    //    Textwatcher for edittext.
    protected TextWatcher cardNumberTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // When the text does not already match CODE_PATTERN, it keeps only the digits and regroups
        // them. The watcher is removed during setText so the rewrite does not trigger itself, and
        // the cursor is moved to the end. For example, typing a fifth digit turns "12345" into
        // "1234-5", and pasting "1234 5678" becomes "1234-5678".
        @Override
        public void afterTextChanged(Editable s) {
            // Reformat the card number into dash-separated groups of four digits.
            if (s.length() > 0 && !CODE_PATTERN.matcher(s).matches()) {
                String input = s.toString();
                String numbersOnly = keepNumbersOnly(input);
                String code = formatNumbersAsCode(numbersOnly);

                edt_cardNumber.removeTextChangedListener(this);
                edt_cardNumber.setText(code);
                edt_cardNumber.setSelection(code.length());
                edt_cardNumber.addTextChangedListener(this);
            }

        }
    };

    private String keepNumbersOnly(CharSequence s) {
        // Drops every character that is not an ASCII digit, e.g. "12-34 5" becomes "12345".
        return s.toString().replaceAll("[^0-9]", "");
    }

    /**
     * Adds a dash after every fourth digit unless that digit is the last one, so no trailing dash
     * appears. "12345678" becomes "1234-5678", and 17 digits become "1234-5678-9012-3456-7"; the
     * length is not capped here, so longer input only fails the 19-character check in isValidData.
     */
    private String formatNumbersAsCode(CharSequence s) {
        int groupDigits = 0;
        String formatted = "";
        for (int i = 0; i < s.length(); i++) {
            formatted += s.charAt(i);
            ++groupDigits;
            if (groupDigits == 4 && i < s.length() - 1) {
                formatted += "-";

                groupDigits = 0;
            }
        }
        return formatted;
    }
}
