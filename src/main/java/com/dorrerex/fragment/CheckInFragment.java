/*
 * Runs a check-in screen for businesses. When the view is created it reads the first stored
 * DTOUser from Realm and asks the server whether that user is already checked in, then shows
 * either the check-in card and list or the nearby section. A user finds a place in three ways: a
 * search dialog that searches live once three characters are typed, a GPS scan that passes the
 * nearby businesses to NearByMapActivity through the static nearbyArrayList, or a tap on the
 * current check-in card. Checking in takes two steps: callWSGetICP stores businessId, then its
 * response either opens an ICP picker or checks in at once with no ICP ids. Every request goes
 * through WebserviceWrapper and returns to onResponse, keyed by its WEB_CALLID type code.
 */
package com.dorrerex.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Adapter.BusinessIcpAdapter;
import com.dorrerex.Adapter.SearchBusinessListAdapter;
import com.dorrerex.HelperClasses.GPSTracker;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.helper.WebserviceWrapper.WEB_CALLID;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOBusinessICP;
import com.dorrerex.WsHelper.model.DTOCheckIn;
import com.dorrerex.WsHelper.model.DTOGetCurrentBusiness;
import com.dorrerex.WsHelper.model.DTOIcp;
import com.dorrerex.WsHelper.model.DTOSearchBusiness;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTOUserCheckIn;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.activity.NearByMapActivity;
import com.dorrerex.activity.PlaceDetailsActivity;
import com.dorrerex.view.ButtonCustom;
import com.dorrerex.view.TextViewCustom;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * One object serves as the click listener for seven views and as the response callback for every
 * web call, so onClick dispatches on view id and onResponse dispatches on API code.
 */
public class CheckInFragment extends Fragment implements View.OnClickListener, WebserviceWrapper.WebserviceResponse {
    private static final String TAG = CheckInFragment.class.getSimpleName();
    /**
     * Adapter for the current check-ins list. It stays null until a GET_USER_CHECKIN response
     * brings at least one business, which is why the item click handler tests it first.
     */
    SearchBusinessListAdapter checkInadapter;
    /**
     * Request code sent with the location permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static int LOCATION_REQ_CODE = 1;
    private Context mContext;
    private LinearLayout ll_parent;
    private ListView list_searchLocations;
    private ImageView img_location;
    private TextViewCustom txt_scanCurrentLocation;
    private TextView edt_search;
    private LinearLayout ll_serach;
    /**
     * Replaced on each SEARCH_BUSINESS response, whether that response has results or not. Item
     * clicks in the search dialog and in list_searchLocations both read their business from this
     * adapter.
     */
    private SearchBusinessListAdapter adapter;
    private GPSTracker gps;
    /**
     * Progress dialog created by displayProgress, which only the current-location call uses; the
     * GET_CURRENT_BUSINESS branch of onResponse dismisses it.
     */
    private MaterialDialog dialog;
    /**
     * Static and public, so the nearby businesses are handed over by this field rather than by the
     * Intent extras. It keeps the last non-empty result until a later scan replaces it.
     */
    public static ArrayList<DTObusiness> nearbyArrayList = new ArrayList<>();
    private ListView list_dialog_search;
    private Realm realm;
    private DTOUser dtoUser;
    private TinyDB tinyDB;
    private LinearLayout ll_nearby;
    private ListView list_checkins;
    private RelativeLayout rl_checkin;
    private ImageView img_cancel;
    /**
     * Last parsed GET_USER_CHECKIN response, kept even when its status is not success. Checkout
     * sends the id of the first business in its check-in list.
     */
    private DTOUserCheckIn dtoUserCheckIn;
    private RelativeLayout rl_scanCurrentLocation;
    private TextViewCustom txt_checkout;
    private ImageView img_checkout;
    private RelativeLayout rl_checkInPlace;
    private RoundedImageView img_checkinlocation;
    private TextViewCustom txt_checkInPlace;
    private TextViewCustom txt_checkInAddress;
    /**
     * Set only when a GET_USER_CHECKIN response has a non-empty business list; a tap on
     * rl_checkinplace starts a check-in at this business.
     */
    private DTObusiness dtObusiness;
    /**
     * Written by callWSGetICP and read later when the ICP response arrives or the ICP dialog's
     * check-in button is pressed. Because it is a single field, only one ICP flow can be in flight
     * at a time.
     */
    private String businessId;
    /**
     * Name of the business being checked in, for the success message.
     */
    private String businessName;
    ScrollView parent_scrollView;
    /**
     * Belongs to the search dialog rather than the fragment layout. It is reassigned each time the
     * dialog opens, and search responses write to whichever dialog was opened last.
     */
    TextView txt_nobusiness;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CheckInFragment() {
    }

    public static CheckInFragment newInstance() {
        return new CheckInFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewFragment = inflater.inflate(R.layout.fragment_check_in, container, false);
        mContext = getActivity();
        // The Realm opened here is closed in onDestroyView; checkRealm can reopen it later if it
        // has been closed.
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);
        checkRealm();
        // The user is read inside a transaction, before any web call. Every request builder except
        // getWSCheckIn skips its request when dtoUser is null.
        realm.beginTransaction();
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();
        // Views must be bound before initGlobal attaches listeners to them.
        setUpControls(viewFragment);
        initGlobal();
        // Status check on open, run without a loader; the response decides whether the check-in
        // card or the nearby section is shown.
        callWscheckUserCheckIn(false);
        return viewFragment;
    }

    /**
     * Method used to find ids of layout elements
     *
     * @param viewFragment
     */
    private void setUpControls(View viewFragment) {
        ll_parent = (LinearLayout) viewFragment.findViewById(R.id.ll_parent);
        list_searchLocations = (ListView) viewFragment.findViewById(R.id.list_location);
        img_location = (ImageView) viewFragment.findViewById(R.id.img_location);
        txt_scanCurrentLocation = (TextViewCustom) viewFragment.findViewById(R.id.txt_currentLocation);
        edt_search = (TextView) viewFragment.findViewById(R.id.edt_search);
        ll_serach = (LinearLayout) viewFragment.findViewById(R.id.ll_search);
        ll_nearby = (LinearLayout) viewFragment.findViewById(R.id.ll_nearby);
        list_checkins = (ListView) viewFragment.findViewById(R.id.list_checkin);
        rl_checkin = (RelativeLayout) viewFragment.findViewById(R.id.rl_checkin);
        img_cancel = (ImageView) viewFragment.findViewById(R.id.img_cancel);
        rl_scanCurrentLocation = (RelativeLayout) viewFragment.findViewById(R.id.rl_scanCurrentLocation);
        txt_checkout = (TextViewCustom) viewFragment.findViewById(R.id.txt_checkout);
        img_checkout = (ImageView) viewFragment.findViewById(R.id.img_checkout);
        rl_checkInPlace = (RelativeLayout) viewFragment.findViewById(R.id.rl_checkinplace);
        img_checkinlocation = (RoundedImageView) viewFragment.findViewById(R.id.img_checkinlocation);
        txt_checkInPlace = (TextViewCustom) viewFragment.findViewById(R.id.txt_locationName);
        txt_checkInAddress = (TextViewCustom) viewFragment.findViewById(R.id.txt_locationAddress);
        parent_scrollView=(ScrollView)viewFragment.findViewById(R.id.parent_scrollView);
    }

    /**
     * Method used to set global configuration and click listeners
     */
    private void initGlobal() {
        // With no key listener the field takes no typed input, so a tap only opens the search
        // dialog.
        edt_search.setKeyListener(null);
        edt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBusinessDialog();
            }
        });
        list_searchLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The business comes from the adapter set by the last search response, not from an
                // adapter of this list.
                DTObusiness business = (DTObusiness) adapter.getItem(position);
                Intent intent = new Intent(mContext, PlaceDetailsActivity.class);
                intent.putExtra("Business", business);
                mContext.startActivity(intent);
            }
        });
        list_checkins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (checkInadapter != null) {
                    DTObusiness business = (DTObusiness) checkInadapter.getItem(position);
                    Intent intent = new Intent(mContext, PlaceDetailsActivity.class);
                    intent.putExtra("Business", business);
                    mContext.startActivity(intent);
                }
            }
        });
        list_checkins.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing scroll container from taking touch events, so the nested
                // list can scroll by itself. Returning false still lets the list handle the event.
                list_checkins.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        img_location.setOnClickListener(this);
        txt_scanCurrentLocation.setOnClickListener(this);
        rl_scanCurrentLocation.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
        txt_checkout.setOnClickListener(this);
        img_checkout.setOnClickListener(this);
        rl_checkInPlace.setOnClickListener(this);


    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the Realm instance opened in onCreateView.
        realm.close();
    }


    /**
     * On API 23 and above, when the permission is missing, this starts the system request and
     * returns false; the flow then resumes in onRequestPermissionsResult. On earlier versions it
     * always returns true because permissions are granted at install.
     */
    public boolean isLocationPermissoinGranted() {
        boolean isPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_REQ_CODE);
                isPermissionGranted = false;
            }
        }
        return isPermissionGranted;

    }

    /***
     * Display progress dialog
     */
    public void displayProgress() {
        // Not cancelable, so only the dismissal in onResponse closes it. The message is
        // indeterminate progress text.
        dialog = new MaterialDialog.Builder(mContext)
                .content("Please wait..")
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .cancelable(false)
                .show();
    }

    /***
     * call back after getting location permission
     */
    public void permissionGranted() {
        // A new tracker is built on each scan. If no location can be got, the settings alert is
        // shown instead of a request.
        gps = new GPSTracker(mContext);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            callWsGetCurrentBusiness(latitude, longitude);
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }

    /**
     * Method used to display a popup for showing list of searched business
     */
    private void showSearchBusinessDialog() {
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_search_business);
        // The dialog takes 90% of each screen dimension; for example, a 1080 px wide screen gives
        // a width of (int)(1080 × 0.90) = 972.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);


        d.getWindow().setLayout(width, height);
        ListView view1 = (ListView) d.findViewById(R.id.list_location);
        final TextView txt_done = (TextView) d.findViewById(R.id.txt_done);
        TextView txt_cancel = (TextView) d.findViewById(R.id.txt_cancel);
        final EditText edt_dialog_search = (EditText) d.findViewById(R.id.edt_search);
        ImageView img_cancel = (ImageView) d.findViewById(R.id.img_cancel);
        // The "no business" label starts visible and is hidden by the first search response that
        // has results.
        txt_nobusiness = (TextViewCustom) d.findViewById(R.id.txt_nolocation_found);
        txt_nobusiness.setVisibility(View.VISIBLE);
        list_dialog_search = (ListView) d.findViewById(R.id.list_location);
        list_dialog_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the details activity starts; the business comes from
                // the field adapter that the last search response set.
                d.dismiss();
                DTObusiness business = (DTObusiness) adapter.getItem(position);
                Intent intent = new Intent(mContext, PlaceDetailsActivity.class);
                intent.putExtra("Business", business);
                mContext.startActivity(intent);
                d.dismiss();
            }
        });
        edt_dialog_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME action hides the keyboard and searches with a loader, with no minimum
                // length, so a one-letter query is still sent here.
                HelperMethod.hideKeyboard(getActivity());
                callWsSearchBusiness(edt_dialog_search.getText().toString(), true);
                return true;
            }
        });
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_dialog_search.setText("");
            }
        });
        edt_dialog_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Live search starts at three characters, and every change at that length or
                // longer sends a separate request without a loader. For example, "ca" sends
                // nothing while "caf" and "cafe" send one request each. Each response replaces the
                // adapter, so the list shows whichever response comes back last.
                if (edt_dialog_search.getText() != null && edt_dialog_search.getText().length() >= 3) {
                    callWsSearchBusiness(edt_dialog_search.getText().toString(), false);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and Done both just close the dialog; any result already shown is not used
                // here.
                d.dismiss();
            }
        });
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant starts the location lookup.
        if (requestCode == LOCATION_REQ_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
        }
    }

    @Override
    public void onClick(View v) {
        // Three views of the scan row share one case, so a tap on any of them starts the same
        // location flow.
        switch (v.getId()) {
            case R.id.rl_scanCurrentLocation:
            case R.id.img_location:
            case R.id.txt_currentLocation:
                // When this returns false a permission request is pending and permissionGranted
                // runs later from onRequestPermissionsResult.
                if (isLocationPermissoinGranted()) {
                    permissionGranted();
                }
                break;
            case R.id.img_cancel:
                edt_search.setText("");
                break;
            case R.id.txt_checkout:
            case R.id.img_checkout:
                // Checkout needs a loaded check-in response with at least one business, and only
                // the first business is checked out.
                if (dtoUserCheckIn != null && dtoUserCheckIn.getCheckinbusiness() != null && dtoUserCheckIn
                        .getCheckinbusiness().size() > 0) {
                    callWscheckOut(dtoUserCheckIn.getCheckinbusiness().get(0).getId());
                }
                break;
            case R.id.rl_checkinplace:
                if (dtObusiness != null) {
                    // The name is stored before the ICP request so the later check-in success
                    // message can name this business.
                    businessName = dtObusiness.getName();
                    callWSGetICP(dtObusiness.getId());
                }
                break;
        }
    }

    /**
     * Shows a confirmation dialog for a business: Yes stores its name and starts the ICP flow for
     * its id, and No only closes the dialog.
     */
    private void showLocationConformationDialog(final DTObusiness business) {
        final Dialog dialogView = new Dialog(mContext);
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView.setContentView(R.layout.dialog_currentplace_confirmation);
        TextViewCustom txt_businessName = (TextViewCustom) dialogView.findViewById(R.id.txt_businessName);
        TextViewCustom txt_businessAddress = (TextViewCustom) dialogView.findViewById(R.id.txt_businessAddress);
        RoundedImageView img_location = (RoundedImageView) dialogView.findViewById(R.id.img_location);
        RelativeLayout rl_yes = (RelativeLayout) dialogView.findViewById(R.id.rl_yes);
        RelativeLayout rl_no = (RelativeLayout) dialogView.findViewById(R.id.rl_no);
        txt_businessName.setText(business.getName());
        txt_businessAddress.setText(business.getStreetName());
        // The logo loads only when its name is non-empty; otherwise the image keeps the layout's
        // default.
        if (business.getLogo() != null && business.getLogo().length() > 0) {
            Picasso.with(mContext).load(WsConstants.BUSINESS_LOGO + business
                    .getLogo()).into(img_location);
        }
        rl_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                businessName = business.getName();
                callWSGetICP(business.getId());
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

    /**
     * Method used to display list of business icp
     *
     * @param arrayList icp list of the business
     */
    private void showBusinessIcpDialog(ArrayList<DTOIcp> arrayList) {
        // Lists a business's ICPs in a RecyclerView with a LinearLayoutManager. The check-in
        // button builds the id list from the adapter's selection and checks in at the stored
        // businessId.
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_search_location);
        RecyclerView recyclerView = (RecyclerView) d.findViewById(R.id.list_location);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        Button btn_checkin = (Button) d.findViewById(R.id.btn_checkin);
        ButtonCustom btn_cancel = (ButtonCustom) d.findViewById(R.id.button_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        final BusinessIcpAdapter adapter = new BusinessIcpAdapter(mContext, arrayList);
        recyclerView.setAdapter(adapter);
        btn_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                ArrayList<DTOIcp> selectedICP = adapter.selectedICP();
                // Builds a comma-joined id string. For ids 4 and 9 the loop gives "4,9,", and the
                // trailing comma goes through removeLastComma before sending. With no selection
                // the string stays empty.
                String ICPS = "";
                for (int i = 0; i < selectedICP.size(); i++) {
                    ICPS = ICPS + selectedICP.get(i).getId() + ",";
                }
                getWSCheckIn(businessId, HelperMethod.removeLastComma(ICPS));
            }
        });


        d.show();

    }

    /**
     * Web service call for search business
     *
     * @param searchText
     */
    private void callWsSearchBusiness(String searchText, boolean isLoader) {
        // Each request builder tests the network first and otherwise shows the no-internet
        // snackbar on ll_parent.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    //for access key
                    String encodeString = HelperMethod.encode("ACCESS_KEY_SECRET_PLACEHOLDER",
                            dtoUser.getAccesscode());

                    String userToken = tinyDB.getString("usertoken");
                    Attribute attribute = new Attribute();
                    attribute.setUserId(dtoUser.getId());
                    attribute.setBusinessname(searchText);
                    attribute.setSecret_key(userToken);
                    attribute.setAccess_key(encodeString);
                    // isLoader decides whether the wrapper shows its own loader: false for live
                    // typing and true for the IME action.
                    new WebserviceWrapper(mContext, attribute, this, isLoader).new
                            WebserviceCaller().execute(WEB_CALLID.SEARCH_BUSINESS.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Web service call for getting businesses at current location
     *
     * @param latitude
     * @param longitude
     */
    private void callWsGetCurrentBusiness(double latitude, double longitude) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    // The progress dialog opens before the request and closes in onResponse; it is
                    // not shown when dtoUser is null.
                    displayProgress();
                    //for access key
                    String encodeString = HelperMethod.encode("ACCESS_KEY_SECRET_PLACEHOLDER",
                            dtoUser.getAccesscode());
                    String userToken = tinyDB.getString("usertoken");
                    Attribute attribute = new Attribute();
                    attribute.setUserId(dtoUser.getId());
                    attribute.setLatitude(String.valueOf(latitude));
                    attribute.setLongitude(String.valueOf(longitude));
                    attribute.setSecret_key(userToken);
                    attribute.setAccess_key(encodeString);
                    // Loader is off here because displayProgress already covers this call.
                    new WebserviceWrapper(mContext, attribute, this, false).new
                            WebserviceCaller()
                            .execute(WEB_CALLID.GET_CURRENT_BUSINESS.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Web service call for checkIn with business id and selected ICP ids
     *
     * @param businessId
     * @param ICPS
     */
    private void getWSCheckIn(String businessId, String ICPS) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                //for access key
                String encodeString = HelperMethod.encode("ACCESS_KEY_SECRET_PLACEHOLDER",
                        dtoUser.getAccesscode());
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                // The ICP ids go as one comma-joined string, or an empty string when the business
                // has no ICPs.
                attribute.setBusinessid(businessId);
                attribute.setIcpid(ICPS);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encodeString);
                new WebserviceWrapper(mContext, attribute, this, true).new
                        WebserviceCaller().execute(WEB_CALLID.CHECK_IN.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Web service call for getting ICP of business
     *
     * @param businessId
     */
    private void callWSGetICP(String businessId) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    String encodeString = HelperMethod.encode("ACCESS_KEY_SECRET_PLACEHOLDER",
                            dtoUser.getAccesscode());
                    String userId = dtoUser.getId();
                    String userToken = tinyDB.getString("usertoken");
                    // businessId is stored only once the network and user checks pass; the ICP
                    // response and the ICP dialog both read it back.
                    this.businessId = businessId;
                    Attribute attribute = new Attribute();
                    attribute.setUserId(userId);
                    attribute.setBusinessid(businessId);
                    attribute.setAccess_key(encodeString);
                    attribute.setSecret_key(userToken);
                    new WebserviceWrapper(mContext, attribute, this, true).new
                            WebserviceCaller().execute(WEB_CALLID.GET_BUSINESS_ICP.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Method used to open keyboard for search
     */
    public void openKeyboard() {
        // Focuses the search field and asks the input method service to show the soft keyboard for
        // it.
        edt_search.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        mgr.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Method used to check if user already checkIn or not
     *
     * @param isprogressVisible
     */
    public void callWscheckUserCheckIn(boolean isprogressVisible) {
        // Public so it can be called from outside with a loader choice; onCreateView and the
        // check-in success branch both call it with false.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    //for access key
                    String encodeString = HelperMethod.encode("ACCESS_KEY_SECRET_PLACEHOLDER",
                            dtoUser.getAccesscode());
                    String userId = dtoUser.getId();
                    String userToken = tinyDB.getString("usertoken");
                    Attribute attribute = new Attribute();
                    attribute.setUserId(userId);
                    attribute.setAccess_key(encodeString);
                    attribute.setSecret_key(userToken);
                    new WebserviceWrapper(mContext, attribute, this, isprogressVisible).new
                            WebserviceCaller()
                            .execute(WEB_CALLID.GET_USER_CHECKIN.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Web service call for getting check out from place
     *
     * @param checkedInBusinessId
     */
    private void callWscheckOut(String checkedInBusinessId) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    String userId = dtoUser.getId();
                    //for access key
                    String encodeString = HelperMethod.encode("ACCESS_KEY_SECRET_PLACEHOLDER",
                            dtoUser.getAccesscode());
                    String userToken = tinyDB.getString("usertoken");
                    Attribute attribute = new Attribute();
                    attribute.setUserId(userId);
                    attribute.setBusinessid(checkedInBusinessId);
                    attribute.setAccess_key(encodeString);
                    attribute.setSecret_key(userToken);
                    new WebserviceWrapper(mContext, attribute, this, true).new
                            WebserviceCaller()
                            .execute(WEB_CALLID.CHECK_OUT_USER.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }


    @Override
    public void onResponse(int apiCode, Object object, Exception error) {
        // Each branch casts the result to that call's DTO type, and any cast or parse failure is
        // caught and logged.
        if (apiCode == WEB_CALLID.GET_CURRENT_BUSINESS.getTypeCode()) {
            // The non-cancelable progress dialog must close on every outcome
            if (dialog != null)
                dialog.dismiss();
            // A null result adds nothing more on screen; only the progress dismissal above has
            // run.
            if (object != null) {
                try {
                    DTOGetCurrentBusiness dtoGetCurrentBusiness = (DTOGetCurrentBusiness) object;
                    if (dtoGetCurrentBusiness.getStatus().equalsIgnoreCase("success")) {
                        if (dtoGetCurrentBusiness.getBusiness().size() > 0) {
                            // The list is stored in the static field before the map activity
                            // starts, so it is in place when that activity opens.
                            nearbyArrayList = dtoGetCurrentBusiness.getBusiness();
                            Intent intent=new Intent(mContext,NearByMapActivity.class);
                            startActivity(intent);
                        } else {
                            HelperMethod.showLongSnackBar(ll_parent, dtoGetCurrentBusiness.getMessage(), mContext);
                        }
                    } else {
                        HelperMethod.showLongSnackBar(ll_parent, dtoGetCurrentBusiness.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WEB_CALLID.GET_BUSINESS_ICP.getTypeCode()) {
            if (object != null) {
                try {
                    DTOBusinessICP dtoBusinessICP = (DTOBusinessICP) object;
                    if (dtoBusinessICP.getStatus().equalsIgnoreCase("success")) {
                        // A business with no ICPs is checked in straight away with an empty ICP id
                        // string, and no picker is shown.
                        if (dtoBusinessICP.getIcp() != null && dtoBusinessICP.getIcp().size() > 0) {
                            showBusinessIcpDialog(dtoBusinessICP.getIcp());
                        } else {
                            getWSCheckIn(businessId, "");
                        }
                    } else {
                        HelperMethod.showLongSnackBar(ll_parent, dtoBusinessICP.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WEB_CALLID.CHECK_IN.getTypeCode()) {
            if (object != null) {
                try {
                    DTOCheckIn dtoCheckIn = (DTOCheckIn) object;
                    if (dtoCheckIn.getStatus().equalsIgnoreCase("success")) {
                        // The card and checkout button show at once; the status refresh below
                        // fills in the card's name, address and logo.
                        rl_checkInPlace.setVisibility(View.VISIBLE);
                        txt_checkout.setVisibility(View.VISIBLE);
                        callWscheckUserCheckIn(false);
                        // The message names the business just checked in, not dtObusiness: that
                        // still holds the previous check-in until the refresh above answers.
                        if (businessName != null) {
                            HelperMethod.displaymaterialDialog(mContext, getString(R.string.app_name),
                                    String.format(getResources().getString(R.string.checkin_successfully_messaage),
                                            businessName));
                        }
                    } else {
                        HelperMethod.showLongSnackBar(ll_parent, dtoCheckIn.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WEB_CALLID.SEARCH_BUSINESS.getTypeCode()) {
            if (object != null) {
                try {
                    DTOSearchBusiness dtoSearchBusiness = (DTOSearchBusiness) object;
                    if (dtoSearchBusiness.getStatus().equalsIgnoreCase("success")) {
                        if (dtoSearchBusiness.getBusiness().size() > 0) {
                            ArrayList<DTObusiness> arrayList = dtoSearchBusiness.getBusiness();
                            // A non-empty result gets a new adapter and hides the "no business"
                            // label.
                            adapter = new SearchBusinessListAdapter(mContext, arrayList);
                            list_dialog_search.setAdapter(adapter);
                            txt_nobusiness.setVisibility(View.GONE);
                        } else {
                            // An empty result still installs an empty adapter, which clears rows
                            // from an earlier search before the label and snackbar are shown.
                            ArrayList<DTObusiness> arrayList=new ArrayList<>();
                            adapter = new SearchBusinessListAdapter(mContext, arrayList);
                            list_dialog_search.setAdapter(adapter);
                            txt_nobusiness.setVisibility(View.VISIBLE);
                            txt_nobusiness.setText("No Location Found");
                            HelperMethod.showLongSnackBar(ll_parent, dtoSearchBusiness.getMessage(), mContext);
                        }
                    } else {
                        HelperMethod.showLongSnackBar(ll_parent, dtoSearchBusiness.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WEB_CALLID.GET_USER_CHECKIN.getTypeCode()) {
            if (object != null) {
                try {
                    // Stored before the status test, so checkout can use it only when its list is
                    // non-empty.
                    dtoUserCheckIn = (DTOUserCheckIn) object;
                    if (dtoUserCheckIn.getStatus().equalsIgnoreCase("success")) {
                        if (dtoUserCheckIn.getCheckinbusiness() != null && dtoUserCheckIn
                                .getCheckinbusiness().size() > 0) {
                            // The first checked-in business becomes dtObusiness. Tapping
                            // rl_checkinplace checks in there again.
                            dtObusiness = dtoUserCheckIn.getCheckinbusiness().get(0);
                            list_checkins.setVisibility(View.VISIBLE);
                            rl_checkin.setVisibility(View.VISIBLE);
                            checkInadapter = new SearchBusinessListAdapter(mContext, dtoUserCheckIn.getCheckinbusiness());
                            list_checkins.setAdapter(checkInadapter);

                            // The helper is chosen by size: for example, three businesses use
                            // updateListViewHeightUptoTwoView, while one uses
                            // updateListViewHeight.
                            if(dtoUserCheckIn.getCheckinbusiness().size()>=2){
                                HelperMethod.updateListViewHeightUptoTwoView(list_checkins);
                            }else {
                                HelperMethod.updateListViewHeight(list_checkins);
                            }
                            txt_checkInPlace.setText(dtoUserCheckIn.getCheckinbusiness().get(0).getName());
                            txt_checkInAddress.setText(dtoUserCheckIn.getCheckinbusiness().get(0).getStreetName());
                            // The logo URL is BUSINESS_LOGO followed by the logo name, with a
                            // placeholder shown while it loads.
                            Picasso.with(mContext).load(WsConstants.BUSINESS_LOGO + dtoUserCheckIn
                                    .getCheckinbusiness().get(0).getLogo()).
                                    placeholder(R.drawable.img_placeholder_grid).into(img_checkinlocation);
                        } else {
                            // With no current check-ins, the card, list and checkout button are
                            // hidden and the nearby section is shown.
                            rl_checkInPlace.setVisibility(View.GONE);
                            ll_nearby.setVisibility(View.VISIBLE);
                            txt_checkout.setVisibility(View.GONE);
                            rl_checkin.setVisibility(View.GONE);
                            list_checkins.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (apiCode == WEB_CALLID.CHECK_OUT_USER.getTypeCode()) {
            if (object != null) {
                try {
                    // The checkout response is parsed as DTOUpdateselfieVerification. Its message
                    // is shown on both outcomes, and only a success hides the card and checkout
                    // button.
                    DTOUpdateselfieVerification dtoUpdateselfieVerification = (DTOUpdateselfieVerification) object;
                    if (dtoUpdateselfieVerification.getStatus().equalsIgnoreCase("success")) {
                        rl_checkInPlace.setVisibility(View.GONE);
                        ll_nearby.setVisibility(View.VISIBLE);
                        txt_checkout.setVisibility(View.GONE);
                        HelperMethod.showLongSnackBar(ll_parent, dtoUpdateselfieVerification.getMessage(), mContext);
                    } else {
                        HelperMethod.showLongSnackBar(ll_parent, dtoUpdateselfieVerification.getMessage(), mContext);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
    }

    /**
     * Reopens the default Realm when the current instance has been closed, for example after
     * onDestroyView.
     */
    public void checkRealm() {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    public void scrollBottom() {
        // Posting defers the scroll until the view is laid out, so getBottom returns a measured
        // position.
        parent_scrollView.post(new Runnable() {
            @Override
            public void run() {
                parent_scrollView.scrollTo(0, list_searchLocations.getBottom());
            }
        });
    }
    /**
     * Sums the view's offsets up to the scroll view, then smooth-scrolls vertically to the total
     * y.
     */
    private void scrollToView(final ScrollView scrollViewParent, final View view) {
        // Get deep child offset.
        // Scroll to child.
        final Point childOffset = new Point();
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        scrollViewParent.smoothScrollTo(0, childOffset.y);
    }

    /**
     * Used to get deep child offset.
     * <p/>
     * 1. We need to scroll to child in scrollview, but the child may not the direct child to scrollview.
     * 2. So to get correct child position to scroll, we need to iterate through all of its parent views till the main parent.
     *
     * @param mainParent        Main Top parent.
     * @param parent            Parent.
     * @param child             Child.
     * @param accumulatedOffset Accumulated Offset.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        // The parent is cast to ViewGroup, so every ancestor up to mainParent must be a ViewGroup.
        final ViewGroup parentGroup = (ViewGroup) parent;
        // The child's offsets are added before the stop test, so the direct child of mainParent is
        // counted too. For example, a view at top 40 inside a layout at top 120 in the scroll view
        // gives y = 160.
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent)) {
            return;
        }
        // Recursion climbs one level each time, with the current parent becoming the child, and
        // ends when the parent is mainParent.
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }
}
