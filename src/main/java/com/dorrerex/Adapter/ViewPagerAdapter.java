/*
 * Fills a ViewPager with full-screen pages. Each page inflates activity_fullscreen_image, hides
 * its toolbar and starts a createWaterMark task, which downloads the photo, draws a watermark into
 * its bottom-right corner and sets the result on the page's ImageView. When the task yields no
 * bitmap, Picasso loads the plain image instead. Pages come from the selfie list when it is
 * non-empty and from the cart list otherwise, and setPrimaryItem keeps the currently shown page in
 * mCurrentView.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOPreviousOrder;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * This Class fill user images in under ViewPager.
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * inflater and viewLayout are shared across pages: instantiateItem and every task's
     * onPreExecute overwrite them.
     */
    Context context;
    LayoutInflater inflater;
    ArrayList<DTOSelfie> arraylist;
    RelativeLayout rl_toolbar;
    private ArrayList<DTOPreviousOrder.DTOCartitem> cartArrayList;
    View viewLayout;
    private ViewGroup container;
    ImageView imgDisplay;
    /**
     * The page view the ViewPager last marked as primary, exposed for callers.
     */
    public View mCurrentView;
    private static final String TAG = ViewPagerAdapter.class.getSimpleName();


    /**
     * cartArrayList must be non-null whenever the selfie list is null or empty, because getCount
     * then reads its size.
     */
    public ViewPagerAdapter(Context context, ArrayList<DTOSelfie> arraylist, ArrayList<DTOPreviousOrder.DTOCartitem> cartArrayList) {
        this.context = context;
        this.arraylist = arraylist;
        this.cartArrayList = cartArrayList;
    }

    @Override
    public int getCount() {

        return arraylist != null && arraylist.size() > 0 ? arraylist.size() : cartArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, so the root of activity_fullscreen_image must be
        // a RelativeLayout for this cast and the one in destroyItem.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.activity_fullscreen_image, container,
                false);


        rl_toolbar = (RelativeLayout) itemView.findViewById(R.id.rl_toolbar);
        ImageView img_selfie = (ImageView) itemView.findViewById(R.id.img_user);
        rl_toolbar.setVisibility(View.GONE);
        // As in getCount, a non-empty selfie list is used here, and the cart list otherwise.
        if (arraylist != null && arraylist.size() > 0) {
            // Promo flag "1" shows the promo image. Flag "0" shows the small image only for
            // purchased selfies, so an unpurchased non-promo page gets no image. A null or empty
            // flag always shows the small image.
            if (arraylist.get(position).getIspromoimg() != null && arraylist.get(position).getIspromoimg().length() > 0) {
                if (arraylist.get(position).getIspromoimg().equalsIgnoreCase("1")) {
                    new createWaterMark(arraylist.get(position).getPreviewPhoto(), WsConstants.PROMO_IMAGE + arraylist.get(position).getPromoimg(), img_selfie).execute();


                } else if (arraylist.get(position).getIspromoimg().equalsIgnoreCase("0")) {
                    if (arraylist.get(position).getIsPurchased().equals("1")) {
                        new createWaterMark(arraylist.get(position).getPreviewPhoto(), WsConstants.SMALL_ICP_IMAGE + arraylist.get(position).getSelfieimg(), img_selfie).execute();
                    }
                }
            } else {
                new createWaterMark(arraylist.get(position).getPreviewPhoto(), WsConstants.SMALL_ICP_IMAGE + arraylist.get(position).getSelfieimg(), img_selfie).execute();
            }


        } else if (cartArrayList != null) {
            // Cart items take their file name from getImage instead of getSelfieimg.
            new createWaterMark(cartArrayList.get(position).getPreviewPhoto(), WsConstants.SMALL_ICP_IMAGE + cartArrayList.get(position).getImage(), img_selfie).execute();
        }

        // Add the page view to the ViewPager
        ((ViewPager) container).addView(itemView);

        // This view is the key object that isViewFromObject, destroyItem and setPrimaryItem
        // receive back.
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the ViewPager
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is the page root returned by instantiateItem.
        mCurrentView = (View) object;
    }

    /* Loads the image from the URL and draws the watermark into its bottom-right corner */
    public class createWaterMark extends AsyncTask<String, View, Bitmap> {

        /**
         * waterMarkUrl is a preview file name appended to PREVIEW_IMAGE, and imagePath is a full
         * URL; img_user is the page's ImageView that gets the result.
         */
        String waterMarkUrl, imagePath;
        ImageView img_user;

        public createWaterMark(String waterMarkUrl, String imagePath, ImageView img_user) {
            this.waterMarkUrl = waterMarkUrl;
            this.imagePath = imagePath;
            this.img_user = img_user;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Inflates a layout into the shared viewLayout field using the container field; it is
            // not attached to any page.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = inflater.inflate(R.layout.activity_fullscreen_image, container, false);
        }

        @Override
        protected Bitmap doInBackground(String... src) {
            try {
                Bitmap myBitmap_watermark = null, myBitmap;
                // Runs off the main thread: the photo is downloaded first, then the watermark, one
                // after the other.
                URL url = new URL(imagePath);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                // decodeStream returns null for content that is not an image; the check below
                // handles that.
                input.close();

                if (waterMarkUrl != null && waterMarkUrl.length() > 0) {
                    URL url_watermark = new URL(WsConstants.PREVIEW_IMAGE + waterMarkUrl);
                    HttpURLConnection connection_watermark = (HttpURLConnection) url_watermark
                            .openConnection();
                    connection_watermark.setDoInput(true);
                    connection_watermark.connect();
                    InputStream input_watermark = connection_watermark.getInputStream();
                    myBitmap_watermark = BitmapFactory.decodeStream(input_watermark);
                    input_watermark.close();
                } else {
                    // A null or empty watermark name falls back to the bundled small watermark
                    // drawable.
                    myBitmap_watermark = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.img_small_watremark_);
                }


                // Content that does not decode as an image takes the same Picasso fallback as a
                // failed download.
                if (myBitmap == null || myBitmap_watermark == null) {
                    return null;
                }
                int w, h;
                w = myBitmap.getWidth();
                h = myBitmap.getHeight();
                // The overlay has the photo's size and pixel config, so the result matches the
                // original dimensions.
                final Bitmap overlay = Bitmap.createBitmap(w, h, myBitmap.getConfig());
                Canvas canvas = new Canvas(overlay);

                canvas.drawBitmap(myBitmap, 0, 0, null);
                // Example: a 1080×1920 photo and a 200×80 watermark put the watermark at (880,
                // 1840). A watermark larger than the photo gets negative offsets and is cropped.
                canvas.drawBitmap(myBitmap_watermark, canvas.getWidth() - myBitmap_watermark.getWidth(), canvas.getHeight() - myBitmap_watermark.getHeight(), null);
                return overlay;

            } catch (IOException e) {
                Log.e(TAG, "" + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread, so setting the ImageView here is allowed.
            if (result != null) {
                img_user.setImageBitmap(result);

            } else {
                // The fallback loads the same imagePath without any watermark.
                Picasso.with(context).load(imagePath).placeholder(R.drawable.img_placeholder_list).into(img_user);
            }
        }
    }
}
