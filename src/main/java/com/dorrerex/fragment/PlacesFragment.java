/*
 * Shows the places the user has checked in to, in three child fragments (a list, a grid and a map)
 * placed in three frames, with onClick showing one at a time. onCreateView builds the view once,
 * reads the first stored user from Realm, attaches the children and requests the check-ins unless
 * isViewShown is set; setUserVisibleHint requests them again whenever the fragment becomes visible
 * with its view in place. onResponse hands the whole business list to every child, or shows their
 * empty state, and reports the count to the listener given to newInstance. A reply without success
 * status shows its message instead.
 */
package com.dorrerex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOGetAllUserCheckinBusiness;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTObusiness;

import io.realm.Realm;

import java.util.ArrayList;

public class PlacesFragment extends Fragment implements View.OnClickListener, WebserviceWrapper.WebserviceResponse {
    private static final String TAG = PlacesFragment.class.getSimpleName();
    View viewFragment;
    /**
     * Set true when the fragment becomes visible with a view, and false when it becomes visible
     * before the view exists; onCreateView sends its request only while this is false.
     */
    private boolean isViewShown = false;
    private FrameLayout frame_grid, frame_map;
    private Context mContext;
    private Realm realm;
    private DTOUser dtoUser;
    private TinyDB tinyDB;
    private FrameLayout frame_checkin;
    private ImageView img_place_list, img_place_grid, img_place_map;
    private RelativeLayout rl_parent;
    /**
     * The host that made this instance through newInstance; each instance reports to its own.
     */
    updatePlacesInterface updatePlacesListner;

    /**
     * The listener goes into an instance field, so each instance reports only to its own host.
     */
    public static PlacesFragment newInstance(updatePlacesInterface listner) {
        PlacesFragment fragment = new PlacesFragment();
        fragment.updatePlacesListner = listner;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept, so setup and the first request run once per instance.
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.fragment_place_demo, container, false);
            mContext = getActivity();
            realm = Realm.getDefaultInstance();
            tinyDB = new TinyDB(mContext);
            realm.beginTransaction();
            // The first stored user supplies the id and access code for the request.
            dtoUser = realm.where(DTOUser.class).findFirst();
            realm.commitTransaction();
            setUpControls(viewFragment);
            initGlobal();
            // Skipped when setUserVisibleHint has already requested data for a view that is on
            // screen.
            if (!isViewShown) {
                callWsGetUsercheckInBusiness(true);
            }
        }
        return viewFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getView() != null) {
                isViewShown = true;
                callWsGetUsercheckInBusiness(true);
            } else
                isViewShown = false;
        }
    }

    public void setUpControls(View viewFragment) {
        rl_parent = (RelativeLayout) viewFragment.findViewById(R.id.rl_parent);
        frame_checkin = (FrameLayout) viewFragment.findViewById(R.id.frame_checkinlist);
        frame_map = (FrameLayout) viewFragment.findViewById(R.id.frame_map);
        frame_grid = (FrameLayout) viewFragment.findViewById(R.id.frame_checkingrid);
        img_place_list = (ImageView) viewFragment.findViewById(R.id.img_place_list);
        img_place_map = (ImageView) viewFragment.findViewById(R.id.img_post_map);
        img_place_grid = (ImageView) viewFragment.findViewById(R.id.img_place_grid);
    }

    private void initGlobal() {
        // The children go into the activity's fragment manager, where onResponse finds them again
        // by frame id.
        replaceFragment(new CheckInListFragment(), R.id.frame_checkinlist);
        replaceFragment(new CheckInGridFragment(), R.id.frame_checkingrid);
        replaceFragment(new CheckInMapFragment(), R.id.frame_map);
        // The list icon starts active and the map icon inactive; the grid icon keeps its layout
        // image until a click.
        img_place_list.setImageResource(R.drawable.img_list_active);
        img_place_map.setImageResource(R.drawable.img_map_deactive);
        img_place_list.setOnClickListener(this);
        img_place_grid.setOnClickListener(this);
        img_place_map.setOnClickListener(this);
    }

    public void replaceFragment(Fragment fragment, int id) {
        FragmentManager FrgManager = getActivity().getSupportFragmentManager();
        FragmentTransaction Trans = FrgManager.beginTransaction();
        Trans.replace(id, fragment);
        Trans.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * No paging: the whole check-in list comes in one reply, which reaches onResponse under
     * GET_ALL_USER_CHECKIN_BUSINESS.
     */
    public void callWsGetUsercheckInBusiness(boolean isProgressVisible) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                String accessCode = HelperMethod.encode("YOUR_ACCESS_KEY_SECRET", dtoUser.getAccesscode());
                Attribute globalAttributes = new Attribute();
                globalAttributes.setUserId(userId);
                globalAttributes.setSecret_key(userToken);
                globalAttributes.setAccess_key(accessCode);
                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, globalAttributes, this, isProgressVisible);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_ALL_USER_CHECKIN_BUSINESS.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            // When offline, only a snackbar is shown and the children keep what they have.
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    @Override
    public void onResponse(int apiCode, Object response, Exception e) {
        if (apiCode == WebserviceWrapper.WEB_CALLID.GET_ALL_USER_CHECKIN_BUSINESS.getTypeCode()) {
            // A null reply changes nothing.
            if (response != null) {
                try {
                    DTOGetAllUserCheckinBusiness dtoGetAllUserCheckinBusiness = (DTOGetAllUserCheckinBusiness) response;
                    // The status is compared with success ignoring case; any other status takes
                    // the message branch.
                    if (dtoGetAllUserCheckinBusiness.getStatus().equalsIgnoreCase("success")) {
                        // A null business list is handled the same as an empty one.
                        if (dtoGetAllUserCheckinBusiness.getBusiness() != null && dtoGetAllUserCheckinBusiness.getBusiness().size() > 0) {
                            Fragment checkinFragmentList = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_checkinlist);
                            if (checkinFragmentList instanceof CheckInListFragment) {
                                ((CheckInListFragment) checkinFragmentList).displayPostList(dtoGetAllUserCheckinBusiness.getBusiness());
                            }
                            // An empty reply resets the list, the grid, the map and the count in
                            // the branch below.
                            Fragment checkInMap = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_map);
                            if (checkInMap instanceof CheckInMapFragment) {
                                ((CheckInMapFragment) checkInMap).setUpmapData(dtoGetAllUserCheckinBusiness.getBusiness());
                            }
                            Fragment fragment_checkinGrid = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_checkingrid);
                            if (fragment_checkinGrid instanceof CheckInGridFragment) {
                                ((CheckInGridFragment) fragment_checkinGrid).displayPostGrid(dtoGetAllUserCheckinBusiness.getBusiness());
                            }
                            // The count shown is the number of businesses in this reply.
                            updatePlacesListner.updatePlacesCount(String.valueOf(dtoGetAllUserCheckinBusiness.getBusiness().size()));
                        } else {
                            Fragment checkinFragmentList = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_checkinlist);
                            if (checkinFragmentList instanceof CheckInListFragment) {
                                ((CheckInListFragment) checkinFragmentList).noData();
                            }
                            Fragment fragment_checkinGrid = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_checkingrid);
                            if (fragment_checkinGrid instanceof CheckInGridFragment) {
                                ((CheckInGridFragment) fragment_checkinGrid).noData();
                            }
                            Fragment checkInMap = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_map);
                            if (checkInMap instanceof CheckInMapFragment) {
                                ((CheckInMapFragment) checkInMap).setUpmapData(new ArrayList<DTObusiness>());
                            }
                            updatePlacesListner.updatePlacesCount("0");
                        }
                    } else {
                        // The server's message is shown, and the children and the count stay as
                        // they were.
                        HelperMethod.showLongSnackBar(rl_parent, dtoGetAllUserCheckinBusiness.getMessage(), mContext);
                    }
                } catch (Exception et) {
                    // Errors such as a response of another type are printed, and the rest of the
                    // reply is skipped.
                    et.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // After each click exactly one of the three frames is visible, with its icon active and
        // the other two inactive.
        switch (view.getId()) {
            case R.id.img_place_list:
                frame_checkin.setVisibility(View.VISIBLE);
                frame_map.setVisibility(View.GONE);
                frame_grid.setVisibility(View.GONE);
                img_place_list.setImageResource(R.drawable.img_list_active);
                img_place_map.setImageResource(R.drawable.img_map_deactive);
                img_place_grid.setImageResource(R.drawable.img_grid_deactive);
                break;
            case R.id.img_place_grid:
                frame_checkin.setVisibility(View.GONE);
                frame_grid.setVisibility(View.VISIBLE);
                frame_map.setVisibility(View.GONE);
                img_place_list.setImageResource(R.drawable.img_list_deactive);
                img_place_map.setImageResource(R.drawable.img_map_deactive);
                img_place_grid.setImageResource(R.drawable.img_grid_active);
                break;
            case R.id.img_post_map:
                frame_checkin.setVisibility(View.GONE);
                frame_map.setVisibility(View.VISIBLE);
                frame_grid.setVisibility(View.GONE);
                img_place_list.setImageResource(R.drawable.img_list_deactive);
                img_place_map.setImageResource(R.drawable.img_map_active);
                img_place_grid.setImageResource(R.drawable.img_grid_deactive);
                break;
        }
    }

    /**
     * Implemented by the host to receive the number of places as text; an empty reply sends "0".
     */
    public interface updatePlacesInterface {
        void updatePlacesCount(String placesCount);
    }
}
