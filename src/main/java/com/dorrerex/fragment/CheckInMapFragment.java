/*
 * Draws business places as markers on an embedded Google map, adds a blue marker and a camera move
 * for the device's location, and opens a place's details when its info window is tapped. The map
 * arrives asynchronously: setUpmapData stores the list in arrayList and draws only once isMapReady
 * is set, and onMapReady draws any list stored before then. Each place marker's snippet holds the
 * index of its place in arrayList, which both the info-window adapter and the click listener use
 * to look the place up. The lifecycle overrides forward each event to the MapView, which needs
 * them to render.
 */
package com.dorrerex.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrerex.HelperClasses.GPSTracker;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.activity.PlaceDetailsActivity;
import com.dorrerex.view.TextViewCustom;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CheckInMapFragment extends Fragment {

    private static final String TAG = CheckInMapFragment.class.getSimpleName().toString();

    /**
     * Request code sent with the location permission request and matched in
     * onRequestPermissionsResult.
     */
    private static int LOCATION_REQ_CODE = 0x01;

    private MapView mMapView;
    private GoogleMap mMap;

    private Context mContext;

    private RelativeLayout rl_parent, rl_toolBar;


    /**
     * Set only in onMapReady; until then setUpmapData just stores the list.
     */
    private boolean isMapReady = false;
    /**
     * Starts empty, so onMapReady draws nothing when no list came before the map.
     */
    private ArrayList<DTObusiness> arrayList = new ArrayList<>();


    public static CheckInMapFragment newInstance() {
        return new CheckInMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewFragment = inflater.inflate(R.layout.activity_near_by_map, container, false);
        mContext = getActivity();

        rl_parent = (RelativeLayout) viewFragment.findViewById(R.id.rl_parent);
        mMapView = (MapView) viewFragment.findViewById(R.id.mapView);

        //to invoke map
        mMapView.onCreate(savedInstanceState);
        // The MapView is created with the saved state and resumed at once, so it starts rendering
        // as soon as the view is shown.
        mMapView.onResume();

        setUpControls(viewFragment);
        initGlobal();
        // Runs after the MapView has had onCreate, which it needs before a map can be requested.
        setUpMapIfNeeded(viewFragment);
        return viewFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    // Each onCreateView makes a new map view, so it is released with the view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    private void setUpControls(View rootView) {

        rl_toolBar = (RelativeLayout) rootView.findViewById(R.id.rl_toolbar);
    }

    private void initGlobal() {

        // The inflated map layout carries its own toolbar, which is hidden in this fragment.
        rl_toolBar.setVisibility(View.GONE);
    }

    /**
     * Requests the map only while mMap is null. The callback stores the map and draws any list
     * that was stored before it was ready.
     */
    private void setUpMapIfNeeded(View rootView) {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            ((MapView) rootView.findViewById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    if (mMap != null) {
                        isMapReady = true;

                        // draw places that arrived before the map was ready
                        if (arrayList != null) {
                            if (arrayList.size() > 0) {
                                setUpmapData(arrayList);
                            }
                        }

                    }
                }
            });

        }
    }

    /**
     * Returns true right away below Android 6.0 (API 23), where the permission comes with the
     * install, or when it is already granted. Otherwise it starts the system request and returns
     * false, and the answer arrives later in onRequestPermissionsResult.
     */
    public boolean isLocationPermissoinGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().checkSelfPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED
                ) {
            requestPermissions(
                    new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                    LOCATION_REQ_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // the location permission result is not acted upon
        if (requestCode == LOCATION_REQ_CODE) {
        }
    }


    /**
     * Stores the list even when the map is not ready, so onMapReady can draw it later. The markers
     * of an earlier list are cleared first, so every snippet indexes the list stored here.
     */
    public void setUpmapData(ArrayList<DTObusiness> places) {
        arrayList = places;
        if (isMapReady) {
            // Clearing removes the old place markers and the old user marker, so repeated calls do
            // not stack markers.
            mMap.clear();


            //location marker
            for (int i = 0; i < places.size(); i++) {
                // Places with a null or empty latitude or longitude get no marker, but their index
                // still counts. With three places where the second lacks a longitude, the markers
                // get snippets "0" and "2", matching their positions in the list.
                if (places.get(i).getLatitude() != null && places.get(i).getLatitude().length() > 0) {
                    if (places.get(i).getLongitude() != null && places.get(i).getLongitude().length() > 0) {
                        createMarker(Double.parseDouble(places.get(i).getLatitude()), Double.parseDouble(places.get(i).getLongitude()), places.get(i).getName(), String.valueOf(i), R.drawable.img_dorrerex_location);
                    }
                }

            }


            //current user marker
            GPSTracker gps = new GPSTracker(mContext);
            // The user marker has no snippet, so getInfoContents returns null for it and the map
            // shows its default contents. It is placed last, so the camera ends on the user rather
            // than on the last place marker.
            if (gps.canGetLocation()) {
                double latitude = gps.getLatitude();
                double longitude = gps.getLongitude();
                LatLng loc = new LatLng(latitude, longitude);
                mMap.addMarker(new MarkerOptions().position(loc)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(loc));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(8));
            }
        }

    }

    /**
     * Adds one centred marker and animates the camera to it at zoom 8, so after the loop the
     * camera targets the last place added. Every call also sets the info-window adapter and the
     * click listener again, each replacing the previous one. Both look places up in arrayList by
     * the snippet.
     */
    protected void createMarker(double latitude, double longitude, String title, String snippet, int icon) {

        LatLng latLng = new LatLng(latitude, longitude);
        mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(title)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(icon)));

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(8)
                .build();

        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // the snippet holds the index of the place in arrayList
                String index = marker.getSnippet();

                // A snippet of "2" opens the place at arrayList index 2, which setUpmapData stored
                // before drawing.
                DTObusiness dtObusiness = arrayList.get(Integer.parseInt(index));
                Intent intent = new Intent(mContext, PlaceDetailsActivity.class);
                intent.putExtra("Business", dtObusiness);
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * The info window is drawn once as a snapshot, so a logo that loads afterwards would not
     * appear. On success the open window is hidden and shown again, which redraws it with the
     * loaded image.
     */
    public class MarkerCallback implements Callback {
        Marker marker = null;

        MarkerCallback(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void onError() {
            Log.e(getClass().getSimpleName(), "Error loading thumbnail!");

        }

        @Override
        public void onSuccess() {
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Returning null from getInfoWindow keeps the default frame and fills it with getInfoContents.
     * One inflated view is reused for every marker, and its fields are overwritten each time a
     * window opens.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;

        MyInfoWindowAdapter() {
            myContentsView = getActivity().getLayoutInflater().inflate(R.layout.windowinfo_marker, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(final Marker marker) {
            // A marker without a snippet, such as the user's own, falls through to the null return
            // and gets the default contents.
            String index = marker.getSnippet();
            if (index != null) {
                RelativeLayout rl_parent = ((RelativeLayout) myContentsView.findViewById(R.id.rl_parent));
                TextViewCustom txt_locationName = ((TextViewCustom) myContentsView.findViewById(R.id.txt_locationName));
                TextViewCustom txt_locationAddress = ((TextViewCustom) myContentsView.findViewById(R.id.txt_locationAddress));
                RoundedImageView img = (RoundedImageView) myContentsView.findViewById(R.id.img_location);

                final DTObusiness place = arrayList.get(Integer.parseInt(index));

                txt_locationName.setText(place.getName());

                txt_locationAddress.setText(place.getStreetName());


                // The logo name is appended to the business-logo base URL, and the placeholder
                // shows until MarkerCallback redraws the window.
                Picasso.with(mContext).load(WsConstants.BUSINESS_LOGO + place.getLogo())
                        .placeholder(R.drawable.img_placeholder_grid)
                        .into(img, new MarkerCallback(marker));

                rl_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return myContentsView;
            }
            return null;
        }
    }
}
