/*
 * Robolectric tests of the home screen's search tab: picking a venue by name or from a map marker,
 * choosing camera points, a date and a time window, and searching for the user's photos. Each test
 * starts from a fresh stub server and a signed-in user, with HomeActivity opened on the search
 * tab. The pickVenue helpers follow a full activity round trip: click the venue row, launch the
 * intent the home screen started, choose in that screen, confirm its dialog, and hand its result
 * back to home. The pick helper drives the rey-material date and time dialogs that the tab's rows
 * open.
 */
package com.dorrerex.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorrerex.Await;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.stubserver.StubServer;
import com.dorrerex.stubserver.VenueSeed;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Consumer;

import io.realm.Realm;

import static com.dorrerex.VenueSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * A new server for each test; the tests seed it further through VenueSeed, so its data starts
     * the same in every test.
     */
    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = TestApp.fresh();
        // The sign-in comes before the home screen is built.
        TestApp.loggedIn(server);
        // The home screen opens with R.id.img_search selected, so every test begins on the search
        // tab.
        home = home(R.id.img_search);
    }

    /** Search tab: the venue row opens PlaceSearchActivity; a venue chosen there and confirmed comes back. */
    private void pickVenue(Consumer<Activity> choosing) {
        home.findViewById(R.id.rl_vanue).performClick();
        // The intent is captured before launching so the same request can later be answered with
        // the place screen's result.
        Intent request = started(home);
        Activity place = Screens.launch(request);
        choosing.accept(place);
        // Confirming the dialog is what makes the place screen finish; the next line checks that
        // before its result is returned.
        tapInDialog(R.id.rl_yes);
        assertTrue(place.isFinishing());
        returnResult(home, request, place);
    }

    private void pickVenue(String typed) {
        // The query goes into the search box and the first row of the filtered list is tapped, so
        // the query must match at least one seeded venue.
        pickVenue(place -> {
            ((EditText) place.findViewById(R.id.edt_search)).setText(typed);
            tapRow((RecyclerView) place.findViewById(R.id.recyclerView_location), 0);
        });
    }

    @Test
    public void pickAVenueByNameShowsItAndOffersItsCameraPoints() {
        pickVenue("aqua");
        // The location row only appears once the chosen venue has been returned and shown.
        Await.until(() -> home.findViewById(R.id.rl_location).isShown());
        assertTrue(Screens.texts(home).contains("Harbour Aquariu"));
        assertTrue(Screens.texts(home).contains("Wharf Road"));
    }

    @Test
    public void pickAVenueFromTheMapOfVenuesNearby() {
        // The coordinates are given before the place screen opens, where venues nearby are looked
        // up.
        at(-33.8700, 151.2060);
        // Marker 4, titled "City Zoo", is tapped on the place screen's map.
        pickVenue(place -> tapMarker(map(place), 4, "City Zoo"));
        Await.until(() -> Screens.texts(home).contains("City Zoo"));
        // After the nearby lookup, Realm is expected to hold three businesses and TinyDB a
        // last_sync_date that starts with a four-digit year and a dash.
        assertEquals(3, Realm.getDefaultInstance().where(DTObusiness.class).findAll().size());
        assertTrue(new TinyDB(home).getString("last_sync_date").matches("\\d{4}-.*"));
    }

    /** Opens the rey-material picker (date or time) of that row, sets it and confirms. */
    private void pick(int row, Consumer<Dialog> setting) {
        home.findViewById(row).performClick();
        Await.until(() -> true);
        // Only a DialogFragment that is still added is treated as the open picker; its dialog is
        // cast to the rey-material Dialog so the setter can reach date() or hour()/minute().
        for (Fragment shown : home.getSupportFragmentManager().getFragments()) {
            if (shown instanceof DialogFragment && shown.isAdded()) {
                Dialog dialog = (Dialog) ((DialogFragment) shown).getDialog();
                setting.accept(dialog);
                dialog.findViewById(Dialog.ACTION_POSITIVE).performClick();
                // Waiting until the fragment is removed keeps a later pick from finding this
                // dialog again.
                Await.until(() -> !shown.isAdded());
            }
        }
    }

    @Test
    public void searchMyPhotosAtACameraPointWithinATimeWindow() {
        pickVenue("aqua");
        Await.until(() -> home.findViewById(R.id.rl_location).isShown());
        home.findViewById(R.id.rl_location).performClick();
        // The first entry in the camera-point dialog is ticked.
        tickInDialog(0);
        pick(R.id.rl_date, dialog -> ((DatePickerDialog) dialog).date(16, Calendar.DECEMBER, 2026));
        // The time row is opened before the from and to rows are used.
        home.findViewById(R.id.rl_time).performClick();
        pick(R.id.rl_from, dialog -> ((TimePickerDialog) dialog).hour(10).minute(30));
        pick(R.id.rl_to, dialog -> ((TimePickerDialog) dialog).hour(11).minute(30));
        assertTrue(Screens.texts(home).contains("Shark tunnel"));

        home.findViewById(R.id.btn_search).performClick();
        Activity photos = Screens.launch(started(home));
        // getSerializableExtra returns a Serializable, so the list is cast; one photo, with image
        // id "102", is expected for 10:30–11:30 on 16 December 2026.
        ArrayList<?> found = (ArrayList<?>) photos.getIntent().getSerializableExtra("arrayList");
        assertEquals(1, found.size());
        assertEquals("102", ((DTOSelfie) found.get(0)).getIcpimgid());
        assertTrue(photos.getIntent().getStringExtra("Taken_between").startsWith("Taken between 10:30"));
        assertTrue(Screens.texts(photos).contains("Harbour Aquarium"));
    }

    @Test
    public void searchNeedsAVenueWithCameraPointsAndADate() {
        // With no venue chosen, search stops at the select_vanue message.
        home.findViewById(R.id.btn_search).performClick();
        Await.until(() -> Screens.texts(home).contains(home.getString(R.string.select_vanue)));
        pickVenue("aqua");
        // With a venue but no date, search stops at the select_date message.
        home.findViewById(R.id.btn_search).performClick();
        Await.until(() -> Screens.texts(home).contains(home.getString(R.string.select_date)));
        // Venue "9" is a copy of the first seed venue under a new id, name and street.
        VenueSeed.addVenue(server, "9", "Quiet Garden");
        pickVenue("quiet");
        Await.until(() -> Screens.texts(home).contains(home.getString(R.string.business_not_offer_search)));
        // Choosing a venue that offers no search hides the location row again.
        assertFalse(home.findViewById(R.id.rl_location).isShown());
    }

    /** The venue row's PlaceSearchActivity, once its map is ready. */
    private Activity placeSearch() {
        home.findViewById(R.id.rl_vanue).performClick();
        Activity place = Screens.launch(started(home));
        Await.until(() -> true);
        return place;
    }

    /**
     * With location denied, a denied permission result must add no dialog; the latest dialog is
     * compared by identity before and after, which also passes when both are null.
     */
    @Test
    public void aDeniedLocationLooksNothingUp() {
        at(-33.8700, 151.2060);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity place = placeSearch();
        Object before = ShadowDialog.getLatestDialog();
        place.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedLookupOfVenuesNearbyLetsTheScreenGo() {
        // The next GetCurrentBusiness reply is the text "Service unavailable", which the app
        // cannot read.
        VenueSeed.failOnce(server, "GetCurrentBusiness");
        at(-33.8700, 151.2060);
        placeSearch();
        settle();
        // The assertion needs a dialog to have been shown and expects it to be closed once the
        // failed lookup has settled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
