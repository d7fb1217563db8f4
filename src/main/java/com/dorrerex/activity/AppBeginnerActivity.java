/*
 * Acts as the entry screen, offering email sign-up, sign-in or Facebook login. The Facebook path
 * logs in through LoginManager, fetches the profile into facebookProfile, asks the server whether
 * that Facebook id is registered, and lets onResponse route each server reply by apiCode to the
 * next step. A known id saves the user to Realm and the token to TinyDB, then opens HomeActivity.
 * An unknown id leads through an email check, an email prompt or a selfie capture to
 * callWsLoginWithFB. That method reads facebookProfile, userEmail and selfiePath as set by those
 * earlier steps, so it must run only after the profile has arrived.
 */
package com.dorrerex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dorrerex.WsHelper.model.DTOUserEmailExists;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBeginnerActivity extends AppCompatActivity implements WebserviceWrapper.WebserviceResponse {

    private static final String TAG = AppBeginnerActivity.class.getSimpleName();
    private RelativeLayout rl_parent;
    private Button buttonSignUp, buttonSignUpFB;
    /**
     * Request code for the selfie screen. onActivityResult handles this code and ENTER_EMAIL
     * itself and forwards every other code to the Facebook callbackManager, so a result the SDK
     * sends under either value would never reach it.
     */
    public static int TAKE_SELFIE = 101;
    /**
     * Request code for the email prompt, which is SignUpActivity opened for a result.
     */
    public static int ENTER_EMAIL = 102;

    /**
     * Receives the results that onActivityResult forwards, so that the LoginManager callback
     * registered in onCreate can fire.
     */
    private CallbackManager callbackManager;
    /**
     * Stays null until a Graph request succeeds. callWsCheckFacebookId, callWsLoginWithFB and the
     * USER_WITH_FBID branch of onResponse all read it.
     */
    private JSONObject facebookProfile = null;

    private TextView textSignIn;
    private Context mContext;
    private Realm realm;
    /**
     * Set from the "mediaPath" extra of either screen result. A null or empty path means no selfie
     * is sent.
     */
    private String selfiePath;
    /**
     * Filled either from the Facebook profile email or from the "email" extra of the ENTER_EMAIL
     * result, and sent as the email in the Facebook login call.
     */
    private String userEmail;
    /**
     * Supplies "DEVICE_TOKEN" and "TempToken" to the outgoing calls and receives "isLogin" and
     * "usertoken" after a successful login.
     */
    private TinyDB tinyDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        // Called only for its log output; the returned hash is discarded.
        printKeyHash(AppBeginnerActivity.this);

        // Runs before CallbackManager and LoginManager are used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_app_beginner);

        mContext = this;
        tinyDb = new TinyDB(mContext);
        // Opened here and closed in onDestroy. checkRealm reopens it if a response arrives after
        // it has been closed.
        realm = Realm.getDefaultInstance();

        // Captured by the click listener below and requested on each tap.
        List<String> permissionNeeds = Arrays.asList("user_photos", "email", "user_birthday", "public_profile");

        buttonSignUpFB = (Button) findViewById(R.id.button_signUpFB);

        callbackManager = CallbackManager.Factory.create();

        buttonSignUpFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Facebook login flow. Its result comes back through onActivityResult,
                // then callbackManager, then the callback registered next.
                LoginManager.getInstance().logInWithReadPermissions(AppBeginnerActivity.this,
                        permissionNeeds);
            }
        });

        // Registered once in onCreate so that it is already in place when the login result
        // arrives.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("Token" + loginResult.getAccessToken(), "!!!!!!!!!");


                // Requests the logged-in user's own profile with the new access token. The
                // callback below receives the profile as a JSONObject.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {

                                // Any Graph error shows the no-internet message and leaves
                                // facebookProfile unchanged, so the flow stops here.
                                if (response.getError() != null) {
                                    HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), AppBeginnerActivity.this);
                                    return;
                                }
                                Log.e("JSON:", String.valueOf(object));
                                // Stored before the next call because callWsCheckFacebookId reads
                                // the profile from this field, not from a parameter.
                                facebookProfile = object;
                                callWsCheckFacebookId();


                            }
                        });

                Bundle parameters = new Bundle();
                // Every field later read must be listed here. callWsLoginWithFB sends a missing
                // name or gender as empty; only a missing id aborts the request, and that is
                // only logged.
                parameters.putString("fields", "id,name,link,email,first_name,last_name,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled login is only logged; the user sees no message.
                Log.e(TAG, "onError");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e(TAG, "onError");
            }
        });

        // Must run before initGlobal, which attaches listeners to buttonSignUp and textSignIn.
        // Those views are only looked up here, so swapping the two calls would dereference null
        // fields.
        setUpControls();
        initGlobal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    private void setUpControls() {
        // Root layout, used as the anchor for every snackbar this screen shows.
        rl_parent = (RelativeLayout) findViewById(R.id.activity_app_beginner);

        buttonSignUp = (Button) findViewById(R.id.button_signUp);

        textSignIn = (TextView) findViewById(R.id.text_signIn);
        // Html.fromHtml renders the markup stored in the string resource, so parts of the label
        // can be styled.
        textSignIn.setText(Html.fromHtml(getString(R.string.title_sign_in)));
    }

    private void initGlobal() {

        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppBeginnerActivity.this, SignUpActivity.class));
                // Finishing removes this screen from the back stack, so pressing back on the next
                // screen does not return here. The sign-in listener below does the same.
                finish();
            }
        });

        textSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppBeginnerActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Hashes each signing certificate of this app, Base64-encodes the digest and logs it. It
     * returns the hash of the last signature, or null if the package lookup throws or there are no
     * signatures. An exception is logged and swallowed.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            // Each pass overwrites key, so with several signatures only the last hash is returned.
            for (Signature signature : packageInfo.signatures) {
                // "SHA" resolves to SHA-1, which gives a 20-byte digest. Base64 turns those 20
                // bytes into 28 characters, the last being one '=' of padding.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a line break, so the string ends with a newline.
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                Log.e(TAG, "Key Hash = " + key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return key;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. The call proceeds only when a result Intent carries
        // "mediaPath", so a screen closed without a path does nothing.
        if (requestCode == TAKE_SELFIE) {
            if (data != null) {
                if (data.hasExtra("mediaPath")) {
                    this.selfiePath = data.getStringExtra("mediaPath");
                    callWsLoginWithFB();
                }
            }
        } else if (requestCode == ENTER_EMAIL) {
            // Here the selfie is optional, but a result Intent always triggers the login call.
            // getStringExtra returns null when "email" is absent, so userEmail can be null.
            if (data != null) {
                if (data.hasExtra("mediaPath")) {
                    this.selfiePath = data.getStringExtra("mediaPath");
                }
                this.userEmail = data.getStringExtra("email");
                callWsLoginWithFB();
            }
        } else {
            // Any other request code belongs to the Facebook login flow.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reopens the default Realm if it has been closed. onResponse calls this before any
     * transaction.
     */
    public void checkRealm() {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    /**
     * Asks the server whether the email is already registered. The answer arrives in onResponse
     * under USER_EMAIL_EXISTANCE. When offline, a snackbar is shown and nothing is sent.
     */
    public void callWsUSerEmailExistance(String mail) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {

                Attribute attribute = new Attribute();
                attribute.setEmail(mail);
                attribute.setSecret_key(tinyDb.getString("TempToken"));
                // The same literal access key and "TempToken" secret are used by all three calls
                // in this screen, since no user token exists yet.
                attribute.setAccess_key("nousername");

                // The wrapper runs the call asynchronously and passes the parsed reply to this
                // activity's onResponse, keyed by the type code given to execute.
                new WebserviceWrapper(mContext, attribute, this, true).new WebserviceCaller().
                        execute(WebserviceWrapper.WEB_CALLID.USER_EMAIL_EXISTANCE.getTypeCode());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), this);
        }
    }

    /**
     * Asks the server whether this Facebook id already has an account. The reply arrives in
     * onResponse under USER_WITH_FBID. With a null profile nothing is sent, and a missing "id"
     * throws a JSONException that is only logged.
     */
    public void callWsCheckFacebookId() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {

                if (facebookProfile != null) {
                    String fbID = facebookProfile.getString("id");
                    Attribute attribute = new Attribute();
                    attribute.setFacebookid(fbID);
                    attribute.setDevicetype("0");
                    attribute.setDeviceid(tinyDb.getString("DEVICE_TOKEN"));
                    attribute.setSecret_key(tinyDb.getString("TempToken"));
                    attribute.setAccess_key("nousername");

                    new WebserviceWrapper(mContext, attribute, this, true).new WebserviceCaller().
                            execute(WebserviceWrapper.WEB_CALLID.USER_WITH_FBID.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), this);
        }

    }

    /**
     * Registers or logs in with the Facebook profile, the chosen email and an optional selfie. A
     * null facebookProfile or a missing id raises an exception. It is caught and logged, so the user
     * sees nothing. The other four fields read below are sent empty when the profile lacks them.
     */
    public void callWsLoginWithFB() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                String selfi_base64 = null;
                // The file is decoded at full size and re-encoded as PNG. PNG is lossless, so the
                // quality value 100 has no effect.
                if (selfiePath != null && selfiePath.length() > 0) {
                    File image = new File(selfiePath);

                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                    selfi_base64 = HelperMethod.encodeToBase64(bitmap, Bitmap.CompressFormat.PNG, 100);
                }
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
                attribute.setDeviceid(tinyDb.getString("DEVICE_TOKEN"));
                // An absent selfie is sent as an empty string, so the field is always present in
                // the request.
                if (selfi_base64 != null && selfi_base64.length() > 0){
                    attribute.setSelfipic(selfi_base64);
                }else {
                    attribute.setSelfipic("");
                }
                attribute.setSecret_key(tinyDb.getString("TempToken"));
                attribute.setAccess_key("nousername");

                new WebserviceWrapper(mContext, attribute, this, true).new WebserviceCaller().
                        execute(WebserviceWrapper.WEB_CALLID.FBLOGIN.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), this);
        }

    }

    /**
     * Receives every reply from the calls above and branches on apiCode. A null response produces
     * no message in any branch.
     */
    @Override
    public void onResponse(int apiCode, Object response, Exception e) {

        // The Realm may have been closed while the call was running, and the branches below write
        // to it.
        checkRealm();

        if (apiCode == WebserviceWrapper.WEB_CALLID.FBLOGIN.getTypeCode()) {

            if (response != null) {
                try {
                    DTOLogin dtoLogin = (DTOLogin) response;
                    // The status is compared case-insensitively, so "SUCCESS" also passes. A null
                    // status throws and is caught below.
                    if (dtoLogin.getStatus().equalsIgnoreCase("success")) {
                        // A success status with no user rows is treated as a failure and shows the
                        // server message.
                        if (dtoLogin.getUser() != null && dtoLogin.getUser().size() > 0) {
                            tinyDb.putBoolean("isLogin", true);

                            // The token is stored only when it is non-empty; otherwise the stored
                            // "usertoken" keeps its earlier value.
                            if (dtoLogin.getUsertoken() != null && dtoLogin.getUsertoken().length() > 0) {
                                tinyDb.putString("usertoken", dtoLogin.getUsertoken());
                            }

                            // copyToRealmOrUpdate must run inside a write transaction. Rows whose
                            // primary key already exists are updated rather than duplicated.
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(dtoLogin.getUser());
                            realm.commitTransaction();

                            startActivity(new Intent(this, HomeActivity.class));
                            // Finishing prevents the back button from returning to this login
                            // screen.
                            finish();
                        } else {
                            HelperMethod.showLongSnackBar(rl_parent, dtoLogin.getMessage(), this);
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, dtoLogin.getMessage(), this);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "" + ex.getMessage());
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.USER_EMAIL_EXISTANCE.getTypeCode()) {

            if (response != null) {
                try {
                    DTOUserEmailExists dtoUserEmailExists = (DTOUserEmailExists) response;
                    if (dtoUserEmailExists.getStatus().equalsIgnoreCase("success")) {
                        // "NO" means the email is new, so a selfie is captured before registering.
                        // Any other value goes straight to the login call with the userEmail set
                        // earlier. A non-success status shows nothing in this branch.
                        if (dtoUserEmailExists.getIsExist().equalsIgnoreCase("NO")) {

                            takeSelfieActivity();

                        } else {

                            callWsLoginWithFB();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "" + ex.getMessage());
                }
            }
        } else if (apiCode == WebserviceWrapper.WEB_CALLID.USER_WITH_FBID.getTypeCode()) {

            if (response != null) {
                try {
                    DTOFBUserExistance dtofbUserExistance = (DTOFBUserExistance) response;
                    if (dtofbUserExistance.getStatus().equalsIgnoreCase("success")) {
                        // The Facebook id is unknown. If the profile has a non-empty email it is
                        // checked against the server; otherwise the user is asked to enter one.
                        if (dtofbUserExistance.getIsExist().equalsIgnoreCase("NO")) {
                            try {
                                if (facebookProfile.has("email")) {
                                    String mail = facebookProfile.getString("email");
                                    if (mail != null && mail.length() > 0) {
                                        // Stored before the check because the later
                                        // callWsLoginWithFB reads the email from this field.
                                        this.userEmail = mail;
                                        callWsUSerEmailExistance(mail);
                                    } else {
                                        enterEmailActivity();
                                    }
                                } else {
                                    enterEmailActivity();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } else if (dtofbUserExistance.getIsExist().equalsIgnoreCase("YES")) {
                            if (dtofbUserExistance.getUser() != null && dtofbUserExistance.getUser().size() > 0) {
                                tinyDb.putBoolean("isLogin", true);
                                // Unlike the FBLOGIN branch, the token is stored here without
                                // checking for null or empty.
                                tinyDb.putString("usertoken", dtofbUserExistance.getUsertoken());
                                realm.beginTransaction();
                                realm.copyToRealmOrUpdate(dtofbUserExistance.getUser());
                                realm.commitTransaction();

                                startActivity(new Intent(this, HomeActivity.class));
                                finish();
                            }
                        }
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, dtofbUserExistance.getMessage(), this);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "" + ex.getMessage());
                }
            }
        }
    }

    /**
     * Opens the selfie screen for a result and also passes the request code as an extra.
     * onActivityResult continues only if the result carries "mediaPath".
     */
    public void takeSelfieActivity() {
        final Intent in = new Intent(this, TakeBioPhotoActivityOld.class);
        in.putExtra("IS_START_FOR_RESULT", true);
        in.putExtra("requestCode", TAKE_SELFIE);
        startActivityForResult(in, TAKE_SELFIE);
    }

    /**
     * Reuses SignUpActivity in for-result mode. onActivityResult reads "email" and an optional
     * "mediaPath" from its result.
     */
    public void enterEmailActivity() {
        final Intent in = new Intent(this, SignUpActivity.class);
        in.putExtra("IS_START_FOR_RESULT", true);
        startActivityForResult(in, ENTER_EMAIL);
    }

    /**
     * Downloads the image at the URL in the first argument on a background thread. It returns the
     * decoded Bitmap, or null when the URL is malformed or the connection fails.
     */
    class getBitmap extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap myBitmap = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myBitmap;
        }
    }

}
