/*
 * Drives the older profile fragment inside a running home screen backed by the stub server. The
 * test waits for the home screen's own tab to settle, registers a detected face, and adds the
 * fragment over the content view. It then answers the face dialog, switches the fragment from
 * photos to places, and opens settings. Started activities are read from the Robolectric shadow in
 * launch order, so each read takes the next one.
 */
package com.dorrerex.fragment;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;

import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.BusinessLoc;
import com.dorrerex.activity.Home;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.activity.ProfileSetting;
import com.dorrerex.activity.UserDorreRexActivity;
import com.dorrerex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older profile tab, which nothing creates, put on the screen whose tabs its children expect. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void facesSettingsAndThePhotosPlacesSwitch() {
        StubServer server = TestApp.fresh();
        StubServer.Account account = TestApp.loggedIn(server);
        HomeActivity activity = Home.start().get();
        // Once the profile tab's own calls are answered (its last one stored, no progress dialog
        // left), the older tab goes on top of it and finds the face detected since.
        Await.until(() -> Realm.getDefaultInstance().where(BusinessLoc.class).findAll().size() == 3
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        server.detectFaces(account, Arrays.asList("13"));
        HomeFragment fragment = HomeFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view already exists when the wait
        // below begins.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        Await.until(() -> Home.faceDialog() != null);
        // Answering yes is expected to do two things: open the photos screen for businessId 2, and
        // set the first stub tag's state to verified.
        Home.faceDialog().findViewById(R.id.rl_yes).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDorreRexActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("2", photos.getStringExtra("businessId"));
        assertEquals("verified", server.tags.get(0).state);

        View view = fragment.getView();
        view.findViewById(R.id.rl_places).performClick();
        // The places switch shows the places frame and hides the photos frame within the same
        // click, with no wait.
        assertEquals(View.VISIBLE, view.findViewById(R.id.frame_place).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.frame_photo).getVisibility());
        view.findViewById(R.id.img_setting).performClick();
        // The photos intent was already taken off the queue, so the next started activity is the
        // one the settings icon opened.
        assertEquals(ProfileSetting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
