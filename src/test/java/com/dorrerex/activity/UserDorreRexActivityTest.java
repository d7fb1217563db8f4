/*
 * Tests the screen that pages through a user's tagged photos, opened either from an expiry
 * notification naming a venue and a selfie or with a photo list passed in the intent. Each test
 * seeds verified tags for a logged-in account on the stub server, launches the activity, and reads
 * its grid, its shown texts and the cart persisted in TinyDB. The tests cover the price and expiry
 * texts, adding one photo or all photos with a duplicate refused, paging the grid from 30 to 35
 * photos across a failed fetch, and the countdown stopping once the screen is destroyed.
 */
package com.dorrerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrerex.Await;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.fragment.MyPhotosTest;
import com.dorrerex.stubserver.CartFixtures;
import com.dorrerex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserDorreRexActivityTest {

    /**
     * Both fields initialize per test in declaration order: first a fresh server, then an account
     * logged in against it.
     */
    private final StubServer server = TestApp.fresh();
    private final StubServer.Account anna = TestApp.loggedIn(server);

    /**
     * Reads the cart from storage, so assertions check what was persisted rather than what the
     * screen shows.
     */
    private static List<DTOSelfie> cart() {
        return new TinyDB(RuntimeEnvironment.getApplication()).getCartSelfie("cartSelfiesAraylist");
    }

    @Test
    public void fromAnExpiryNotificationShowsTheVenuesPhotosSelectsTheExpiringOneAndAddsItToTheCart() {
        List<StubServer.Tag> tags = CartFixtures.verified(server, anna, "101", "102", "104");
        // expiry_selfieId names the second seeded tag, and the texts then expect "2 of 2", so that
        // photo must open as the selected one.
        Activity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), UserDorreRexActivity.class)
                .putExtra("businessId", "1").putExtra("isFromNotification", true)
                .putExtra("expiry_selfieId", tags.get(1).id));
        GridView grid = screen.findViewById(R.id.grid_userimages);
        // On this path the photos arrive over the web, so the test waits for the adapter; the
        // list-based tests below find it set at once.
        Await.until(() -> grid.getAdapter() != null);

        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("2 of 2", "$ 4.99", "$ 9.99", "$ 14.99", "1 Days 23 Hours", "Add to cart")));
        screen.findViewById(R.id.txt_addToCart).performClick();
        assertEquals("102", cart().get(0).getIcpimgid());
        assertTrue(Screens.texts(screen).contains("In cart"));
    }

    @Test
    public void aGivenListSelectsTheTappedPhotoShowsFreePricesAndAddsAllOnce() {
        ArrayList<StubServer.Tag> tags = CartFixtures.verified(server, anna, "104", "105", "101");
        // A format already bought on a tag is expected to show as "Free" instead of a price.
        tags.get(2).purchased.add("small");
        // Here position carries a tag id parsed to int, not a list index.
        Activity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), UserDorreRexActivity.class)
                .putExtra("arrayList", CartFixtures.selfies(server, tags)).putExtra("fromScreen", 2)
                .putExtra("position", Integer.parseInt(tags.get(1).id)).putExtra("noOfPhotoes", "2"));
        GridView grid = screen.findViewById(R.id.grid_userimages);

        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("2 of 2", "Free", "$ 6.50", "$ 12.00")));
        // Clicking item 0 changes the selection, so the counter moves from "2 of 2" to "1 of 2".
        grid.performItemClick(null, 0, 0);
        assertTrue(Screens.texts(screen).contains("1 of 2"));

        screen.findViewById(R.id.ll_addalltocart).performClick();
        // Add-all stores both grid photos in grid order.
        assertEquals(Arrays.asList("104", "105"), Arrays.asList(cart().get(0).getIcpimgid(), cart().get(1).getIcpimgid()));
        // Adding the selected photo again must leave two items and, after a second, show the
        // already-in-cart message.
        screen.findViewById(R.id.txt_addToCart).performClick();
        assertEquals(2, cart().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Screens.texts(screen).contains(screen.getString(R.string.selfie_already_available_in_cart)));

        // The cart icon must start the cart screen.
        screen.findViewById(R.id.img_cart).performClick();
        assertEquals(CartItemsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromMyPhotosTheEndOfTheGridLoadsTheNextPage() throws IOException {
        ArrayList<StubServer.Tag> tags = new ArrayList<>();
        // Inserting each tag at index 0 reverses creation order, so tags.get(0) is the one made at
        // i = 34 and the first 30 form the page handed over.
        for (int i = 0; i < 35; i++) {
            tags.add(0, MyPhotosTest.photo(server, anna, "13", 5000 + i));
        }
        // offset 30 is where the next page starts, and "35" is the total the counter shows.
        Activity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), UserDorreRexActivity.class)
                .putExtra("arrayList", CartFixtures.selfies(server, new ArrayList<>(tags.subList(0, 30)))).putExtra("fromScreen", 2)
                .putExtra("position", Integer.parseInt(tags.get(0).id)).putExtra("offset", 30).putExtra("noOfPhotoes", "35"));
        GridView grid = screen.findViewById(R.id.grid_userimages);
        assertEquals(30, grid.getAdapter().getCount());

        // A try while the server is out of reach leaves the grid as it was, and the next asks again.
        TestApp.unreachable(() -> {
            // Selecting the last loaded row, 29, is what asks for the next page.
            grid.setSelection(29);
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(30, grid.getAdapter().getCount());
        // Going to the top first makes the later return to row 29 a new reach of the end, which
        // asks again.
        grid.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        grid.setSelection(29);
        Await.until(() -> grid.getAdapter().getCount() == 35);
        // Item 34 is the last of 35, so the counter must read "35 of 35".
        grid.performItemClick(null, 34, 0);
        assertTrue(Screens.texts(screen).contains("35 of 35"));
    }

    @Test
    public void leavingTheScreenStopsItsCountdown() {
        // An aquarium photo verified 30.5 hours ago has 17.5 of its 48 hours left, shown as a countdown.
        ArrayList<StubServer.Tag> tags = CartFixtures.verified(server, anna, "101");
        // 61 × 1,800,000 ms is 61 half-hours; 48 − 30.5 leaves 17.5 hours, hence the "17:" prefix
        // below.
        tags.get(0).verifiedtime = MyPhotosTest.utc(System.currentTimeMillis() - 61 * 1800000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDorreRexActivity.class)
                .putExtra("arrayList", CartFixtures.selfies(server, tags)).putExtra("fromScreen", 2);
        ActivityController<UserDorreRexActivity> screen = Robolectric.buildActivity(UserDorreRexActivity.class, intent).setup();
        TextView timeLeft = screen.get().findViewById(R.id.txt_expirestime);
        assertTrue(timeLeft.getText().toString().startsWith("17:"));

        // After destroy, three idle seconds must not change the text, so the timer must have been
        // cancelled.
        screen.pause().stop().destroy();
        String shown = timeLeft.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, timeLeft.getText().toString());
    }
}
