package com.dorrerex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.activity.HomeActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the venue tests: the phone's position, map taps, dialogs, results. */
public final class VenueSteps {

    private VenueSteps() {
    }

    /** The phone here: location permission granted, GPS on with this fix. */
    public static void at(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** HomeActivity with that bottom bar item tapped. */
    public static HomeActivity home(int bottomItem) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBottomBarItemClick(home.findViewById(bottomItem));
        Await.until(() -> true);
        return home;
    }

    public static GoogleMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    public static Marker marker(GoogleMap map, String title) {
        return map.getMarkers().stream().filter(marker -> title.equals(marker.getTitle())).findFirst().orElse(null);
    }

    /** Once the map holds that many markers, taps the info window of the one with that title. */
    public static void tapMarker(GoogleMap map, int markers, String title) {
        Await.until(() -> map.getMarkers().size() == markers);
        marker(map, title).showInfoWindow();
        map.getOnInfoWindowClickListener().onInfoWindowClick(marker(map, title));
    }

    /** Clicks the view of that id in the dialog last shown. */
    public static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Await.until(() -> true);
    }

    /** Once a MaterialDialog says that (not "Please wait.."), taps its OK. */
    public static void ok(String content) {
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && content.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Await.until(() -> true);
    }

    /** Once the camera-point dialog (of a check-in or a search) shows its rows: ticks that row and confirms. */
    public static void tickInDialog(int row) {
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list_location) instanceof ViewGroup
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list_location)).getChildCount() > row);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list_location)).getChildAt(row).findViewById(R.id.chb_switch).performClick();
        tapInDialog(R.id.btn_checkin);
    }

    /** Once the list shows that row, taps it. */
    public static void tapRow(ViewGroup list, int row) {
        Await.until(() -> list.getChildCount() > row);
        if (list instanceof AdapterView) {
            ((AdapterView<?>) list).performItemClick(list.getChildAt(row), row, row);
        } else {
            list.getChildAt(row).performClick();
        }
        Await.until(() -> true);
    }

    /** Time for a web call, if one was sent, to come back (for checks that none was). */
    public static void settle() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Await.until(() -> true);
    }

    /** The intent the activity started last, waited for (requests for permissions left aside). */
    public static Intent started(Activity from) {
        Intent[] found = new Intent[1];
        Await.until(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) ? found[0] : next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Hands the finished child's result back to the activity that started it with that intent. */
    public static void returnResult(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Await.until(() -> true);
    }
}
