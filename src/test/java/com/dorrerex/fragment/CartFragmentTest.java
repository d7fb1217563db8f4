/*
 * Tests the cart as a tab of the home screen. Each test seeds photos into a logged-in account's
 * cart on the stub server, opens HomeActivity and switches to the cart, then taps format toggles
 * on rows and presses checkout. The tests check subtotals under the venue's free rules, and where
 * checkout leads: the hotels list for prints, card entry or saved cards for digital copies, and a
 * payment-free purchase followed by the previous orders page for a zero total. They also check
 * that leaving payment cancels a saved order and that a comma-decimal locale still passes a dot
 * total. openCart sets the shared home field, so it must run before tap, shows or started.
 */
package com.dorrerex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Await;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTOGetCardDetails;
import com.dorrerex.WsHelper.model.DTOHotelResponse;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.activity.HotelsListActivity;
import com.dorrerex.activity.PaymentActivity;
import com.dorrerex.activity.PaymentMethodActivity;
import com.dorrerex.stubserver.CartFixtures;
import com.dorrerex.stubserver.StubServer;
import com.dorrerex.stubserver.VenueSeed;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart as HomeActivity's tab 3. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    private final StubServer server = TestApp.fresh();
    private final StubServer.Account anna = TestApp.loggedIn(server);
    /**
     * Set by openCart; every helper below reads it.
     */
    private Activity home;

    /** Opens the app's home and its cart tab, with these photos in the cart. */
    private void openCart(String... imageIds) {
        CartFixtures.inCart(server, anna, imageIds);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.img_cart).performClick();
        // Idle so that the tab switch and the cart load finish before rows are queried.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int row, int id) {
        RecyclerView list = home.findViewById(R.id.recycleview_cart);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so such a
        // row would throw here.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    private boolean shows(String text) {
        // One simulated second lets toasts and recalculated totals post before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Screens.texts(home).contains(text);
    }

    private Intent started() {
        // Checkout can start the next screen only after a web call, so wait for it; taking it off
        // the queue means a later call sees only the next start.
        Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void formatsMakeTheSubtotalWithTheFreeRulesAndTheCartClears() {
        openCart("101", "106");
        home.findViewById(R.id.txt_checkout).performClick();
        // With no format chosen, checkout only warns.
        assertTrue(shows(home.getString(R.string.no_item_selected)));

        tap(0, R.id.txt_small);
        assertTrue(shows("$ 4.99"));
        // Adding large to the small copy brings the subtotal to 9.99, together with the message
        // that the small copy is free with a large purchase.
        tap(0, R.id.txt_large);
        assertTrue(shows("$ 9.99"));
        assertTrue(shows(home.getString(R.string.small_image_free_on_large_purchase)));
        RecyclerView list = home.findViewById(R.id.recycleview_cart);
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_print).isShown());

        // Clearing must empty the stored cart, show the empty text and hide checkout.
        home.findViewById(R.id.btn_clear_cart).performClick();
        assertTrue(new TinyDB(home).getCartSelfie("cartSelfiesAraylist").isEmpty());
        assertTrue(home.findViewById(R.id.txt_noitem_in_cart).isShown());
        assertFalse(home.findViewById(R.id.txt_checkout).isShown());
    }

    @Test
    public void checkingOutPrintsOpensTheHotelsOfTheCameraPoint() {
        openCart("101");
        tap(0, R.id.txt_print);
        home.findViewById(R.id.txt_checkout).performClick();

        // A print checkout opens the hotels list, and the hotels travel in "hotels_list".
        Intent hotels = started();
        assertEquals(HotelsListActivity.class.getName(), hotels.getComponent().getClassName());
        ArrayList<DTOHotelResponse.DTOHotel> list = hotels.getParcelableArrayListExtra("hotels_list");
        assertEquals("Aquarium Lodge", list.get(0).getName());
    }

    @Test
    public void checkingOutDigitalCopiesGoesToCardEntryOrToTheSavedCards() {
        openCart("101");
        tap(0, R.id.txt_small);
        home.findViewById(R.id.txt_checkout).performClick();
        assertEquals(PaymentActivity.class.getName(), started().getComponent().getClassName());

        DTOGetCardDetails.DTOCard card = new DTOGetCardDetails.DTOCard();
        card.setId("7");
        card.setCardNumber("XXXX-XXXX-XXXX-4242");
        // Once a saved card exists on the server for the account, the same checkout goes to the
        // saved-card list instead of card entry.
        server.cards.put(anna.id(), new ArrayList<>(Collections.singletonList(new ObjectMapper().valueToTree(card))));
        home.findViewById(R.id.txt_checkout).performClick();
        Intent intent = started();
        assertEquals(PaymentMethodActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", ((ArrayList<DTOGetCardDetails.DTOCard>) intent.getSerializableExtra("saved_card")).get(0).getId());
    }

    @Test
    public void aFreeTotalBuysThePhotosLeavesTheCartAndOpensThePreviousOrders() {
        openCart("101", "106");
        // Only row 1 gets formats, and row 0 has none chosen.
        tap(1, R.id.txt_small);
        tap(1, R.id.txt_large);
        home.findViewById(R.id.txt_checkout).performClick();
        assertTrue(shows(home.getString(R.string.total_zero)));
        StubServer.Tag free = server.tags.get(1);
        Await.until(() -> free.purchased.containsAll(Arrays.asList("small", "large")));
        // Row 0's tag must buy nothing and the photo stays in the cart, as checked after the
        // dialog.
        assertFalse(server.tags.get(0).purchased.size() > 0);
        assertTrue(server.orders.get(0).paid);

        // The positive button of the dialog that follows must move the pager to page 4.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("101", new TinyDB(home).getCartSelfie("cartSelfiesAraylist").get(0).getIcpimgid());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(4, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aPaymentScreenLeftWithASavedOrderCancelsIt() {
        openCart("101");
        tap(0, R.id.txt_small);
        home.findViewById(R.id.txt_checkout).performClick();
        Intent payment = started();
        // A saved order on the server, whose id the payment screen receives.
        StubServer.Order order = CartFixtures.savedOrder(server, anna);

        Activity paymentScreen = Screens.launch(new Intent(payment).putExtra("order_id", order.id));
        paymentScreen.onBackPressed();
        assertTrue(paymentScreen.isFinishing());
        // Hands the payment screen's result back to home as the framework would; the cart must
        // then cancel the order, leaving server.orders empty.
        shadowOf(home).receiveResult(payment, shadowOf(paymentScreen).getResultCode(), shadowOf(paymentScreen).getResultIntent());
        Await.until(server.orders::isEmpty);
    }

    @Test
    public void theSmallCopyIsFreeOnlyWithTheCopyThatBundlesIt() {
        // The aquarium gives the small copy free with the large one, not with the print.
        ((ObjectNode) VenueSeed.venue(server, "1").get("pricing")).put("digital_free_on_physical_purchase", "0");
        // With the flag set to "0", print plus small is charged in full, giving 19.98.
        openCart("101");
        tap(0, R.id.txt_print);
        tap(0, R.id.txt_small);
        assertTrue(shows("$ 19.98"));
    }

    @Test
    public void aPhoneWithCommaDecimalsTotalsAndChecksOut() {
        Locale locale = Locale.getDefault();
        // Germany formats decimals with a comma; the extra must still read "4.99".
        Locale.setDefault(Locale.GERMANY);
        try {
            openCart("101");
            tap(0, R.id.txt_small);
            home.findViewById(R.id.txt_checkout).performClick();
            assertEquals("4.99", started().getStringExtra("total_price"));
        } finally {
            // Restored in finally so a failed assertion cannot leak the locale into later tests.
            Locale.setDefault(locale);
        }
    }
}
