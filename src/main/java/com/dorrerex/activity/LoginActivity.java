/*
 * Signs a user in either with user name and password or through Facebook, and offers a
 * forgotten-password request. Every server request goes through WebserviceWrapper with this
 * activity as listener, so all results come back to onResponse, which branches on the call id. The
 * Facebook path is a chain: login result, Graph profile fetch, check by Facebook id, then an email
 * check or an email prompt, an optional selfie, and finally the Facebook login call. The fields
 * facebookProfile, userEmail and selfiePath carry state between those steps. A successful login
 * stores the flag and token in TinyDB, copies the users into Realm and opens HomeActivity.
 */
package com.dorrerex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOFBUserExistance;
import com.dorrerex.WsHelper.model.DTOLogin;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUserEmailExists;
import com.dorrerex.view.ButtonCustom;
import com.dorrerex.view.EditTextCustom;
import com.dorrerex.view.TextViewCustom;

import io.realm.Realm;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements WebserviceWrapper.WebserviceResponse {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private Context mContext;
    private RelativeLayout rl_parent;
    private TextView textSignUp;
    private EditTextCustom edt_userName, edt_password;
    private Button buttonLogin;
    private TextViewCustom txt_forgetPassword;
    /**
     * Opened in onCreate and closed in onDestroy; checkRealm reopens it when a response arrives
     * and finds the instance closed.
     */
    private Realm realm;
    private ButtonCustom btn_fbSignin;
    private TinyDB tinyDB;
    /**
     * Receives the Facebook login result from onActivityResult and passes it on to the callback
     * registered in onCreate.
     */
    private CallbackManager callbackManager;
    /**
     * Graph profile of the Facebook user; set only when the profile request succeeds, and read by
     * callWsCheckFacebookId, the USER_WITH_FBID branch and callWsLoginWithFB.
     */
    private JSONObject facebookProfile = null;
    /**
     * Path of the selfie image returned by the selfie or email screens; when set and non-empty,
     * callWsLoginWithFB sends the image as base64.
     */
    private String selfiePath;
    /**
     * Email sent with the Facebook login: taken from the profile, or from the email screen's
     * result.
     */
    private String userEmail;
    /**
     * Kept as a field so onResponse can dismiss it when the FORGET_PASSWORD result arrives; each
     * click on the forgotten-password link replaces it with a new dialog.
     */
    Dialog forgetPasswordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before its LoginManager and CallbackManager are used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        realm = Realm.getDefaultInstance();
        mContext = LoginActivity.this;
        tinyDB = new TinyDB(mContext);
        // Read permissions requested at Facebook login; the email permission is what lets the
        // profile fetch below return an email.
        final List<String> permissionNeeds = Arrays.asList("user_photos", "email",
                "user_birthday", "public_profile");

        btn_fbSignin = (ButtonCustom) findViewById(R.id.button_signInFb);
        callbackManager = CallbackManager.Factory.create();
        btn_fbSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login result comes back through onActivityResult, which hands it to
                // callbackManager and so to the callback registered below.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, permissionNeeds);

            }
        });

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e("Token", "!!!!!!!!!");

                        // Fetches the user's own profile with the new token; only the fields named
                        // in the parameters below are requested.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // On a Graph error no profile is stored and the chain
                                        // stops here with a message.
                                        if (response.getError() != null) {
                                            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), LoginActivity.this);
                                            return;
                                        }
                                        Log.e("JSON:", object.toString());
                                        // Must be stored before callWsCheckFacebookId, which reads
                                        // the id from it.
                                        facebookProfile = object;
                                        callWsCheckFacebookId();
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,link,email,first_name,last_name,gender,birthday");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    // Cancellation and errors are only logged; the user stays on this screen.
                    @Override
                    public void onCancel() {
                        Log.e(LoginActivity.TAG, "onError");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e(LoginActivity.TAG, "onError");
                    }
                });

        // setUpControls must run first, because initGlobal attaches listeners to the views it
        // looks up.
        setUpControls();
        initGlobal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the instance is closed here, onResponse calls checkRealm before touching it.
        realm.close();
    }

    private void setUpControls() {
        rl_parent = findViewById(R.id.rl_parent);
        buttonLogin = findViewById(R.id.button_login);
        textSignUp = findViewById(R.id.text_signUp);
        edt_userName = (EditTextCustom) findViewById(R.id.edit_userName);
        edt_password = (EditTextCustom) findViewById(R.id.edit_password);
        txt_forgetPassword = (TextViewCustom) findViewById(R.id.text_forgotPassword);
        // The sign-up string holds HTML markup and is rendered through Html.fromHtml.
        textSignUp.setText(Html.fromHtml(getString(R.string.title_sign_up_2)));
    }

    private void initGlobal() {
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before validation, so when offline only the no-internet
                // message shows, even if the fields are empty.
                if (HelperMethod.isNetworkAvailable(mContext)) {
                    if (isInputsValid()) {
                        callWsLogIn();
                    }
                } else {
                    HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again),LoginActivity.this);
                }
            }
        });

        textSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                // Finishing this screen means that pressing back from sign-up does not return
                // here.
                finish();
            }
        });

        txt_forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each click; its send button validates the email and
                // issues FORGET_PASSWORD.
                forgetPasswordDialog = new Dialog(mContext);
                forgetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background leaves only the custom layout visible, without
                // the default dialog frame.
                forgetPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                forgetPasswordDialog.setContentView(R.layout.dialog_forgetpassword);
                final EditTextCustom d_edt_email = (EditTextCustom) forgetPasswordDialog.findViewById(R.id.edt_email);
                ButtonCustom d_btn_send = (ButtonCustom) forgetPasswordDialog.findViewById(R.id.button_send);
                ButtonCustom d_btn_cancel = (ButtonCustom) forgetPasswordDialog.findViewById(R.id.button_cancel);
                d_btn_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty field ends the click here; an invalid address shows
                        // please_enter_valid_email; offline shows the no-internet message.
                        if (HelperMethod.validateStringPresence(d_edt_email)) {
                            if (HelperMethod.isValidEmail(d_edt_email.getText().toString())) {
                                if (HelperMethod.isNetworkAvailable(mContext)) {
                                    try {
                                        Attribute attribute = new Attribute();
                                        attribute.setEmail(d_edt_email.getText().toString());
                                        attribute.setSecret_key(tinyDB.getString("TempToken"));
                                        attribute.setAccess_key("nousername");

                                        WebserviceWrapper webserviceWrapper = new WebserviceWrapper(
                                                mContext, attribute, LoginActivity.this, true);
                                        // The result arrives in the FORGET_PASSWORD branch of
                                        // onResponse.
                                        webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.FORGET_PASSWORD.getTypeCode());
                                        // Dismissed as soon as the request starts, without waiting
                                        // for the result.
                                        forgetPasswordDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "" + e.getMessage());
                                    }
                                } else {
                                    HelperMethod.showLongSnackBar(
                                            rl_parent, getString(R.string.no_internet_try_again),
                                            LoginActivity.this.mContext);
                                }

                            } else {
                                HelperMethod.showLongSnackBar(
                                        rl_parent,
                                        getString(R.string.please_enter_valid_email),
                                        LoginActivity.this);
                            }

                        }
                    }
                });
                d_btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forgetPasswordDialog.dismiss();
                    }
                });
                forgetPasswordDialog.show();

            }
        });
    }

    /**
     * Started for a result so that onActivityResult receives the selfie path under TAKE_SELFIE;
     * IS_START_FOR_RESULT and requestCode are passed to that screen as extras.
     */
    public void takeSelfieActivity() {
        Intent intent = new Intent(this, TakeBioPhotoActivityOld.class);
        intent.putExtra("IS_START_FOR_RESULT", true);
        intent.putExtra("requestCode", AppBeginnerActivity.TAKE_SELFIE);
        startActivityForResult(intent, AppBeginnerActivity.TAKE_SELFIE);
    }

    /**
     * Opens the sign-up screen for a result under ENTER_EMAIL when the Facebook profile has no
     * usable email; onActivityResult reads back email and an optional mediaPath.
     */
    public void enterEmailActivity() {
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("IS_START_FOR_RESULT", true);
        startActivityForResult(intent, AppBeginnerActivity.ENTER_EMAIL);
    }

    /**
     * Asks the server whether an email is registered; the USER_EMAIL_EXISTANCE branch of
     * onResponse then chooses between the selfie screen and the Facebook login.
     */
    public void callWsUSerEmailExistance(String userEmail) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                Attribute attribute = new Attribute();
                attribute.setEmail(userEmail);
                attribute.setSecret_key(tinyDB.getString("TempToken"));
                attribute.setAccess_key("nousername");

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(
                        mContext, attribute, LoginActivity.this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.USER_EMAIL_EXISTANCE.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), LoginActivity.this);
        }
    }

    /**
     * Called only after the network and field checks in the login button's listener; sends the
     * typed user name and password together with the stored device token under LOGIN.
     */
    public void callWsLogIn() {
        try {
            Attribute attribute = new Attribute();

            attribute.setUsername(edt_userName.getText().toString());
            attribute.setPassword(edt_password.getText().toString());
            attribute.setDeviceid(tinyDB.getString("DEVICE_TOKEN"));
            attribute.setDevicetype("0");
            attribute.setSecret_key(tinyDB.getString("TempToken"));
            attribute.setAccess_key("nousername");

            WebserviceWrapper webserviceWrapper = new WebserviceWrapper(
                    mContext, attribute, LoginActivity.this, true);
            webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.LOGIN.getTypeCode());


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Checks the user name first, then the password, so at most one message shows. If both are
     * empty, please_enter_email appears; if only the password is empty, please_enter_password
     * appears.
     */
    private boolean isInputsValid() {
        boolean isValid = false;
        if (HelperMethod.validateStringPresence(edt_userName)) {
            if (HelperMethod.validateStringPresence(edt_password))
                isValid = true;
            else
                HelperMethod.showLongSnackBar(rl_parent, getString(R.string.please_enter_password), LoginActivity.this);
        } else
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.please_enter_email), LoginActivity.this);
        return isValid;
    }

    /**
     * Second step of the Facebook chain: asks the server whether this Facebook id already has an
     * account. If facebookProfile is null, nothing is sent. The id is read with getString, so a
     * profile without an id throws JSONException, which the catch logs.
     */
    public void callWsCheckFacebookId() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                if (facebookProfile != null) {
                    String fbID = facebookProfile.getString("id");

                    Attribute attribute = new Attribute();
                    attribute.setFacebookid(fbID);
                    attribute.setDevicetype("0");
                    attribute.setDeviceid(tinyDB.getString("DEVICE_TOKEN"));
                    attribute.setSecret_key(tinyDB.getString("TempToken"));
                    attribute.setAccess_key("nousername");

                    WebserviceWrapper webserviceWrapper = new WebserviceWrapper(
                            mContext, attribute, LoginActivity.this, true);
                    // The result arrives in the USER_WITH_FBID branch of onResponse.
                    webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.USER_WITH_FBID.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), LoginActivity.this);
        }
    }

    /**
     * Reopens the default Realm if onDestroy has already closed this instance, so the transactions
     * in onResponse do not run on a closed Realm.
     */
    public void checkRealm() {
        if (realm.isClosed())
            realm = Realm.getDefaultInstance();
    }

    @Override
    public void onResponse(int tag, Object response, Exception error) {
        checkRealm();
        // LOGIN is handled in its own if; the other tags form one else-if chain below. A null
        // response is ignored for every tag except FORGET_PASSWORD, whose dialog is dismissed
        // either way.
        if (tag == WebserviceWrapper.WEB_CALLID.LOGIN.getTypeCode() && response != null) {
            try {
                DTOLogin responseModel = (DTOLogin) response;
                if (responseModel.getStatus().equalsIgnoreCase("success")) {
                    // A success status without a token only shows the server message.
                    if (responseModel.getUsertoken() == null) {
                        HelperMethod.showLongSnackBar(rl_parent, responseModel.getMessage(), this);
                    } else {
                        // Only the first user in the list decides email verification; for example,
                        // is_emailverified "0" opens the resend dialog instead of logging in.
                        if (responseModel.getUser().get(0).getIs_emailverified().equals("1")) {
                            // Login state: the flag and token go to TinyDB, the user list is
                            // upserted into Realm inside one transaction, and then HomeActivity
                            // replaces this screen.
                            tinyDB.putBoolean("isLogin", true);
                            tinyDB.putString("usertoken", responseModel.getUsertoken());
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(responseModel.getUser());
                            realm.commitTransaction();
                            startActivity(new Intent(this, HomeActivity.class));
                            finish();
                        } else {
                            emailVerificationDialog(responseModel.getUser().get(0).getId(), responseModel.getUser().get(0).getUsername(), responseModel.getUser().get(0).getEmail());
                        }
                    }
                } else
                    HelperMethod.showLongSnackBar(rl_parent, responseModel.getMessage(), this);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        }
        if (tag == WebserviceWrapper.WEB_CALLID.FBLOGIN.getTypeCode()) {
            if (response != null) {
                try {
                    DTOLogin responseModel = (DTOLogin) response;
                    if (responseModel.getStatus().equalsIgnoreCase("success")) {
                        // Here a non-empty user list is required, and the token is written only
                        // when non-empty, so a missing token leaves any value stored earlier in
                        // place.
                        if (responseModel.getUser() != null && responseModel.getUser().size() > 0) {
                            tinyDB.putBoolean("isLogin", true);
                            if (responseModel.getUsertoken() != null && responseModel.getUsertoken().length() > 0) {
                                tinyDB.putString("usertoken", responseModel.getUsertoken());
                            }

                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(responseModel.getUser());
                            realm.commitTransaction();
                            startActivity(new Intent(this, HomeActivity.class));
                            finish();
                        } else {
                            HelperMethod.showLongSnackBar(rl_parent, responseModel.getMessage(), this);
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, responseModel.getMessage(), this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (tag == WebserviceWrapper.WEB_CALLID.USER_EMAIL_EXISTANCE.getTypeCode()) {
            if (response != null) {
                try {
                    DTOUserEmailExists responseModel = (DTOUserEmailExists) response;
                    if (responseModel.getStatus().equalsIgnoreCase("success")) {
                        // An email not yet registered leads to the selfie screen, whose result
                        // calls callWsLoginWithFB; a registered email calls it at once, so both
                        // paths end in FBLOGIN.
                        if (responseModel.getIsExist().equalsIgnoreCase("NO")) {
                            takeSelfieActivity();

                        } else {
                            callWsLoginWithFB();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (tag == WebserviceWrapper.WEB_CALLID.USER_WITH_FBID.getTypeCode()) {
            if (response != null) {
                try {
                    DTOFBUserExistance responseModel = (DTOFBUserExistance) response;
                    if (responseModel.getStatus().equalsIgnoreCase("success")) {
                        // No account exists for this Facebook id. A non-empty profile email is
                        // checked with the server; otherwise the user is asked for an email
                        // through enterEmailActivity.
                        if (responseModel.getIsExist().equalsIgnoreCase("NO")) {
                            try {
                                if (facebookProfile.has("email")) {
                                    String email = facebookProfile.getString("email");
                                    if (email != null && email.length() > 0) {
                                        userEmail = email;
                                        callWsUSerEmailExistance(email);
                                    } else {
                                        //take email
                                        enterEmailActivity();
                                    }
                                } else {
                                    //take email
                                    enterEmailActivity();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An existing account with users logs in directly and skips the email
                            // and selfie steps; YES with an empty or null user list does nothing.
                            if (responseModel.getIsExist().equalsIgnoreCase("YES")) {
                                if (responseModel.getUser() != null && responseModel.getUser().size() > 0) {
                                    tinyDB.putBoolean("isLogin", true);
                                    tinyDB.putString("usertoken", responseModel.getUsertoken());
                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(responseModel.getUser());
                                    realm.commitTransaction();
                                    startActivity(new Intent(this, HomeActivity.class));
                                    finish();
                                }
                            }
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, responseModel.getMessage(), this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (tag == WebserviceWrapper.WEB_CALLID.FORGET_PASSWORD.getTypeCode()) {

            // The dialog is dismissed before the null check, so it closes even when no response
            // object arrives.
            forgetPasswordDialog.dismiss();
            if (response != null) {
                try {
                    DTOUpdateselfieVerification responseModel = (DTOUpdateselfieVerification) response;
                    // Shows the server's message whatever status it carries.
                    HelperMethod.showLongSnackBar(rl_parent, responseModel.getMessage(), mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        } else if (tag == WebserviceWrapper.WEB_CALLID.RESEND_EMAIL_VERIFICATION.getTypeCode()) {

            if (response != null) {
                try {
                    DTOUpdateselfieVerification responseModel = (DTOUpdateselfieVerification) response;
                    HelperMethod.showLongSnackBar(rl_parent, responseModel.getMessage(), mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two request codes for this activity's own screens are handled here; any other code
        // goes to the Facebook callback manager.
        if (requestCode == AppBeginnerActivity.TAKE_SELFIE) {
            // A selfie result without mediaPath ends the chain without a login call.
            if (data != null && data.hasExtra("mediaPath")) {
                selfiePath = data.getStringExtra("mediaPath");
                callWsLoginWithFB();
            }
        } else if (requestCode == AppBeginnerActivity.ENTER_EMAIL) {
            if (data != null) {
                // The selfie path is optional here. The email extra replaces userEmail even when
                // it is absent, in which case getStringExtra returns null.
                if (data.hasExtra("mediaPath")) {
                    selfiePath = data.getStringExtra("mediaPath");
                }
                userEmail = data.getStringExtra("email");
                callWsLoginWithFB();
            }
        } else {
            // This hand-off is how the result of LoginManager reaches the callback registered in
            // onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Offers to resend the verification mail for the user the LOGIN response returned; the
     * negative callback is empty.
     */
    public void emailVerificationDialog(final String userId, final String username, final String email) {
        new MaterialDialog.Builder(mContext)
                .title(getString(R.string.app_name))
                .content(R.string.email_not_verified)
                .positiveText(R.string.resend)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        callWsResendEmailVerification(userId, username, email);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    /**
     * Sends the user's id, name and email under RESEND_EMAIL_VERIFICATION; when offline, nothing
     * is sent and no message is shown.
     */
    public void callWsResendEmailVerification(String userId, String username, String email) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                Attribute attribute = new Attribute();
                attribute.setUserId(userId);
                attribute.setUsername(username);
                attribute.setEmail(email);

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(
                        mContext, attribute, LoginActivity.this, true);
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.RESEND_EMAIL_VERIFICATION.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * Last step of the Facebook chain, reached from the email-existence result or from
     * onActivityResult; combines facebookProfile, userEmail and selfiePath into one FBLOGIN
     * request.
     */
    public void callWsLoginWithFB() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            String selfi_base64 = null;

            try {
                // The selfie file is decoded to a bitmap and encoded as base64 PNG; with no path,
                // selfi_base64 stays null.
                if (selfiePath != null && selfiePath.length() > 0) {
                    File image = new File(selfiePath);
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                    selfi_base64 = HelperMethod.encodeToBase64(bitmap, Bitmap.CompressFormat.PNG, 100);
                }
                // getString throws JSONException when the id is missing, which the catch logs, and
                // then no request is sent; the optString fields fall back to an empty string.
                String fbID = facebookProfile.getString("id");
                String firstName = facebookProfile.optString("first_name");
                String lastName = facebookProfile.optString("last_name");
                String gender = facebookProfile.optString("gender");
                String name = facebookProfile.optString("name");

                Attribute attribute = new Attribute();
                attribute.setFacebookid(fbID);
                attribute.setUserrole("3");
                attribute.setFirstname(firstName);
                attribute.setLastname(lastName);
                attribute.setUsername(name);
                attribute.setEmail(userEmail);
                attribute.setGender(gender);
                attribute.setDob("0000-00-00");
                attribute.setDevicetype("0");
                attribute.setDeviceid(tinyDB.getString("DEVICE_TOKEN"));

                // The selfie field is always set, and left empty when no image was encoded.
                if (selfi_base64 != null && selfi_base64.length() > 0)
                    attribute.setSelfipic(selfi_base64);
                else
                    attribute.setSelfipic("");
                attribute.setSecret_key(tinyDB.getString("TempToken"));
                attribute.setAccess_key("nousername");

                WebserviceWrapper webserviceWrapper = new WebserviceWrapper(
                        mContext, attribute, LoginActivity.this, true);
                // The result is handled in the FBLOGIN branch of onResponse.
                webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.FBLOGIN.getTypeCode());


            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), LoginActivity.this);
        }
    }
}
