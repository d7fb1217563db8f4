/*
 * Shows a fixed list of four settings actions and runs the one chosen. Edit profile and change
 * password open their screens, share app opens a share chooser, and logout asks for confirmation
 * before calling the logout web service. The stored user is read from Realm in onCreate and
 * supplies the id and keys for that call. A successful response, delivered to onResponse, wipes
 * Realm and the TinyDB preferences except two tokens and returns to the login screen in a fresh
 * task.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.fragment.HomeFragmentDemo;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import io.realm.Realm;

/**
 * Settings list (R.array.settings_array), the items HomeFragmentDemo.showList() offered: edit
 * profile, change password, share app and logout.
 */
public class ProfileSetting extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WebserviceWrapper.WebserviceResponse {

    private static final String TAG = ProfileSetting.class.getSimpleName();
    private Context mContext;
    private LinearLayout ll_parent;
    private ListView list_settings;
    /**
     * Opened in onCreate and closed in onDestroy. dtoUser is a managed object of this instance, so
     * it can only be read while the instance is open.
     */
    private Realm realm;
    private TinyDB tinyDB;
    /**
     * The first stored user, or null when none is saved; logout then sends an Attribute with no
     * user id or keys.
     */
    private DTOUser dtoUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        mContext = this;
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);
        realm.beginTransaction();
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

    private void setUpControls() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        list_settings = (ListView) findViewById(R.id.list_settings);
    }

    private void initGlobal() {
        list_settings.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.settings_array)));
        list_settings.setOnItemClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        // Indices follow the order of R.array.settings_array.
        if (which == 0) {
            startActivity(new Intent(mContext, EditProfileActivity.class));
        } else if (which == 1) {
            startActivity(new Intent(mContext, ChangePasswordActivity.class));
        } else if (which == 2) {
            shareApp();
        } else if (which == 3) {
            // Logout runs only after the dialog's positive button. Any position beyond 3 does
            // nothing.
            displayLogoutDialog();
        }
    }

    private void shareApp() {
        // The store address is built from the running package name, so it follows whatever
        // application id the app is built with.
        String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content) + storeUrl);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.ACTION_VIEW, Uri.parse(storeUrl));
        // The share text is the share_app_content string followed directly by the store address,
        // with no separator added.
        startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }

    private void displayLogoutDialog() {
        new MaterialDialog.Builder(mContext)
                .title(getString(R.string.app_name))
                .content(R.string.logout_content)
                .positiveText(R.string.logout)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The negative button has no callback, so Cancel only closes the dialog.
                        callWsLogout();
                    }
                })
                .show();
    }

    private void callWsLogout() {
        // Without a connection nothing is sent, and a snackbar on ll_parent says so.
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                Attribute attribute = new Attribute();
                if (dtoUser != null) {
                    attribute.setUserId(dtoUser.getId());
                    // The secret key is the token saved under "usertoken". The access key is made
                    // by HelperMethod.encode from the user's access code.
                    attribute.setSecret_key(tinyDB.getString("usertoken"));
                    attribute.setAccess_key(HelperMethod.encode("YOUR_ACCESS_ENCODE_KEY", dtoUser.getAccesscode()));
                }
                // The reply comes back through onResponse, with this activity as the listener and
                // the LOGOUT code as apiCode.
                new WebserviceWrapper(mContext, attribute, this, true).new WebserviceCaller()
                        .execute(WebserviceWrapper.WEB_CALLID.LOGOUT.getTypeCode());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), mContext);
        }
    }

    @Override
    public void onResponse(int apiCode, Object object, Exception error) {
        // Any other call code, or a null object, is ignored without a message.
        if (apiCode == WebserviceWrapper.WEB_CALLID.LOGOUT.getTypeCode() && object != null) {
            try {
                DTOUpdateselfieVerification dtoLogout = (DTOUpdateselfieVerification) object;
                if (dtoLogout.getStatus().equalsIgnoreCase("success")) {
                    // The Facebook SDK is initialised first so that its LoginManager can end any
                    // Facebook session along with the app's own.
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    LoginManager.getInstance().logOut();
                    // Both tokens survive the wipe, as in HomeFragmentDemo's logout.
                    String refreshedToken = tinyDB.getString("DEVICE_TOKEN");
                    String tempToken = tinyDB.getString("TempToken");
                    realm.beginTransaction();
                    // Removes every object in the default Realm, including the user that dtoUser
                    // points to.
                    realm.deleteAll();
                    realm.commitTransaction();
                    tinyDB.clear();
                    HomeFragmentDemo.trimCache(mContext);
                    tinyDB.putString("DEVICE_TOKEN", refreshedToken);
                    tinyDB.putString("TempToken", tempToken);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                    // Back from the login screen cannot return to a logged-in screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // A status other than success shows the server's message and leaves the user
                    // logged in.
                    HelperMethod.showLongSnackBar(ll_parent, dtoLogout.getMessage(), mContext);
                }
            } catch (Exception e) {
                // A response of another type, or a null status, ends up here and is only logged.
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }
}
