/*
 * Edits the stored user's profile fields, birth date, gender and photo, and sends them to the
 * server. onCreate reads the first DTOUser from Realm, and initGlobal fills the fields from it and
 * loads its photo with Picasso. Tapping the photo opens the photo screen for a result, and
 * onActivityResult keeps a 512-pixel-wide copy in selfieBitmap. The gender and date dialogs write
 * selectedGender and user_dob. Done validates the input, shows a progress dialog and calls
 * callWsEditProfile, and onResponse saves the returned user to Realm and closes the screen.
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
import android.widget.ScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOLogin;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.view.CircleImageView;
import com.dorrerex.view.DatePickerDialog;
import com.dorrerex.view.EditTextCustom;
import com.dorrerex.view.TextViewCustom;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ThemeManager;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, WebserviceWrapper.WebserviceResponse {

    private static final String TAG = EditProfileActivity.class.getSimpleName();
    private Context mContext;
    private ScrollView scroll_parent;
    private TextViewCustom txt_cancel, txt_done, txt_dob, txt_gender;
    private EditTextCustom edt_name, edt_username;
    private EditTextCustom edt_email, edt_phoneNo, edt_hometown, edt_gender;
    private CircleImageView img_user;
    private Realm realm;
    private DTOUser dtoUser;
    private TinyDB tinyDB;
    MaterialDialog dialog;
    /**
     * Set only when a date is picked in the date dialog. Otherwise it stays null and no dob is
     * sent, even if one is stored.
     */
    private String user_dob;
    private String selfi_base64;
    /**
     * Non-null only after a new photo is taken, and only then are photo fields added to the
     * request.
     */
    Bitmap selfieBitmap;
    /**
     * Index into gender_array that preselects the gender dialog: 1 when the stored gender is
     * "female", 0 otherwise.
     */
    int selectedGender = 0;
    public static int UPDATE_SELFIE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        setContentView(R.layout.activity_edit_profile);
        mContext = this;
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);
        //get logged in user data
        realm.beginTransaction();
        // The first DTOUser row is taken as the logged-in user. If it is null, the fields stay
        // empty and the photo is not loaded.
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();

        setUpControls();
        initGlobal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }




    /**
     * Initialized the views
     */
    private void setUpControls() {
        scroll_parent = (ScrollView) findViewById(R.id.scrollview);
        txt_cancel = (TextViewCustom) findViewById(R.id.txt_cancel);
        txt_done = (TextViewCustom) findViewById(R.id.txt_done);
        txt_dob = (TextViewCustom) findViewById(R.id.txt_dob);
        edt_name = (EditTextCustom) findViewById(R.id.edt_name);
        edt_username = (EditTextCustom) findViewById(R.id.edt_userName);
        edt_email = (EditTextCustom) findViewById(R.id.edt_email);
        edt_phoneNo = (EditTextCustom) findViewById(R.id.edt_phoneNo);
        edt_hometown = (EditTextCustom) findViewById(R.id.edt_hometown);
        txt_gender = (TextViewCustom) findViewById(R.id.txt_gender);
        img_user = (CircleImageView) findViewById(R.id.img_user);
    }

    /**
     * Fill the views with user data and set listeners
     */
    private void initGlobal() {
        if (dtoUser != null) {
            edt_name.setText(dtoUser.getFirstname());
            edt_username.setText(dtoUser.getUsername());
            edt_phoneNo.setText(dtoUser.getPhoneNo());
            edt_email.setText(dtoUser.getEmail());
            txt_gender.setText(dtoUser.getGender());
            edt_hometown.setText(dtoUser.getCity());
            // The match ignores case. Any other value, including null, gives index 0.
            if ("female".equalsIgnoreCase(dtoUser.getGender()))
                selectedGender = 1;
            else
                selectedGender = 0;


            // The date is shown only when it is non-null, non-empty and not "0000-00-00", as
            // HelperMethod's month and year joined by a comma.
            if (dtoUser.getDob() != null && dtoUser.getDob().length() > 0 && !dtoUser.getDob().equals("0000-00-00")) {
                Date date = HelperMethod.DOB(dtoUser.getDob());
                String month = HelperMethod.getMonth(date);
                String Year = HelperMethod.getYear(date);
                txt_dob.setText(month + "," + Year);
            }

            // Loads with no callback and no progress dialog, showing img_profile until the image
            // arrives.
            Picasso.with(mContext)
                    .load(WsConstants.SELFIE_IMAGE + dtoUser.getImage())
                    .placeholder(R.drawable.img_profile)
                    .into(img_user);
        }

        txt_cancel.setOnClickListener(this);
        txt_done.setOnClickListener(this);
        txt_dob.setOnClickListener(this);
        txt_gender.setOnClickListener(this);
        img_user.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result under this code that carries mediaPath is used.
        if (requestCode == UPDATE_SELFIE && data != null && data.hasExtra("mediaPath")) {
            String mediaPath = data.getStringExtra("mediaPath");
            String newPath = HelperMethod.compressImage(mediaPath, mContext);
            Bitmap bitmapImage = BitmapFactory.decodeFile(newPath);

            // Scales to a fixed width of 512 with the same aspect ratio. For example, 800x600
            // gives 600 × 0.64 = 384, so the result is 512x384.
            int scaledHeight = (int) (bitmapImage.getHeight() * (512.0 / bitmapImage.getWidth()));
            selfieBitmap = Bitmap.createScaledBitmap(bitmapImage, 512, scaledHeight, true);
            // Only the preview changes here; the image is uploaded when Done is pressed.
            img_user.setImageBitmap(selfieBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_user:
                Intent in = new Intent(mContext, TakeBioPhotoActivityOld.class);
                in.putExtra("IS_UPDATE_SELFIE", true);
                startActivityForResult(in, UPDATE_SELFIE);
                break;

            case R.id.txt_gender:
                // The single-choice list starts at selectedGender. A selection with non-empty text
                // updates both the index and the label, and returning true accepts it.
                new MaterialDialog.Builder(mContext)
                        .title(R.string.gender)
                        .items(R.array.gender_array)
                        .itemsCallbackSingleChoice(selectedGender, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (text != null && text.length() > 0) {
                                    selectedGender = which;
                                    txt_gender.setText(text);
                                }
                                return true;
                            }
                        })
                        .positiveText(R.string.ok)
                        .show();
                break;

            case R.id.txt_dob:
                // Theme 0 counts as light and picks the light date picker style.
                boolean light = ThemeManager.getInstance().getCurrentTheme() == 0;
                DatePickerDialog.Builder builder = new DatePickerDialog.Builder(light ?
                        R.style.Material_App_Dialog_DatePicker_Light :
                        R.style.Material_App_Dialog_DatePicker) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {

                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                        // Two formats are used. The yyyy-MM-dd value is what gets sent, and the
                        // "MMM dd,yyyy" value is only displayed. For example, 5 March 1990 gives
                        // "1990-03-05" and, in an English locale, "Mar 05,1990". The sent one
                        // uses Locale.US, so its digits are ASCII in every locale; the shown one
                        // uses the device default locale.
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "yyyy-MM-dd", Locale.US);
                        user_dob = dialog.getFormattedDate(formatter);

                        SimpleDateFormat formatter1 = new SimpleDateFormat(
                                "MMM dd,yyyy");
                        txt_dob.setText(dialog.getFormattedDate(formatter1));
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };
                builder.positiveAction("OK")
                        .negativeAction("CANCEL");

                // Wraps the builder in a dialog fragment shown with no tag.
                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.show(getSupportFragmentManager(), null);
                break;

            case R.id.txt_done:
                // Checks the required fields first, then the email format. Each failure shows one
                // snackbar, and no dialog is opened and nothing is sent.
                if (isInputsValid())
                {
                    if (HelperMethod.isValidEmail(edt_email.getText().toString())) {
                        showDialog();
                        callWsEditProfile();
                    } else {
                        HelperMethod.showLongSnackBar(scroll_parent, getString(R.string.please_enter_valid_email),this);
                    }
                }

                break;

            case R.id.txt_cancel:
                finish();
                break;
        }
    }

    /**
     * Check for input validation
     * @return true if input is valid
     */
    public boolean isInputsValid()
    {
        // The checks stop at the first failure: username present, email present, then no space in
        // the username. For example, "john doe" passes the first two and fails the third. Only the
        // space character is checked.
        boolean isValid=false;
        if ((HelperMethod.validateStringPresence(edt_username))) {
            if ((HelperMethod.validateStringPresence(edt_email))) {
                if (!edt_username.getText().toString().contains(" ")) {
                    isValid = true;
                } else {
                    HelperMethod.showLongSnackBar(scroll_parent, getString(R.string.white_space_in_username_not_allowed),this);
                }
            } else {
                HelperMethod.showLongSnackBar(scroll_parent, getString(R.string.please_enter_email),this);
            }
        } else {
            HelperMethod.showLongSnackBar(scroll_parent, getString(R.string.please_enter_username),this);
        }
        return isValid;
    }

    /**
     * Request to edit profile
     *
     */
    public void callWsEditProfile() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String userId = dtoUser.getId();
                String userToken = tinyDB.getString("usertoken");
                // Builds the access key the same way as the selfie upload, from the stored access
                // code, with the TinyDB token as the secret key.
                String encodeString = HelperMethod.encode("ACCESS_SECRET_PLACEHOLDER", dtoUser.getAccesscode());
                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                attribute.setSecret_key(userToken);
                attribute.setAccess_key(encodeString);
                attribute.setFirstname(edt_name.getText().toString());
                attribute.setUsername(edt_username.getText().toString().trim());
                attribute.setEmail(edt_email.getText().toString());


                // Optional fields are set only when non-empty, so a cleared field is left out of
                // the request.
                if (edt_hometown.getText() != null && edt_hometown.getText().length() > 0)
                    attribute.setCity(edt_hometown.getText().toString());

                if (edt_phoneNo.getText() != null && edt_phoneNo.getText().length() > 0)
                    attribute.setPhoneno(edt_phoneNo.getText().toString());

                // Holds either the stored gender or the label picked in the gender dialog.
                if (txt_gender.getText() != null && txt_gender.getText().length() > 0)
                    attribute.setGender(txt_gender.getText().toString());

                if (user_dob != null && user_dob.length() > 0)
                    attribute.setDob(user_dob);

                // A new photo is sent as PNG Base64 together with the stored bio selfie id as the
                // profile picture id.
                if (selfieBitmap != null) {
                    selfi_base64 = HelperMethod.encodeToBase64(selfieBitmap, Bitmap.CompressFormat.PNG, 100);
                    attribute.setProfilepicid(dtoUser.getBioSelfieId());
                    attribute.setSelfipic(selfi_base64);

                }
                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
                // EDIT_PROFILE picks the request, and the result comes back to onResponse under
                // the same code.
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.EDIT_PROFILE.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
                // Any exception while building or starting the request closes the dialog that
                // onClick opened.
                hideDialog();
            }
        } else {
            // When offline, hides the dialog and shows a snackbar without sending.
            hideDialog();
            HelperMethod.showLongSnackBar(scroll_parent, getString(R.string.no_internet_try_again),mContext);
        }
    }

    @Override
    public void onResponse(int apiCode, Object object, Exception error) {
        // The dialog is closed for every callback. Other API codes or a null payload do nothing
        // more.
        hideDialog();

        if (apiCode == WebserviceWrapper.WEB_CALLID.EDIT_PROFILE.getTypeCode() && object != null) {
            try {
                DTOLogin dtoLogin = (DTOLogin) object;
                if (dtoLogin.getStatus().equalsIgnoreCase("success"))
                {
                    realm.beginTransaction();
                    // Writes the returned user list as given, then sets isRefreshProfile and
                    // closes the screen.
                    realm.copyToRealmOrUpdate(dtoLogin.getUser());
                    realm.commitTransaction();
                    tinyDB.putBoolean("isRefreshProfile", true);
                    finish();

                }else{
                    // On a non-success status, shows the server's message and keeps the screen
                    // open so the user can retry.
                    HelperMethod.showLongSnackBar(scroll_parent, dtoLogin.getMessage(),this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Cast errors or a null status end here and are only logged; the dialog is already
                // hidden.
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    public void showDialog()
    {
        // Each call builds a new non-cancelable dialog and overwrites the field, so only the
        // latest one can be hidden.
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
