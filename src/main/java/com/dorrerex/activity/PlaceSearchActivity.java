/*
 * Lets the user pick a business, either from a text search list or from map markers of nearby
 * businesses, and returns the choice to the caller. onCreate opens Realm, loads the first stored
 * user and asks for the map; once the map is ready and location permission is granted, the GPS
 * position is sent as a GET_CURRENT_BUSINESS request. Each web reply comes back through
 * onResponse, keyed by its call id. A nearby reply is saved to Realm and turned into markers,
 * while a SEARCH_BUSINESS reply replaces the list adapter. Picking from either source opens a
 * confirmation dialog, and confirming sets the result and finishes.
 */
package com.dorrerex.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.dorrerex.fragment.SearchFragment;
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
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the click handler for its buttons, the callback for every web reply, and the selection
 * callback for the search list adapter.
 */
public class PlaceSearchActivity extends AppCompatActivity implements View.OnClickListener, WebserviceWrapper.WebserviceResponse, SearchBusinessRecycleAdapter.businessSelect {
    private static final String TAG = PlaceSearchActivity.class.getSimpleName().toString();
    private RelativeLayout rl_parent;
    private ImageView img_back, img_cancel;
    private EditText edt_search;
    private Context mContext;
    /**
     * Backs the search list; it is swapped for a new list, with a new adapter, on every reset or
     * result rather than changed in place.
     */
    private ArrayList<DTObusiness> searchArrayList = new ArrayList<DTObusiness>();
    private Realm realm;
    private TinyDB tinyDB;
    private RecyclerView recyclerView_location;
    private SearchBusinessRecycleAdapter adapter;
    private MapView mMapView;
    /**
     * Rebuilt from every business stored in Realm after each successful nearby sync; marker info
     * windows and clicks find their business here by matching the marker snippet against the
     * business id.
     */
    public ArrayList<DTObusiness> nearbyArrayList = new ArrayList<DTObusiness>();
    private GoogleMap mMap;
    private static int LOCATION_REQ_CODE = 1;
    private DTOUser dtoUser;
    public static int PLACE_DETAILS = 2;
    /**
     * Keyed by business id (the marker snippet); a repeated id overwrites the earlier entry while
     * its marker stays on the map.
     */
    HashMap<String, Marker> hashMapMarker = new HashMap<String, Marker>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_places_fragment);
        mContext = this;
        // The Realm is opened here and is closed only in onDestroy; a null dtoUser after the read
        // makes both web calls send nothing.
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);
        checkRealm();
        realm.beginTransaction();
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();
        mMapView = (MapView) findViewById(R.id.mapView);
        // MapView needs each lifecycle event passed on by hand, which is why onResume, onPause,
        // onLowMemory and onDestroy all forward to it.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        setUpControls();
        initGlobal();
        HelperMethod.hideKeyboard(PlaceSearchActivity.this);
        // Runs last because the map callback can reach callWsGetCurrentBusiness, which uses
        // rl_parent, tinyDB and dtoUser, all of them set above.
        setUpMapIfNeeded();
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
        realm.close();
        mMapView.onDestroy();
    }

    /**
     * Reopens the default Realm only when the current instance is already closed; otherwise it
     * keeps the open one.
     */
    public void checkRealm() {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    private void setUpControls() {
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        edt_search = (EditText) findViewById(R.id.edt_search);
        recyclerView_location = (RecyclerView) findViewById(R.id.recyclerView_location);
    }

    private void initGlobal() {
        recyclerView_location.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
        recyclerView_location.setLayoutManager(mLayoutManager);
        recyclerView_location.setItemAnimator(new DefaultItemAnimator());

        img_back.setVisibility(View.VISIBLE);
        // The adapter gets this activity as its selection callback, so a tapped row arrives in
        // OnBusinessSelect.
        adapter = new SearchBusinessRecycleAdapter(mContext, searchArrayList,PlaceSearchActivity.this);
        recyclerView_location.setAdapter(adapter);
        img_back.setOnClickListener(this);
        img_cancel.setOnClickListener(this);

        // Any editor action hides the keyboard and searches with the loader shown, whatever
        // actionId is; returning true consumes the event.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                HelperMethod.hideKeyboard(PlaceSearchActivity.this);
                callWsSearchBusiness(edt_search.getText().toString(), true);
                return true;
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                HelperMethod.hideKeyboard(PlaceSearchActivity.this);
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
                // Searches start at three characters with no loader: typing "ca" sends nothing,
                // "caf" sends a request, and every later keystroke sends another.
                if (edt_search.getText() != null && edt_search.getText().length() >= 3) {
                    callWsSearchBusiness(edt_search.getText().toString(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Touch turns on focus in touch mode; returning false lets the EditText still handle the
        // touch itself.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edt_search.setFocusableInTouchMode(true);
                return false;
            }
        });

    }

    //#Ws to search all venues.
    private void callWsSearchBusiness(String searchText, boolean isLoader) {
        // When offline, a snackbar is shown and no request is sent.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                // Without a stored user nothing is sent, and no message is shown.
                if (dtoUser != null) {

                    // The access key comes from HelperMethod.encode applied to a constant and the
                    // user's access code; the secret key is the "usertoken" value in TinyDB.
                    String access_key = HelperMethod.encode("YOUR_ACCESS_KEY_SALT", dtoUser.getAccesscode());
                    String secrat_key = tinyDB.getString("usertoken");
                    Attribute attribute = new Attribute();
                    attribute.setUserId(dtoUser.getId());
                    attribute.setBusinessname(searchText);
                    attribute.setSecret_key(secrat_key);
                    attribute.setAccess_key(access_key);

                    // The SEARCH_BUSINESS type code picks the request, and onResponse uses the
                    // same code to route the reply.
                    new WebserviceWrapper(mContext, attribute, PlaceSearchActivity.this, isLoader).new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.SEARCH_BUSINESS.getTypeCode());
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
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_cancel:
                // Clearing the text triggers onTextChanged with length 0, which is below the
                // three-character limit, so no search is sent; the list is then emptied by giving
                // it a new empty adapter.
                edt_search.setText("");
                searchArrayList = new ArrayList<>();
                adapter = new SearchBusinessRecycleAdapter(mContext, searchArrayList,PlaceSearchActivity.this);
                recyclerView_location.setAdapter(adapter);
                break;
        }
    }

    private void setUpMapIfNeeded() {
        // The map is requested only while mMap is null, and onMapReady stores it before any marker
        // is drawn.
        if (mMap == null) {
            ((com.google.android.gms.maps.MapView) findViewById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    // When permission is missing, the check starts the request and returns false,
                    // and the flow resumes in onRequestPermissionsResult.
                    if (isLocationPermissoinGranted()) {
                        permissionGranted();
                    }
                }
            });
        }
    }

    /**
     * Below Android M, permissions are granted at install, so this returns true; on M and above, a
     * missing grant also fires the permission request as a side effect.
     */
    public boolean isLocationPermissoinGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQ_CODE);
                return false;
            }
        }
        return true;
    }

    public void permissionGranted() {
        GPSTracker gps = new GPSTracker(mContext);

        // Check if GPS enabled
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            callWsGetCurrentBusiness(latitude, longitude);
        } else {
            // Can't get location.
            // GPS or network is not enabled.
            // Ask user to enable GPS/network in settings.
            gps.showSettingsAlert();
        }
    }

    private void callWsGetCurrentBusiness(double latitude, double longitude) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    String last_sync_date = tinyDB.getString("last_sync_date");
                    // An empty stored value is sent as "0"; any other value, null included, is
                    // passed on unchanged.
                    if (last_sync_date != null && last_sync_date.length() == 0) {
                        last_sync_date = "0";
                    }
                    // The dialog cannot be cancelled. It is closed in onResponse when the
                    // GET_CURRENT_BUSINESS reply arrives.
                    displayProgress();
                    String access_key = HelperMethod.encode("YOUR_ACCESS_KEY_SALT", dtoUser.getAccesscode());
                    String secrat_key = tinyDB.getString("usertoken");
                    Attribute attribute = new Attribute();
                    attribute.setUserId(dtoUser.getId());
                    attribute.setLatitude(String.valueOf(latitude));
                    attribute.setLongitude(String.valueOf(longitude));
                    attribute.setLastSynchDate(last_sync_date);
                    attribute.setSecret_key(secrat_key);
                    attribute.setAccess_key(access_key);

                    // isLoader is false because this call shows its own progress dialog through
                    // displayProgress.
                    new WebserviceWrapper(mContext, attribute, PlaceSearchActivity.this, false).new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_CURRENT_BUSINESS.getTypeCode());

                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    private void showLocationConformationDialog(final DTObusiness business) {
        final Dialog dialogView = new Dialog(mContext);
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the dialog layout's own shape show through.
        dialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView.setContentView(R.layout.dialog_currentplace_confirmation);
        TextViewCustom txt_businessName = (TextViewCustom) dialogView.findViewById(R.id.txt_businessName);
        TextViewCustom txt_businessAddress = (TextViewCustom) dialogView.findViewById(R.id.txt_businessAddress);
        RoundedImageView img_location = (RoundedImageView) dialogView.findViewById(R.id.img_location);
        RelativeLayout rl_yes = (RelativeLayout) dialogView.findViewById(R.id.rl_yes);
        RelativeLayout rl_no = (RelativeLayout) dialogView.findViewById(R.id.rl_no);
        txt_businessName.setText(business.getName());
        txt_businessAddress.setText(business.getStreetName());
        // The logo loads only when one is named; otherwise the image keeps the layout's default.
        if (business.getLogo() != null && business.getLogo().length() > 0) {
            Picasso.with(mContext).load(WsConstants.BUSINESS_LOGO + business.getLogo()).into(img_location);
        }
        rl_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The business travels under the "Business" extra, with
                // SearchFragment.REQ_SELECTVENUE passed as the result code rather than RESULT_OK.
                intent.putExtra("Business", business);
                setResult(SearchFragment.REQ_SELECTVENUE, intent);
                finish();
                dialogView.dismiss();
            }
        });
        rl_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.dismiss();
            }
        });
        dialogView.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This relies on LOCATION_REQ_CODE being the only request code this screen uses. Only a
        // grant starts the location lookup.
        if (requestCode == LOCATION_REQ_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
        }
    }

    @Override
    public void onResponse(int apiCode, Object object, Exception error) {
        // Replies are matched by call id; a null object is dropped without any message, and a cast
        // or parse exception is only logged.
        if (apiCode == WebserviceWrapper.WEB_CALLID.SEARCH_BUSINESS.getTypeCode()) {
            if (object != null) {
                try {
                    DTOSearchBusiness dtoSearchBusiness = (DTOSearchBusiness) object;
                    if (dtoSearchBusiness.getStatus().equalsIgnoreCase("success")) {
                        // A non-empty result replaces the list. An empty one clears the list and
                        // shows the server's message.
                        if (dtoSearchBusiness.getBusiness().size() > 0) {
                            searchArrayList = dtoSearchBusiness.getBusiness();
                            adapter = new SearchBusinessRecycleAdapter(mContext, searchArrayList,PlaceSearchActivity.this);
                            recyclerView_location.setAdapter(adapter);
                        } else {
                            searchArrayList = new ArrayList<>();
                            adapter = new SearchBusinessRecycleAdapter(mContext, searchArrayList,PlaceSearchActivity.this);
                            recyclerView_location.setAdapter(adapter);
                            HelperMethod.showLongSnackBar(rl_parent, dtoSearchBusiness.getMessage(), mContext);
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, dtoSearchBusiness.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.GET_CURRENT_BUSINESS.getTypeCode()) {
            // The non-cancelable progress dialog closes on every outcome.
            hideprogress();
            if (object != null) {
                try {
                    DTOGetCurrentBusiness dtoGetCurrentBusiness = (DTOGetCurrentBusiness) object;
                    if (dtoGetCurrentBusiness.getStatus().equalsIgnoreCase("success")) {
                        // The current time is formatted as "yyyy-MM-dd HH:mm:ss" and converted to
                        // UTC, then stored as the last sync date that the next nearby request
                        // sends. This happens on every success, even an empty one.
                        Date currentDate = HelperMethod.getCurrentTime();
                        Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String utcConvertedDate = formatter.format(currentDate);
                        String currentUTCTime = HelperMethod.convertLocalToUtc(utcConvertedDate);
                        tinyDB.putString("last_sync_date", currentUTCTime);
                        if (dtoGetCurrentBusiness.getBusiness().size() > 0) {

                            // copyToRealmOrUpdate upserts by primary key, so a business already
                            // stored is overwritten rather than duplicated.
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(dtoGetCurrentBusiness.getBusiness());
                            realm.commitTransaction();
                        }
                        nearbyArrayList = new ArrayList<>();
                        // Markers come from everything in Realm, not just this reply, so
                        // businesses from earlier syncs also appear.
                        RealmResults<DTObusiness> resultBusiness = realm.where(DTObusiness.class).findAll();
                        if (resultBusiness != null) {
                            for (int i = 0; i < resultBusiness.size(); i++) {
                                nearbyArrayList.add(resultBusiness.get(i));
                            }
                            if (mMap != null) {
                                // Walking from last to first means createMarker's camera animation
                                // ends on index 0, unless the current-location step below moves
                                // it.
                                for (int i = nearbyArrayList.size() - 1; i >= 0; i--) {
                                    // Businesses with a null or empty latitude or longitude get no
                                    // marker. A non-numeric value makes parseDouble throw, which
                                    // stops the remaining markers and lands in the catch below.
                                    if (nearbyArrayList.get(i).getLatitude() != null && nearbyArrayList.get(i).getLatitude().length() > 0) {
                                        if (nearbyArrayList.get(i).getLongitude() != null && nearbyArrayList.get(i).getLongitude().length() > 0) {
                                            // Check-in value "1" gets the blue pin; any other
                                            // value gets the default business pin.
                                            if (nearbyArrayList.get(i).getIscheckin().equals("1")) {
                                                createMarker(Double.parseDouble(nearbyArrayList.get(i).getLatitude()), Double.parseDouble(nearbyArrayList.get(i).getLongitude()), nearbyArrayList.get(i).getName(), nearbyArrayList.get(i).getId(), R.drawable.img_location_blue);
                                            } else {
                                                createMarker(Double.parseDouble(nearbyArrayList.get(i).getLatitude()), Double.parseDouble(nearbyArrayList.get(i).getLongitude()), nearbyArrayList.get(i).getName(), nearbyArrayList.get(i).getId(), R.drawable.img_dorrerex_location);
                                            }
                                        }
                                    }
                                }
                                //current position will be marked by blue color pin.
                                GPSTracker gps = new GPSTracker(mContext);
                                // Check if GPS enabled
                                if (gps.canGetLocation()) {
                                    double latitude = gps.getLatitude();
                                    double longitude = gps.getLongitude();
                                    LatLng latLng = new LatLng(latitude, longitude);
                                    // The user's own marker has no title or snippet, so
                                    // getInfoContents returns null for it and no business lookup
                                    // happens.
                                    mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .icon(BitmapDescriptorFactory
                                                    .defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                                    // The camera first jumps to the user's position, then zooms to
                                    // level 8.
                                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                    mMap.animateCamera(CameraUpdateFactory.zoomTo(8));
                                }
                            }
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, dtoGetCurrentBusiness.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
    }

    /**
     * The business id is passed as the snippet, and the info window and click lookups depend on
     * it.
     */
    protected void createMarker(double latitude, double longitude, String title, String snippet, int iconResID) {
        LatLng latLng = new LatLng(latitude, longitude);
        // An anchor of (0.5, 0.5) puts the icon's centre, not its bottom edge, on the coordinate.
        Marker myMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).anchor(0.5f, 0.5f).title(title).snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(iconResID)));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(8).build();
        hashMapMarker.put(snippet, myMarker);
        // Each marker animates the camera to itself, so with many markers only the last animation
        // shows.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // The map holds a single info window adapter and a single click listener, so each call
        // replaces the previous ones and the last set applies to every marker.
        mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Finds the first business whose id equals the marker snippet; when there is no
                // match, nothing happens.
                String id = marker.getSnippet();
                for (int i = 0; i < nearbyArrayList.size(); i++) {
                    if (nearbyArrayList.get(i).getId().equals(id)) {
                        DTObusiness venuesSelect = nearbyArrayList.get(i);
                        showLocationConformationDialog(venuesSelect);
                        break;
                    }

                }
            }
        });
    }

    @Override
    public void OnBusinessSelect(DTObusiness venuesSelect) {
        if (venuesSelect != null) {
            showLocationConformationDialog(venuesSelect);
        }
    }

    /**
     * Returning null from getInfoWindow keeps the map's default frame and has it call
     * getInfoContents for the inner view.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View myContentsView;

        MyInfoWindowAdapter() {
            // Inflated once and reused for every marker, so each call overwrites the previous
            // marker's text and image.
            myContentsView = getLayoutInflater().inflate(R.layout.windowinfo_marker, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            String id = marker.getSnippet();
            // Markers without a snippet, such as the current-location pin, return null and fall
            // back to the default contents.
            if (id != null) {
                TextViewCustom txt_locationName = (TextViewCustom) myContentsView.findViewById(R.id.txt_locationName);
                TextViewCustom txt_locationAddress = (TextViewCustom) myContentsView.findViewById(R.id.txt_locationAddress);
                RoundedImageView img = (RoundedImageView) myContentsView.findViewById(R.id.img_location);
                for (int i = 0; i < nearbyArrayList.size(); i++) {
                    if (nearbyArrayList.get(i).getId().equals(id)) {
                        DTObusiness venuesSelect = nearbyArrayList.get(i);
                        txt_locationName.setText(venuesSelect.getName());
                        txt_locationAddress.setText(venuesSelect.getStreetName());
                        // The map draws the info window as a still image, so a logo that finishes
                        // loading later is not shown until MarkerCallback redraws the window.
                        Picasso.with(mContext).load(WsConstants.BUSINESS_LOGO + venuesSelect.getLogo())
                                .placeholder(R.drawable.img_placeholder_grid).
                                into(img, new MarkerCallback(marker));
                        break;
                    }
                }
                return myContentsView;
            }
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    public class MarkerCallback implements com.squareup.picasso.Callback {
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

            // Hiding and re-showing the window makes the map call getInfoContents again and redraw
            // with the loaded image; this happens only if the window is still open.
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Holds the single progress dialog that displayProgress creates and hideprogress closes.
     */
    MaterialDialog dialog;

    public void displayProgress() {
        // Indeterminate and not cancelable, so it stays up until hideprogress is called from
        // onResponse.
        dialog = new MaterialDialog.Builder(mContext)
                .content("Please wait..")
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .cancelable(false)
                .show();
    }

    public void hideprogress() {
        // The null check covers a call to hideprogress before any dialog was shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
