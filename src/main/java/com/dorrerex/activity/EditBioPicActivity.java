/*
 * Lets the stored user view their selfie, take a new one and upload it. onCreate reads the first
 * DTOUser from the default Realm and wires the views, and initGlobal loads the current selfie with
 * Picasso under a progress dialog. Tapping done opens the photo screen for a result;
 * onActivityResult scales the returned image to 512 pixels wide, shows it and reveals the upload
 * button. Upload encodes the bitmap as PNG Base64 and sends it through WebserviceWrapper, and
 * onResponse saves the returned user to Realm, sets isRefreshProfile in TinyDB and closes the
 * screen.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOLogin;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.view.ButtonCustom;
import com.dorrerex.view.TextViewCustom;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

public class EditBioPicActivity extends AppCompatActivity implements View.OnClickListener, WebserviceWrapper.WebserviceResponse
{
    private static final String TAG=EditBioPicActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult.
     */
    public static int UPDATE_SELFIE=1;
    private Context mContext;
    private RelativeLayout rl_parent;
    private TextViewCustom txt_cancel,txt_done,txt_title;
    private ImageView img_user;
    private ButtonCustom btn_upload;
    private Realm realm;
    private DTOUser dtoUser;
    private TinyDB tinyDB;
    MaterialDialog dialog;
    /**
     * Stays null until onActivityResult receives an image, and the upload button does nothing
     * while it is null.
     */
    private Bitmap selfieBitmap;
    /**
     * Filled in onClick just before callWsUpdateSelfie reads it into the request.
     */
    private String selfi_base64;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bio_pic);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
        mContext=this;
        realm=Realm.getDefaultInstance();
        tinyDB=new TinyDB(mContext);

        realm.beginTransaction();
        // The first DTOUser row is taken as the logged-in user. If it is null, the
        // NullPointerException in callWsUpdateSelfie lands in its catch, which hides the dialog.
        dtoUser=realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();

        setUpControls();
        initGlobal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate, so realm and the managed dtoUser must not
        // be used after this.
        realm.close();
    }




    /**
     * Initialize Views
     */
    private void setUpControls() {
        rl_parent = (RelativeLayout) findViewById(R.id.activity_edit_bio_pic);
        txt_cancel = (TextViewCustom) findViewById(R.id.txt_cancel);
        txt_done = (TextViewCustom) findViewById(R.id.txt_done);
        txt_title = (TextViewCustom) findViewById(R.id.txt_title);
        img_user = (ImageView) findViewById(R.id.img_user);
        btn_upload = (ButtonCustom) findViewById(R.id.button_upload);
    }





    /**
     * Load user selfie and initialize listener
     */
    private void initGlobal() {

        // Label shown before any new photo exists; onActivityResult changes it to "RETAKE".
        txt_done.setText("EDIT");
        // The load runs with a non-cancelable dialog open. Both Picasso callbacks dismiss it, so a
        // failed load does not leave it open; without a stored user there is no load and no dialog.
        txt_title.setText(getString(R.string.edit_bio_selfie));
        if (dtoUser != null) {
            showDialog();
            // The image URL is the SELFIE_IMAGE constant followed by the stored image name.
            Picasso.with(mContext)
                    .load(WsConstants.SELFIE_IMAGE + dtoUser.getImage())
                    .placeholder(R.drawable.img_placeholder_list)
                    .into(img_user, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            hideDialog();
                        }

                        @Override
                        public void onError() {
                            hideDialog();
                        }
                    });

        }

        img_user.setOnClickListener(this);
        txt_done.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                finish();
                break;
            case R.id.txt_done:
                // Opens the photo screen in update mode, and its result comes back to
                // onActivityResult under UPDATE_SELFIE.
                Intent in = new Intent(mContext, TakeBioPhotoActivityOld.class);
                in.putExtra("IS_UPDATE_SELFIE", true);
                startActivityForResult(in, UPDATE_SELFIE);
                break;
            case R.id.button_upload:
                // Shows the dialog before encoding so it covers both the encode and the request.
                // If encoding returns null, the dialog is hidden and nothing is sent.
                if (selfieBitmap != null) {
                    showDialog();
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
                    selfi_base64 = HelperMethod.encodeToBase64(selfieBitmap, Bitmap.CompressFormat.PNG, 100);
                    if (selfi_base64 != null) {
                        callWsUpdateSelfie();
                    } else {
                        hideDialog();
                    }
                }
                break;
        }
    }




    /**
     * Request to update user selfie
     */
    private void callWsUpdateSelfie() {
        // When offline, hides the dialog that onClick opened and shows a snackbar instead of
        // sending.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                // The access key comes from passing the user's stored access code to
                // HelperMethod.encode, and the TinyDB "usertoken" value is sent as the secret key.
                String encodeString = HelperMethod.encode("ACCESS_SECRET_PLACEHOLDER", dtoUser.getAccesscode());
                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                attribute.setSelfipic(selfi_base64);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encodeString);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, false);
                // UPDATE_USER_SELFIE picks the request, and onResponse gets the result tagged with
                // the same code.
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.UPDATE_USER_SELFIE.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
                // Any exception while building or starting the request closes the dialog so it is
                // not left open.
                hideDialog();
            }
        } else {
            hideDialog();
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again),mContext);
        }
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this request code when the data carries mediaPath. resultCode is not
        // checked.
        if (requestCode == UPDATE_SELFIE && data != null && data.hasExtra("mediaPath")) {
            String mediaPath = data.getStringExtra("mediaPath");
            String newPath = HelperMethod.compressImage(mediaPath,mContext);
            Bitmap bitmapImage = BitmapFactory.decodeFile(newPath);

            // Keeps the aspect ratio at a fixed width of 512. For example, 1200x1600 gives 1600 ×
            // (512/1200) ≈ 682.67, truncated to 682.
            int scaledHeight = (int) (bitmapImage.getHeight() * (512.0 / bitmapImage.getWidth()));
            selfieBitmap = Bitmap.createScaledBitmap(bitmapImage, 512, scaledHeight, true);
            img_user.setImageBitmap(selfieBitmap);
            txt_done.setText("RETAKE");
            btn_upload.setVisibility(View.VISIBLE);
        }
    }







    @Override
    public void onResponse(int apiCode, Object object, Exception error) {
        // Dismisses the dialog on every callback before anything else, so no later branch leaves
        // it open.
        hideDialog();

        if (apiCode == WebserviceWrapper.WEB_CALLID.UPDATE_USER_SELFIE.getTypeCode() && object != null)
        {
            try
            {
                DTOLogin dtoLoginData = (DTOLogin) object;
                // The status is compared without case. Any other status shows nothing on this
                // screen.
                if(dtoLoginData.getStatus().equalsIgnoreCase("success"))
                {
                    if(dtoLoginData.getUser() != null && dtoLoginData.getUser().size()>0)
                    {
                        realm.beginTransaction();
                        // copyToRealmOrUpdate replaces stored objects that have the same primary
                        // key with the returned user list.
                        realm.copyToRealmOrUpdate(dtoLoginData.getUser());
                        realm.commitTransaction();
                        // Sets the flag in TinyDB before closing. The screen closes only when a
                        // non-empty user list came back.
                        tinyDB.putBoolean("isRefreshProfile", true);
                        finish();
                    }else{
                        HelperMethod.showLongSnackBar(rl_parent,dtoLoginData.getMessage(),mContext);
                    }

                }
            }catch (Exception e)
            {
                e.printStackTrace();
                // Cast errors or a null status end here and are only logged; the dialog is already
                // hidden.
                Log.e(TAG,""+e.getMessage());
            }
        }
    }

    public void showDialog()
    {
        // Each call builds a new non-cancelable indeterminate dialog and overwrites the field, so
        // hideDialog dismisses only the latest one.
        dialog=new MaterialDialog.Builder(mContext)
                .content("Please wait..")
                .progress(true,0)
                .progressIndeterminateStyle(false)
                .cancelable(false)
                .show();
    }

    public void hideDialog()
    {
        // The null check covers a hide that happens before any dialog was shown.
        if(dialog !=null)
            dialog.dismiss();

    }

}
