/*
 * Starts the app through the splash with a logged-in user, then checks the token renewal, the
 * bottom-bar tabs and the profile refresh on return. JUnit makes a new instance per test, so the
 * field initialisers give every test a fresh server and a fresh logged-in account.
 */
package com.dorrerex.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.fragment.CartFragment;
import com.dorrerex.fragment.HomeFragmentDemo;
import com.dorrerex.fragment.NearbyPlacesFragment;
import com.dorrerex.fragment.NotificationFragment;
import com.dorrerex.fragment.SearchFragment;
import com.dorrerex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final StubServer server = TestApp.fresh();
    private final StubServer.Account account = TestApp.loggedIn(server);

    @Test
    public void loggedInStartRenewsTheTokenAndOpensHome() {
        String oldToken = account.token;
        HomeActivity home = Home.start().get();

        String token = new TinyDB(home).getString("usertoken");
        assertEquals(account.token, token);
        // The stored token must equal the server's current token and differ from the one held
        // before start, so the start renewed it and did not keep the old one.
        assertNotEquals(oldToken, token);
        assertTrue(Screens.texts(home).contains("anna"));
    }

    @Test
    public void bottomBarSwitchesTabsAndAReturnRefreshesTheProfile() {
        ActivityController<HomeActivity> controller = Home.start();
        HomeActivity home = controller.get();
        int[] buttons = {R.id.img_search, R.id.img_checkIn, R.id.img_cart, R.id.img_notification, R.id.img_home};
        Class<?>[] tabs = {SearchFragment.class, NearbyPlacesFragment.class, CartFragment.class, NotificationFragment.class, HomeFragmentDemo.class};
        // buttons and tabs are parallel arrays. The i-th click must put the i-th fragment class at
        // the pager's current item, and the loop ends on the profile tab.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(tabs[i], ((FragmentPagerAdapter) home.viewPager.getAdapter()).getItem(home.viewPager.getCurrentItem()).getClass());
        }

        // Back in the app after the profile was edited elsewhere: the header is read again.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(DTOUser.class).findFirst().setUsername("anna.b");
        realm.commitTransaction();
        // The name is changed in Realm, not on the server. The flag plus pause and resume act as a
        // return to the app: the header must show the Realm name, and the flag must be cleared
        // afterwards.
        new TinyDB(home).putBoolean("isRefreshProfile", true);
        controller.pause().resume();

        assertEquals("anna.b", ((TextView) Home.profile(home).getView().findViewById(R.id.txt_username)).getText().toString());
        assertFalse(new TinyDB(home).getBoolean("isRefreshProfile"));
    }
}
