/*
 * Tests the order history on the notification tab of the home screen. order saves an order through
 * the app's web service call to SaveOrder, using Checkout.account's secret key, and returns it
 * from Checkout.server; each test calls Checkout.cart first, then completes orders on that server.
 * The tests check newest-first paging, the bought and unbought format chips, opening a photo in
 * the full-screen pager, and the small-photo check mark.
 */
package com.dorrerex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceConnector;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOSaveOrder;
import com.dorrerex.activity.Checkout;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.activity.ViewPagerFullScreen;
import com.dorrerex.stubserver.StubServer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    /** An order of one photo, small and, if asked, printed, saved through SaveOrder as the app sends it. */
    private StubServer.Order order(String photo, boolean print) throws Exception {
        Attribute.DTOCartItem item = new Attribute.DTOCartItem();
        item.setIcpimgid(photo);
        item.setSmallprice("4.99");
        item.setPrintedprice(print ? "14.99" : "0");
        item.setIsSmallPhoto("1");
        item.setIsLargePhoto("0");
        item.setIsFrame(print ? "1" : "0");
        Attribute attribute = new Attribute();
        attribute.setSecret_key(Checkout.account.token);
        attribute.setTotal_amount("4.99");
        attribute.setHotelid("1");
        attribute.setCartItem(new ArrayList<>(Collections.singletonList(item)));
        new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.SAVE_ORDER, RuntimeEnvironment.getApplication())
                .execute(attribute, DTOSaveOrder.class, null);
        // The newest entry of the server's order list is taken to be the one this call saved.
        return Checkout.server.orders.get(Checkout.server.orders.size() - 1);
    }

    @Test
    public void previousOrdersShowTheirFormatsPagedNewestFirst() throws Exception {
        Checkout.cart();
        // 31 completed orders of photo 101 plus one completed printed order of 102 make 32. A 33rd
        // order is saved but not completed, and the count stops at 32 without it.
        for (int i = 0; i < 31; i++) {
            Checkout.server.completeOrder(order("101", false));
        }
        Checkout.server.completeOrder(order("102", true));
        order("102", false);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.img_notification).performClick();
        Checkout.settle();
        RecyclerView list = home.findViewById(R.id.recycleview_order);
        // The first page holds 30 rows, and row 0 is the printed order, the last one completed.
        assertEquals(30, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("Harbour Aquarium", ((TextView) newest.findViewById(R.id.txt_placeName)).getText().toString());
        int bought = home.getResources().getColor(R.color.white), notBought = home.getResources().getColor(R.color.black);
        // Each chip is checked as text and colour together. White marks a bought format and black
        // one not bought, so the small and print chips are white and the large chip reads Free in
        // black.
        for (Object[] chip : new Object[][]{{R.id.txt_small, "$ 4.99", bought}, {R.id.txt_large, "Free", notBought}, {R.id.txt_print, "$ 14.99", bought}}) {
            TextView text = newest.findViewById((Integer) chip[0]);
            assertEquals(chip[1] + " " + chip[2], text.getText() + " " + text.getCurrentTextColor());
        }

        list.scrollToPosition(29);
        // Scrolling to the 30th row fetches the other 2 rows. Row 31, the oldest, opens the pager
        // at position 31 with all 32 purchases.
        Await.until(() -> list.getAdapter().getItemCount() == 32);
        list.scrollToPosition(31);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(31).itemView.findViewById(R.id.rl_parent).performClick();
        Intent photo = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewPagerFullScreen.class.getName(), photo.getComponent().getClassName());
        assertEquals(31, photo.getIntExtra("position", -1));
        assertEquals(32, photo.getParcelableArrayListExtra("purchasedArrayList").size());
        assertFalse(Screens.launch(photo).isFinishing());
    }

    @Test
    public void aRowWhoseSmallCopyWasNotBoughtShowsNoCheckMark() throws Exception {
        Checkout.cart();
        for (int i = 0; i < 10; i++) {
            StubServer.Order large = order("101", false);
            ((ObjectNode) large.items.get(0)).put("is_small_photo", "0").put("is_large_photo", "1");
            // Each of these orders is switched to large only before it is completed, so only the
            // last order, of photo 102, has a small copy.
            Checkout.server.completeOrder(large);
        }
        Checkout.server.completeOrder(order("102", false));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.img_notification).performClick();
        Checkout.settle();
        RecyclerView list = home.findViewById(R.id.recycleview_order);
        // Scrolls by a third of the list height until it cannot go further, idling after each step
        // so rows are rebound.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 3);
            shadowOf(getMainLooper()).idle();
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            // Index 0 of getCompoundDrawables is the left drawable. Every row still on screen at
            // the bottom holds a large-only order below the newest small one, so each must have
            // none.
            assertNull(((TextView) list.getChildAt(i).findViewById(R.id.txt_small)).getCompoundDrawables()[0]);
        }
    }
}
