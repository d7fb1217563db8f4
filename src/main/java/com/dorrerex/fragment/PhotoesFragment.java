/*
 * Shows the signed-in user's verified selfies in two child fragments, a grid and a list, placed in
 * two frames that onClick shows one at a time. onCreateView builds the view once, reads the first
 * stored user from Realm, attaches both children, schedules the expiry alarm and requests the
 * first page. Each reply reaches onResponse, which stores the page in Realm, moves offset past it,
 * appends it to selfieArrayList and hands it to both children. Scroll listeners on the children
 * ask for the next page only while no request is running and the last page was full. Photo counts
 * go to the listener held in the static field.
 */
package com.dorrerex.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Service.ImageExpiryService;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTOUserVerifiedSelfie;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PhotoesFragment extends Fragment implements View.OnClickListener, WebserviceWrapper.WebserviceResponse {
    private static final String TAG = PhotoesFragment.class.getSimpleName();
    public LinearLayout ll_selector;
    View viewFragment;
    private ImageView img_postlist, img_postgrid;
    private FrameLayout frame_list, frame_grid;
    private Adapter adapter;
    PostGridFragment postGridFragment;
    PostListFragment postListFragment;
    private Context mContext;
    private Realm realm;
    private DTOUser dtoUser;
    private TinyDB tinyDB;
    private RelativeLayout rl_parent;
    /**
     * Static, so every instance shares it: the latest newInstance or setListner call decides which
     * host gets the counts from all of them.
     */
    static updatePhotoInterface updatePhotoListner;
    /**
     * Page size sent to the server; onResponse treats a page of exactly 30 items as a sign that
     * more may follow.
     */
    public String noOfRecords = "30";
    /**
     * Number of selfies received so far, sent as the start of the next page; it grows by each
     * page's size and drops by one for each local delete.
     */
    public int offset = 0;
    /**
     * Every selfie received since creation or the last reFresh, in arrival order; it backs delete
     * handling and the count shown after a delete.
     */
    ArrayList<DTOSelfie> selfieArrayList = new ArrayList<>();
    /**
     * True while a page request is out. It is set before the call and cleared on the reply, or on
     * a throw while the request is being built, so scroll events can't stack requests.
     */
    boolean mIsLoading = false;
    /**
     * Set only by onResponse. It starts false, so scrolling asks for nothing until a full first
     * page has arrived.
     */
    boolean isMoreData = false;
    ProgressBar loadMore_progress;
    boolean isLoadingFirstTime = true;

    /**
     * The listener goes into the static field before the fragment exists; nothing is stored in the
     * fragment's arguments.
     */
    public static PhotoesFragment newInstance(updatePhotoInterface listner) {
        updatePhotoListner = listner;
        return new PhotoesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so setup and the first request run once per instance, and
        // later calls return the same view.
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.fragment_photos, container, false);
            mContext = getActivity();
            // Opened here and closed in onDestroy; every Realm read and write in this fragment
            // goes through this instance.
            realm = Realm.getDefaultInstance();
            tinyDB = new TinyDB(mContext);
            realm.beginTransaction();
            // The first stored user supplies the id and access code that every request sends.
            dtoUser = realm.where(DTOUser.class).findFirst();
            realm.commitTransaction();
            // Views must be bound before initGlobal sets listeners and images on them.
            setUpControls(viewFragment);
            initGlobal();
            startImageExpiryService();
            // First page at offset 0, with the progress flag off.
            callWsGetUserVerifiedSelfie(false);
        }
        return viewFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) realm.close();
    }

    public void setUpControls(View viewFragment) {
        img_postgrid = (ImageView) viewFragment.findViewById(R.id.img_postgrid);
        img_postlist = (ImageView) viewFragment.findViewById(R.id.img_postlist);
        frame_grid = (FrameLayout) viewFragment.findViewById(R.id.frame_grid);
        frame_list = (FrameLayout) viewFragment.findViewById(R.id.frame_list);
        rl_parent = (RelativeLayout) viewFragment.findViewById(R.id.rl_parent);
        loadMore_progress = (ProgressBar) viewFragment.findViewById(R.id.progressBar);
    }

    /**
     * Resets paging so the next request starts at offset 0 with an empty list, then asks both
     * children to reset their adapters; it sends no request itself.
     */
    public void reFresh() {
        offset = 0;
        selfieArrayList = new ArrayList<>();
        mIsLoading = false;
        isMoreData = false;
        // Both children must exist, so this method and setNestedscroll work only after
        // onCreateView has run initGlobal.
        postGridFragment.refreshGridAdapter();
        postListFragment.refreshListAdapter();
    }

    public void setNestedscroll(boolean isNestedScroll) {
        postGridFragment.gridRecyclerView.setNestedScrollingEnabled(isNestedScroll);
        postListFragment.listRecyclerView.setNestedScrollingEnabled(isNestedScroll);
    }

    /**
     * Builds the request from the user's id, the token stored under usertoken, the encoded access
     * code, the page size and the current offset, then runs it asynchronously; the reply comes to
     * onResponse under GET_ALL_USER_VERIFIED_SELFIE.
     */
    public void callWsGetUserVerifiedSelfie(boolean isProgressVisible) {
        // When offline, only a snackbar is shown and mIsLoading is left as it was.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                // Set first, so a scroll event during the request can't start a second one with
                // the same offset.
                mIsLoading = true;
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                String accessCode = HelperMethod.encode("YOUR_ACCESS_KEY_SECRET", dtoUser.getAccesscode());
                Attribute globalAttributes = new Attribute();
                globalAttributes.setUserId(userId);
                globalAttributes.setNoofrecord(noOfRecords);
                globalAttributes.setOffset(String.valueOf(offset));
                globalAttributes.setSecret_key(userToken);
                globalAttributes.setAccess_key(accessCode);
                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, globalAttributes, this, isProgressVisible);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.GET_ALL_USER_VERIFIED_SELFIE.getTypeCode());
            } catch (Exception e) {
                // No reply will come for a request that failed to start, so the flag is cleared to
                // let a later scroll try again.
                mIsLoading = false;
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    private void initGlobal() {
        img_postgrid.setOnClickListener(this);
        img_postlist.setOnClickListener(this);
        // Both children are created once; the fields keep them for refresh, nested scrolling and
        // the scroll listeners.
        postGridFragment = new PostGridFragment();
        postListFragment = new PostListFragment();
        // Fragment transactions commit asynchronously, so the children's views may not exist yet;
        // the scroll listeners are added later, from onResponse.
        replaceFragment(postGridFragment, R.id.frame_grid);
        replaceFragment(postListFragment, R.id.frame_list);
        // Only the grid icon is set here; the list icon and the frame visibility keep their layout
        // values until the first click.
        img_postgrid.setImageResource(R.drawable.img_grid_active);
    }

    /**
     * Uses the activity's fragment manager, which is where onResponse and reflectDeleteSelfie
     * later find the children by frame id.
     */
    public void replaceFragment(Fragment fragment, int id) {
        FragmentManager FrgManager = getActivity().getSupportFragmentManager();
        FragmentTransaction Trans = FrgManager.beginTransaction();
        Trans.replace(id, fragment);
        Trans.commit();
    }

    @Override
    public void onClick(View v) {
        // Shows one frame, hides the other and swaps the icons; the hidden child keeps its data.
        switch (v.getId()) {
            case R.id.img_postgrid:
                frame_grid.setVisibility(View.VISIBLE);
                frame_list.setVisibility(View.GONE);
                img_postgrid.setImageResource(R.drawable.img_grid_active);
                img_postlist.setImageResource(R.drawable.img_list_deactive);
                break;
            case R.id.img_postlist:
                frame_grid.setVisibility(View.GONE);
                frame_list.setVisibility(View.VISIBLE);
                img_postgrid.setImageResource(R.drawable.img_grid_deactive);
                img_postlist.setImageResource(R.drawable.img_list_active);
                break;
        }
    }

    /**
     * Schedules ImageExpiryService every quarter hour (INTERVAL_HOUR / 4, 15 minutes), unless a
     * matching PendingIntent already exists.
     */
    public void startImageExpiryService() {
        Calendar cal = Calendar.getInstance();
        Intent myIntent = new Intent(getActivity(), ImageExpiryService.class);
        // FLAG_NO_CREATE returns null instead of creating one, so this only tests whether request
        // code 0 with this intent was already scheduled.
        boolean isWorking = (PendingIntent.getService(getActivity(), 0, myIntent, PendingIntent.FLAG_NO_CREATE) != null);
        if (isWorking) {
            Log.d("alarm", "is working");
        } else {
            Log.d("alarm", "is not working");
        }
        if (!isWorking) {
            PendingIntent pintent = PendingIntent.getService(getActivity(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarm = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // The first run is at the current time, so it fires at once; RTC_WAKEUP wakes the
            // device for each run.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_HOUR / 4, pintent);
        }
    }

    @Override
    public void onResponse(int apiCode, Object response, Exception e) {
        // Replies for any other call id are ignored.
        if (apiCode == WebserviceWrapper.WEB_CALLID.GET_ALL_USER_VERIFIED_SELFIE.getTypeCode()) {
            // The load-more spinner is hidden and the next scroll may ask again for every reply
            // to this call, including a null one.
            loadMore_progress.setVisibility(View.GONE);
            mIsLoading = false;
            // A null reply leaves the list, the offset and the children untouched.
            if (response != null) {
                try {
                    // True only before any selfie has been collected, so on the first non-null
                    // reply both children are already attached when the listeners are added.
                    if (selfieArrayList.size() == 0)
                        setOnscrollListner();
                    DTOUserVerifiedSelfie dtoUserVerifiedSelfie = (DTOUserVerifiedSelfie) response;
                    if (dtoUserVerifiedSelfie.getVerifiedselfie() != null && dtoUserVerifiedSelfie.getVerifiedselfie().size() > 0) {
                        ArrayList<DTOSelfie> tempSelfieArrayList = dtoUserVerifiedSelfie.getVerifiedselfie();
                        if (tempSelfieArrayList != null) {
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(dtoUserVerifiedSelfie.getVerifiedselfie());
                            realm.commitTransaction();
                            // Example: from offset 0, a page of 30 gives offset 30 and isMoreData
                            // true; a next page of 12 gives offset 42 and isMoreData false, which
                            // ends paging.
                            offset += tempSelfieArrayList.size();
                            isMoreData = tempSelfieArrayList.size() == 30 ? true : false;
                            selfieArrayList.addAll(tempSelfieArrayList);
                            // The instanceof check skips the update when the frame holds another
                            // fragment or none.
                            Fragment frag_grid = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_grid);
                            if (frag_grid instanceof PostGridFragment) {
                                ((PostGridFragment) frag_grid).disPlayPosts(tempSelfieArrayList, offset, dtoUserVerifiedSelfie.getCanpurchage());
                            }
                            Fragment frag_list = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_list);
                            if (frag_list instanceof PostListFragment) {
                                ((PostListFragment) frag_list).displayPostList(dtoUserVerifiedSelfie.getVerifiedselfie(), offset, dtoUserVerifiedSelfie.getCanpurchage());
                            }
                        } else {
                            isMoreData = false;
                        }
                        // The count comes from the server's photo total in this reply.
                        updatePhotoListner.updatePhotoCount(String.valueOf(dtoUserVerifiedSelfie.getNoofphotos()));
                    } else {
                        // An empty page at offset 0 means the user has no selfies, so both
                        // children show their empty state; an empty later page changes nothing.
                        if (offset == 0) {
                            Fragment fragment_grid = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_grid);
                            if (fragment_grid instanceof PostGridFragment) {
                                ((PostGridFragment) fragment_grid).noData();
                            }
                            Fragment fragment_list = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_list);
                            if (fragment_list instanceof PostListFragment) {
                                ((PostListFragment) fragment_list).noData();
                            }
                        }
                    }
                } catch (Exception et) {
                    // Any failure while handling the reply, such as a response of another type, is
                    // logged and the rest of the reply is dropped.
                    Log.e(TAG, "" + et.getMessage());
                }
            }
        }
    }

    public void setOnscrollListner() {
        // Load more when the grid is scrolled to its end
        postGridFragment.gridRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                grid_visibleItemCount = postGridFragment.gridLayoutManager.getChildCount();
                grid_totalItemCount = postGridFragment.gridLayoutManager.getItemCount();
                grid_pastVisiblesItems = postGridFragment.gridLayoutManager.findFirstVisibleItemPosition();
                // lastInScreen is the index just past the last visible row. Example: first visible
                // 20, 10 on screen and 30 items gives 30 == 30, so the next page is requested.
                int lastInScreen = grid_pastVisiblesItems + grid_visibleItemCount;
                // A zero item count is excluded so that an empty adapter starts no load.
                if ((lastInScreen == grid_totalItemCount) && (grid_totalItemCount != 0)) {
                    if (!mIsLoading) {
                        if (isMoreData) {
                            // onResponse hides the spinner again when this call's reply arrives.
                            loadMore_progress.setVisibility(View.VISIBLE);
                            callWsGetUserVerifiedSelfie(false);
                        }
                    }
                }
            }
        });
        // Load more when the list is scrolled to its end
        postListFragment.listRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                list_visibleItemCount = postListFragment.listViewLayoutManager.getChildCount();
                list_totalItemCount = postListFragment.listViewLayoutManager.getItemCount();
                list_pastVisiblesItems = postListFragment.listViewLayoutManager.findFirstVisibleItemPosition();
                // Same end-of-list test as the grid, using the list's layout manager.
                int lastInScreen = list_pastVisiblesItems + list_visibleItemCount;
                if ((lastInScreen == list_totalItemCount) && (list_totalItemCount != 0)) {
                    if (!mIsLoading) {
                        if (isMoreData) {
                            loadMore_progress.setVisibility(View.VISIBLE);
                            callWsGetUserVerifiedSelfie(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the static field, so it changes the listener for every instance.
     */
    public void setListner(updatePhotoInterface listner) {
        this.updatePhotoListner = listner;
    }

    /**
     * Only the first item with a matching id is removed, and the next page starts one earlier, as
     * the server's list is one shorter. The count shown afterwards is the local list size, not the
     * server total. Each child gets its own copy, as each appends the next pages to its list.
     */
    public void reflectDeleteSelfie(String selfieId) {
        for (int i = 0; i < selfieArrayList.size(); i++) {
            if (selfieArrayList.get(i).getSelfieid().equals(selfieId)) {
                selfieArrayList.remove(i);
                offset--;
                break;
            }
        }
        updatePhotoListner.updatePhotoCount(String.valueOf(selfieArrayList.size()));
        Fragment frag_grid = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_grid);
        if (frag_grid instanceof PostGridFragment) {
            ((PostGridFragment) frag_grid).updateAdapter(new ArrayList<>(selfieArrayList));
        }
        Fragment frag_list = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_list);
        if (frag_list instanceof PostListFragment) {
            ((PostListFragment) frag_list).updateAdapter(new ArrayList<>(selfieArrayList));
        }
    }

    /**
     * Pages come back in the order they were added; the title argument is dropped and getPageTitle
     * returns null.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Implemented by the host to receive the photo count as text.
     */
    public interface updatePhotoInterface {
        void updatePhotoCount(String photoCount);
    }

    /**
     * Scratch values written and read only inside the grid scroll listener, on each scroll event.
     */
    int grid_visibleItemCount;
    int grid_totalItemCount;
    int grid_pastVisiblesItems, grid_firstVisibleItemIndex;
    int list_visibleItemCount;
    int list_totalItemCount;
    int list_pastVisiblesItems;
}
