/*
 * Tests the card payment screen, opened with the cart's checkout extras for hotel 1. setUp waits
 * for the screen's first web call, which saves the order on the stub server, and keeps that order.
 * The server's billing refuses payments unless a test replaces it, so most paths end in the
 * declined message. The paid path checks the purchases, the emptied cart and the saved card.
 * enterCard fills the form as a user would; placeOrder clicks and waits for a message.
 */
package com.dorrerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.stubserver.StubServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private static final String DECLINED = "Your payment was declined and your order has not been paid.";
    /**
     * The expiry year is two years ahead, so the card is not expired on the day the test runs.
     * year % 100 gives the short form, for example 2030 gives 30.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
    private PaymentActivity screen;
    private StubServer.Order order;

    @Before
    public void setUp() {
        Checkout.cart();
        screen = (PaymentActivity) Screens.launch(Checkout.intent(PaymentActivity.class, "1"));
        // The order exists only after the progress dialog closes; get(0) would fail before that.
        Checkout.settle();
        order = Checkout.server.orders.get(0);
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private void placeOrder(String message) {
        screen.findViewById(R.id.btn_placeOrder).performClick();
        Checkout.settle();
        assertTrue(Screens.texts(screen).contains(message));
    }

    /** Types the number digit by digit, picks the expiry, types CVV and name, and asks to save the card. */
    private void enterCard() {
        // Appending one digit at a time lets the screen's input handling insert a dash after each
        // group of four, which gives 4111-1111-1111-1111.
        for (char digit : "4111111111111111".toCharArray()) {
            field(R.id.edt_cardNumber).append(String.valueOf(digit));
        }
        assertEquals("4111-1111-1111-1111", field(R.id.edt_cardNumber).getText().toString());
        field(R.id.edt_expiry_date).performClick();
        shadowOf(getMainLooper()).idle();
        // The date picker is the screen's first fragment; its dialog is cast to set the date.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) screen.getSupportFragmentManager().getFragments().get(0)).getDialog();
        // Day 1, month index 10. The field shows month 11 and the short year, for example 11-30
        // for 2030.
        picker.date(1, 10, year);
        picker.findViewById(Dialog.ACTION_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("11-" + year % 100, field(R.id.edt_expiry_date).getText().toString());
        field(R.id.edt_cvvno).setText("123");
        field(R.id.edt_nameOnCard).setText("Anna Smith");
        screen.findViewById(R.id.switch_savecard).performClick();
    }

    @Test
    public void theBillingStandInRefusesTheCardPayment() {
        assertEquals("1", order.hotelid);
        enterCard();
        placeOrder(DECLINED);
        // A declined payment leaves both cart photos in place.
        assertEquals(2, new TinyDB(screen).getCartSelfie("cartSelfiesAraylist").size());
    }

    @Test
    public void aPaidCardPaymentBuysThePhotosAndSavesTheCard() {
        // Billing is replaced with one that approves every order.
        Checkout.server.billing = order -> true;
        enterCard();
        screen.findViewById(R.id.btn_placeOrder).performClick();
        Checkout.settle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.success_purchase_msg), dialog.getContentView().getText().toString());
        assertTrue(order.paid);
        // Tag 0 bought as small and tag 1 as printed match the intent's small and print lists.
        assertTrue(Checkout.server.tags.get(0).purchased.contains("small"));
        assertTrue(Checkout.server.tags.get(1).purchased.contains("printed"));
        assertEquals(0, new TinyDB(screen).getCartSelfie("cartSelfiesAraylist").size());
        JsonNode card = Checkout.server.cards.get(Checkout.account.id()).get(0);
        // The saved card keeps only the last four digits, a two-digit expiry year and the card
        // type the server recorded.
        assertEquals("XXXX-XXXX-XXXX-1111 Anna Smith 11/" + year % 100 + " Visa", card.get("cardNumber").asText() + " "
                + card.get("nameOnCard").asText() + " " + card.get("expiryMonth").asText() + "/" + card.get("expiryYear").asText()
                + " " + card.get("cardType").asText());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aScannedCardFillsTheFields() {
        screen.findViewById(R.id.txt_scancard).performClick();
        // The scan request asks card.io to require an expiry date.
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false));
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4111111111111111", 11, year, "123", null, "Anna Smith")));
        // A scan fills the number with spaces and a four-digit year, unlike typing. placeOrder
        // still reaches billing and is declined, so the screen accepts this form too.
        assertEquals("4111 1111 1111 1111", field(R.id.edt_cardNumber).getText().toString());
        assertEquals("11-" + year, field(R.id.edt_expiry_date).getText().toString());
        assertEquals("123", field(R.id.edt_cvvno).getText().toString());
        assertEquals("Anna Smith", field(R.id.edt_nameOnCard).getText().toString());
        placeOrder(DECLINED);
    }

    @Test
    public void payPalIsCancelledByItsStandIn() {
        screen.findViewById(R.id.img_paypal).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity payPal = Screens.launch(request);
        // The PayPal activity started from the request cancels at once, and its cancel is then
        // handed to the payment screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payPal).getResultCode());
        shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertFalse(order.paid);
        assertFalse(screen.isFinishing());
        // After the cancel the order is unpaid, the screen stays open and no progress dialog is
        // left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backHandsTheSavedOrderBackToBeCancelled() {
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // Back returns the saved order's id so the caller can cancel it; nonUserImages comes back
        // as an empty string.
        assertEquals(order.id, shadowOf(screen).getResultIntent().getStringExtra("OrderId"));
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("nonUserImages"));
    }

    @Test
    public void harmlessMistakesAreRefusedBeforePaying() {
        // Each step fills one more field, so each message names the first check that still fails:
        // the number, then the expiry, then the CVV. With all fields filled, the 8-digit number
        // fails the 16-character check. None of these reach billing, so the declined message never
        // shows.
        placeOrder(screen.getString(R.string.please_enter_cardno));
        field(R.id.edt_cardNumber).setText("41111111");
        placeOrder(screen.getString(R.string.please_enter_expiry_date));
        field(R.id.edt_expiry_date).setText("11-" + year % 100);
        placeOrder(screen.getString(R.string.please_enter_cvv_no));
        field(R.id.edt_cvvno).setText("123");
        placeOrder(screen.getString(R.string.card_no_sixteen_char));
        assertFalse(Screens.texts(screen).contains(DECLINED));
    }
}
