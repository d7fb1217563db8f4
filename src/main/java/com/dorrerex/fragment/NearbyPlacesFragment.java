/*
 * Shows a map of stored businesses near the device and a search box that lists businesses by name,
 * both fed by web service calls made through WebserviceWrapper. The first load starts when the
 * view is created while HomeActivity's pager is on index 2, or later when setUserVisibleHint
 * reports it visible. It checks location permission, reads a GPS fix, calls the current-business
 * service and copies the returned businesses into Realm. It then draws each stored business that
 * has coordinates, with its id as the marker snippet, and adds a blue marker for the device. Typed
 * or submitted text calls the search service, whose result replaces the list adapter. A list pick
 * or an info window click opens PlaceDetailsActivity, and on return the marker for the returned id
 * is drawn again from Realm; nearbyArrayList, hashMapMarker, realm and mMap are the state these
 * paths share.
 */
package com.dorrerex.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Adapter.SearchBusinessRecycleAdapter;
import com.dorrerex.HelperClasses.GPSTracker;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOGetCurrentBusiness;
import com.dorrerex.WsHelper.model.DTOSearchBusiness;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.activity.HomeActivity;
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

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * One instance is the click listener, the web service callback for both call types and the search
 * adapter's selection callback, so every response and pick comes back through the methods below.
 */
public class NearbyPlacesFragment extends Fragment implements View.OnClickListener, WebserviceWrapper.WebserviceResponse, SearchBusinessRecycleAdapter.businessSelect {

    private static final String TAG = CheckInMapFragment.class.getSimpleName().toString();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static int LOCATION_REQ_CODE = 1;

    private Context mContext;
    private Realm realm;
    private TinyDB tinyDB;
    private DTOUser dtoUser;
    private GoogleMap mMap;
    private MapView mMapView;
    private ImageView img_back;
    private EditText edt_search;
    private ImageView img_cancel;
    private RelativeLayout rl_parent;
    private RecyclerView recyclerView_location;

    private SearchBusinessRecycleAdapter adapter;

    /**
     * Backs the search list; each response or cancel replaces both this list and the adapter
     * rather than changing them in place.
     */
    private ArrayList<DTObusiness> searchArrayList = new ArrayList<>();
    /**
     * Holds the Realm-managed businesses from the last load; the info window adapter and the info
     * window click both find a business here by matching its id to a marker snippet.
     */
    public ArrayList<DTObusiness> nearbyArrayList = new ArrayList<DTObusiness>();

    View viewFragment;
    MaterialDialog dialog;
    /**
     * Maps business id (the marker snippet) to its marker; the device marker has no snippet and is
     * never stored here.
     */
    HashMap<String, Marker> hashMapMarker = new HashMap<>();

    /**
     * Request code used by both the marker click and the list pick, checked in onActivityResult.
     */
    public static int PLACE_DETAILS = 2;
    /**
     * Stays true until a load starts with permission already granted, so a later visibility change
     * can start it again after a denial.
     */
    boolean isLoadingFirstTime = true;
    /**
     * Set when the page becomes visible after the view exists; onCreateView then leaves the first
     * load to setUserVisibleHint.
     */
    boolean isViewShown = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for the life of the instance, so setup runs once and later
        // calls return the same view unchanged.
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.nearby_places_fragment, container, false);
            mContext = getActivity();
            // Opened here and closed in onDestroy; the businesses in nearbyArrayList are read
            // through this instance.
            realm = Realm.getDefaultInstance();
            tinyDB = new TinyDB(mContext);
            checkRealm();
            realm.beginTransaction();
            // The first stored user; when none exists, both web service methods send nothing.
            dtoUser = realm.where(DTOUser.class).findFirst();
            realm.commitTransaction();
            mMapView = (MapView) viewFragment.findViewById(R.id.mapView);
            // MapView needs the host's lifecycle forwarded by hand: onCreate with the saved state,
            // onResume so it draws at once, then the overrides further down pass on later events.
            mMapView.onCreate(savedInstanceState);
            mMapView.onResume();
            setUpControls(viewFragment);
            initGlobal();
            // The map arrives asynchronously, so mMap can still be null when the first response
            // comes in, and marker drawing is then skipped.
            setUpMapIfNeeded();
            // Loads at once only if this page is current when the view is made; otherwise
            // setUserVisibleHint starts the load when the page is shown.
            if (!isViewShown && ((HomeActivity) mContext).viewPager.getCurrentItem() == 2) {
                // When permission is missing the check has already asked for it, and a grant
                // continues in onRequestPermissionsResult.
                if (isLocationPermissoinGranted()) {
                    permissionGranted();
                    isLoadingFirstTime = false;
                }
            }
        }
        return viewFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isLoadingFirstTime && getView() != null) {
            isViewShown = true;
            if (isLocationPermissoinGranted()) {
                permissionGranted();
                isLoadingFirstTime = false;
            }
        }
    }

    private void setUpControls(View rootView) {
        rl_parent = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        img_back = (ImageView) rootView.findViewById(R.id.img_back);
        img_cancel = (ImageView) rootView.findViewById(R.id.img_cancel);
        edt_search = (EditText) rootView.findViewById(R.id.edt_search);
        recyclerView_location = (RecyclerView) rootView.findViewById(R.id.recyclerView_location);
    }

    /**
     * Reopens the default Realm if this fragment's instance has been closed.
     */
    public void checkRealm() {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    /**
     * Requests the map once; mMap is set only in the callback.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            ((MapView) viewFragment.findViewById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                }
            });
        }
    }


    /**
     * Builds the search list with this fragment as selection callback and wires the search box and
     * the two image buttons.
     */
    private void initGlobal() {
        recyclerView_location.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
        recyclerView_location.setLayoutManager(mLayoutManager);
        recyclerView_location.setItemAnimator(new DefaultItemAnimator());
        adapter = new SearchBusinessRecycleAdapter(mContext, searchArrayList, this);
        recyclerView_location.setAdapter(adapter);

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                HelperMethod.hideKeyboard(getActivity());
                callWsSearchBusiness(edt_search.getText().toString(), true);
                return true;
            }
        });

        // Any editor action, whatever its id, hides the keyboard and searches the full text with
        // the wrapper's dialog; returning true consumes the action.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                HelperMethod.hideKeyboard(getActivity());
                callWsSearchBusiness(edt_search.getText().toString(), true);
                return true;
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves three or more characters sends a new request without a
                // dialog; typing "cafe" sends "caf" and then "cafe", and each response replaces
                // the list when it arrives.
                if (edt_search.getText() != null && edt_search.getText().length() >= 3) {
                    callWsSearchBusiness(edt_search.getText().toString(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning false lets the normal touch handling run after the box is made focusable.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edt_search.setFocusableInTouchMode(true);
                return false;
            }
        });
        img_back.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
    }

    /**
     * Below API 23 permission is granted at install, so true is returned; from API 23 a missing
     * grant starts a permission request as a side effect and returns false.
     */
    public boolean isLocationPermissoinGranted() {
        boolean isPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity();
            if (((HomeActivity) mContext).checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = true;
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQ_CODE);
                isPermissionGranted = false;
            }
        }
        return isPermissionGranted;
    }

    /**
     * Takes one GPS fix and sends it to the current-business call; with no location available,
     * GPSTracker shows its settings prompt and nothing is sent.
     */
    public void permissionGranted() {
        GPSTracker gps = new GPSTracker(mContext);
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            callWsGetCurrentBusiness(latitude, longitude);
        } else {
            gps.showSettingsAlert();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant of the location request leads to the location lookup.
        if (requestCode == LOCATION_REQ_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
        }
    }


    /**
     * Needs network and a stored user; the progress dialog opens before the request and closes in
     * onResponse under GET_CURRENT_BUSINESS.
     */
    private void callWsGetCurrentBusiness(double latitude, double longitude) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    String last_sync_date = tinyDB.getString("last_sync_date");
                    // An empty stored sync date is sent as "0"; after a successful response the
                    // next call sends the UTC time written there.
                    if (last_sync_date != null && last_sync_date.length() == 0) {
                        last_sync_date = "0";
                    }
                    displayProgress();
                    // The access key is HelperMethod.encode applied to the user's access code; the
                    // session token goes alongside it as the secret key.
                    String accessKey = HelperMethod.encode("YOUR_ACCESS_SECRET", dtoUser.getAccesscode());

                    String usertoken = tinyDB.getString("usertoken");
                    Attribute attribute = new Attribute();
                    attribute.setUserId(dtoUser.getId());
                    attribute.setLatitude(String.valueOf(latitude));
                    attribute.setLongitude(String.valueOf(longitude));
                    attribute.setLastSynchDate(last_sync_date);
                    attribute.setSecret_key(usertoken);
                    attribute.setAccess_key(accessKey);
                    // The type code is what onResponse uses to choose its branch; the flag is
                    // false here, while this fragment shows its own progress dialog.
                    new WebserviceWrapper(mContext, attribute, this, false).new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_CURRENT_BUSINESS.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_cancel:
                // Clearing the text fires onTextChanged with length zero, which is under the
                // three-character threshold, so no search is sent.
                edt_search.setText("");
                searchArrayList = new ArrayList<>();
                adapter = new SearchBusinessRecycleAdapter(mContext, searchArrayList, this);
                recyclerView_location.setAdapter(adapter);
                break;
        }
    }

    /**
     * Sends only the name with the user's credentials; isDialog is true from the editor action and
     * false from typing.
     */
    private void callWsSearchBusiness(String businessName, boolean isDialog) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    String accessKey = HelperMethod.encode("YOUR_ACCESS_SECRET", dtoUser.getAccesscode());
                    String usertoken = tinyDB.getString("usertoken");
                    Attribute attribute = new Attribute();
                    attribute.setUserId(dtoUser.getId());
                    attribute.setBusinessname(businessName);
                    attribute.setSecret_key(usertoken);
                    attribute.setAccess_key(accessKey);
                    new WebserviceWrapper(mContext, attribute, this, isDialog).new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.SEARCH_BUSINESS.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Adds a centre-anchored marker whose snippet is the lookup key and animates the camera to it
     * at zoom 8, so when many markers are drawn the last call's animation is the one left. Each
     * call also sets the map's single info window adapter and click listener again, so the last
     * ones set serve every marker.
     */
    protected void createMarker(double latitude, double longitude, String title, String snippet, int iconResID) {
        LatLng latLng = new LatLng(latitude, longitude);
        Marker myMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(title)
                .snippet(snippet).icon(BitmapDescriptorFactory.fromResource(iconResID)));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)             // Sets the center of the map to location user
                .zoom(8)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder

        // A second marker with the same snippet replaces the first in the map, though both stay
        // drawn.
        hashMapMarker.put(snippet, myMarker);
        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
        mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The device marker has no snippet and matches no business, so clicking its window
                // opens nothing.
                String id = marker.getSnippet();
                for (int i = 0; i < nearbyArrayList.size(); i++) {
                    if (nearbyArrayList.get(i).getId().equals(id)) {
                        DTObusiness business = nearbyArrayList.get(i);
                        Intent intent = new Intent(mContext, PlaceDetailsActivity.class);
                        intent.putExtra("businessId", business.getId());
                        intent.putExtra("isActivityForResult", true);
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult.
                        startActivityForResult(intent, PLACE_DETAILS);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Reloads every stored business, not only the last response, clears the map and redraws the
     * markers and the device position.
     */
    public void refreshView() {
        nearbyArrayList = new ArrayList<>();
        RealmResults<DTObusiness> resultBusiness = realm.where(DTObusiness.class).findAll();
        if (resultBusiness != null) {
            for (int i = 0; i < resultBusiness.size(); i++) {
                nearbyArrayList.add(resultBusiness.get(i));
            }
            if (mMap != null) {
                // The earlier markers go first, since every stored business is drawn again below.
                mMap.clear();
                hashMapMarker.clear();
                // Going backwards draws index 0 last, so with no GPS fix the camera ends on the
                // first stored business.
                for (int i = nearbyArrayList.size() - 1; i >= 0; i--) {
                    // A business missing either coordinate stays in the list, so its info lookups
                    // still work, but gets no marker.
                    if (nearbyArrayList.get(i).getLatitude() != null && nearbyArrayList.get(i).getLatitude().length() > 0 && nearbyArrayList.get(i).getLongitude() != null && nearbyArrayList.get(i).getLongitude().length() > 0) {
                        // A check-in value of "1" selects img_location_blue. Any other value
                        // selects img_dorrerex_location.
                        if (nearbyArrayList.get(i).getIscheckin().equals("1")) {
                            // The snippet is the business id, as the info window and
                            // onActivityResult look markers up by id.
                            createMarker(Double.parseDouble(nearbyArrayList.get(i).getLatitude()), Double.parseDouble(nearbyArrayList.get(i).getLongitude()), nearbyArrayList.get(i).getName(), nearbyArrayList.get(i).getId(), R.drawable.img_location_blue);
                        } else {
                            createMarker(Double.parseDouble(nearbyArrayList.get(i).getLatitude()), Double.parseDouble(nearbyArrayList.get(i).getLongitude()), nearbyArrayList.get(i).getName(), nearbyArrayList.get(i).getId(), R.drawable.img_dorrerex_location);
                        }
                    }
                }

                // The device marker goes on after the businesses; moveCamera and the zoom to 8
                // replace any camera move made by createMarker.
                GPSTracker gps = new GPSTracker(mContext);
                // check if GPS enabled
                if (gps.canGetLocation()) {
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    // Zoom in, animating the camera.
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(8));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the MapView pauses and resumes with the fragment.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Businesses in nearbyArrayList come from this Realm instance and cannot be read once it
        // is closed.
        if (realm != null) {
            realm.close();
        }
        // The map view is made once per instance, with viewFragment, so it goes with the instance.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_DETAILS && data != null) {
            if (data.hasExtra("businessId")) {
                String businessId = data.getStringExtra("businessId");
                // The old marker and list entry for this id are dropped before the Realm copy is
                // read again.
                Marker marker = hashMapMarker.get(businessId);
                if (marker != null) {
                    marker.remove();
                }
                hashMapMarker.remove(businessId);
                for (int i = 0; i < nearbyArrayList.size(); i++) {
                    if (nearbyArrayList.get(i).getId().equals(businessId)) {
                        nearbyArrayList.remove(i);
                        break;
                    }
                }
                // With no stored business for the id, the marker and list entry are simply gone.
                DTObusiness dtObusinessToUpdate = realm.where(DTObusiness.class).equalTo("id", businessId).findFirst();
                if (dtObusinessToUpdate != null) {
                    nearbyArrayList.add(dtObusinessToUpdate);
                    // The new marker always uses img_location_blue, whatever the business's
                    // check-in value.
                    createMarker(Double.parseDouble(dtObusinessToUpdate.getLatitude()), Double.parseDouble(dtObusinessToUpdate.getLongitude()), dtObusinessToUpdate.getName(), dtObusinessToUpdate.getId(), R.drawable.img_location_blue);
                }
            }
        }
    }

    public void displayMap() {
    }

    /**
     * Inflates one content view and fills it again for each marker shown; getInfoWindow returns
     * null, so the map's default frame wraps these contents.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View myContentsView;

        MyInfoWindowAdapter() {
            myContentsView = getActivity().getLayoutInflater().inflate(R.layout.windowinfo_marker, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // The device marker has no snippet; returning null leaves its window to the map's
            // default contents.
            String id = marker.getSnippet();
            if (id != null) {
                TextViewCustom txt_locationName = ((TextViewCustom) myContentsView.findViewById(R.id.txt_locationName));
                TextViewCustom txt_locationAddress = ((TextViewCustom) myContentsView.findViewById(R.id.txt_locationAddress));
                RoundedImageView img = ((RoundedImageView) myContentsView.findViewById(R.id.img_location));
                for (int i = 0; i < nearbyArrayList.size(); i++) {
                    if (nearbyArrayList.get(i).getId().equals(id)) {
                        DTObusiness dtObusiness = nearbyArrayList.get(i);
                        txt_locationName.setText(dtObusiness.getName());
                        txt_locationAddress.setText(dtObusiness.getStreetName());
                        // The logo URL is WsConstants.BUSINESS_LOGO plus the logo name; the map
                        // draws an info window as a still image, so the loaded logo appears only
                        // after MarkerCallback shows the window again.
                        Picasso.with(mContext).load(WsConstants.BUSINESS_LOGO + dtObusiness.getLogo()).placeholder(R.drawable.img_placeholder_grid).into(img, new MarkerCallback(marker));
                        break;
                    }
                }
                return myContentsView;
            } else {
                return null;
            }
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    /**
     * Refreshes an open info window once Picasso has loaded its image.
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
            // Hiding and showing again makes the map call getInfoContents and redraw the window
            // with the loaded image.
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
        }
    }


    @Override
    public void onResponse(int typecode, Object result, Exception error) {
        if (typecode == WebserviceWrapper.WEB_CALLID.SEARCH_BUSINESS.getTypeCode()) {
            if (result != null) {
                try {
                    DTOSearchBusiness response = (DTOSearchBusiness) result;
                    // The status is compared to "success" ignoring case; any other status shows
                    // the server message.
                    if (response.getStatus().equalsIgnoreCase("success")) {
                        if (response.getBusiness().size() > 0) {
                            // An empty result still replaces the list, so earlier matches are
                            // cleared and the message is shown.
                            searchArrayList = response.getBusiness();
                            adapter = new SearchBusinessRecycleAdapter(mContext, searchArrayList, this);
                            recyclerView_location.setAdapter(adapter);
                        } else {
                            searchArrayList = new ArrayList<>();
                            adapter = new SearchBusinessRecycleAdapter(mContext, searchArrayList, this);
                            recyclerView_location.setAdapter(adapter);
                            HelperMethod.showLongSnackBar(rl_parent, response.getMessage(), mContext);
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, response.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (typecode == WebserviceWrapper.WEB_CALLID.GET_CURRENT_BUSINESS.getTypeCode()) {
            // The non-cancelable progress dialog closes on every outcome.
            hideprogress();
            if (result != null) {
                try {
                    DTOGetCurrentBusiness response = (DTOGetCurrentBusiness) result;
                    if (response.getStatus().equalsIgnoreCase("success")) {
                        // The sync time is taken on arrival, formatted as yyyy-MM-dd HH:mm:ss and
                        // converted to UTC before storing, and the next current-business call
                        // sends it.
                        Date currentdate = HelperMethod.getCurrentTime();
                        Format dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String last_sync_date = HelperMethod.convertLocalToUtc(dateFormat.format(currentdate));
                        tinyDB.putString("last_sync_date", last_sync_date);
                        if (response.getBusiness().size() > 0) {
                            realm.beginTransaction();
                            // Realm updates rows whose primary key already exists and inserts the
                            // others; an empty list writes nothing.
                            realm.copyToRealmOrUpdate(response.getBusiness());
                            realm.commitTransaction();
                        }

                        // Unlike refreshView, this path draws without clearing the map first, and
                        // hashMapMarker keeps only the newest marker per id.
                        nearbyArrayList = new ArrayList<>();
                        RealmResults<DTObusiness> resultBusiness = realm.where(DTObusiness.class).findAll();
                        if (resultBusiness != null) {
                            for (int i = 0; i < resultBusiness.size(); i++) {
                                nearbyArrayList.add(resultBusiness.get(i));
                            }
                            if (mMap != null) {
                                for (int i = nearbyArrayList.size() - 1; i >= 0; i--) {
                                    // Any exception while drawing, such as a non-numeric
                                    // coordinate, is caught below and ends the drawing of the
                                    // remaining markers.
                                    if (nearbyArrayList.get(i).getLatitude() != null && nearbyArrayList.get(i).getLatitude().length() > 0 && nearbyArrayList.get(i).getLongitude() != null && nearbyArrayList.get(i).getLongitude().length() > 0) {
                                        if (nearbyArrayList.get(i).getIscheckin().equals("1")) {
                                            createMarker(Double.parseDouble(nearbyArrayList.get(i).getLatitude()), Double.parseDouble(nearbyArrayList.get(i).getLongitude()), nearbyArrayList.get(i).getName(), nearbyArrayList.get(i).getId(), R.drawable.img_location_blue);
                                        } else {
                                            createMarker(Double.parseDouble(nearbyArrayList.get(i).getLatitude()), Double.parseDouble(nearbyArrayList.get(i).getLongitude()), nearbyArrayList.get(i).getName(), nearbyArrayList.get(i).getId(), R.drawable.img_dorrerex_location);
                                        }
                                    }
                                }

                                // The device marker and the camera move match those in
                                // refreshView.
                                GPSTracker gps = new GPSTracker(mContext);
                                // check if GPS enabled
                                if (gps.canGetLocation()) {
                                    double latitude = gps.getLatitude();
                                    double longitude = gps.getLongitude();
                                    LatLng latLng = new LatLng(latitude, longitude);
                                    mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                    // Zoom in, animating the camera.
                                    mMap.animateCamera(CameraUpdateFactory.zoomTo(8));
                                }
                            }
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, response.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void OnBusinessSelect(DTObusiness selectBusiness) {
        if (selectBusiness != null) {
            Intent intent = new Intent(mContext, PlaceDetailsActivity.class);
            intent.putExtra("Business", selectBusiness);
            intent.putExtra("businessId", selectBusiness.getId());
            intent.putExtra("isActivityForResult", true);
            startActivityForResult(intent, PLACE_DETAILS);
        }
    }

    /**
     * Shows an indeterminate dialog that the user cannot cancel and keeps it in the field, so only
     * the most recently shown dialog can be dismissed later.
     */
    public void displayProgress() {
        dialog = new MaterialDialog.Builder(mContext)
                .content("Please wait..")
                .progress(true, 0)
                .progressIndeterminateStyle(false).cancelable(false)
                .show();
    }

    /**
     * The null check covers a response that arrives before any dialog has been shown.
     */
    public void hideprogress() {
        if (dialog != null)
            dialog.dismiss();
    }
}
