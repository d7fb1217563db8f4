/*
 * Shows the stored user's previous orders as a flat list of cart items in a RecyclerView, loaded
 * from a web service in pages of noOfRecords orders. onCreateView builds the view once, reads the
 * user from Realm and starts the first load when this fragment is already the pager's current page
 * (index 4); otherwise setUserVisibleHint starts it the first time the page becomes visible.
 * callWsPreviousOrder sends the user id, stored token, encoded access key, page size and offset,
 * and onResponse adds the returned orders, moves the offset on and decides whether more pages
 * exist. A scroll listener then asks for the next page when the list end is reached, guarded by
 * mIsLoading and isMoreData.
 */
package com.dorrerex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorrerex.Adapter.PreviousOrderAdapter;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOPreviousOrder;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.view.TextViewCustom;

import io.realm.Realm;

import java.util.ArrayList;

public class NotificationFragment extends Fragment implements WebserviceWrapper.WebserviceResponse {

    private static final String TAG = NotificationFragment.class.getSimpleName();
    View viewFragment;
    private TextViewCustom txt_noItemInOrder;
    private RecyclerView recyclerView;
    private PreviousOrderAdapter mAdapter;
    /**
     * Flat list of cart items handed to the adapter; onResponse replaces it with a fresh list on
     * each response before refilling it.
     */
    private ArrayList<DTOPreviousOrder.DTOCartitem> arrayList = new ArrayList<>();

    private RelativeLayout rl_parent;

    private TinyDB tinyDB;
    private DTOUser dtoUser;
    private Realm realm;
    private Context mContext;
    /**
     * Every order received so far across all pages; the batching response rebuilds the cart item
     * list from this whole list, not only from the newest page.
     */
    public ArrayList<DTOPreviousOrder.DTOOrder> pagerArrayList = new ArrayList<>();
    public String noOfRecords = "30";
    /**
     * Number of orders already received, sent as the offset of the next request and raised by each
     * page's size.
     */
    public int offset = 0;
    ProgressBar loadMore_progress;
    /**
     * True from sending a request until its batching response arrives; blocks callWsPreviousOrder
     * and the scroll trigger meanwhile.
     */
    boolean mIsLoading = false;
    /**
     * Set only when the last page held exactly 30 orders, meaning another page may follow; the
     * scroll listener loads nothing while it is false.
     */
    boolean isMoreData = false;

    LinearLayoutManager mLayoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(viewFragment==null) {
            viewFragment = inflater.inflate(R.layout.fragment_notification, container, false);
            mContext = getActivity();
            realm = Realm.getDefaultInstance();
            tinyDB = new TinyDB(mContext);

            // The first stored DTOUser is taken as the signed-in user; if none is stored, dtoUser
            // is null and later requests fail inside their try blocks.
            realm.beginTransaction();
            dtoUser = realm.where(DTOUser.class).findFirst();
            realm.commitTransaction();

            setUpControls(viewFragment);
            initGlobal();

            // isViewShown is still false when setUserVisibleHint ran before the view existed, so
            // the load is started here instead if the pager already shows this page.
            if(!isViewShown) {
                if(((HomeActivity) mContext).viewPager.getCurrentItem() == 4){
                    callWsPreviousOrder(true);
                    isLoadingFirstTime = false;
                }
            }
        }

        return viewFragment;
    }

    private boolean isViewShown = false;
    private boolean isLoadingFirstTime = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible moment with a created view triggers a load; isLoadingFirstTime
        // then stays false, so returning to the tab does not reload.
        if(isVisibleToUser){
            if(getView() != null) {
                isViewShown = true;
                if(isLoadingFirstTime)
                    callWsPreviousOrder(true);
                isLoadingFirstTime = false;
            }else
                isViewShown = false;
        }
    }

    private void setUpControls(View viewFragment) {
        rl_parent = (RelativeLayout) viewFragment.findViewById(R.id.rl_parent);
        recyclerView = (RecyclerView) viewFragment.findViewById(R.id.recycleview_order);
        txt_noItemInOrder = (TextViewCustom) viewFragment.findViewById(R.id.txt_noitem_in_order);
        loadMore_progress = (ProgressBar)viewFragment.findViewById(R.id.progressBar);
    }

    private void initGlobal() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PreviousOrderAdapter(mContext, arrayList);
        recyclerView.setAdapter(mAdapter);
        // The empty message shows until a response reports orders.
        noItemAvailable();
    }

    public void setOnscrollListner(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                int lastInScreen = pastVisiblesItems + visibleItemCount;
                // lastInScreen is one past the last visible position; for example first visible 25
                // with 5 children gives 30, and with 30 items loaded that equals the total, so the
                // next page is requested. An empty list never triggers.
                if (lastInScreen == totalItemCount && totalItemCount != 0) {
                    if (!mIsLoading && isMoreData) {
                        loadMore_progress.setVisibility(View.VISIBLE);
                        callWsPreviousOrder(false);
                    }
                }
            }
        });
    }

    /**
     * This sends the batching call id, so the response is handled by the
     * GET_PREVIOUS_ORDER_BATCHING branch of onResponse. It marks a request as in flight before
     * sending, and sends nothing while one is in flight: HomeActivity reloads the tab just as the
     * fragment loads itself, and two answers would both be added. With no network it only shows a
     * snackbar and changes no state. A null stored user throws inside the try, and the exception
     * is only logged.
     */
    public void callWsPreviousOrder(boolean isProgress) {
        if (mIsLoading)
            return;
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                mIsLoading = true;
                String userID = dtoUser.getId();
                String tokenKey = tinyDB.getString("usertoken");
                String encodedKey = HelperMethod.encode("YOUR_ACCESS_KEY_SECRET", dtoUser.getAccesscode());
                Attribute attribute = new Attribute();
                attribute.setUserId(userID);
                attribute.setNoofrecord(noOfRecords);
                attribute.setOffset(String.valueOf(offset));
                attribute.setSecret_key(tokenKey);
                attribute.setAccess_key(encodedKey);
                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, isProgress);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_PREVIOUS_ORDER_BATCHING.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    /**
     * Builds the same request as callWsPreviousOrder, but has no early return while a request is
     * already in flight.
     */
    public void callWsPreviousOrderBatching(boolean isProgress){
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                mIsLoading = true;
                String userID = dtoUser.getId();
                String tokenKey = tinyDB.getString("usertoken");
                String encodedKey = HelperMethod.encode("YOUR_ACCESS_KEY_SECRET", dtoUser.getAccesscode());
                Attribute attribute = new Attribute();
                attribute.setUserId(userID);
                attribute.setNoofrecord(noOfRecords);
                attribute.setOffset(String.valueOf(offset));
                attribute.setSecret_key(tokenKey);
                attribute.setAccess_key(encodedKey);
                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, isProgress);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_PREVIOUS_ORDER_BATCHING.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    @Override
    public void onResponse(int callID, Object result, Exception e) {
        // Handles the non-paged call id: it flattens every cart item of every returned order into
        // a new list and gives it to the adapter, or shows the empty message when there are no
        // orders or the status is not "success".
        if (callID == WebserviceWrapper.WEB_CALLID.GET_PREVIOUS_ORDER.getTypeCode()) {
            if (result != null) {
                try {
                    arrayList = new ArrayList<>();
                    DTOPreviousOrder dtoPreviousOrder = (DTOPreviousOrder) result;
                    if (dtoPreviousOrder.getStatus().equalsIgnoreCase("success")) {
                        if (dtoPreviousOrder.getOrder() != null && dtoPreviousOrder.getOrder().size() > 0) {
                            previousOrderAvailable();
                            for (int i = 0; i < dtoPreviousOrder.getOrder().size(); i++) {
                                if (dtoPreviousOrder.getOrder().get(i).getCartitem() != null && dtoPreviousOrder.getOrder().get(i).getCartitem().size() > 0) {
                                    for (int j = 0; j < dtoPreviousOrder.getOrder().get(i).getCartitem().size(); j++) {
                                        arrayList.add(dtoPreviousOrder.getOrder().get(i).getCartitem().get(j));
                                    }
                                }
                            }
                            if (mAdapter != null)
                                mAdapter.addObj(arrayList);
                        } else {
                            noItemAvailable();
                        }
                    } else {
                        noItemAvailable();
                        HelperMethod.showLongSnackBar(rl_parent, dtoPreviousOrder.getMessage(), mContext);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "" + ex.getMessage());
                }
            }
        }

        if (callID == WebserviceWrapper.WEB_CALLID.GET_PREVIOUS_ORDER_BATCHING.getTypeCode()) {
            // The load-more spinner is hidden and the in-flight flag cleared on every batching
            // response, including a null result.
            loadMore_progress.setVisibility(View.GONE);
            mIsLoading = false;
            try {
                arrayList = new ArrayList<>();
                if (result != null) {
                    // The scroll listener is attached while no orders have been stored yet, before
                    // this response's orders are added, so paging only starts after a first
                    // response.
                    if (pagerArrayList.size() == 0){
                        setOnscrollListner();
                    }

                    DTOPreviousOrder dtoPreviousOrder = (DTOPreviousOrder) result;
                    if (dtoPreviousOrder.getStatus().equalsIgnoreCase("success")) {
                        if (dtoPreviousOrder.getOrder() != null && dtoPreviousOrder.getOrder().size() > 0) {
                            previousOrderAvailable();
                            ArrayList<DTOPreviousOrder.DTOOrder> tempOrderArrayList = dtoPreviousOrder.getOrder();

                            if (tempOrderArrayList != null && tempOrderArrayList.size() > 0) {
                                offset = offset + tempOrderArrayList.size();
                                // A full page of 30, matching noOfRecords, means more may follow;
                                // for example 30 orders move offset from 0 to 30 and set
                                // isMoreData, then a page of 12 moves it to 42 and clears it.
                                if (tempOrderArrayList.size() == 30) {
                                    isMoreData = true;
                                }else {
                                    isMoreData = false;
                                }

                                pagerArrayList.addAll(tempOrderArrayList);

                                // Walks all stored orders, including earlier pages, so the list
                                // passed to the adapter holds the cart items of every page
                                // received so far; orders with a null or empty cart item list add
                                // nothing.
                                for (int i = 0; i < pagerArrayList.size(); i++) {
                                    if (pagerArrayList.get(i).getCartitem() != null && pagerArrayList.get(i).getCartitem().size() > 0) {
                                        for (int j = 0; j < pagerArrayList.get(i).getCartitem().size(); j++) {
                                            arrayList.add(pagerArrayList.get(i).getCartitem().get(j));
                                        }
                                    }
                                }
                                if (mAdapter != null)
                                    mAdapter.addObj(arrayList);
                            }else {
                                isMoreData = false;
                            }
                        } else {
                            // A successful but empty page shows the empty message only when
                            // nothing was loaded before; earlier pages stay on screen, and
                            // isMoreData is left as it was.
                            if (pagerArrayList.size() <= 0){
                                noItemAvailable();
                                isMoreData = false;
                            }
                        }
                    } else {
                        // A non-success status stops paging, hides the list even if pages were
                        // loaded, and shows the server's message.
                        isMoreData = false;
                        noItemAvailable();
                        HelperMethod.showLongSnackBar(rl_parent, dtoPreviousOrder.getMessage(), mContext);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, "" + ex.getMessage());
            }
        }
    }


    /**
     * Hides the list and shows the no-orders text; previousOrderAvailable does the reverse, and
     * the response handlers switch between the two.
     */
    public void noItemAvailable() {
        recyclerView.setVisibility(View.GONE);
        txt_noItemInOrder.setVisibility(View.VISIBLE);
    }

    public void previousOrderAvailable() {
        recyclerView.setVisibility(View.VISIBLE);
        txt_noItemInOrder.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened once in onCreateView.
        if (realm != null) {
            realm.close();
        }
    }

}
