/*
 * Tests the saved-card payment screen, opened with the cart's extras, hotel 2 and one saved card
 * that the server also holds. setUp waits for the order the screen saves on entry, so each test
 * finds it at index 0 of the server's orders. The tests pay with the saved card, first declined
 * and then approved. They also hand the saved order to a new payment method, go back with it, and,
 * with hotel "99", check that no card is charged.
 */
package com.dorrerex.activity;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.WsHelper.model.DTOGetCardDetails;
import com.dorrerex.stubserver.StubServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodActivityTest {

    private PaymentMethodActivity screen;
    private StubServer.Order order;
    private final ArrayList<DTOGetCardDetails.DTOCard> cards = new ArrayList<>();

    /** A saved card on the server, and the screen opened as the cart opens it with that card. */
    @Before
    public void setUp() {
        Checkout.cart();
        // The card is built once as JSON for the server and converted to DTOCard for the intent,
        // so both sides hold the same card.
        ObjectNode card = new ObjectMapper().createObjectNode().put("id", "77").put("cardNumber", "XXXX-XXXX-XXXX-4242")
                .put("nameOnCard", "Anna Smith").put("expiryMonth", "09").put("expiryYear", "99").put("cardType", "Visa");
        Checkout.server.cards.put(Checkout.account.id(), new ArrayList<>(Collections.singletonList(card)));
        cards.add(new ObjectMapper().convertValue(card, DTOGetCardDetails.DTOCard.class));
        screen = (PaymentMethodActivity) Screens.launch(Checkout.intent(PaymentMethodActivity.class, "2").putExtra("saved_card", cards));
        Checkout.settle();
        order = Checkout.server.orders.get(0);
    }

    @Test
    public void theOrderSavedOnEntryIsPaidWithTheSavedCard() {
        assertEquals("2", order.hotelid);
        assertEquals(2, order.items.size());
        // The row shows the card type and number, then the name and expiry month and year.
        assertTrue(Screens.texts(screen).contains("Visa  XXXX-XXXX-XXXX-4242\nAnna Smith  09/99"));
        screen.findViewById(R.id.btn_placeOrder).performClick();
        Checkout.settle();
        // The first click uses the default billing and is declined. The same order is then paid
        // once billing approves, so a decline leaves the order payable.
        assertTrue(Screens.texts(screen).contains("Your payment was declined and your order has not been paid."));

        Checkout.server.billing = paid -> true;
        screen.findViewById(R.id.btn_placeOrder).performClick();
        Checkout.settle();
        assertTrue(order.paid);
        assertTrue(Checkout.server.tags.get(1).purchased.contains("printed"));
        assertEquals(0, new TinyDB(screen).getCartSelfie("cartSelfiesAraylist").size());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aNewPaymentMethodGoesOnWithTheSavedOrder() {
        screen.findViewById(R.id.rl_addpaymentmethod).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The add-method screen gets the saved order's id. Opening it must not save a second
        // order, so the count stays at 1.
        assertEquals(order.id, request.getStringExtra("order_id"));
        Screens.launch(request);
        Checkout.settle();
        assertEquals(1, Checkout.server.orders.size());
        // RESULT_OK from the new method is passed on, and this screen finishes with RESULT_OK.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backHandsTheSavedOrderBackToBeCancelled() {
        screen.findViewById(R.id.img_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(order.id, shadowOf(screen).getResultIntent().getStringExtra("OrderId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noCardIsChargedWhileTheOrderIsNotSaved() {
        Checkout.server.billing = paid -> true;
        // With hotel "99" and billing that approves everything, the click must end in the hotel
        // prompt and not in the not-found message.
        PaymentMethodActivity unsaved = (PaymentMethodActivity) Screens.launch(
                Checkout.intent(PaymentMethodActivity.class, "99").putExtra("saved_card", cards));
        Checkout.settle();
        unsaved.findViewById(R.id.btn_placeOrder).performClick();
        Checkout.settle();
        assertTrue(Screens.texts(unsaved).contains("Please choose a hotel for the delivery of your prints."));
        assertFalse(Screens.texts(unsaved).contains("Your order was not found. Please go back to your cart and try again."));
    }
}
