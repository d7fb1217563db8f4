/*
 * Shows one image full screen and lets the user share it. onCreate binds the views, then
 * initGlobal reads the launching Intent's extras. With "needWaterMark" set, the createWaterMark
 * task downloads the image and a watermark off the main thread and draws the watermark over the
 * image's bottom-right corner; otherwise Picasso loads "imagePath" straight into img_user. The
 * share button encodes whatever drawable img_user holds at that moment as a JPEG file on external
 * storage and offers it through a system chooser. imagePath is kept as a field so the background
 * task can fall back to a plain Picasso load.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FullscreenImageActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = FullscreenImageActivity.class.getSimpleName();
    private Context mContext;
    private ProgressBar progressBar;
    private ImageView img_back;
    private ImageView img_share;
    private ImageView img_user;
    /**
     * Set only from the Intent extras, so it stays null when the Intent has none; onPostExecute
     * reuses it for its fallback load.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        this.mContext = FullscreenImageActivity.this;
        setUpControls();
        initGlobal();
    }

    private void setUpControls() {

        img_back = (ImageView)findViewById(R.id.img_back);
        img_share = (ImageView)findViewById(R.id.img_share);
        img_user = (ImageView)findViewById(R.id.img_user);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
    }

    private void initGlobal() {

       // Without extras nothing is loaded, but the click listeners below are still attached.
       Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            imagePath = bundle.getString("imagePath");
            String waterMarkImg = bundle.getString("watermark");
            // getBoolean yields false when the key is absent, so a missing flag means a plain load
            // without a watermark.
            boolean needWaterMark = bundle.getBoolean("needWaterMark");
            if(needWaterMark){
                // The image URL is the task's only parameter and is read back as params[0]; the
                // watermark name travels in the constructor.
                new createWaterMark(waterMarkImg).execute(imagePath);
            }else {
                Picasso.with(mContext).load(imagePath).placeholder(R.drawable.img_placeholder_list).into(img_user);
            }
        }

        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.img_share:

                // Captures the image as currently displayed, so before a load finishes this is the
                // placeholder drawable.
                Bitmap icon;
                if (img_user.getDrawable() instanceof BitmapDrawable) {
                    icon = ((BitmapDrawable) img_user.getDrawable()).getBitmap();
                } else {
                    // Drawables that are not bitmaps are rendered onto a new ARGB_8888 bitmap of
                    // their intrinsic size, so any drawable type can be compressed below.
                    Drawable d = img_user.getDrawable();
                    Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(),
                            d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(b);
                    d.draw(canvas);
                    icon = b;
                }

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality 100 is the maximum JPEG quality; the whole encoded image is held in
                // memory before it is written.
                icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                Date today = new Date();
                // The millisecond pattern gives each tap its own name: "dorrerex", then 17 digits,
                // then "Image.jpg".
                String timeStamp = "dorrerex"+DATE_TIME_FORMAT.format(today);
                String mediaName = timeStamp + "Image.jpg";

                File f = new File(Environment.getExternalStorageDirectory() + File.separator + mediaName);

                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The stream URI is built from a fixed "/sdcard/" path plus the same media name
                // used for the file.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/"+mediaName));
                startActivity(Intent.createChooser(share, "Share Image"));
                break;
        }
    }

    /**
     * doInBackground runs the network work on a worker thread, and onPostExecute applies the
     * result to img_user on the UI thread, so the view is only touched from the UI thread.
     */
    public class createWaterMark extends AsyncTask<String, Void, Bitmap> {

        String waterMarkUrl;

        public createWaterMark(String watermark) {
            this.waterMarkUrl = watermark;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap result;
            try {
                // Downloads the full image; an IOException from either download makes the result
                // null, which triggers the Picasso fallback.
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();

                Bitmap myBitmap_watermark;
                // A non-empty watermark name is appended to WsConstants.PREVIEW_IMAGE to form its
                // URL; a null or empty name uses the bundled watermark drawable instead.
                if (waterMarkUrl != null && waterMarkUrl.length() > 0) {
                    URL url_watermark = new URL(WsConstants.PREVIEW_IMAGE + waterMarkUrl);
                    HttpURLConnection connection_watermark = (HttpURLConnection) url_watermark.openConnection();
                    connection_watermark.setDoInput(true);
                    connection_watermark.connect();
                    InputStream input_watermark = connection_watermark.getInputStream();
                    myBitmap_watermark = BitmapFactory.decodeStream(input_watermark);
                    input_watermark.close();
                } else {
                    myBitmap_watermark = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_small_watremark_);
                }

                // Content that does not decode as an image takes the same fallback as a failed
                // download.
                if (myBitmap == null || myBitmap_watermark == null) {
                    return null;
                }
                int w = myBitmap.getWidth();
                int h = myBitmap.getHeight();

                // A new bitmap of the same size and config is the drawing target, because Canvas
                // needs a mutable bitmap and decodeStream returns an immutable one by default.
                Bitmap bitmap = Bitmap.createBitmap(w, h, myBitmap.getConfig());
                Canvas canvas = new Canvas(bitmap);

                // watermark goes into the bottom-right corner
                canvas.drawBitmap(myBitmap, 0, 0, null);
                // The offsets line up the watermark's bottom-right corner with the image's: for an
                // 800x600 image and a 100x50 watermark it is drawn at (700, 550).
                canvas.drawBitmap(myBitmap_watermark,
                        (canvas.getWidth() - myBitmap_watermark.getWidth()),
                        (canvas.getHeight() - myBitmap_watermark.getHeight()), null);

                result = bitmap;

            } catch (IOException e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap means a download or decode step failed, so the plain image is loaded
            // without a watermark.
            if (bitmap != null) {
                img_user.setImageBitmap(bitmap);
            } else {
                Picasso.with(mContext).load(imagePath).placeholder(R.drawable.img_placeholder_list).into(img_user);
            }
        }
    }
}
