/*
 * Lets the logged-in user change their password. onCreate loads the first stored user from Realm.
 * Tapping Done checks the three fields in order and, if they pass, sends the old and new passwords
 * with the saved user token and an encoded access code. On a success reply the server message is
 * shown and the screen closes; Cancel simply finishes.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.view.EditTextCustom;
import com.dorrerex.view.TextViewCustom;

import io.realm.Realm;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, WebserviceWrapper.WebserviceResponse {

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    private TextViewCustom txt_title;
    private TextViewCustom txt_cancel;
    private TextViewCustom txt_done;
    private EditTextCustom edt_currentPass;
    private EditTextCustom edt_newPass;
    private EditTextCustom edt_confirmPass;
    private LinearLayout ll_parent;
    private Context mContext;
    private Realm realm;
    private TinyDB tinyDB;
    /**
     * The first DTOUser in Realm, loaded once in onCreate. If none exists it stays null and
     * callWsChangePassword sends nothing.
     */
    private DTOUser dtoUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        mContext = this;
        realm = Realm.getDefaultInstance();
        tinyDB = new TinyDB(mContext);

        checkRealm();
        realm.beginTransaction();
        // findFirst returns a managed object tied to this Realm, so its getters work only while
        // realm is open, that is, until onDestroy.
        dtoUser = realm.where(DTOUser.class).findFirst();
        realm.commitTransaction();

        setupToolbar();
        setUpControls();
        initGlobal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    private void setupToolbar() {
        txt_title = (TextViewCustom) findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.password_uppercase));
        txt_cancel = (TextViewCustom) findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(this);

        txt_done = (TextViewCustom) findViewById(R.id.txt_done);
        txt_done.setOnClickListener(this);
    }

    private void setUpControls() {
        ll_parent = (LinearLayout) findViewById(R.id.activity_change_password);
        edt_currentPass = (EditTextCustom) findViewById(R.id.edt_currentpass);
        edt_newPass = (EditTextCustom) findViewById(R.id.edt_newpass);
        edt_confirmPass = (EditTextCustom) findViewById(R.id.edt_confirmpass);
    }

    private void initGlobal() {

    }

    @Override
    public void onClick(View v) {
        // Both toolbar texts share this listener, so clicks are told apart by view id.
        switch (v.getId()) {
            case R.id.txt_done:
                // The keyboard is hidden whether or not the input then passes.
                HelperMethod.hideKeyboard(this);
                if (isInputValid()) {
                    callWsChangePassword();
                }
                break;
            case R.id.txt_cancel:
                finish();
                break;
        }
    }

    /**
     * Checks, in fixed order, that each field is filled, that the new password passes the length
     * rule, and that confirm equals new exactly, including case. The first failure shows its own
     * message and stops the checks. For example, filled fields with new "secret1" and confirm
     * "secret2" pass the earlier checks if the length rule accepts them, then fail on the match
     * and show password_doesnt_match.
     */
    public boolean isInputValid() {
        boolean isValid = false;
        if (HelperMethod.validateStringPresence(edt_currentPass)) {
            if (HelperMethod.validateStringPresence(edt_newPass)) {
                if (HelperMethod.validateStringPresence(edt_confirmPass)) {
                    if (HelperMethod.validatePasswordLength(edt_newPass.getText().toString())) {
                        if (edt_newPass.getText().toString().equals(edt_confirmPass.getText().toString())) {
                            isValid = true;
                        } else {
                            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.password_doesnt_match), this);
                        }
                    } else {
                        HelperMethod.showLongSnackBar(ll_parent, getString(R.string.password_lenght_six_char), this);
                    }
                } else {
                    HelperMethod.showLongSnackBar(ll_parent, getString(R.string.please_enter_confirm_password), this);
                }
            } else {
                HelperMethod.showLongSnackBar(ll_parent, getString(R.string.please_enter_new_password), this);
            }
        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.please_enter_current_password), this);
        }

        return isValid;
    }

    /**
     * The secret key is the "usertoken" saved at login. The access key is derived by
     * HelperMethod.encode from a fixed key string and the stored user's access code. The reply
     * arrives in onResponse under CHANGE_PASSWORD.
     */
    public void callWsChangePassword() {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {

                if (dtoUser != null) {

                    String accessToken = HelperMethod.encode("YOUR_ACCESS_CODE_KEY", dtoUser.getAccesscode());
                    String tokenAuth = tinyDB.getString("usertoken");

                    Attribute attribute = new Attribute();
                    attribute.setUserId(dtoUser.getId());
                    attribute.setOldpassword(edt_currentPass.getText().toString());
                    attribute.setNewpassword(edt_newPass.getText().toString());
                    attribute.setSecret_key(tokenAuth);
                    attribute.setAccess_key(accessToken);

                    new WebserviceWrapper(mContext, attribute, this, true).new WebserviceCaller().
                            execute(WebserviceWrapper.WEB_CALLID.CHANGE_PASSWORD.getTypeCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }

        } else {
            HelperMethod.showLongSnackBar(ll_parent, getString(R.string.no_internet_try_again), this);
        }
    }

    @Override
    public void onResponse(int apiCode, Object response, Exception e) {
        // Only the change-password reply is handled; other codes and null responses are ignored.
        if (apiCode == WebserviceWrapper.WEB_CALLID.CHANGE_PASSWORD.getTypeCode()) {
            if (response != null) {
                try {
                    // The reply is read through DTOUpdateselfieVerification, using only its status
                    // and message.
                    DTOUpdateselfieVerification dtoUpdateselfieVerification = (DTOUpdateselfieVerification) response;
                    if (dtoUpdateselfieVerification.getStatus().equalsIgnoreCase("success")) {

                        HelperMethod.showLongSnackBar(ll_parent, dtoUpdateselfieVerification.getMessage(), mContext);
                        // On success the screen closes through the normal back handling, right
                        // after the message is shown.
                        onBackPressed();
                    } else {
                        HelperMethod.showLongSnackBar(ll_parent, dtoUpdateselfieVerification.getMessage(), mContext);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "" + ex.getMessage());
                }
            }
        }
    }

    /**
     * Reopens the default Realm when it has already been closed.
     */
    public void checkRealm() {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }
}
