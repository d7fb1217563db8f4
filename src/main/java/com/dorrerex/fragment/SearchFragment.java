/*
 * Drives a selfie search screen: tapping rows picks a venue through PlaceSearchActivity, optional
 * ICPs from a checklist dialog, a date and a from/to time, and the search button sends them to the
 * web service. A venue arriving in onActivityResult clears the earlier ICP choices and requests
 * that venue's ICP list. Both web calls run through WebserviceWrapper and return to onResponse,
 * which tells them apart by call id. Search results are reduced to one entry per image, purchased
 * images are dropped, and the rest open in UserDorreRexActivity with a caption. The Realm instance
 * opened in onCreateView supplies the stored user whose credentials both requests carry, and
 * onDestroy closes it.
 */
package com.dorrerex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerex.Adapter.SearchBusinessIcpAdapter;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOBusinessICP;
import com.dorrerex.WsHelper.model.DTOIcp;
import com.dorrerex.WsHelper.model.DTOSearchselfie;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.activity.PlaceSearchActivity;
import com.dorrerex.activity.UserDorreRexActivity;
import com.dorrerex.view.ButtonCustom;
import com.dorrerex.view.TextViewCustom;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ThemeManager;
import com.rey.material.app.TimePickerDialog;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Search screen: the user picks a venue, optionally some of its ICPs, a date and a time window,
 * then sends a selfie search. Results are reduced to one unpurchased entry per image and opened in
 * UserDorreRexActivity.
 */
public class SearchFragment extends Fragment implements View.OnClickListener, WebserviceWrapper.WebserviceResponse {
    /**
     * Log tag for the error logs written in the catch blocks and the date handler.
     */
    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Request code for the venue picker; onActivityResult acts only on results carrying this code.
     */
    public static int REQ_SELECTVENUE = 100;
    /**
     * Cached root view; onCreateView inflates only while this is null, so a re-created view
     * hierarchy reuses the same view and its state.
     */
    View viewFragment;
    private Context mContext;
    private RelativeLayout rl_parent;
    private RelativeLayout rl_vanue;
    /**
     * Selected venue, null until onActivityResult accepts one; the ICP row and isValidData both
     * refuse to go on while it is null.
     */
    private DTObusiness dtObusiness = null;
    private RelativeLayout rl_location;
    private RelativeLayout rl_date;
    private RelativeLayout rl_time;
    private RelativeLayout rl_fromTime;
    private RelativeLayout rl_toTime;
    private ButtonCustom btn_search;
    private TinyDB tinyDB;
    private Realm realm;
    private DTOUser dtoUser;
    private TextViewCustom txt_icpcName;
    private ListView list_locations;
    private SearchBusinessIcpAdapter adapter;
    /**
     * ICPs the user ticked; handed to each new adapter so earlier ticks show again, replaced by
     * the adapter's selection on OK, and emptied by resetAll.
     */
    private ArrayList<DTOIcp> selectedICPS = new ArrayList<>();
    /**
     * ICPs offered by the current venue, filled by onResponse from the GET_BUSINESS_SEARCH_ICP
     * reply and read when the dialog builds its adapter.
     */
    private ArrayList<DTOIcp> ICPSArrayList = new ArrayList<>();
    private TextViewCustom txt_date;
    private TextViewCustom txt_businessName;
    private TextViewCustom txt_businessAddress;
    private LinearLayout ll_locationDetails;
    /**
     * Venue id copied in onActivityResult and sent by callWSGetICP.
     */
    private String businessId;
    /**
     * Chosen date as yyyy-MM-dd; while null or empty, isValidData blocks the search.
     */
    private String selectedDate;
    /**
     * Locale-formatted display times set by the time pickers; the defaults cover the whole day.
     */
    private String fromTime = "00:00:00";
    private String toTime = "24:00:00";
    /**
     * 24-hour HH:mm:ss strings appended to selectedDate for the request; untouched defaults turn
     * the search into a full-day range such as selectedDate + " 00:00:00" to selectedDate + "
     * 24:00:00".
     */
    private String selectedFrom = "00:00:00";
    private String selectedTo = "24:00:00";
    private TextViewCustom txt_timeTo;
    private TextViewCustom txt_timeFrom;

    /**
     * Factory with no arguments, so the fragment carries no arguments Bundle.
     */
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs setup only on the first call, so the Realm, the user lookup and the click listeners
        // are set up once per fragment instance.
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.fragment_search, container, false);
            mContext = getActivity();

            // Opened here and closed in onDestroy, so it stays open for the whole life of the
            // fragment.
            realm = Realm.getDefaultInstance();
            tinyDB = new TinyDB(mContext);

            // Reopens the default Realm if the instance is closed before the user query below.
            checkRealm();

            // Takes the first stored DTOUser; if none exists, dtoUser stays null and both web
            // calls return without sending anything.
            realm.beginTransaction();
            dtoUser = realm.where(DTOUser.class).findFirst();
            realm.commitTransaction();

            // Must run before initGlobal, which attaches listeners to the views looked up here.
            setUpControls(viewFragment);

            initGlobal();

        }

        return viewFragment;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Binds the layout views; the from/to rows use ids rl_from and rl_to, which are the ids
     * onClick switches on.
     */
    private void setUpControls(View viewFragment) {
        rl_parent = (RelativeLayout) viewFragment.findViewById(R.id.rl_parent);
        rl_vanue = (RelativeLayout) viewFragment.findViewById(R.id.rl_vanue);
        rl_location = (RelativeLayout) viewFragment.findViewById(R.id.rl_location);
        rl_date = (RelativeLayout) viewFragment.findViewById(R.id.rl_date);
        rl_time = (RelativeLayout) viewFragment.findViewById(R.id.rl_time);
        rl_fromTime = (RelativeLayout) viewFragment.findViewById(R.id.rl_from);
        rl_toTime = (RelativeLayout) viewFragment.findViewById(R.id.rl_to);
        txt_timeTo = (TextViewCustom) viewFragment.findViewById(R.id.txt_timeTo);
        txt_timeFrom = (TextViewCustom) viewFragment.findViewById(R.id.txt_timeFrom);
        ll_locationDetails = (LinearLayout) viewFragment.findViewById(R.id.ll_locationDetails);
        txt_icpcName = (TextViewCustom) viewFragment.findViewById(R.id.txt_icpcName);
        txt_date = (TextViewCustom) viewFragment.findViewById(R.id.txt_date);
        txt_businessName = (TextViewCustom) viewFragment.findViewById(R.id.txt_businessName);
        txt_businessAddress = (TextViewCustom) viewFragment.findViewById(R.id.txt_businessAddress);
        btn_search = (ButtonCustom) viewFragment.findViewById(R.id.btn_search);

    }

    /**
     * Sends every tappable row and the search button to onClick, which dispatches on the view id.
     */
    private void initGlobal() {
        rl_vanue.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_fromTime.setOnClickListener(this);
        rl_toTime.setOnClickListener(this);
        btn_search.setOnClickListener(this);

    }

    // If Business is changed reinitilize data
    public void resetAll() {

        // Fresh lists replace the old ones, so the next adapter starts with no ticks and no ICPs
        // from the previous venue.
        selectedICPS = new ArrayList<>();
        txt_icpcName.setText("Select");
        ICPSArrayList = new ArrayList<>();
        // A null adapter sends the next ICP row tap through the fetch path in onClick instead of
        // opening the dialog directly.
        adapter = null;
    }

    @Override
    public void onClick(View v) {
        // Get current theme for showing date dialog according to current theme
        // True= Light False = Dark
        boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0 ? true : false;

        switch (v.getId()) {
            // The picked venue comes back through onActivityResult under REQ_SELECTVENUE.
            case R.id.rl_vanue:
                Intent intent = new Intent(getActivity(), PlaceSearchActivity.class);
                startActivityForResult(intent, REQ_SELECTVENUE);
                break;
            case R.id.rl_location:
                // With no venue only a snackbar is shown. With a venue but no adapter yet, the ICP
                // request is sent again and the dialog opens only if the list already holds more
                // than one ICP; once the dialog has been built, later taps open it directly.
                if (dtObusiness != null) {
                    if (adapter == null) {
                        callWSGetICP();
                        if (ICPSArrayList != null && ICPSArrayList.size() > 1)
                            showBusinessIcpDialog();
                    } else {
                        showBusinessIcpDialog();
                    }
                } else {
                    HelperMethod.showLongSnackBar(rl_parent, getString(R.string.select_vanue), mContext);
                }
                break;

            case R.id.rl_date:
                Dialog.Builder dateBuilder = new DatePickerDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_DatePicker_Light : R.style.Material_App_Dialog_DatePicker) {

                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();

                        // Two formats from one pick: yyyy-MM-dd goes into the request, while the
                        // label shows the locale's default date format, which later ends the
                        // results caption.
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        selectedDate = dialog.getFormattedDate(formatter);

                        txt_date.setVisibility(View.VISIBLE);
                        txt_date.setText(dialog.getFormattedDate(SimpleDateFormat.getDateInstance()));

                        String searchDate = HelperMethod.searchDateFormatter(selectedDate);

                        Log.e(TAG, "" + searchDate);


                        Log.e(TAG, "" + searchDate);

                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };
                // Cancel leaves the earlier date, or its absence, unchanged.
                dateBuilder.positiveAction("OK")
                        .negativeAction("CANCEL");
                DialogFragment dateFragment = DialogFragment.newInstance(dateBuilder);
                dateFragment.show(getFragmentManager(), null);

                break;

            case R.id.rl_time:
                // Shows the from and to rows so each can open its own time picker.
                rl_fromTime.setVisibility(View.VISIBLE);
                rl_toTime.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_from:
                Dialog.Builder builderFrom = new TimePickerDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_TimePicker_Light : R.style.Material_App_Dialog_TimePicker, 24, 0) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
                        txt_timeFrom.setVisibility(View.VISIBLE);
                        // The display string uses the locale time format, while selectedFrom is
                        // rebuilt as HH:mm:ss for the request and caption.
                        fromTime = dialog.getFormattedTime(SimpleDateFormat.getTimeInstance());
                        txt_timeFrom.setText(fromTime);
                        DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        selectedFrom = dialog.getFormattedTime(formatter);

                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };
                builderFrom.positiveAction("OK").negativeAction("CANCEL");
                DialogFragment fragmentFrom = DialogFragment.newInstance(builderFrom);
                fragmentFrom.show(getFragmentManager(), null);

                break;

            case R.id.rl_to:
                Dialog.Builder builderTO = new TimePickerDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_TimePicker_Light : R.style.Material_App_Dialog_TimePicker, 24, 0) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
                        txt_timeTo.setVisibility(View.VISIBLE);
                        // Mirrors the from picker: toTime feeds the label, selectedTo the request
                        // and caption.
                        toTime = dialog.getFormattedTime(SimpleDateFormat.getTimeInstance());
                        txt_timeTo.setText(toTime);
                        DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        selectedTo = dialog.getFormattedTime(formatter);

                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };
                builderTO.positiveAction("OK").negativeAction("CANCEL");
                DialogFragment fragmentTo = DialogFragment.newInstance(builderTO);
                fragmentTo.show(getFragmentManager(), null);
                break;

            case R.id.btn_search:
                // Only a venue and a date are required; the time range falls back to the whole day
                // and an empty ICP selection is allowed.
                if (isValidData())

                    wsCallSearchSelfie();

                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent carrying a "Business" extra is
        // accepted.
        if (requestCode == REQ_SELECTVENUE) {
            if (data != null) {

                if (data.hasExtra("Business")) {

                    DTObusiness dtObusiness = data.getParcelableExtra("Business");
                    if (dtObusiness != null) {
                        // Clears ICP state before storing the new venue, so choices made for the
                        // previous venue cannot reach the next search.
                        resetAll();
                        this.dtObusiness = dtObusiness;
                        businessId = dtObusiness.getId();
                        ll_locationDetails.setVisibility(View.VISIBLE);
                        // Labels are cut to their first 15 characters; a 20-character name shows
                        // only its first 15.
                        if (dtObusiness.getName() != null && dtObusiness.getName().length() > 15) {
                            txt_businessName.setText(dtObusiness.getName().substring(0, 15));
                        } else {
                            txt_businessName.setText(dtObusiness.getName());
                        }
                        if (dtObusiness.getStreetName() != null && dtObusiness.getStreetName().length() > 15) {
                            txt_businessAddress.setText(dtObusiness.getStreetName().substring(0, 15));
                        } else {
                            txt_businessAddress.setText(dtObusiness.getStreetName());
                        }

                        // Asks for the new venue's ICPs; onResponse decides from the reply whether
                        // the ICP row is shown.
                        callWSGetICP();
                    }
                }
            }
        }
    }

    /**
     * Builds a new untitled dialog on each call, with a transparent window background so the
     * layout's own background shows.
     */
    private void showBusinessIcpDialog() {
        final android.app.Dialog dialog = new android.app.Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_search_icp);
        list_locations = (ListView) dialog.findViewById(R.id.list_location);
        Button btn_checkin = (Button) dialog.findViewById(R.id.btn_checkin);
        ButtonCustom btn_cancel = (ButtonCustom) dialog.findViewById(R.id.button_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_checkin.setText("Ok");
        TextView txt_icp = (TextView) dialog.findViewById(R.id.txt_location);
        txt_icp.setText(getString(R.string.search_icp_header));
        // Assigning the adapter here is what later lets the ICP row open this dialog without
        // fetching again.
        adapter = new SearchBusinessIcpAdapter(mContext, ICPSArrayList, selectedICPS);
        list_locations.setAdapter(adapter);
        btn_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                txt_icpcName.setVisibility(View.VISIBLE);
                // Replaces the stored selection with the adapter's ticks, so Cancel keeps the
                // previous selection.
                selectedICPS = adapter.selectedICP();
                String ICPSName = "";
                txt_icpcName.setText(ICPSName);
                if (selectedICPS != null && selectedICPS.size() > 0) {


                    // Each name is put in front of the previous ones, so ticking A then B gives
                    // "B,A," before removeLastComma is applied.
                    for (int i = 0; selectedICPS.size() > i; i++) {

                        ICPSName = selectedICPS.get(i).getName() + "," + ICPSName;

                    }
                    // The length test runs before the comma is removed; both branches strip it,
                    // but only this branch cuts the label to 15 characters.
                    if (ICPSName != null && ICPSName.length() > 15) {

                        ICPSName = HelperMethod.removeLastComma(ICPSName);

                        txt_icpcName.setText(ICPSName.substring(0, 15));

                    } else {

                        ICPSName = HelperMethod.removeLastComma(ICPSName);

                        txt_icpcName.setText(ICPSName);

                    }

                }
            }
        });
        dialog.show();


    }

    /**
     * Needs a network and a stored user. It sends the user id, the venue id, an access key built
     * by HelperMethod.encode from a constant and the user's access code, and the "usertoken" value
     * from TinyDB as the secret key. The request runs through WebserviceCaller and its reply
     * arrives in onResponse.
     */
    private void callWSGetICP() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    String encodeString = HelperMethod.encode("ACCESS_SECRET_KEY_PLACEHOLDER",
                            dtoUser.getAccesscode());
                    String userId = dtoUser.getId();
                    String userToken = tinyDB.getString("usertoken");
                    Attribute attribute = new Attribute();
                    attribute.setUserId(userId);
                    attribute.setBusinessid(businessId);
                    attribute.setAccess_key(encodeString);
                    attribute.setSecret_key(userToken);

                    new WebserviceWrapper(mContext, attribute, SearchFragment.this, true).new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_BUSINESS_SEARCH_ICP.getTypeCode());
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
     * Dispatches on the call id; a null reply object is ignored, leaving the screen as it was.
     */
    @Override
    public void onResponse(int apiCode, Object object, Exception error) {

        if (apiCode == WebserviceWrapper.WEB_CALLID.GET_BUSINESS_SEARCH_ICP.getTypeCode()) {
            if (object != null) {
                try {

                    DTOBusinessICP dtoBusinessICP = (DTOBusinessICP) object;

                    // A null status throws here; the catch below only logs it.
                    if (dtoBusinessICP.getStatus().equalsIgnoreCase("success")) {

                        // The row stays visible only for more than one ICP; with exactly one the
                        // row is hidden and no ICP ids are sent, and with none a snackbar says the
                        // venue offers no search.
                        if (dtoBusinessICP.getIcp() != null && dtoBusinessICP.getIcp().size() > 0) {
                            rl_location.setVisibility(View.VISIBLE);
                            this.ICPSArrayList = dtoBusinessICP.getIcp();
                            if (ICPSArrayList != null && ICPSArrayList.size() > 1)
                                rl_location.setVisibility(View.VISIBLE);
                            else
                                rl_location.setVisibility(View.GONE);
                        } else {
                            rl_location.setVisibility(View.GONE);
                            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.business_not_offer_search), mContext);

                        }
                    } else {
                        rl_location.setVisibility(View.GONE);
                        HelperMethod.showLongSnackBar(rl_parent, dtoBusinessICP.getMessage(), mContext);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());

                }


            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.SEARCH_SELFIE.getTypeCode()) {
            if (object != null) {
                try {

                    DTOSearchselfie dtoSearchselfie = (DTOSearchselfie) object;

                    // A failed status, a missing list and an empty list all end in the same "No
                    // images found" snackbar.
                    if (dtoSearchselfie.getStatus().equalsIgnoreCase("success")) {

                        if (dtoSearchselfie.getSearchselfie() != null && dtoSearchselfie.getSearchselfie().size() > 0) {

                            ArrayList<DTOSelfie> arrayList = dtoSearchselfie.getSearchselfie();


                            ArrayList<DTOSelfie> uniqueIdArrayList = new ArrayList<>();

                            // Keep one entry per image id; a purchase on any duplicate marks the kept entry as purchased
                            for (int i = 0; i < arrayList.size(); i++) {

                                String icpImgId = arrayList.get(i).getIcpimgid();
                                String is_purchase = arrayList.get(i).getIsPurchased();
                                boolean flag = false;

                                // Tracing entries X "0", Y "0", X "1": X and Y are kept, and the
                                // third entry matches X at j=0 and marks it "1".
                                // removePurchasedImage then leaves only Y. Ids are compared
                                // ignoring case.
                                if (uniqueIdArrayList.size() != 0) {
                                    for (int j = 0; j < uniqueIdArrayList.size(); j++) {
                                        if (uniqueIdArrayList.get(j).getIcpimgid().equalsIgnoreCase(icpImgId)) {
                                            flag = true;
                                            // Only "1" is copied onto the kept entry, so a later
                                            // unpurchased duplicate never undoes a purchase mark.
                                            if ("1".equals(is_purchase)) {
                                                uniqueIdArrayList.get(j).setIsPurchased(is_purchase);
                                            }
                                            break;
                                        }
                                    }
                                    if (!flag) {
                                        uniqueIdArrayList.add(arrayList.get(i));
                                    }
                                } else {
                                    uniqueIdArrayList.add(arrayList.get(i));
                                }
                            }


                            // What is left holds only entries whose flag is null or "0", and it
                            // may be empty.
                            uniqueIdArrayList = removePurchasedImage(uniqueIdArrayList);

                            if (uniqueIdArrayList != null && uniqueIdArrayList.size() > 0) {
                                Intent intent = new Intent(mContext, UserDorreRexActivity.class);
                                // The list is passed whole, viewing starts at position 0, and the
                                // count is sent as a string.
                                intent.putExtra("arrayList", uniqueIdArrayList);
                                intent.putExtra("position", 0);
                                intent.putExtra("noOfPhotoes", String.valueOf(uniqueIdArrayList.size()));


                                // The HH:mm:ss strings are parsed and reformatted as 12-hour times
                                // for the caption, for example "Taken between <from> & <to> on "
                                // followed by the date label's text.
                                Date fromDate=HelperMethod.parseDate(selectedFrom);
                                Date toDate=HelperMethod.parseDate(selectedTo);


                                String fromTime=HelperMethod.getTime12hr(fromDate);

                                String toTime=HelperMethod.getTime12hr(toDate);

                                String takenTime="Taken between "+fromTime+" & "+toTime +" on "+txt_date.getText().toString();


                                intent.putExtra("Taken_between",takenTime);
                                startActivity(intent);

                            } else {
                                HelperMethod.showLongSnackBar(rl_parent, "No images found !!", mContext);
                            }

                        } else {
                            HelperMethod.showLongSnackBar(rl_parent, "No images found !!", mContext);
                        }

                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, "No images found !!", mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());

                }

            }
        }

    }


    /**
     * Returns a new list of the entries whose purchase flag is null or equals "0" ignoring case;
     * "1" or any other value is dropped, and the input list is left unchanged.
     */
    public ArrayList<DTOSelfie> removePurchasedImage(ArrayList<DTOSelfie> arrayList) {
        ArrayList<DTOSelfie> tempArrayList = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getIsPurchased() != null) {
                if (arrayList.get(i).getIsPurchased().equalsIgnoreCase("0")) {
                    tempArrayList.add(arrayList.get(i));
                }
            } else {
                tempArrayList.add(arrayList.get(i));
            }
        }
        return tempArrayList;

    }


    /**
     * Checks in order and shows a snackbar only for the first missing item, venue before date;
     * times and ICPs are not checked.
     */
    public boolean isValidData() {
        boolean valid = false;
        if (dtObusiness == null) {

            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.select_vanue), mContext);
        } else if (selectedDate == null || selectedDate.length() <= 0) {

            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.select_date), mContext);
        } else {
            valid = true;
        }

        return valid;
    }


    public void wsCallSearchSelfie() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (dtoUser != null) {
                    String encodeString = HelperMethod.encode("ACCESS_SECRET_KEY_PLACEHOLDER",
                            dtoUser.getAccesscode());

                    String userId = dtoUser.getId();

                    String userToken = tinyDB.getString("usertoken");
                    String ICPS = "";
                    // Ids are joined in reverse selection order, as with the names in the dialog;
                    // with no selection the field is sent as an empty string.
                    if (selectedICPS != null && selectedICPS.size() > 0) {

                        for (int i = 0; i < selectedICPS.size(); i++) {
                            ICPS = selectedICPS.get(i).getId() + "," + ICPS;
                        }
                        ICPS = HelperMethod.removeLastComma(ICPS);
                    }
                    // Date and time are joined with one space, for example selectedDate + "
                    // 00:00:00" when the from time was never picked.
                    String startDate = selectedDate + " " + selectedFrom;
                    String endDate = selectedDate + " " + selectedTo;

                    String UTCstartDate=startDate;

                    String UTCendDate=endDate;

                    Attribute attribute = new Attribute();
                    attribute.setAccess_key(encodeString);
                    attribute.setSecret_key(userToken);
                    attribute.setUserId(userId);
                    // Reads the id from the stored venue, which onActivityResult sets together
                    // with businessId.
                    attribute.setBusinessid(dtObusiness.getId());
                    attribute.setIcpid(ICPS); // Comma separated ids
                    if (UTCstartDate != null && UTCstartDate.length() > 0)
                        attribute.setStartdate(UTCstartDate);
                    else
                        attribute.setStartdate(startDate);

                    if (UTCendDate != null && UTCendDate.length() > 0)
                        attribute.setEnddate(UTCendDate);
                    else
                        attribute.setEnddate(endDate);

                    new WebserviceWrapper(mContext, attribute, SearchFragment.this, true).new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.SEARCH_SELFIE.getTypeCode());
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
     * Swaps in a fresh default instance only when the current one is closed; it dereferences
     * realm, so it must not run before realm is assigned.
     */
    public void checkRealm() {
        if (realm.isClosed())
            realm = Realm.getDefaultInstance();
    }

}
