/*
 * Captures a selfie with the front-facing camera, saves it as a JPEG and hands the saved path
 * onward. onResume checks camera and storage permissions, opens the front camera and adds a
 * preview surface to the frame. Tapping the frame takes a picture, and its JPEG bytes go to
 * SaveImageTask, which rotates them and writes them to external storage off the main thread.
 * onPostExecute then either returns the path to the caller (selfie update) or opens
 * UploadSelfieActivity with the path, email and start-for-result flag. The camera lives in
 * myCamera and is released in onPause, onDestroy and onActivityResult, so each return to the
 * foreground opens it again.
 */
package com.dorrerex.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorrerex.R;
import com.dorrerex.fragment.HomeFragmentDemo;
import com.dorrerex.utility.Utility;
import com.dorrerex.view.CameraPreview;
import com.dorrerex.view.MyCameraSurfaceView;
import com.dorrerex.view.TextViewCustom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TakeBioPhotoActivityOld extends AppCompatActivity {
    private static final String TAG = TakeBioPhotoActivityOld.class.getSimpleName();
    private Context mContext;
    private final int REQUEST_PERMISSION_CAMERA = 10;
    private CameraPreview cameraPreviewOld;
    private Button buttonCapture;
    private FrameLayout frameCameraPreview;
    /**
     * When true, the upload screen is started for a result and its path is relayed back to this
     * activity's caller; when false it is started plainly and this activity finishes.
     */
    private boolean isStartForResult = false;
    /**
     * When true, the saved path goes straight back to the caller with
     * HomeFragmentDemo.UPDATE_SELFIE and the upload screen is skipped.
     */
    private boolean isUpdateSelfie = false;
    private String email;
    /**
     * Decides which request code, TAKE_SELFIE or ENTER_EMAIL, is used to start the upload screen.
     */
    private int requestCode;
    /**
     * Degrees applied to the saved bitmap; only set to 270 when a front camera is found, otherwise
     * it stays 0.
     */
    int imageRotation;

    /**
     * Null whenever no camera is held; takeImage, onResume and releaseCamera all test it.
     */
    private Camera myCamera;
    private MyCameraSurfaceView myCameraSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_bio_photo);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        mContext = this;
        // The extras are optional; without them both flags stay false, email is null and
        // requestCode is 0.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            isStartForResult = b.getBoolean("IS_START_FOR_RESULT", false);
            email = b.getString("email");
            requestCode = b.getInt("requestCode");
            isUpdateSelfie = b.getBoolean("IS_UPDATE_SELFIE");
        }
        setUpControls();
        // Runs after setUpControls because it uses the views that method looks up.
        initGlobal();
    }

    private void setUpControls() {
        buttonCapture = (Button) findViewById(R.id.button_capture);
        frameCameraPreview = (FrameLayout) findViewById(R.id.frame_cameraPreview);
    }

    private void initGlobal() {
        // The capture button stays hidden; the whole preview frame acts as the shutter through the
        // listener below.
        buttonCapture.setVisibility(View.GONE);
        showBioSelfieDialog();
        frameCameraPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    takeImage();
                } catch (RuntimeException e) {
                    // The camera refuses a picture while the last one is still being taken.
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        });


    }

    private void launchUploadSelfieActivity(String mediaPath) {
        if (isStartForResult) {
            // Only TAKE_SELFIE is passed on unchanged; any other code, including 0 from missing
            // extras, is forwarded as ENTER_EMAIL.
            if (requestCode == AppBeginnerActivity.TAKE_SELFIE) {
                Intent intent = new Intent(TakeBioPhotoActivityOld.this, UploadSelfieActivity.class);
                intent.putExtra("mediaPath", mediaPath);
                intent.putExtra("email", email);
                intent.putExtra("IS_START_FOR_RESULT", isStartForResult);
                intent.putExtra("requestCode", AppBeginnerActivity.TAKE_SELFIE);
                startActivityForResult(intent, AppBeginnerActivity.TAKE_SELFIE);
            } else {

                Intent intent = new Intent(TakeBioPhotoActivityOld.this, UploadSelfieActivity.class);
                intent.putExtra("mediaPath", mediaPath);
                intent.putExtra("email", email);
                intent.putExtra("IS_START_FOR_RESULT", isStartForResult);
                intent.putExtra("requestCode", AppBeginnerActivity.ENTER_EMAIL);
                startActivityForResult(intent, AppBeginnerActivity.ENTER_EMAIL);
            }

        } else {
            // With no caller waiting for a result, this activity finishes after starting the
            // upload screen, so Back does not return to the camera.
            Intent intent = new Intent(TakeBioPhotoActivityOld.this, UploadSelfieActivity.class);
            intent.putExtra("mediaPath", mediaPath);
            intent.putExtra("email", email);
            intent.putExtra("IS_START_FOR_RESULT", isStartForResult);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Relays the path from the upload screen to this activity's own caller under the same
        // code, then finishes. A reply without mediaPath, such as a retake, leaves this activity
        // open.
        if (requestCode == AppBeginnerActivity.TAKE_SELFIE || requestCode == AppBeginnerActivity.ENTER_EMAIL) {
            if (data != null && data.hasExtra("mediaPath")) {

                String mediaPath = data.getStringExtra("mediaPath");
                if (requestCode == AppBeginnerActivity.TAKE_SELFIE) {
                    Intent intent = new Intent();
                    intent.putExtra("mediaPath", mediaPath);
                    setResult(AppBeginnerActivity.TAKE_SELFIE, intent);

                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("mediaPath", mediaPath);
                    setResult(AppBeginnerActivity.ENTER_EMAIL, intent);

                    finish();
                }
            }
        }
        // releaseCamera always leaves myCamera null, so the branch below opens the camera again
        // (or asks for permissions again) for a retake.
        releaseCamera();
        if (null == myCamera) {
            if (Utility.isPermissionGranted(this, Manifest.permission.CAMERA)
                    && Utility.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (myCamera == null) {
                    intializeCameraPreview();
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_CAMERA);
            }
        }
    }

    /**
     * The instruction dialog has a transparent background and its OK button only dismisses it;
     * opening the camera does not wait for it.
     */
    private void showBioSelfieDialog() {
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_bioselfie);
        d.show();
        TextViewCustom txt_instruction = (TextViewCustom) d.findViewById(R.id.txt_instruction);
        txt_instruction.setText(getString(R.string.selfie_instructions));
        Button buttonOk = (Button) d.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
    }

    /**
     * Switches the flash to torch mode; a failure while setting the parameters is logged and
     * ignored.
     */
    private void flashOnButton() {
        if (myCamera != null) {
            try {
                Camera.Parameters param = myCamera.getParameters();
                param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                myCamera.setParameters(param);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both permissions are needed: storage because SaveImageTask writes the photo to external
        // storage. The answer arrives in onRequestPermissionsResult.
        if (Utility.isPermissionGranted(this, Manifest.permission.CAMERA)
                && Utility.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // This check stops a second camera from being opened while one is already held.
            if (myCamera == null) {
                intializeCameraPreview();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_CAMERA);
        }
    }

    private void intializeCameraPreview() {
        myCamera = getCameraInstance();
        if (myCamera == null) {
            // The toast only reports the failure; the preview surface is still built, and
            // takeImage ignores taps while myCamera is null.
            Toast.makeText(mContext, "Failed to open Camera", Toast.LENGTH_LONG).show();
        }
        buttonCapture.setVisibility(View.GONE);
        myCameraSurfaceView = new MyCameraSurfaceView(mContext, myCamera);
        frameCameraPreview.addView(myCameraSurfaceView);
    }

    /**
     * Returns the index of the first front-facing camera, or -1 if there is none. It also sets
     * imageRotation to 270 as a side effect.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                imageRotation = 270;
                break;
            }
        }
        return cameraId;
    }

    private Camera getCameraInstance() {
        Camera c = null;
        try {
            int cameraId = findFrontFacingCamera();
            if (cameraId >= 0) {
                // open the camera
                c = Camera.open(cameraId);
                c.lock();
                // Rotates the preview by 90 degrees for portrait. This does not change the bytes
                // passed to onPictureTaken, so SaveImageTask rotates the saved image separately by
                // imageRotation.
                c.setDisplayOrientation(90);
                myCameraSurfaceView.refreshCamera(myCamera);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, and the caller treats a null return as
            // failure.
            Log.e(TAG, "" + e.getMessage());
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    private void takeImage() {
        // Without an open camera (no front camera, or it failed to open) a tap does nothing.
        if (myCamera == null) {
            return;
        }
        // No shutter or raw callbacks are passed; only the JPEG callback receives data.
        myCamera.takePicture(null, null,
                new Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] data, Camera c) {
                        try {
                            // The preview stops after a picture is taken, so it is restarted
                            // before saving begins.
                            c.startPreview();
                            // From Honeycomb on, plain execute runs tasks one at a time; the
                            // thread pool lets saves from quick repeated taps run in parallel.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
                            else
                                new SaveImageTask().execute(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Decodes the JPEG and rotates it by imageRotation. It writes the result as a quality-80
     * JPEG into a DorreRex folder on external storage. Returns the path, or null if the folder
     * can't be created.
     */
    public class SaveImageTask extends AsyncTask<byte[], Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(byte[]... data) {
            Bitmap loadedImage = BitmapFactory.decodeByteArray(data[0], 0, data[0].length);
            Matrix rotateMatrix = new Matrix();
            // With a front camera this is 270, so a portrait photo stored sideways is turned
            // upright; with 0 the bitmap is kept as it is.
            rotateMatrix.postRotate(imageRotation);
            Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), rotateMatrix, false);
            if (loadedImage != null) {
                loadedImage.recycle();
            }
            File myfile, imageFile;
            String state = Environment.getExternalStorageState();
            if (state.contains(Environment.MEDIA_MOUNTED)) {
                myfile = new File(Environment.getExternalStorageDirectory()
                        + "/DorreRex");
            } else
                myfile = new File(Environment.getExternalStorageDirectory()
                        + "/DorreRex");

            boolean success = true;
            // mkdirs is only tried when the folder is missing; if the folder already exists,
            // success stays true.
            if (!myfile.exists()) {
                success = myfile.mkdirs();
            }
            String folderPath = myfile.getAbsolutePath();
            String path = null;
            if (success) {
                // Names are "DorreRex" plus a 17-digit timestamp down to milliseconds plus
                // "Image.jpg".
                SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                Date today = new Date();
                String strDate = "DorreRex" + DATE_TIME_FORMAT.format(today);
                path = folderPath + File.separator + strDate + "Image.jpg";

                imageFile = new File(path);
                // A file that already has this name is deleted first, so the new photo is written
                // to a fresh file.
                if (imageFile.exists()) {
                    imageFile.delete();
                }

                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The bitmap is compressed into memory first, then written to the file in one
                // write.
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                if (rotatedBitmap != null) {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);


                    FileOutputStream fout = null;
                    try {
                        fout = new FileOutputStream(imageFile);
                        fout.write(ostream.toByteArray());
                        fout.flush();
                        fout.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                if (rotatedBitmap != null) {
                    rotatedBitmap.recycle();
                }

            } else {
                path = null;
                Log.e("Image not saved", "Image not saved");
            }
            // Null only when the folder could not be created; otherwise the chosen path is
            // returned.
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // The selfie-update flag takes precedence over isStartForResult; path may be null
            // here.
            if (isUpdateSelfie) {
                Intent intent = new Intent();
                intent.putExtra("mediaPath", path);
                setResult(HomeFragmentDemo.UPDATE_SELFIE, intent);
                finish();
            } else {
                launchUploadSelfieActivity(path);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera while the activity is hidden; onResume opens it again.
        releaseCamera();
    }

    private void releaseCamera() {
        if (myCamera != null) {
            // The old surface is removed so that reopening can add a fresh one bound to the new
            // camera.
            frameCameraPreview.removeView(myCameraSurfaceView);
            myCamera.release();        //release the camera immediately
            myCamera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case REQUEST_PERMISSION_CAMERA:
                // Both camera and storage must be granted, in the order they were requested.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults.length > 0) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (myCamera == null) {
                        intializeCameraPreview();
                    }
                } else {
                    // On refusal the flow continues with an empty path; UploadSelfieActivity skips
                    // decoding for an empty path, so no image is shown.
                    launchUploadSelfieActivity("");
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Safe to call after onPause has already released the camera, because releaseCamera checks
        // for null.
        releaseCamera();
    }

    /**
     * Returns true only when FLASH_MODE_ON is among the supported modes; a null list counts as no
     * flash. It requires myCamera to be open.
     */
    private boolean hasFlash() {
        Camera.Parameters params = myCamera.getParameters();
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes == null) {
            return false;
        }
        for (String flashMode : flashModes) {
            if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
                return true;
            }
        }
        return false;
    }
}
