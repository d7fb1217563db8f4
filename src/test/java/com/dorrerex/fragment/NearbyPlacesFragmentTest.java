/*
 * Tests the nearby-places tab, page 2 of the home view pager, against the stub server's venues,
 * using steps from VenueSteps. Most tests call at with a latitude and longitude before opening the
 * home screen, then drive and check the tab's map, search box and list. The cases are these: the
 * map and a check-in through the details screen, search by name, a later sync, missing position
 * and denied permission, a failed lookup, and a row without a street.
 */
package com.dorrerex.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.activity.PlaceSearchActivity;
import com.dorrerex.stubserver.StubServer;
import com.dorrerex.stubserver.VenueSeed;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import io.realm.Realm;

import static com.dorrerex.VenueSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesFragmentTest {

    private StubServer server;
    private StubServer.Account anna;

    @Before
    public void setUp() {
        server = TestApp.fresh();
        anna = TestApp.loggedIn(server);
    }

    private static View tab(HomeActivity home) {
        // The view is taken from the fragment that the adapter returns for position 2, and it is
        // read again on each call rather than kept.
        return ((FragmentPagerAdapter) home.viewPager.getAdapter()).getItem(2).getView();
    }

    @Test
    public void theMapShowsVenuesNearbyAndOneCheckedInIsRedrawn() {
        // An earlier check-in at venue 1 exists, and after the new check-in its active flag is
        // expected to be false.
        VenueSeed.checkIn(server, anna, "1", "11");
        at(-33.8700, 151.2060);
        HomeActivity home = home(R.id.img_checkIn);
        GoogleMap map = ((MapView) tab(home).findViewById(R.id.mapView)).getMap();
        tapMarker(map, 4, "City Zoo");
        Marker before = marker(map, "City Zoo");
        // The camera is centred on the position given to at, checked to within 1e-6 degrees.
        assertEquals(-33.8700, map.getCameraPosition().target.latitude, 1e-6);

        Intent request = started(home);
        Activity details = Screens.launch(request);
        // Checking in from the details screen goes through the yes button of one dialog, a ticked
        // item in the next, and a confirmation that names City Zoo.
        details.findViewById(R.id.img_checkin).performClick();
        tapInDialog(R.id.rl_yes);
        tickInDialog(1);
        ok("You have checked in at City Zoo.");
        assertFalse(server.checkIns.get(0).active);
        assertEquals(Arrays.asList("14"), server.checkIns.get(1).icpIds);
        assertEquals("105", server.tags.get(0).image.get("id").asText());

        // After the result returns, the map still has four markers, but City Zoo's is a different
        // Marker object, so the markers were drawn again. The stored business with id 2 is then
        // marked as checked in.
        returnResult(home, request, details);
        assertEquals(4, map.getMarkers().size());
        assertNotSame(before, marker(map, "City Zoo"));
        assertEquals("1", Realm.getDefaultInstance().where(DTObusiness.class).equalTo("id", "2").findFirst().getIscheckin());
    }

    @Test
    public void searchPlacesByNameOpensTheirDetails() {
        HomeActivity home = home(R.id.img_checkIn);
        EditText search = (EditText) tab(home).findViewById(R.id.edt_search);
        RecyclerView list = (RecyclerView) tab(home).findViewById(R.id.recyclerView_location);
        search.setText("xyz");
        Await.until(() -> Screens.texts(home).contains("No venue matches \"xyz\"."));
        // After typing "zo" and settling, the list stays empty, though "xyz" showed its no-match
        // message without submitting. The list only gets its one row once the editor action fires.
        search.setText("zo");
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        search.onEditorAction(0);
        tapRow(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(Screens.launch(started(home))).contains("City Zoo"));
    }

    @Test
    public void aLaterSyncBringsOnlyTheVenuesChangedSince() {
        at(-33.8700, 151.2060);
        GoogleMap map = ((MapView) tab(home(R.id.img_checkIn)).findViewById(R.id.mapView)).getMap();
        Await.until(() -> map.getMarkers().size() == 4);
        // Venue 1 is renamed with no new modified time, and venue 3 with a far later one. A fresh
        // search screen is expected to show Sky Tower but not Old Aquarium.
        VenueSeed.venue(server, "1").put("name", "Old Aquarium");
        VenueSeed.venue(server, "3").put("name", "Sky Tower").put("modified", "2099-01-01 00:00:00");
        Activity place = Robolectric.buildActivity(PlaceSearchActivity.class).setup().get();
        tapMarker(map(place), 4, "Sky Tower");
        assertNull(marker(map(place), "Old Aquarium"));
    }

    @Test
    public void withoutAPositionItAsksToTurnLocationOn() {
        // Permission is granted but at is never called, so there is no position and the
        // location-settings dialog is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home(R.id.img_checkIn);
        assertEquals("Location settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aDeniedLocationLooksNothingUp() {
        at(-33.8700, 151.2060);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = home(R.id.img_checkIn);
        // A denial for request code 1 is passed straight to the fragment. The latest dialog must
        // stay the same object, so no new dialog opens.
        Dialog before = ShadowDialog.getLatestDialog();
        ((FragmentPagerAdapter) home.viewPager.getAdapter()).getItem(2)
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedLookupOfVenuesNearbyLetsTheTabGo() {
        // The first GetCurrentBusiness call fails once. After settling, the latest dialog is
        // expected to be hidden.
        VenueSeed.failOnce(server, "GetCurrentBusiness");
        at(-33.8700, 151.2060);
        home(R.id.img_checkIn);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVenueWithoutAStreetShowsNoOtherVenuesStreet() {
        // Twenty venues, ids 10 to 29, all match "park". Venue 29 loses its street, and after
        // scrolling to the bottom, row 19 must show an empty address rather than a street left
        // from another venue's row.
        for (int i = 10; i < 30; i++) {
            VenueSeed.addVenue(server, String.valueOf(i), "Park " + i);
        }
        VenueSeed.venue(server, "29").remove("streetName");
        HomeActivity home = home(R.id.img_checkIn);
        RecyclerView list = (RecyclerView) tab(home).findViewById(R.id.recyclerView_location);
        ((EditText) tab(home).findViewById(R.id.edt_search)).setText("park");
        Await.until(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 10000);
        Await.until(() -> list.findViewHolderForAdapterPosition(19) != null);
        assertEquals("", ((TextView) list.findViewHolderForAdapterPosition(19).itemView.findViewById(R.id.txt_locationAddress)).getText().toString());
    }
}
