/*
 * Hosts the main screen: a ViewPager of five fragments that the user switches only through a bar
 * of image buttons, never by swiping. setUpViewPager fills the Adapter in a fixed order. The bar
 * handler, navigateToPreviousOrder and onResume all rely on those positions: they swap the active
 * and inactive bar icons, jump to an index, fetch the fragment there and call its refresh methods.
 * Requests to refresh arrive as boolean flags in TinyDB, which are read and reset here. Selfie
 * deletions reported by the two image adapters are forwarded to the photo fragment inside the home
 * fragment.
 */
package com.dorrerex.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrerex.Adapter.UserImagesGridAdapter;
import com.dorrerex.Adapter.UserImagesListAdapter;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.fragment.CartFragment;
import com.dorrerex.fragment.CheckInFragment;
import com.dorrerex.fragment.HomeFragmentDemo;
import com.dorrerex.fragment.NearbyPlacesFragment;
import com.dorrerex.fragment.NotificationFragment;
import com.dorrerex.fragment.PhotoesFragment;
import com.dorrerex.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements UserImagesGridAdapter.deleteSelfie,UserImagesListAdapter.deleteListSelfie {

    private static final String TAG = HomeActivity.class.getSimpleName();
    private Context mContext;
    private TinyDB tinyDB;
    public ViewPager viewPager;
    private Adapter adapter;
    private ImageView imgHome,imgSearch, imgCheckIn, imgCart,imgNotification;
    /**
     * Becomes true at the first onPause, so onResume does no refresh on first launch and refreshes
     * only when the user returns to the screen.
     */
    private boolean isPause = false;

    /**
     * Ties the runtime permission result back to the location request.
     */
    private static int LOCATION_REQ_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        this.mContext = HomeActivity.this;
        tinyDB = new TinyDB(mContext);
        isPause = false;
        setUpControls();
        setUpViewPager();
        initGlobal();

        // Below Android M this is true at once. From M on, when the permission is missing it
        // returns false and asks, and the answer arrives in onRequestPermissionsResult.
        if (isLocationPermissoinGranted()){
            startService();
        }
    }

    public void startService(){
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        // Matches on the request code alone; startService runs whatever grantResults holds.
        if(requestCode == LOCATION_REQ_CODE){
            startService();
        }
    }

    /**
     * Returns whether the permission is already held. When it is not, it also starts the
     * asynchronous permission request as a side effect.
     */
    public boolean isLocationPermissoinGranted(){
        boolean granted = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                granted = false;
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQ_CODE);
            }
        }
        return granted;
    }

    private void setUpControls() {

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        imgHome = (ImageView)findViewById(R.id.img_home);
        imgSearch = (ImageView)findViewById(R.id.img_search);
        imgCheckIn = (ImageView)findViewById(R.id.img_checkIn);
        imgCart = (ImageView)findViewById(R.id.img_cart);
        imgNotification = (ImageView)findViewById(R.id.img_notification);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the page currently shown, and only when the screen comes back from a pause.
        if (isPause) {
            int index = viewPager.getCurrentItem();
            Adapter adapter = (Adapter) viewPager.getAdapter();
            // getItem returns the instance stored in the adapter's list for that position.
            Fragment fragment = adapter.getItem(index);

            if(fragment instanceof HomeFragmentDemo){
                try {
                    // The flag is reset only after both refresh calls return. If one throws, the
                    // flag stays set and the refresh is tried again on the next resume or home
                    // tap.
                    if (tinyDB.getBoolean("isRefreshNeeded")) {
                        ((HomeFragmentDemo) fragment).photoesFragment.reFresh();
                        ((HomeFragmentDemo) fragment).photoesFragment.callWsGetUserVerifiedSelfie(true);
                        tinyDB.putBoolean("isRefreshNeeded", false);
                    }
                    ((HomeFragmentDemo) fragment).placesFragment.callWsGetUsercheckInBusiness(false);

                    if (tinyDB.getBoolean("isRefreshProfile")) {
                        ((HomeFragmentDemo)fragment).updateUserData();
                        tinyDB.putBoolean("isRefreshProfile", false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }

            if(fragment instanceof CheckInFragment){
                try {
                    ((CheckInFragment)fragment).openKeyboard();
                    ((CheckInFragment)fragment).callWscheckUserCheckIn(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }

            if(fragment instanceof NearbyPlacesFragment){
            }

            if(fragment instanceof CartFragment){
                try {
                    ((CartFragment)fragment).updateCart();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }

            if(fragment instanceof NotificationFragment){
                // The fragment's offset is set to zero and its list replaced before
                // callWsPreviousOrder runs, so the call starts from a zero offset and an empty
                // list.
                try {
                    ((NotificationFragment)fragment).offset = 0;
                    ((NotificationFragment)fragment).pagerArrayList = new ArrayList<>();
                    ((NotificationFragment)fragment).callWsPreviousOrder(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the next onResume is a return to the screen, not the first start.
        isPause = true;
    }

    public void setUpViewPager() {

        // The order of the addFragment calls fixes each page's index: 0 home, 1 search, 2 nearby
        // places, 3 cart, 4 notifications. The bar handlers hard-code these numbers.
        adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragmentDemo(), "Home");
        adapter.addFragment(new SearchFragment(), "Search");
        adapter.addFragment(new NearbyPlacesFragment(), "NearByMap");
        adapter.addFragment(new CartFragment(),"Cart");
        adapter.addFragment(new NotificationFragment(),"Notification");
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the page without a scroll animation; the icons below are
        // set to match the home page.
        viewPager.setCurrentItem(0,false);
        imgHome.setImageResource(R.drawable.img_banner_home_active);
        imgSearch.setImageResource(R.drawable.img_banner_search_deactive);
        imgCart.setImageResource(R.drawable.img_banner_cart_deactive);
        imgNotification.setImageResource(R.drawable.img_banner_order_deactive);
    }

    private void initGlobal() {

        // disable swiping between pages
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Called with the tapped bar icon. Each case marks one icon as active, jumps to its index
     * without animation, then reads the page back by index and refreshes it.
     */
    public void onBottomBarItemClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.img_home:
                    HelperMethod.hideKeyboard(HomeActivity.this);
                    imgHome.setImageResource(R.drawable.img_banner_home_active);
                    imgSearch.setImageResource(R.drawable.img_banner_search_deactive);
                    imgCart.setImageResource(R.drawable.img_banner_cart_deactive);
                    imgNotification.setImageResource(R.drawable.img_banner_order_deactive);
                    viewPager.setCurrentItem(0,false);

                    // Runs the same refresh as onResume does for the home page, without the
                    // profile update.
                    int index = viewPager.getCurrentItem();
                    Adapter adapter = (Adapter) viewPager.getAdapter();
                    Fragment fragment = adapter.getItem(index);
                    if(fragment instanceof HomeFragmentDemo){

                        try {
                            if (tinyDB.getBoolean("isRefreshNeeded")) {
                                ((HomeFragmentDemo) fragment).photoesFragment.reFresh();
                                ((HomeFragmentDemo) fragment).photoesFragment.callWsGetUserVerifiedSelfie(true);
                                tinyDB.putBoolean("isRefreshNeeded", false);
                            }
                            ((HomeFragmentDemo) fragment).placesFragment.callWsGetUsercheckInBusiness(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "" + e.getMessage());
                        }
                    }
                    break;

                case R.id.img_search:

                    HelperMethod.hideKeyboard(HomeActivity.this);
                    imgHome.setImageResource(R.drawable.img_banner_home_deactive);
                    imgSearch.setImageResource(R.drawable.img_banner_search_active);
                    imgCart.setImageResource(R.drawable.img_banner_cart_deactive);
                    imgNotification.setImageResource(R.drawable.img_banner_order_deactive);
                    viewPager.setCurrentItem(1,false);

                    break;

                case R.id.img_checkIn:
                    imgHome.setImageResource(R.drawable.img_banner_home_deactive);
                    imgSearch.setImageResource(R.drawable.img_banner_search_deactive);
                    imgCart.setImageResource(R.drawable.img_banner_cart_deactive);
                    imgNotification.setImageResource(R.drawable.img_banner_order_deactive);
                    // Index 2 is the third page added in setUpViewPager; the refresh below runs
                    // only when the page at that index is a CheckInFragment.
                    viewPager.setCurrentItem(2,false);

                    int index1 = viewPager.getCurrentItem();
                    Fragment fragment1 = this.adapter.getItem(index1);
                    if(fragment1 instanceof CheckInFragment){
                        try {
                            ((CheckInFragment)fragment1).openKeyboard();
                            ((CheckInFragment)fragment1).callWscheckUserCheckIn(false);
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.e(TAG,""+e.getMessage());
                        }
                    }
                    break;

                case R.id.img_cart:
                    HelperMethod.hideKeyboard(HomeActivity.this);
                    imgHome.setImageResource(R.drawable.img_banner_home_deactive);
                    imgSearch.setImageResource(R.drawable.img_banner_search_deactive);
                    imgCart.setImageResource(R.drawable.img_banner_cart_active);
                    imgNotification.setImageResource(R.drawable.img_banner_order_deactive);
                    viewPager.setCurrentItem(3,false);

                    int index3 = viewPager.getCurrentItem();
                    Fragment fragment3 = this.adapter.getItem(index3);
                    // The cast expects a CartFragment at index 3; a ClassCastException would be
                    // caught and logged below.
                    try {
                        ((CartFragment)fragment3).updateCart();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "" + e.getMessage());
                    }
                    break;

                case R.id.img_notification:
                    HelperMethod.hideKeyboard(HomeActivity.this);
                    imgHome.setImageResource(R.drawable.img_banner_home_deactive);
                    imgSearch.setImageResource(R.drawable.img_banner_search_deactive);
                    imgCart.setImageResource(R.drawable.img_banner_cart_deactive);
                    imgNotification.setImageResource(R.drawable.img_banner_order_active);
                    viewPager.setCurrentItem(4,false);

                    int index4 = viewPager.getCurrentItem();
                    Fragment fragment4 = this.adapter.getItem(index4);
                    try {
                        ((NotificationFragment)fragment4).offset = 0;
                        ((NotificationFragment)fragment4).pagerArrayList = new ArrayList<>();
                        ((NotificationFragment)fragment4).callWsPreviousOrder(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "" + e.getMessage());
                    }

                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "onBottomBarItemClick Exception : ", e);
        }
    }

    /**
     * Callback from both image adapters; it acts only while the home page at index 0 is shown.
     */
    @Override
    public void onDelete(String selfieId) {
        if(viewPager.getCurrentItem()==0){
            // Uses the fragment last reported through setPrimaryItem rather than getItem, so it is
            // null until the pager has set a primary page.
            Fragment fragment = adapter.getCurrentFragment();
            if (fragment != null && fragment instanceof HomeFragmentDemo) {
                HomeFragmentDemo homeFragment = (HomeFragmentDemo) fragment;
                // Finds the photo fragment by its container id in the home fragment's
                // FragmentManager, not through the photoesFragment field used elsewhere in this
                // class.
                PhotoesFragment photoesFragment = (PhotoesFragment) homeFragment.getFragmentManager().findFragmentById(R.id.frame_photo);
                photoesFragment.reflectDeleteSelfie(selfieId);
            }
        }
    }

    /**
     * Keeps fragments in the order they were added. The titles passed to addFragment are dropped,
     * and getPageTitle returns null.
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

        /**
         * Updated by the pager whenever the primary (visible) page changes; onDelete reads it.
         */
        private Fragment mCurrentFragment;

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The reference check skips rewriting the field when the pager reports the same page
            // again.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Performs the same steps as a tap on the notification bar icon from code: it switches to
     * index 4 and reloads the list from a zero offset.
     */
    public void navigateToPreviousOrder() {

        HelperMethod.hideKeyboard(HomeActivity.this);
        imgHome.setImageResource(R.drawable.img_banner_home_deactive);
        imgSearch.setImageResource(R.drawable.img_banner_search_deactive);
        imgCart.setImageResource(R.drawable.img_banner_cart_deactive);
        imgNotification.setImageResource(R.drawable.img_banner_notification_active);
        viewPager.setCurrentItem(4,false);

        int index4 = viewPager.getCurrentItem();
        Fragment fragment4 = adapter.getItem(index4);
        try {
            ((NotificationFragment)fragment4).offset = 0;
            ((NotificationFragment)fragment4).pagerArrayList = new ArrayList<>();
            ((NotificationFragment)fragment4).callWsPreviousOrder(false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }
}
