/*
 * Drives the splash screen under Robolectric against a stub server and checks where it leads. With
 * a network and no login, it must store a temporary token that the server issued and open the
 * beginner screen. When offline, or when the server cannot be reached, it must show the
 * no-internet message and start nothing. Each test builds the activity and then advances the main
 * looper two simulated seconds, so that delayed splash work and posted callbacks run before
 * anything is asserted.
 */
package com.dorrerex.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * One server per test instance, created when the field initializes, which is before setUp
     * runs.
     */
    private final StubServer server = StubServer.start();

    @Before
    public void setUp() {
        // Clears what earlier tests left, so the tempTokens checks below see only this test's
        // calls.
        server.reset();
    }

    @Test
    public void startNotLoggedInGetsATempTokenAndOpensAppBeginner() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two simulated seconds let the splash delay and the token request finish; a shorter
        // advance could leave the next screen unstarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Activity beginner = Screens.next(splash);
        assertEquals(AppBeginnerActivity.class, beginner.getClass());
        assertTrue(splash.isFinishing());
        // The stored token must be one the server handed out, which shows that the value came from
        // the web call.
        assertTrue(server.tempTokens.contains(new TinyDB(splash).getString("TempToken")));
        assertTrue(beginner.findViewById(R.id.button_signUp).isShown());
        assertTrue(beginner.findViewById(R.id.button_signUpFB).isShown());
        assertTrue(beginner.findViewById(R.id.text_signIn).isShown());
    }

    @Test
    public void offlineShowsNoInternetAndStays() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(Screens.texts(splash).contains(splash.getString(R.string.no_internet_try_again)));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(server.tempTokens.isEmpty());
    }

    @Test
    public void leavingDuringTheSplashOpensNothingUntilTheUserIsBack() {
        TestApp.fresh(); // a web call, once made, answers at once
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and stopping before the looper advances makes the delay expire while the screen
        // is in the background, where neither navigation nor a token request may happen.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(server.tempTokens.isEmpty());

        // Coming back to the foreground must resume the flow, so after two more seconds the
        // beginner screen opens.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(AppBeginnerActivity.class, Screens.next(controller.get()).getClass());
    }

    @Test
    public void aServerThatCannotBeReachedShowsTheMessage() throws Exception {
        // Here a network is reported but calls cannot reach the server, which tests a failed
        // request separately from the offline case above.
        TestApp.unreachable(() -> {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Phone.shows(splash, splash.getString(R.string.no_internet_try_again));
            assertNull(shadowOf(splash).getNextStartedActivity());
        });
    }
}
