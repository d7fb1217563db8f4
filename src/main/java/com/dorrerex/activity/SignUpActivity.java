/*
 * Collects an email for sign-up, checks its presence and format locally, then asks the
 * USER_EMAIL_EXISTANCE service whether it is already registered. The IS_START_FOR_RESULT extra,
 * kept in isActivityResult, picks between two modes. When started for a result, a new email leads
 * to TakeBioPhotoActivityOld for a result, and the photo's mediaPath plus the email are handed
 * back with AppBeginnerActivity.ENTER_EMAIL; a registered email is returned at once with the same
 * code. When started normally, a new email moves on to TakeBioPhotoActivityOld and a registered
 * one only shows the server message.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOUserEmailExists;

public class SignUpActivity extends AppCompatActivity implements WebserviceWrapper.WebserviceResponse {
    private static final String TAG = SignUpActivity.class.getSimpleName();

    private Context mContext;
    private RelativeLayout rl_parent;
    private EditText edt_email;
    private Button buttonNext;
    private TextView textPrivacyPolicy;
    private TextView textSignIn;
    private TinyDB tinyDb;

    /**
     * Set once from IS_START_FOR_RESULT; it stays false when that extra or the whole bundle is
     * absent.
     */
    private boolean isActivityResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        mContext = this;
        tinyDb = new TinyDB(mContext);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isActivityResult = bundle.getBoolean("IS_START_FOR_RESULT");
        }
        setUpControls();
        initGlobal();
    }

    private void setUpControls() {
        rl_parent = (RelativeLayout) findViewById(R.id.activity_sign_up);
        edt_email = (EditText) findViewById(R.id.edit_email);
        buttonNext = (Button) findViewById(R.id.button_next);
        textPrivacyPolicy = (TextView) findViewById(R.id.text_privacyPolicy);
        textSignIn = (TextView) findViewById(R.id.text_signIn);
        // Both strings go through Html.fromHtml, so any markup in the resources shows as styled
        // text.
        textPrivacyPolicy.setText(Html.fromHtml(getString(R.string.title_tc)));
        textSignIn.setText(Html.fromHtml(getString(R.string.title_sign_in)));
    }

    private void initGlobal() {
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presence is checked before format, so an empty field gets the "enter email"
                // message rather than the "valid email" one.
                if (isInputsValid()) {
                    if (HelperMethod.isValidEmail(edt_email.getText().toString())) {
                        callWsUSerEmailExistance(edt_email.getText().toString());
                    } else {
                        HelperMethod.showLongSnackBar(rl_parent, getString(R.string.please_enter_valid_email), SignUpActivity.this);
                    }
                }
            }
        });
        textSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In result mode the task is cleared and LoginActivity becomes its new root, so
                // the screen that started this one for a result is removed. Otherwise login is
                // opened normally and this screen finishes.
                if (isActivityResult) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
        textPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUpActivity.this, TermsPrivacyPolicyActivity.class));
            }
        });
    }

    /**
     * Checks that the email field is filled in.
     *
     * @return true if the email field is not empty, otherwise false
     */
    private boolean isInputsValid() {
        boolean validation = false;
        // The snackbar is shown here, so the caller only acts on the returned value.
        if (!HelperMethod.validateStringPresence(edt_email)) {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.please_enter_email), SignUpActivity.this);
        } else {
            validation = true;
        }
        return validation;
    }

    public void callWsUSerEmailExistance(String email) {
        if (HelperMethod.isNetworkAvailable(mContext)) {
            try {
                Attribute attribute = new Attribute();
                attribute.setEmail(email);
                // This request uses the TempToken secret from TinyDB and the fixed access key
                // "nousername" instead of a user's encoded access code.
                attribute.setSecret_key(tinyDb.getString("TempToken"));
                attribute.setAccess_key("nousername");
                // Runs asynchronously with the loader shown; the reply arrives in onResponse under
                // USER_EMAIL_EXISTANCE's type code.
                new WebserviceWrapper(mContext, attribute, this, true).new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.USER_EMAIL_EXISTANCE.getTypeCode());
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, "" + ex.getMessage());
            }
        } else {
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), SignUpActivity.this);
        }
    }


    @Override
    public void onResponse(int apiCode, Object response, Exception ex) {
        if (apiCode == WebserviceWrapper.WEB_CALLID.USER_EMAIL_EXISTANCE.getTypeCode()) {
            if (response != null) {
                try {
                    DTOUserEmailExists dtoUserEmailExists = (DTOUserEmailExists) response;
                    // A null response or a non-success status shows nothing and leaves the user on
                    // this screen. isExist is compared case-insensitively with "NO", so any other
                    // value, "YES" included, counts as already registered.
                    if (dtoUserEmailExists.getStatus().equalsIgnoreCase("success")) {
                        if (isActivityResult) {
                            if (dtoUserEmailExists.getIsExist().equalsIgnoreCase("NO")) {
                                // The email is not sent along here; onActivityResult reads it from
                                // the field again when the photo result comes back.
                                takeSelfieActivity();
                            } else {
                                Intent intent = new Intent();
                                if (isActivityResult == true) {
                                    intent.putExtra("email", edt_email.getText().toString());
                                    // The registered email goes back with ENTER_EMAIL but without
                                    // mediaPath, which is what sets this reply apart from the
                                    // new-user reply.
                                    setResult(AppBeginnerActivity.ENTER_EMAIL, intent);
                                    finish();
                                }
                            }
                        } else {
                            if (dtoUserEmailExists.getIsExist().equalsIgnoreCase("NO")) {
                                // In standalone mode the email travels as an extra, and this
                                // screen finishes rather than waiting for a reply.
                                Intent intent = new Intent(SignUpActivity.this, TakeBioPhotoActivityOld.class);
                                intent.putExtra("email", edt_email.getText().toString());
                                startActivity(intent);
                                finish();
                            } else {
                                HelperMethod.showLongSnackBar(rl_parent, dtoUserEmailExists.getMessage(), SignUpActivity.this);
                            }
                        }
                    }

                } catch (Exception ex1) {
                    ex1.printStackTrace();
                    Log.e(TAG, "" + ex1.getMessage());
                }
            }
        }
    }

    public void takeSelfieActivity() {
        final Intent i = new Intent(this, TakeBioPhotoActivityOld.class);
        i.putExtra("IS_START_FOR_RESULT", true);
        // ENTER_EMAIL goes out both as the request code and as the "requestCode" extra;
        // onActivityResult acts only on replies carrying that request code.
        i.putExtra("requestCode", AppBeginnerActivity.ENTER_EMAIL);
        startActivityForResult(i, AppBeginnerActivity.ENTER_EMAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppBeginnerActivity.ENTER_EMAIL && data != null) {
            // Only a reply carrying mediaPath is forwarded, together with the current email text,
            // under ENTER_EMAIL; any other reply leaves this screen open.
            if (data.hasExtra("mediaPath")) {

                final String mediaPath = data.getStringExtra("mediaPath");
                Intent intent1 = new Intent();
                intent1.putExtra("mediaPath", mediaPath);
                intent1.putExtra("email", edt_email.getText().toString());
                setResult(AppBeginnerActivity.ENTER_EMAIL, intent1);
                finish();
            }
        }
    }
}
