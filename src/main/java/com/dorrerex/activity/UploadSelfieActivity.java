/*
 * Shows the captured selfie and lets the user keep it or retake it. The path, email and
 * start-for-result flag come from the intent extras, and the image is decoded only when the path
 * is non-empty and the file exists. With a caller waiting for a result, both actions answer with
 * TAKE_SELFIE: save adds mediaPath and retake does not. Otherwise retake opens the camera screen
 * again and save moves on to SignUpDetailActivity with the path and email.
 */
package com.dorrerex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.R;

import java.io.File;

public class UploadSelfieActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = UploadSelfieActivity.class.getSimpleName();
    private Button buttonSave;
    String mediaPath;
    private ImageView img_captured;
    private TextView txt_retake;
    String email;
    private boolean isStartForResult = false;
    int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_selfie);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        // Here the extras supply only requestCode and the flag; initGlobal reads them again for
        // the email and path.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            requestCode = b.getInt("requestCode");
            isStartForResult = b.getBoolean("IS_START_FOR_RESULT", false);
            requestCode = b.getInt("requestCode");
        }
        setUpControls();
        initGlobal();
    }

    private void setUpControls() {
        buttonSave = (Button) findViewById(R.id.button_save);
        img_captured = (ImageView) findViewById(R.id.img_captured);
        txt_retake = (TextView) findViewById(R.id.txt_retake);
    }

    private void initGlobal() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            isStartForResult = b.getBoolean("IS_START_FOR_RESULT", false);
            email = b.getString("email");
            mediaPath = b.getString("mediaPath");
            // An empty path comes from the camera screen when permissions were refused; the image
            // view then stays blank.
            if (mediaPath != null && !mediaPath.isEmpty()) {
                File imgFile = new File(mediaPath);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    img_captured.setImageBitmap(myBitmap);
                }
            }
        }
        txt_retake.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_retake:
                // The empty result carries no mediaPath, so TakeBioPhotoActivityOld's
                // onActivityResult stays open and reopens the camera for another shot.
                if (isStartForResult) {
                    final Intent intent = new Intent();
                    setResult(AppBeginnerActivity.TAKE_SELFIE, intent);
                    finish();
                } else {
                    Intent intent = new Intent(UploadSelfieActivity.this, TakeBioPhotoActivityOld.class);
                    intent.putExtra("email", email);
                    startActivity(intent);
                }
                finish();

                break;
            case R.id.button_save:
                // The path is carried back, and the camera screen relays it to its own caller.
                if (isStartForResult) {
                    Intent intent = new Intent();
                    intent.putExtra("mediaPath", mediaPath);
                    setResult(AppBeginnerActivity.TAKE_SELFIE, intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, SignUpDetailActivity.class);
                    intent.putExtra("mediaPath", mediaPath);
                    intent.putExtra("email", email);
                    startActivity(intent);
                    finish();
                }

                break;
        }
    }
}
