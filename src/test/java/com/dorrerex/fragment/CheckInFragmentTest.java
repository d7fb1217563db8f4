/*
 * Tests the check-in tab and the nearby-map fragment. setUp gives each test a fresh server, a
 * logged-in account and the home screen on its home tab, and host adds the fragment under test
 * straight onto the activity's content. The statically imported VenueSteps helpers set the device
 * position and work the dialogs, the map markers and the started screens. The tests cover adding
 * camera points to the current check-in and checking out, scanning with no venue near or with
 * venues that open the map, searching by name, and a denied location permission.
 */
package com.dorrerex.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.activity.NearByMapActivity;
import com.dorrerex.stubserver.StubServer;
import com.dorrerex.stubserver.VenueSeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.dorrerex.VenueSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckInFragmentTest {

    private StubServer server;
    private StubServer.Account anna;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = TestApp.fresh();
        anna = TestApp.loggedIn(server);
        home = home(R.id.img_home);
    }

    /** The fragment in HomeActivity, as its tab would hold it (HomeActivity tests for it by type). */
    private View host(Fragment fragment) {
        // commitNow attaches the fragment synchronously, so getView below already returns its
        // view.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Await.until(() -> true);
        return fragment.getView();
    }

    @Test
    public void theCurrentCheckInTakesMoreCameraPointsAndChecksOut() {
        // The account starts checked in at venue "2" with camera point "13".
        VenueSeed.checkIn(server, anna, "2", "13");
        View tab = host(CheckInFragment.newInstance());
        Await.until(() -> Screens.texts(home).contains("City Zoo"));
        assertEquals(1, ((ListView) tab.findViewById(R.id.list_checkin)).getAdapter().getCount());

        tab.findViewById(R.id.rl_checkinplace).performClick();
        // Ticking the second row adds camera point "14" to the same check-in instead of creating a
        // second one.
        tickInDialog(1);
        ok("You have checked in at City Zoo.");
        assertEquals(Arrays.asList("13", "14"), server.checkIns.get(0).icpIds);
        assertEquals(1, server.checkIns.size());

        tab.findViewById(R.id.txt_checkout).performClick();
        Await.until(() -> Screens.texts(home).contains("You have checked out of City Zoo."));
        assertFalse(tab.findViewById(R.id.rl_checkinplace).isShown());
        assertFalse(server.checkIns.get(0).active);
    }

    @Test
    public void scanningTheLocationOrSearchingOpensAVenue() {
        // A position with no seeded venue near must only bring the message.
        at(51.5074, -0.1278);
        View tab = host(CheckInFragment.newInstance());
        tab.findViewById(R.id.rl_scanCurrentLocation).performClick();
        Await.until(() -> Screens.texts(home).contains("No venues near your location."));

        // At this position seeded venues are near, so the scan opens the map.
        at(-33.8700, 151.2060);
        tab.findViewById(R.id.rl_scanCurrentLocation).performClick();
        Activity map = Screens.launch(started(home));
        assertEquals(NearByMapActivity.class, map.getClass());
        // nearbyArrayList is a static field on the fragment, read here to check the order of the
        // results.
        assertEquals("Harbour Tower", CheckInFragment.nearbyArrayList.get(0).getName());
        assertEquals("City Zoo", CheckInFragment.nearbyArrayList.get(2).getName());
        // Tapping the marker for Harbour Aquarium must open that venue's screen.
        tapMarker(map(map), 4, "Harbour Aquarium");
        assertTrue(Screens.texts(Screens.launch(started(map))).contains("Harbour Aquarium"));

        // The search dialog filters on "tower", and its first row must open Harbour Tower.
        tab.findViewById(R.id.edt_search).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_search)).setText("tower");
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_location), 0);
        assertTrue(Screens.texts(Screens.launch(started(home))).contains("Harbour Tower"));
    }

    @Test
    public void nearByMapFragmentHoldsTheMap() {
        assertNotNull(host(NearByMapFragment.newInstance()).findViewById(R.id.mapView));
    }

    @Test
    public void aDeniedLocationLooksNothingUp() {
        at(-33.8700, 151.2060);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CheckInFragment checkIn = CheckInFragment.newInstance();
        View tab = host(checkIn);
        Dialog before = ShadowDialog.getLatestDialog();
        tab.findViewById(R.id.rl_scanCurrentLocation).performClick();
        // The test delivers the denial itself, with request code 1, as the permission callback
        // would.
        checkIn.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        // The latest dialog is unchanged, so the denial led to no lookup result being shown.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
