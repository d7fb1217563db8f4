/*
 * Checks the places tab of the home screen, which lists, grids and maps the venues that the
 * logged-in account checked in at on the stub server. Tests add check-ins straight to the server's
 * list before building the home activity; places then opens the tab. tap and opened read the venue
 * id from the intent started for PlaceDetailsActivity. A later check-in is picked up by pausing
 * and resuming the activity.
 */
package com.dorrerex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.activity.PlaceDetailsActivity;
import com.dorrerex.stubserver.StubServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The places I checked in at, on the home tab, in the list, the grid and the map. */
@RunWith(RobolectricTestRunner.class)
public class MyPlacesTest {

    private StubServer server;
    private StubServer.Account account;

    @Before
    public void setUp() {
        server = TestApp.fresh();
        account = TestApp.loggedIn(server);
    }

    private void checkIn(StubServer.Account who, String venue) {
        server.checkIns.add(new StubServer.CheckIn(who.id(), venue, Collections.emptyList(), StubServer.now()));
    }

    private static HomeActivity places() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_places).performClick();
        return home;
    }

    private static View view(HomeActivity home, int frame) {
        return home.getSupportFragmentManager().findFragmentById(frame).getView();
    }

    /** Taps the place at that position and returns the venue PlaceDetailsActivity is opened for. */
    private static String tap(HomeActivity home, int frame, int position) {
        RecyclerView recycler = view(home, frame).findViewById(R.id.recyclerView);
        // Idling lays out the rows before the view holder is looked up; before that, the lookup
        // can return null.
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        return opened(home);
    }

    private static String opened(HomeActivity home) {
        // getNextStartedActivity removes the intent it returns, so each launch is read only once.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return ((DTObusiness) intent.getParcelableExtra("Business")).getId();
    }

    @Test
    public void showsMyPlacesInTheListGridAndMapAndOpensOne() {
        checkIn(account, "1");
        // Another account checks in at venue 2, which must not be shown. The logged-in account's
        // two check-ins at venue 1 count once, so the label reads 2.
        checkIn(server.addAccount("ben", "ben@example.com", "secret2"), "2");
        checkIn(account, "3");
        checkIn(account, "1");
        HomeActivity home = places();
        Await.until(() -> ((TextView) home.findViewById(R.id.txt_placescount)).getText().toString().equals("2"));
        List<String> texts = Screens.texts(home);
        assertTrue(texts.containsAll(Arrays.asList("Harbour Aquarium", "Wharf Road", "Harbour Tower", "Market Street")));
        assertFalse(texts.contains("City Zoo"));

        assertEquals("3", tap(home, R.id.frame_checkinlist, 1));
        home.findViewById(R.id.img_place_grid).performClick();
        assertEquals("1", tap(home, R.id.frame_checkingrid, 0));

        home.findViewById(R.id.img_post_map).performClick();
        GoogleMap map = ((MapView) view(home, R.id.frame_map).findViewById(R.id.mapView)).getMap();
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // There is one marker per venue, even though venue 1 has two check-ins.
        assertEquals(Arrays.asList("Harbour Aquarium", "Harbour Tower"), titles);
        Marker tower = map.getMarkers().get(1);
        tower.showInfoWindow();
        map.getOnInfoWindowClickListener().onInfoWindowClick(tower);
        // Peeking leaves the intent queued for opened, which takes it off the queue; the peeked
        // copy is kept to launch the details screen.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals("3", opened(home));
        Activity details = Screens.launch(intent);
        assertTrue(Screens.texts(details).contains("Harbour Tower"));
    }

    @Test
    public void aNewCheckInRedrawsTheMapWithOneMarkerEach() {
        checkIn(account, "1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.rl_places).performClick();
        GoogleMap map = ((MapView) view(home, R.id.frame_map).findViewById(R.id.mapView)).getMap();
        Await.until(() -> map.getMarkers().size() == 1);
        checkIn(account, "3");
        // Pausing and resuming is expected to refresh the tab. The map then holds exactly two
        // markers, the later venue first, with none left from before.
        controller.pause().resume();
        Await.until(() -> ((TextView) home.findViewById(R.id.txt_placescount)).getText().toString().equals("2"));
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals(Arrays.asList("Harbour Tower", "Harbour Aquarium"), titles);
    }

    @Test
    public void aHomeOpenedLaterLeavesTheFirstItsOwnCount() {
        checkIn(account, "1");
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView count = first.get().findViewById(R.id.txt_placescount);
        Await.until(() -> count.getText().toString().equals("1"));
        // A second home with its places tab open is built before the new check-in. On resume, the
        // first home must still update its own label from 1 to 2.
        places();
        checkIn(account, "3");
        first.pause().resume();
        Await.until(() -> count.getText().toString().equals("2"));
    }

    @Test
    public void noCheckInsShowsNoCheckedInPlaces() {
        HomeActivity home = places();
        // With no check-ins seeded, only the no_checkin_place text is expected.
        Await.until(() -> Screens.texts(home).contains(home.getString(R.string.no_checkin_place)));
    }
}
