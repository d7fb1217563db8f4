/*
 * Opens with a dialog about taking a bio selfie. When the user taps OK, it checks the camera and
 * external-storage permissions. With both granted, prepareCamera gets the sensor service and sets
 * window flags. If the permission request is refused, the user goes to UploadSelfieActivity and
 * this screen closes. onDestroy releases the camera whenever a Camera object is held.
 */
package com.dorrerex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dorrerex.R;
import com.dorrerex.utility.Utility;
import com.dorrerex.view.CameraPreview;

import java.io.File;

public class TakeBioPhotoActivity extends AppCompatActivity {

    private static final String TAG = TakeBioPhotoActivity.class.getSimpleName();

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * results for any other code are ignored there.
     */
    private final int REQUEST_PERMISSION_CAMERA = 10;

    private final int WIDTH = 640;
    private final int HEIGHT = 480;

    public GestureDetector gestureDetector;
    public boolean isCapturedDisapled;
    protected int camOrientation;
    public String StreamName;
    public String liveStreamName;
    public Bitmap liveImage;

    boolean isOncreate;

    public boolean isAutorotate = false;
    Rect rect = null;

    public boolean isBackpressed = true;
    public int cameraIndex = 0;

    Button queen_button;

    Animation fade_in;

    Button btnFlash;
    Button btnBack;

    Toast toast;

    public boolean isSaved;

    int index = 0;
    private Bitmap my_bitmap;
    private Activity activity;

    public int accessibility = 0;

    private long down;
    private boolean Action_up = false;
    public Boolean isBroadcast = false;
    public Boolean isBroadcasting = false;

    private RelativeLayout layout_lyfe;

    int orientation;
    public ToggleButton btn_facebook;
    public ToggleButton btn_location;
    public ToggleButton btn_accessibility;

    public ImageButton btn_paint;
    public ImageButton btn_text;

    ImageButton btn_save;
    ImageButton btn_share;
    ImageButton btn_send_lyfe;
    ImageButton btn_record_video;
    public LinearLayout layout_save_control;

    ImageButton btn_lyfe_live;
    public FrameLayout layout_paint_container;
    public FrameLayout layout_chat_container;
    public FrameLayout layout_text_container;

    ImageButton btn_stickers;
    ImageButton btn_text_lyfe;

    ImageButton btn_live_chat;

    ImageButton btn_close;
    ImageButton btn_done;

    int degree;
    int degree_paint;

    public boolean isViewFinish = false;
    int myorientation;
    private CameraPreview cameraPreviewOld;

    private FrameLayout frameCameraPreview;
    private ProgressBar progressBar;
    private ProgressBar progressBar_camera;

    private TextView tv_snap_came1, tv_snap_came2, tv_lyfe_views;

    Animation bounce_up;
    Animation focus_animation;

    double longitude;
    double latitude;

    private MediaRecorder mediaRecorder;

    private SensorManager mSensorManager;
    private LinearLayout layout_camera_control;
    private LinearLayout layout_settings;
    private FrameLayout layout_editing_controls;

    private FrameLayout cameraPreviewFrame;
    private FrameLayout frame_stickers;

    private FrameLayout back_camera_preview;
    private FrameLayout front_camera_preview;
    private FrameLayout layout_dual_camera_container;
    private RelativeLayout layout_water_mark;
    private ImageView img_camera_full;
    private ImageView img_camera_flip;
    private ImageView img_camera_dual;
    private ImageView pictureViewBack;
    private ImageView img_lyfe_live_ended;

    private ImageView pictureView;
    private TextView tv_message;
    private FragmentManager fragmentManager;

    private boolean isRecording = false;
    private Bitmap bitmapBlur = null;
    private int msecondsToRun = 11000;

    public boolean isCloseClicked = false;
    public boolean isDoneClicked = false;
    String fonts[] = {"default", "BranchingMouse_Becker.ttf", "Evil_Dead.ttf", "Hancock.ttf", "Hawaii_Lover.ttf"};
    private File encoded_video_file;
    private String uniqueId;
    private String fileName;

    private String userid;
    /**
     * Can be null. It is set only by initCamera, and onDestroy releases it only when it is set.
     */
    public Camera camera;
    private boolean isCaptured = false;
    private int cameraIdentifier= 0;

    int REQ_SHARE_LYFE = 2026;

    private File outFile;
    private File video_file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_bio_photo);

        // setUpControls runs before initGlobal, so the preview frame is bound before the dialog
        // can lead on to camera setup.
        setUpControls();

        initGlobal();
    }

    /**
     * Looks up only the preview frame, the single view this class binds.
     */
    private void setUpControls() {
        frameCameraPreview = findViewById(R.id.frame_cameraPreview);
    }

    private void initGlobal() {
        showBioSelfieDialog();
    }

    /**
     * finish takes this screen off the back stack, so pressing back from the upload screen does
     * not return to the selfie dialog.
     */
    private void launchUploadSelfieActivity() {
        startActivity(new Intent(TakeBioPhotoActivity.this, UploadSelfieActivity.class));
        finish();
    }

    private void showBioSelfieDialog() {
        // The dialog uses the app's dialog theme and a custom layout. The OK button is the only
        // action wired here, and its handler does not dismiss the dialog itself.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TakeBioPhotoActivity.this, R.style.AppThemeDialog);
        View dialogView = LayoutInflater.from(TakeBioPhotoActivity.this).inflate(R.layout.dialog_bioselfie, null);
        alertBuilder.setView(dialogView);

        Button buttonOk = dialogView.findViewById(R.id.button_ok);

        alertBuilder.setView(dialogView);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes straight to prepareCamera only when both permissions are already granted.
                // If either is missing, both are requested together and the answer comes back in
                // onRequestPermissionsResult.
                if (Utility.isPermissionGranted(TakeBioPhotoActivity.this, Manifest.permission.CAMERA)
                        && Utility.isPermissionGranted(TakeBioPhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    prepareCamera();
                else
                    ActivityCompat.requestPermissions(TakeBioPhotoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
            }
        });

        alertBuilder.create().show();
    }

    private void prepareCamera() {
        Window window = TakeBioPhotoActivity.this.getWindow();

        mSensorManager = (SensorManager) TakeBioPhotoActivity.this.getSystemService(Context.SENSOR_SERVICE);
        // Keeps the screen from turning off while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // rotationAnimation exists only from API 18 (JELLY_BEAN_MR2). Crossfade makes a rotation
        // fade between orientations, while older devices keep the default animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;

            // The changed attributes take effect only once they are written back with
            // setAttributes.
            window.setAttributes(winParams);
        }
        isOncreate = true;
        myorientation = 1;
    }

    private void initCamera() {
        try {
            // Camera.open with no argument opens the first back-facing camera and returns null if
            // the device has none. An exception, such as when another app holds the camera, is
            // only logged and leaves camera null.
            camera = Camera.open();
        } catch (Exception e) {
            Log.e(TAG, "initCamera Exception : ", e);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA: {
                // Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, matching the order of
                // the request. Both must be granted to continue; otherwise the photo step is
                // skipped in favour of the upload screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    prepareCamera();
                else
                    launchUploadSelfieActivity();

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // release frees the device camera for other apps. It is skipped when initCamera never ran
        // or Camera.open failed.
        if (camera != null)
            camera.release();
    }
}
