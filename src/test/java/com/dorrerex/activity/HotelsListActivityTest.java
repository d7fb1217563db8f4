/*
 * Opens the hotel list with the seed hotels and the cart's checkout extras. Placing an order with
 * no hotel chosen must show a prompt. Choosing a row must pass that hotel's id to PaymentActivity
 * and into the order the server saves.
 */
package com.dorrerex.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.WsHelper.model.DTOHotelResponse;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelsListActivityTest {

    @Test
    public void printsNeedAChosenHotelWhichTheOrderThenCarries() throws Exception {
        Checkout.cart();
        ArrayList<DTOHotelResponse.DTOHotel> hotels = new ArrayList<>();
        // Each seed hotel is converted to the app's DTO type, so the list arrives as a caller
        // would pass it in the extra.
        for (JsonNode hotel : new ObjectMapper().readTree(new File("stubs/server/seed/seed.json")).get("hotels")) {
            hotels.add(new ObjectMapper().convertValue(hotel, DTOHotelResponse.DTOHotel.class));
        }
        // The hotel id is null, so the screen opens with no hotel chosen.
        Activity screen = Screens.launch(Checkout.intent(HotelsListActivity.class, null).putParcelableArrayListExtra("hotels_list", hotels));
        shadowOf(getMainLooper()).idle();
        assertTrue(Screens.texts(screen).contains("Aquarium Lodge\n3 Wharf Road, Darling Harbour\n$ 5.00"));
        screen.findViewById(R.id.btn_placeOrder).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(Screens.texts(screen).contains(screen.getString(R.string.select_hotel_for_delivery)));

        RecyclerView list = screen.findViewById(R.id.recycle_hotellist);
        // The radio button of adapter row 2 is clicked; the later assertions expect its hotel id
        // to be "3".
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rb_row).performClick();
        screen.findViewById(R.id.btn_placeOrder).performClick();
        Activity payment = Screens.next(screen);
        assertEquals(PaymentActivity.class, payment.getClass());
        assertEquals("3", payment.getIntent().getStringExtra("hotels_id"));
        // settle waits for the payment screen's web call to end, after which the server holds the
        // saved order with the chosen hotel.
        Checkout.settle();
        assertEquals("3", Checkout.server.orders.get(0).hotelid);
    }
}
