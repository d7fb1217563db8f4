/*
 * Lets the user pick a business in one of two ways: typing a name queries the SEARCH_BUSINESS
 * service and fills the list, while the current-location option checks the location permission,
 * reads a GPS fix and queries GET_CURRENT_BUSINESS. Both requests go through WebserviceWrapper and
 * come back in onResponse, keyed by the call's type code. A nearby result is stored in the static
 * nearbyArrayList and SearchBusinessMapActivity is opened for a result; a tapped list row opens a
 * confirmation dialog instead. On every exit path the activity sets SearchFragment.REQ_SELECTVENUE
 * as the result code, and it adds the chosen business under the "Business" extra only when one was
 * confirmed. The Realm opened in onCreate supplies the stored user whose access code signs the
 * requests, and onDestroy closes it.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerex.Adapter.SearchBusinessListAdapter;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;

public class SelectVenueActivity extends AppCompatActivity implements View.OnClickListener,
        WebserviceWrapper.WebserviceResponse {

    private static int LOCATION_REQ_CODE = 1;
    private static final String TAG = SelectVenueActivity.class.getSimpleName();
    private Context mContext;
    private ListView list_searchLocations;
    private SearchBusinessListAdapter adapter;
    private EditText edt_search;
    private GPSTracker gps;
    private LinearLayout ll_parent;
    private TextView txt_done;
    private ImageView img_back, img_location, img_cancel;
    private TextViewCustom txt_scanCurrentLocation;
    /**
     * Replaced, not appended to, by each successful non-empty GET_CURRENT_BUSINESS response just
     * before SearchBusinessMapActivity is started; being static, the last list outlives this
     * activity instance.
     */
    public static ArrayList<DTObusiness> nearbyArrayList = new ArrayList<>();
    private TinyDB tinyDB;
    private Realm realm;
    /**
     * First stored user, read once in onCreate. Its access code is encoded into the access_key of
     * each request, and the location lookup sends nothing while it is null.
     */
    private DTOUser dtoUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_venue);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        mContext = SelectVenueActivity.this;
        // The Realm must be open before checkRealm and the user query below. setUpControls must
        // run before initGlobal because the listeners are attached to the views it looks up.
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);
        checkRealm();
        realm.beginTransaction();
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();
        setUpControls();
        initGlobal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; within this class only checkRealm reopens one.
        realm.close();
    }

    private void setUpControls() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_done = (TextView) findViewById(R.id.txt_done);
        img_location = (ImageView) findViewById(R.id.img_location);
        txt_scanCurrentLocation = (TextViewCustom) findViewById(R.id.txt_currentLocation);
        edt_search = (EditText) findViewById(R.id.edt_search);
        list_searchLocations = (ListView) findViewById(R.id.list_location);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
    }

    private void initGlobal() {
        txt_done.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_location.setOnClickListener(this);
        txt_scanCurrentLocation.setOnClickListener(this);
        img_cancel.setOnClickListener(this);

        // Fires on any editor action, whatever its actionId, and shows the loader. It searches
        // even for fewer than three characters or an empty string, which the watcher below never
        // does.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                HelperMethod.hideKeyboard(SelectVenueActivity.this);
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
                // Searches on each edit once the text reaches three characters, without a loader:
                // typing "caf" then "e" sends two requests, one for "caf" and one for "cafe". Each
                // response replaces the adapter, so the list shows whichever response onResponse
                // handled last. Shortening the text below three characters sends nothing and
                // leaves the old results in place.
                if (edt_search.getText() != null && edt_search.getText().length() >= 3) {
                    callWsSearchBusiness(edt_search.getText().toString(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        list_searchLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is only assigned in onResponse, so rows exist to tap only after a search
                // response has been handled.
                final DTObusiness business = (DTObusiness) adapter.getItem(position);
                showLocationConformationDialog(business);
            }
        });
    }

    /**
     * Returns true below Android M or when the permission is already held. Otherwise it asks for
     * the permission and returns false, and the lookup resumes from onRequestPermissionsResult
     * only if the user grants it.
     */
    public boolean isLocationPermissoinGranted() {

        boolean permission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQ_CODE);
                permission = false;

            }
        }
        return permission;
    }

    public void permissionGranted() {
        // A new tracker is built on every call. If it reports that no location can be read, it
        // shows its settings prompt and no request is sent.
        gps = new GPSTracker(mContext);
        if (gps.canGetLocation()) {

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            callWsGetCurrentBusiness(latitude, longitude);
        } else {
            gps.showSettingsAlert();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The literal 1 matches the starting value of LOCATION_REQ_CODE, which is not final.
            // Changing that field alone would leave this case unmatched. Only a grant starts the
            // lookup; after a denial the screen stays as it is.
            case 1:
                if (requestCode == LOCATION_REQ_CODE && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted();
                }
                return;
        }
    }

    @Override
    public void onClick(View v) {
        // Back, Done and the dialog's No button all finish with REQ_SELECTVENUE and an Intent
        // without a "Business" extra, so the caller can tell a selection apart only by that extra,
        // not by the result code.
        switch (v.getId()) {
            case R.id.img_back:
                HelperMethod.hideKeyboard(SelectVenueActivity.this);
                Intent intent = new Intent();
                setResult(SearchFragment.REQ_SELECTVENUE, intent);
                finish();
                break;

            case R.id.txt_done:
                Intent intent1 = new Intent();
                setResult(SearchFragment.REQ_SELECTVENUE, intent1);
                finish();
                break;

            case R.id.img_location:
            case R.id.txt_currentLocation:
                // When the permission is missing, this only triggers the system request;
                // permissionGranted then runs from onRequestPermissionsResult.
                if (isLocationPermissoinGranted()) {
                    permissionGranted();
                }
                break;

            case R.id.img_cancel:
                // The empty text goes through the watcher, but it is under three characters, so no
                // search is sent and the current list stays.
                edt_search.setText("");
                break;
        }
    }

    private void callWsGetCurrentBusiness(double latitude, double longitude) {

        // Without network only a snackbar is shown; with no stored user nothing is sent and
        // nothing is shown.
        if (HelperMethod.isNetworkAvailable(mContext)) {

            try {
                if (dtoUser != null) {
                    String authKey = HelperMethod.encode("YOUR_ENCODE_KEY",
                            dtoUser.getAccesscode());
                    // The secret key is the "usertoken" string kept in TinyDB; the access key is
                    // the user's access code passed through HelperMethod.encode.
                    String secretKey = tinyDB.getString("usertoken");
                    Attribute attribute = new Attribute();
                    // Coordinates travel as text via String.valueOf, so a latitude of 51.5 is sent
                    // as "51.5".
                    attribute.setLatitude(String.valueOf(latitude));
                    attribute.setLongitude(String.valueOf(longitude));
                    attribute.setSecret_key(secretKey);
                    attribute.setAccess_key(authKey);
                    // Runs asynchronously with the loader shown; the result arrives in onResponse
                    // under GET_CURRENT_BUSINESS's type code.
                    new WebserviceWrapper(mContext, attribute, SelectVenueActivity.this, true).new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_CURRENT_BUSINESS.getTypeCode());
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, ex.getMessage() + "");
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    private void callWsSearchBusiness(String businessName, boolean showLoader) {
        if (HelperMethod.isNetworkAvailable(mContext)) {

            try {

                // dtoUser is dereferenced directly here; if it is null, the exception is caught
                // below and logged, and no search is sent.
                String authKey = HelperMethod.encode("YOUR_ENCODE_KEY",
                        dtoUser.getAccesscode());
                String secretKey = tinyDB.getString("usertoken");
                Attribute attribute = new Attribute();
                attribute.setBusinessname(businessName);
                attribute.setSecret_key(secretKey);
                attribute.setAccess_key(authKey);
                // showLoader is true for editor-action searches and false for as-you-type ones.
                new WebserviceWrapper(mContext, attribute, this,showLoader).new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.SEARCH_BUSINESS.getTypeCode());

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, ex.getMessage() + "");
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    private void showLocationConformationDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, R.style.AppThemeDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.dialog_currentplace_confirmation, null);
        alertBuilder.setView(dialogView);

        final RelativeLayout rl_yes = (RelativeLayout) dialogView.findViewById(R.id.rl_yes);
        final RelativeLayout rl_no = (RelativeLayout) dialogView.findViewById(R.id.rl_no);

        alertBuilder.setView(dialogView);
        final AlertDialog ad = alertBuilder.show();

        rl_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        rl_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    /**
     * Fills the dialog with the tapped row's name, street and, when present, its logo. Yes returns
     * the business under "Business" and No returns an empty Intent; both close this activity.
     * Dismissing the dialog any other way leaves the list open.
     */
    private void showLocationConformationDialog(final DTObusiness business) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_currentplace_confirmation);

        TextViewCustom txt_businessName = (TextViewCustom) dialog.findViewById(R.id.txt_businessName);
        TextViewCustom txt_businessAddress = (TextViewCustom) dialog.findViewById(R.id.txt_businessAddress);
        RoundedImageView img_location = (RoundedImageView) dialog.findViewById(R.id.img_location);
        RelativeLayout rl_yes = (RelativeLayout) dialog.findViewById(R.id.rl_yes);
        RelativeLayout rl_no = (RelativeLayout) dialog.findViewById(R.id.rl_no);

        txt_businessName.setText(business.getName());
        txt_businessAddress.setText(business.getStreetName());

        // A null or empty logo leaves the image view as laid out; otherwise the logo name is
        // appended to WsConstants.BUSINESS_LOGO to form the address Picasso loads.
        if (business.getLogo() != null && business.getLogo().length() > 0) {
            Picasso.with(mContext)
                    .load(WsConstants.BUSINESS_LOGO +  business.getLogo())
                    .into(img_location);
        }

        rl_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Business", business);
                setResult(SearchFragment.REQ_SELECTVENUE, intent);
                finish();
                dialog.dismiss();
            }
        });

        rl_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(SearchFragment.REQ_SELECTVENUE, intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the map activity's reply. A chosen business is passed straight through to this
        // activity's caller under the same key and result code; a reply without one keeps this
        // screen open for another search.
        if (requestCode == SearchFragment.REQ_SELECTVENUE && data != null) {
            if (data.hasExtra("Business")) {
                DTObusiness business = (DTObusiness) data.getParcelableExtra("Business");
                Intent intent = new Intent();
                intent.putExtra("Business", business);
                setResult(SearchFragment.REQ_SELECTVENUE, intent);
                finish();
            }
        }
    }

    @Override
    public void onResponse(int apiCode, Object response, Exception ex) {

        // Each branch ignores a null response, and any cast or parsing exception is caught and
        // logged rather than propagated.
        if (apiCode == WebserviceWrapper.WEB_CALLID.GET_CURRENT_BUSINESS.getTypeCode()) {
            if (response != null) {
                try {
                    DTOGetCurrentBusiness dtoGetCurrentBusiness = (DTOGetCurrentBusiness) response;
                    if (dtoGetCurrentBusiness.getStatus().equalsIgnoreCase("success")) {
                        // A success with an empty list does nothing visible. Only a non-empty list
                        // is stored in nearbyArrayList and opens the map for a result, which
                        // onActivityResult then handles.
                        if (dtoGetCurrentBusiness.getBusiness().size() > 0) {
                            nearbyArrayList = dtoGetCurrentBusiness.getBusiness();
                            Intent intent=new Intent(mContext,SearchBusinessMapActivity.class);
                            intent.putExtra("isSearch",true);
                            startActivityForResult(intent, SearchFragment.REQ_SELECTVENUE);
                        }
                    } else {
                        HelperMethod.showLongSnackBar(ll_parent, dtoGetCurrentBusiness.getMessage(), mContext);
                    }
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                    Log.e(TAG, "" + ex1.getMessage());
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.SEARCH_BUSINESS.getTypeCode()) {
            if (response != null) {
                try {
                    DTOSearchBusiness dtoSearchBusiness = (DTOSearchBusiness) response;
                    if (dtoSearchBusiness.getStatus().equalsIgnoreCase("success")) {
                        // A success with results shows them in a new adapter. A success with none
                        // installs an empty adapter, so stale rows disappear, and shows the server
                        // message.
                        if (dtoSearchBusiness.getBusiness().size() > 0) {
                            ArrayList<DTObusiness> arrayList = dtoSearchBusiness.getBusiness();
                            adapter = new SearchBusinessListAdapter(mContext, arrayList);
                            list_searchLocations.setAdapter(adapter);
                        } else {
                            ArrayList<DTObusiness> arrayList = new ArrayList<>();
                            adapter = new SearchBusinessListAdapter(mContext, arrayList);
                            list_searchLocations.setAdapter(adapter);
                            HelperMethod.showLongSnackBar(ll_parent, dtoSearchBusiness.getMessage(), mContext);
                        }

                    } else {
                        // A non-success status shows the message but keeps the previous list.
                        HelperMethod.showLongSnackBar(ll_parent, dtoSearchBusiness.getMessage(), mContext);

                    }
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                    Log.e(TAG, "" + ex1.getMessage());
                }
            }
        }
    }

    /**
     * Replaces the field with a fresh default instance only when the current one is closed;
     * onCreate calls it before the first query.
     */
    public void checkRealm() {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }
}
