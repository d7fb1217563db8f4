/*
 * Tests the profile tab of the home screen. It covers the face-detection dialogs that ask, venue
 * by venue, whether a found face is the user and record a verify or a reject on the server tags.
 * It also checks that business locations are stored in Realm, switches the photos and places
 * panels, and views and shares the profile photo full screen. Finally it covers editing and
 * uploading a new profile photo and opening the editor with no stored user. Home starts the
 * activity and finds the face dialog and the profile fragment, while photo copies a seed image
 * into the cache as the camera screen would leave it.
 */
package com.dorrerex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Await;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceConnector;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.BusinessLoc;
import com.dorrerex.WsHelper.model.DTOLogin;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.activity.EditBioPicActivity;
import com.dorrerex.activity.FullscreenImageActivity;
import com.dorrerex.activity.Home;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.activity.TakeBioPhotoActivityOld;
import com.dorrerex.activity.UserDorreRexActivity;
import com.dorrerex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentDemoTest {

    private final StubServer server = TestApp.fresh();
    private final StubServer.Account account = TestApp.loggedIn(server);

    private static void answer(int button) {
        // Each next dialog appears only after the previous answer is handled, so wait before
        // tapping.
        Await.until(() -> Home.faceDialog() != null);
        Home.faceDialog().findViewById(button).performClick();
    }

    /** Taps the avatar and picks an item of the edit-selfie dialog. */
    private static Activity avatarItem(HomeActivity home, int item) {
        Home.profile(home).getView().findViewById(R.id.img_user).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Item 0 opens the full-screen view and item 1 the editor, as the tests below rely on.
        dialog.setSelectedIndex(item);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return Screens.next(home);
    }

    /** A photo as the camera screen leaves it. */
    private static Intent photo(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "camera.png");
        // The seed path is relative to the working directory of the test run.
        Files.copy(Paths.get("stubs/server/seed/uploads/crop_faces/face.png"), file.toPath());
        return new Intent().putExtra("mediaPath", file.getPath());
    }

    @Test
    public void detectedFacesAreAskedOneByOneAndAYesOpensThatVenuesPhotos() {
        // Faces found at camera points "12" and "13" give two dialogs in that order.
        server.detectFaces(account, Arrays.asList("12", "13"));
        HomeActivity home = Home.start().get();

        Await.until(() -> Home.faceDialog() != null);
        Home.awaitImage(() -> Home.faceDialog().findViewById(R.id.img_user), 64); // face.png, not the placeholder
        assertEquals("Harbour Aquarium", ((TextView) Home.faceDialog().findViewById(R.id.txt_locationName)).getText().toString());
        // Yes on the first venue verifies tags.get(0), and No on the second rejects tags.get(1);
        // the one yes decides the screen opened, business "1".
        answer(R.id.rl_yes);
        assertEquals("City Zoo", ((TextView) Home.faceDialog().findViewById(R.id.txt_locationName)).getText().toString());
        answer(R.id.rl_no);

        Intent intent = Screens.next(home).getIntent();
        assertEquals(UserDorreRexActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("businessId"));
        assertEquals("verified", server.tags.get(0).state);
        assertEquals("rejected", server.tags.get(1).state);
        // A verified answer also leaves isRefreshNeeded set in TinyDB.
        assertTrue(new TinyDB(home).getBoolean("isRefreshNeeded"));
    }

    @Test
    public void allNoOpensNothing() {
        server.detectFaces(account, Arrays.asList("13"));
        HomeActivity home = Home.start().get();

        answer(R.id.rl_no);
        // Waiting for the server state ensures the answer was handled before checking that nothing
        // opened.
        Await.until(() -> server.tags.get(0).state.equals("rejected"));
        assertNull(Home.faceDialog());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void businessLocationsAreStoredInRealm() {
        Home.start();
        // Three business locations are expected in the default Realm.
        Await.until(() -> Realm.getDefaultInstance().where(BusinessLoc.class).findAll().size() == 3);
    }

    @Test
    public void photosAndPlacesSwitch() {
        View profile = Home.profile(Home.start().get()).getView();

        profile.findViewById(R.id.rl_places).performClick();
        assertEquals(View.GONE, profile.findViewById(R.id.frame_photo).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.frame_place).getVisibility());
        profile.findViewById(R.id.rl_photos).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.frame_photo).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.frame_place).getVisibility());
    }

    @Test
    public void profilePhotoOpensFullScreenAndIsShared() throws Exception {
        Attribute attribute = new Attribute();
        attribute.setUserId(account.id());
        attribute.setSecret_key(account.token);
        // The seed face goes Base64-encoded through the app's web service client to the stub, and
        // the user in the reply is saved to Realm so the profile has a picture.
        attribute.setSelfipic(Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/server/seed/uploads/crop_faces/face.png"))));
        DTOLogin reply = (DTOLogin) new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.UPDATE_USER_SELFIE,
                RuntimeEnvironment.getApplication()).execute(attribute, DTOLogin.class, null);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(reply.getUser());
        realm.commitTransaction();
        Activity full = avatarItem(Home.start().get(), 0);
        assertEquals(FullscreenImageActivity.class, full.getClass());

        Home.awaitImage(() -> full.findViewById(R.id.img_user), 0);
        full.findViewById(R.id.img_share).performClick();
        // Sharing starts a chooser, and the send intent is nested in its EXTRA_INTENT.
        Intent share = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // Stripping the file URI prefix gives a path under external storage, where the shared file
        // must not be empty.
        String name = share.getParcelableExtra(Intent.EXTRA_STREAM).toString().substring("file:///sdcard/".length());
        assertTrue(new File(Environment.getExternalStorageDirectory(), name).length() > 0);
    }

    @Test
    public void editedProfilePhotoIsUploadedAndShownInTheHeader() throws IOException {
        ActivityController<HomeActivity> controller = Home.start();
        Activity edit = avatarItem(controller.get(), 1);
        assertEquals(EditBioPicActivity.class, edit.getClass());

        edit.findViewById(R.id.txt_done).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(TakeBioPhotoActivityOld.class.getName(), camera.getComponent().getClassName());
        // Delivers the copied image as the camera screen's result, after which the editor must
        // offer RETAKE.
        shadowOf(edit).receiveResult(camera, 1, photo(edit));
        assertTrue(Screens.texts(edit).contains("RETAKE"));
        edit.findViewById(R.id.button_upload).performClick();
        Await.until(edit::isFinishing);

        // The stored user's image must equal what the server recorded for the account.
        assertEquals(account.user.get("image").asText(), Realm.getDefaultInstance().where(DTOUser.class).findFirst().getImage());
        // The header is checked after home pauses and resumes.
        controller.pause().resume();
        Home.awaitImage(() -> Home.profile(controller.get()).getView().findViewById(R.id.img_user), 0);
    }

    @Test
    public void aSelfieHandedToTheProfileTabIsUploaded() throws IOException {
        HomeActivity home = Home.start().get();
        HomeFragmentDemo profile = Home.profile(home);

        // Calls the result handler directly with UPDATE_SELFIE, skipping the editor screen.
        profile.onActivityResult(HomeFragmentDemo.UPDATE_SELFIE, Activity.RESULT_OK, photo(home));
        Await.until(() -> !Realm.getDefaultInstance().where(DTOUser.class).findFirst().getImage().isEmpty());
        Home.awaitImage(() -> profile.getView().findViewById(R.id.img_user), 0);
    }

    @Test
    public void theSelfieEditorWithoutAStoredUserIsNotBlocked() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deleting everything removes the stored user the editor would otherwise read.
        realm.deleteAll();
        realm.commitTransaction();
        Activity edit = Robolectric.buildActivity(EditBioPicActivity.class).setup().get();
        // No dialog may be left showing, so the editor stays usable and cancel finishes it.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        edit.findViewById(R.id.txt_cancel).performClick();
        assertTrue(edit.isFinishing());
    }
}
