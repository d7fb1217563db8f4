/*
 * Shows a Google Map of a list of businesses, taken from getBusinesses() in onCreate, with a
 * marker for each business whose coordinates parse, plus a blue marker at the device's position
 * when GPSTracker can supply one. When getMapAsync delivers the map, setUpMapData installs the
 * info window adapter and click listener and then adds the markers. Each business marker's snippet
 * holds its index in arrayList, and both the adapter and the click listener use it to find the
 * business again. Subclasses change the data source and the tap action by overriding getBusinesses
 * and onBusinessSelect.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.HelperClasses.GPSTracker;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.fragment.CheckInFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Map of the businesses found around the user (the static CheckInFragment.nearbyArrayList), one
 * marker each plus the user's position. A marker's snippet is the business's index in arrayList;
 * tapping its info window opens PlaceDetailsActivity.
 */
public class NearByMapActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = NearByMapActivity.class.getSimpleName();
    protected Context mContext;
    private MapView mMapView;
    private GoogleMap mMap;
    /**
     * Stays empty when getBusinesses() returns null, so only the user marker is added. Marker
     * snippets index into this list, so it must not be reordered after the markers exist.
     */
    protected ArrayList<DTObusiness> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_map);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        mContext = this;
        if (getBusinesses() != null) {
            arrayList = getBusinesses();
        }
        // activity_near_by_map is shared with CheckInMapFragment; its toolbar may have no back icon.
        View img_back = findViewById(R.id.img_back);
        if (img_back != null) {
            img_back.setOnClickListener(this);
        }
        mMapView = (MapView) findViewById(R.id.mapView);
        // A MapView needs its host's lifecycle events forwarded. It gets the saved state here, and
        // onResume is called at once so the map starts drawing; the overrides below forward the
        // rest.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        // The map arrives asynchronously, so mMap stays null until this callback runs, and
        // setUpMapData must not be called before it.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                if (mMap != null) {
                    setUpMapData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    protected ArrayList<DTObusiness> getBusinesses() {
        return CheckInFragment.nearbyArrayList;
    }

    /**
     * Opens the details screen with the business in the "Business" extra;
     * SearchBusinessMapActivity replaces this action.
     */
    protected void onBusinessSelect(DTObusiness business) {
        Intent intent = new Intent(mContext, PlaceDetailsActivity.class);
        intent.putExtra("Business", business);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    private void setUpMapData() {
        mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The user's own marker has no snippet.
                if (marker.getSnippet() != null) {
                    // The snippet is the loop index written in setUpMapData, so it maps straight
                    // back to the business in arrayList.
                    onBusinessSelect(arrayList.get(Integer.parseInt(marker.getSnippet())));
                }
            }
        });
        // Index i becomes the snippet even when earlier places were skipped, so a snippet matches
        // the position in arrayList, not a count of markers.
        for (int i = 0; i < arrayList.size(); i++) {
            DTObusiness place = arrayList.get(i);
            if (place.getLatitude() != null && place.getLatitude().length() > 0
                    && place.getLongitude() != null && place.getLongitude().length() > 0) {
                // A coordinate such as "abc" throws NumberFormatException; that place gets no
                // marker and the loop goes on.
                try {
                    LatLng latLng = new LatLng(Double.parseDouble(place.getLatitude()), Double.parseDouble(place.getLongitude()));
                    // Blue icon for a place the user has checked in at, as PlaceSearchActivity does.
                    int icon = "1".equals(place.getIscheckin()) ? R.drawable.img_location_blue : R.drawable.img_dorrerex_location;
                    mMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                            .title(place.getName()).snippet(String.valueOf(i))
                            .icon(BitmapDescriptorFactory.fromResource(icon)));
                    // The camera moves for every marker, so it ends on the last business with
                    // valid coordinates, at zoom 8, unless the user's position below takes over.
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(8).build()));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
        // The user's marker gets no snippet, which is how the adapter and the click listener leave
        // it out.
        GPSTracker gps = new GPSTracker(mContext);
        if (gps.canGetLocation()) {
            LatLng loc = new LatLng(gps.getLatitude(), gps.getLongitude());
            mMap.addMarker(new MarkerOptions().position(loc)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(loc));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(8));
        }
    }

    /**
     * Redraws a shown info window once its logo has loaded (info windows are static images).
     */
    private static class MarkerCallback implements Callback {
        private final Marker marker;

        MarkerCallback(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void onSuccess() {
            // Only a window that is still open is refreshed. Hiding it and showing it again makes
            // the map render getInfoContents anew, now with the loaded logo.
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
        }

        @Override
        public void onError() {
            Log.e(TAG, "Error loading thumbnail!");
        }
    }

    private class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        /**
         * This view is inflated once and refilled for every marker, so each call overwrites what
         * the previous marker showed.
         */
        private final View myContentsView = getLayoutInflater().inflate(R.layout.windowinfo_marker, null);

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the map's default frame and makes it ask getInfoContents for
            // the inside.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            if (marker.getSnippet() == null) {
                return null;
            }
            DTObusiness place = arrayList.get(Integer.parseInt(marker.getSnippet()));
            ((TextView) myContentsView.findViewById(R.id.txt_locationName)).setText(place.getName());
            ((TextView) myContentsView.findViewById(R.id.txt_locationAddress)).setText(place.getStreetName());
            // The first render shows the placeholder; MarkerCallback redraws the window once
            // Picasso has loaded the logo.
            Picasso.with(mContext).load(WsConstants.BUSINESS_LOGO + place.getLogo())
                    .placeholder(R.drawable.img_placeholder_grid)
                    .into((ImageView) myContentsView.findViewById(R.id.img_location), new MarkerCallback(marker));
            return myContentsView;
        }
    }
}
