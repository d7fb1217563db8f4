/*
 * Robolectric tests of checkout from CartItemsActivity against the stub server. Each test puts one
 * image in the cart, opens the activity, picks a format on the first row and taps checkout. A free
 * total is bought at once and its dialog's OK goes home, a print order opens a hotel list whose
 * cancel result removes the saved order, and a German locale still hands on a dotted total.
 */
package com.dorrerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTOHotelResponse;
import com.dorrerex.fragment.CartFragment;
import com.dorrerex.stubserver.CartFixtures;
import com.dorrerex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cart as an activity (from UserDorreRexActivity's cart button). */
@RunWith(RobolectricTestRunner.class)
public class CartItemsActivityTest {

    /**
     * JUnit builds a new instance for each test, so every test starts with a reset server and a
     * freshly logged-in account.
     */
    private final StubServer server = TestApp.fresh();
    private final StubServer.Account anna = TestApp.loggedIn(server);

    private Activity openCart(String imageId, int format) {
        CartFixtures.inCart(server, anna, imageId);
        Activity cart = Robolectric.buildActivity(CartItemsActivity.class).setup().get();
        // The first row's holder stays null until the list shows it, so the format click waits for
        // it.
        Await.until(() -> ((RecyclerView) cart.findViewById(R.id.recycleview_cart)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) cart.findViewById(R.id.recycleview_cart)).findViewHolderForAdapterPosition(0).itemView.findViewById(format).performClick();
        cart.findViewById(R.id.txt_checkout).performClick();
        return cart;
    }

    @Test
    public void aFreeTotalIsBoughtWithoutKeysAndGoesHome() {
        Activity cart = openCart("104", R.id.txt_small);
        // tags.get(0) is the one image put in the cart; small appearing in its purchased list
        // shows the buy reached the server.
        Await.until(() -> server.tags.get(0).purchased.contains("small"));

        Await.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHotelListLeftWithAnOrderCancelsIt() {
        Activity cart = openCart("101", R.id.txt_print);
        Await.until(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent hotels = shadowOf(cart).getNextStartedActivity();
        assertEquals("Aquarium Lodge", ((DTOHotelResponse.DTOHotel) hotels.getParcelableArrayListExtra("hotels_list").get(0)).getName());
        StubServer.Order order = CartFixtures.savedOrder(server, anna);

        // Feeds CANCEL_ORDER back as the hotel list's result with the saved order's id, as if the
        // user left that list.
        shadowOf(cart).receiveResult(hotels, CartFragment.CANCEL_ORDER, new Intent().putExtra("OrderId", order.id));
        Await.until(server.orders::isEmpty);
    }

    @Test
    public void aPhoneWithCommaDecimalsChecksOutItsTotal() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity cart = openCart("101", R.id.txt_small);
            Await.until(() -> shadowOf(cart).peekNextStartedActivity() != null);
            // Under Locale.GERMANY the total could be formatted as 4,99; the extra must still read
            // 4.99.
            assertEquals("4.99", shadowOf(cart).getNextStartedActivity().getStringExtra("total_price"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
