package com.dorrerex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests do as the user and as the phone: the splash, typing, the front camera, results. */
final class Phone {

    private Phone() {
    }

    /** A front camera whose picture is a 640x480 JPEG, as a phone's sensor gives it. */
    @Implements(Camera.class)
    public static class FrontCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(210, 160, 130));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** Gives the phone its front camera and the camera and storage permissions. */
    static void allowCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app and waits past the splash to AppBeginnerActivity. */
    static Activity beginner() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Screens.next(splash);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits until the screen shows the text (a snackbar's, say). */
    static void shows(Activity activity, String text) {
        Await.until(() -> Screens.texts(activity).contains(text));
    }

    /** On the selfie camera screen: OK on the instructions, tap the preview, wait for the review screen. */
    static Activity takeSelfie(Activity camera) {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        click(camera, R.id.frame_cameraPreview);
        return Screens.next(camera);
    }

    /** Waits for the activity that the given one starts, without showing it. */
    static Intent nextIntent(Activity from) {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The screen the caller started for a result finishes: its result goes back to the caller. */
    static void returnResult(Activity caller, Activity callee) {
        Intent started = callee.getIntent();
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
