/*
 * Checks the three ways the venue picker screen can end: a venue found by search, a venue picked
 * on the map screen, or Done with no venue. The screen is built fresh after login for each test.
 * assertReturned covers the shared ending: the screen finishes with SearchFragment's request code
 * as its result code and the chosen DTObusiness in its result intent. The remaining tests cover a
 * denied location permission and the street shown on the last row of a long result list.
 */
package com.dorrerex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.fragment.SearchFragment;
import com.dorrerex.stubserver.StubServer;
import com.dorrerex.stubserver.VenueSeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.dorrerex.VenueSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectVenueActivityTest {

    private StubServer server;
    private Activity select;

    @Before
    public void setUp() {
        server = TestApp.fresh();
        TestApp.loggedIn(server);
        // setup takes the screen through create, start and resume, so it is live before any test
        // types or taps.
        select = Robolectric.buildActivity(SelectVenueActivity.class).setup().get();
    }

    private void assertReturned(String venue) {
        assertTrue(select.isFinishing());
        // The result code is compared with SearchFragment.REQ_SELECTVENUE, not with RESULT_OK.
        assertEquals(SearchFragment.REQ_SELECTVENUE, shadowOf(select).getResultCode());
        assertEquals(venue, ((DTObusiness) shadowOf(select).getResultIntent().getParcelableExtra("Business")).getName());
    }

    @Test
    public void aVenueFoundByNameIsReturnedOnceConfirmed() {
        ((EditText) select.findViewById(R.id.edt_search)).setText("harbour");
        // Row 1 of the results for "harbour" is Harbour Tower. The pick is returned only after Yes
        // in the confirm dialog.
        tapRow((ListView) select.findViewById(R.id.list_location), 1);
        tapInDialog(R.id.rl_yes);
        assertReturned("Harbour Tower");
    }

    @Test
    public void aVenuePickedOnTheMapIsReturned() {
        at(-33.8700, 151.2060);
        select.findViewById(R.id.txt_currentLocation).performClick();
        // The map screen is launched by hand from the intent the picker started. After the marker
        // pick, its result is handed back to the picker, which then finishes with that venue.
        Intent request = started(select);
        Activity map = Screens.launch(request);
        assertEquals(SearchBusinessMapActivity.class, map.getClass());
        tapMarker(map(map), 4, "City Zoo");
        tapInDialog(R.id.rl_yes);
        returnResult(select, request, map);
        assertReturned("City Zoo");
    }

    @Test
    public void doneReturnsNoVenue() {
        select.findViewById(R.id.txt_done).performClick();
        assertTrue(select.isFinishing());
        assertFalse(shadowOf(select).getResultIntent().hasExtra("Business"));
    }

    @Test
    public void aDeniedLocationLooksNothingUp() {
        at(-33.8700, 151.2060);
        // The permission is denied and the denial is also delivered to onRequestPermissionsResult
        // with request code 1. No dialog may appear afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        select.findViewById(R.id.txt_currentLocation).performClick();
        select.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aVenueWithoutAStreetShowsNoOtherVenuesStreet() {
        // Twenty venues, Park 10 to Park 29, fill the list, and only venue 29 loses its
        // streetName.
        for (int i = 10; i < 30; i++) {
            VenueSeed.addVenue(server, String.valueOf(i), "Park " + i);
        }
        VenueSeed.venue(server, "29").remove("streetName");
        ListView list = (ListView) select.findViewById(R.id.list_location);
        ((EditText) select.findViewById(R.id.edt_search)).setText("park");
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        // The list scrolls by half its height at a time, at most 20 times, until position 19 (the
        // twentieth row) is visible. The last child is then the bottom row, whose address must be
        // blank rather than a street carried over from an earlier row.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < 19; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("", ((TextView) row.findViewById(R.id.txt_locationAddress)).getText().toString());
    }
}
