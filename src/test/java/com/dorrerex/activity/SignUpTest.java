/*
 * Walks the sign-up flow as a user on a phone, with Phone's helpers and its FrontCamera shadow, so
 * every picture is a fixed JPEG. The main path runs from the splash through the email step, the
 * selfie camera and its review, then the details step, and ends on the login screen. Each test
 * starts on a fresh stub server with a front camera and camera and storage permissions granted.
 * Other tests check each step's refusals, which must show a message and start nothing. They also
 * check the terms page URLs, the links between sign-in and sign-up screens, and how both camera
 * screens behave on denial or without a front camera.
 */
package com.dorrerex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static com.dorrerex.activity.Phone.click;
import static com.dorrerex.activity.Phone.shows;
import static com.dorrerex.activity.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow replaces Camera.takePicture in every test here, so each shot is the same 640x480
 * JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.FrontCamera.class)
public class SignUpTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.fresh();
        // allowCamera registers the front camera at index 0; the test without a front camera
        // reuses that index for a back camera.
        Phone.allowCamera();
    }

    @Test
    public void signUpByEmailWithASelfieRegistersAnUnverifiedAccount() throws Exception {
        Activity beginner = Phone.beginner();
        click(beginner, R.id.button_signUp);
        Activity signUp = Screens.next(beginner);
        type(signUp, R.id.edit_email, "ben@example.com");
        click(signUp, R.id.button_next);

        Activity review = Phone.takeSelfie(Screens.next(signUp));
        // One retake goes back to the camera, so the review reached afterwards is the second one.
        click(review, R.id.txt_retake);
        review = Phone.takeSelfie(Screens.next(review));
        String photo = review.getIntent().getStringExtra("mediaPath");
        // The shot is 640 wide and 480 high, yet the saved file must be 480 wide and 640 high,
        // stored upright.
        Bitmap taken = BitmapFactory.decodeFile(photo);
        assertEquals(480, taken.getWidth());
        assertEquals(640, taken.getHeight());
        click(review, R.id.button_save);

        Activity details = Screens.next(review);
        type(details, R.id.edit_fullName, "Ben Stone");
        type(details, R.id.edit_userName, "ben");
        type(details, R.id.edit_password, "secret1");
        click(details, R.id.button_next);
        assertEquals(LoginActivity.class, Screens.next(details).getClass());

        StubServer.Account account = server.accounts.values().iterator().next();
        assertEquals("ben@example.com", account.user.get("email").asText());
        assertEquals("Ben Stone", account.user.get("firstname").asText());
        // "0" marks the new account as not yet email-verified, and the flow ends on LoginActivity
        // rather than inside the app.
        assertEquals("0", account.user.get("is_emailverified").asText());
        // The uploaded selfie is fetched from the server's image URL and must be 512 pixels wide
        // there.
        Bitmap selfie = BitmapFactory.decodeStream(new URL(WsConstants.SELFIE_IMAGE + account.user.get("image").asText()).openStream());
        assertEquals(512, selfie.getWidth());
        assertTrue(Screens.texts(details).contains("Your account is created. We have sent a verification link to "
                + "ben@example.com. Please verify your email, then sign in."));
    }

    @Test
    public void theEmailStepRefusesAnEmptyAMalformedAndATakenEmail() {
        server.addAccount("cleo", "cleo@example.com", "secret1");
        Activity beginner = Phone.beginner();
        click(beginner, R.id.button_signUp);
        Activity signUp = Screens.next(beginner);
        // Next is pressed with no email, then a malformed one, then one that differs from cleo's
        // only by a capital C; each gets its own message.
        click(signUp, R.id.button_next);
        shows(signUp, signUp.getString(R.string.please_enter_email));
        type(signUp, R.id.edit_email, "cleo.example.com");
        click(signUp, R.id.button_next);
        shows(signUp, signUp.getString(R.string.please_enter_valid_email));
        type(signUp, R.id.edit_email, "Cleo@example.com");
        click(signUp, R.id.button_next);
        // The last message comes from the server, which matches emails regardless of case, and no
        // next screen is started.
        shows(signUp, "This email is already registered. Please sign in.");
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void theDetailsStepRefusesAShortPasswordASpaceAndATakenUsername() {
        server.addAccount("cleo", "cleo@example.com", "secret1");
        Activity beginner = Phone.beginner();
        // The details screen is built directly with its email and mediaPath extras, skipping the
        // camera steps.
        Activity details = Robolectric.buildActivity(SignUpDetailActivity.class,
                new Intent(beginner, SignUpDetailActivity.class).putExtra("email", "dan@example.com").putExtra("mediaPath", ""))
                .setup().get();
        type(details, R.id.edit_userName, "dan");
        // 12345 has five characters and is refused. 123456 passes the length check, so the space
        // in "dan k" is caught next.
        type(details, R.id.edit_password, "12345");
        click(details, R.id.button_next);
        shows(details, details.getString(R.string.password_lenght_six_char));
        type(details, R.id.edit_userName, "dan k");
        type(details, R.id.edit_password, "123456");
        click(details, R.id.button_next);
        shows(details, details.getString(R.string.white_space_in_username_not_allowed));
        type(details, R.id.edit_userName, "Cleo");
        click(details, R.id.button_next);
        // "Cleo" is refused by the server as taken against the existing cleo, and no second
        // account is created.
        shows(details, "The username Cleo is taken.");
        assertEquals(1, server.accounts.size());
    }

    @Test
    public void theTermsPageOpensWithItsAddress() {
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(signUp, R.id.text_privacyPolicy);
        Activity terms = Screens.next(signUp);
        WebView page = terms.findViewById(R.id.webView);
        // The terms page first loads TERMS_OF_USE, and the privacy button switches the same
        // WebView to PRIVACY_POLICY_URL.
        assertEquals(WsConstants.TERMS_OF_USE, shadowOf(page).getLastLoadedUrl());
        click(terms, R.id.btn_privacy);
        assertEquals(WsConstants.PRIVACY_POLICY_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void signInAndSignUpLinksLeadBetweenTheScreens() {
        Activity beginner = Robolectric.buildActivity(AppBeginnerActivity.class).setup().get();
        click(beginner, R.id.text_signIn);
        Activity login = Screens.next(beginner);
        assertEquals(LoginActivity.class, login.getClass());
        click(login, R.id.text_signUp);
        Activity signUp = Screens.next(login);
        assertEquals(SignUpActivity.class, signUp.getClass());
        click(signUp, R.id.text_signIn);
        assertEquals(LoginActivity.class, Screens.next(signUp).getClass());
        Activity details = Robolectric.buildActivity(SignUpDetailActivity.class).setup().get();
        click(details, R.id.text_signIn);
        assertEquals(LoginActivity.class, Screens.next(details).getClass());
        // Every screen left through a sign-in or sign-up link must be finishing.
        assertTrue(beginner.isFinishing() && login.isFinishing() && signUp.isFinishing() && details.isFinishing());
    }

    @Test
    public void theNewCameraScreenPreparesTheWindowOrOnDenialGoesToTheReview() {
        Activity camera = Robolectric.buildActivity(TakeBioPhotoActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // With permissions granted, OK on the instructions dialog leaves FLAG_KEEP_SCREEN_ON set
        // on the window.
        assertTrue((camera.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        shadowOf(camera.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        camera = Robolectric.buildActivity(TakeBioPhotoActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // With CAMERA denied, OK makes the screen request it, and CAMERA is the first permission
        // asked for.
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 10 with the camera denied and storage granted still moves on to
        // UploadSelfieActivity.
        camera.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(UploadSelfieActivity.class, Screens.next(camera).getClass());
    }

    @Test
    public void aTapOnTheCameraScreenWithoutAFrontCameraTakesNothing() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Only a back-facing camera is registered, at the index setUp used for the front one, and
        // the older camera screen is built.
        ShadowCamera.addCameraInfo(0, back);
        Activity camera = Robolectric.buildActivity(TakeBioPhotoActivityOld.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        click(camera, R.id.frame_cameraPreview);
        // Tapping the preview shows the "Failed to open Camera" toast and starts nothing.
        assertEquals("Failed to open Camera", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }
}
