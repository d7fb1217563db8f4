/*
 * Collects the last sign-up fields (full name, username, password), previews the selfie whose path
 * came with the launching intent, and sends a registration request. onCreate binds the views, then
 * initGlobal reads the intent extras, shrinks the image into both the preview and a base64 string,
 * and attaches click listeners. The Next button checks for a network, then runs isInputsValid,
 * then callWsSignUp. The wrapper later calls onResponse, which saves the returned user token in
 * TinyDB and opens the login screen. The Realm opened in onCreate is closed in onDestroy and
 * reopened by checkRealm if it is found closed.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTOLogin;
import com.dorrerex.view.CircleImageView;
import com.dorrerex.view.EditTextCustom;

import io.realm.Realm;

import java.io.File;

public class SignUpDetailActivity extends AppCompatActivity implements WebserviceWrapper.WebserviceResponse {
	private static final String TAG = SignUpDetailActivity.class.getSimpleName();

	/**
	 * Stays empty unless an image file exists at the passed path, so in that case the request
	 * carries an empty selfie value.
	 */
	private String selfi_base64 = "";
	private String email;
	private String mediaPath;

	private Context mContext;
	private Realm realm;
	private TinyDB tinyDb;

	private RelativeLayout rl_parent;
	private Button buttonNext;
	private TextView textSignIn, textPrivacyPolicy;
    private CircleImageView img_profilePic;
    private EditTextCustom edt_fullName,edt_userName,edt_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_detail);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

		mContext = this;
		tinyDb = new TinyDB(mContext);
		// This instance belongs to this activity and is closed in onDestroy; checkRealm replaces
		// it with a new one if it is found closed.
		realm = Realm.getDefaultInstance();

		setUpControls();

		initGlobal();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		realm.close();
	}

	private void setUpControls() {
		rl_parent = findViewById(R.id.activity_sign_up_detail);

		buttonNext = findViewById(R.id.button_next);
		textSignIn = findViewById(R.id.text_signIn);
		textPrivacyPolicy = findViewById(R.id.text_privacyPolicy);
		img_profilePic = findViewById(R.id.img_profilePic);
        edt_fullName = findViewById(R.id.edit_fullName);
        edt_userName = findViewById(R.id.edit_userName);
        edt_password = findViewById(R.id.edit_password);

        // Html.fromHtml(String) is deprecated from API 24 (N), so newer devices pass
        // FROM_HTML_MODE_LEGACY. Both branches render the same markup from the string resources
        // into the two link-style texts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			textPrivacyPolicy.setText(Html.fromHtml(getString(R.string.title_tc), Html.FROM_HTML_MODE_LEGACY));
            textSignIn.setText(Html.fromHtml(getString(R.string.title_sign_in), Html.FROM_HTML_MODE_LEGACY));
		}
		else {
			textPrivacyPolicy.setText(Html.fromHtml(getString(R.string.title_tc)));
            textSignIn.setText(Html.fromHtml(getString(R.string.title_sign_in)));
        }
	}

	private void initGlobal() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			email = bundle.getString("email");
            mediaPath = bundle.getString("mediaPath");

            if (!mediaPath.isEmpty()) {
                File imgFile = new File(mediaPath);
                if (imgFile.exists()) {
                    // HelperMethod compresses the image first, and only the decoded copy of that
                    // new file is scaled.
                    String newPath = HelperMethod.compressImage(mediaPath, mContext);
                    Bitmap bitmapImage = BitmapFactory.decodeFile(newPath);

                    // Keeps the aspect ratio at a fixed width of 512. For example, a 1024x768
                    // image gives 768 * (512.0 / 1024) = 384, so the preview and the upload are
                    // 512x384. The double literal avoids integer division, which would make the
                    // factor 0 for any width over 512.
                    int scaledHeight = (int) (bitmapImage.getHeight() * (512.0 / bitmapImage.getWidth()));
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapImage, 512, scaledHeight, true);
                    img_profilePic.setImageBitmap(scaledBitmap);
                    // PNG is lossless, so the quality argument 100 does not change the output. The
                    // string is held until callWsSignUp copies it into the request.
                    selfi_base64 = HelperMethod.encodeToBase64(scaledBitmap, Bitmap.CompressFormat.PNG, 100);
                }
            }
        }

		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are validated only when a network is available; offline, nothing is
				// checked and only the retry snackbar appears.
				if (HelperMethod.isNetworkAvailable(mContext)) {
					if (isInputsValid()) {
						callWsSignUp();
					}
				}
				else {
					HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), SignUpDetailActivity.this);
				}
			}
		});

		textSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignUpDetailActivity.this, LoginActivity.class);
				startActivity(intent);
				// finish takes this screen off the back stack, so pressing back from login does
				// not return here.
				finish();
			}
		});

		textPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SignUpDetailActivity.this, TermsPrivacyPolicyActivity.class));
			}
		});
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing one snackbar for
	 * it. The order is: username present, password present, password length accepted by
	 * HelperMethod, then no space character in the username. The full-name field is not checked,
	 * so it can be sent empty.
	 */
	private boolean isInputsValid() {
		boolean isValid = false;

        if (HelperMethod.validateStringPresence(edt_userName)) {

            if (HelperMethod.validateStringPresence(edt_password)) {

                if (HelperMethod.validatePasswordLength(edt_password.getText().toString())) {

                    if (!edt_userName.getText().toString().contains(" ")) {
                        isValid = true;
                    }
                    else
                        HelperMethod.showLongSnackBar(rl_parent, getString(R.string.white_space_in_username_not_allowed), SignUpDetailActivity.this);
                }
                else
                    HelperMethod.showLongSnackBar(rl_parent, getString(R.string.password_lenght_six_char), SignUpDetailActivity.this);
            }
            else
                HelperMethod.showLongSnackBar(rl_parent, getString(R.string.please_enter_password), SignUpDetailActivity.this);
        }
        else
            HelperMethod.showLongSnackBar(rl_parent, getString(R.string.please_enter_username), SignUpDetailActivity.this);

		return isValid;
	}

	/**
	 * Builds the registration Attribute from the form fields, the email from the intent, the
	 * selfie string, and two values TinyDB holds from earlier screens. DEVICE_TOKEN is one;
	 * TempToken is the other, written by the splash screen's refresh-token response. Any exception
	 * while building or starting the call is only logged, so the user sees no message.
	 */
	public void callWsSignUp() {
		try {
            Attribute attribute = new Attribute();

            attribute.setUserrole("3");
            attribute.setFirstname(edt_fullName.getText().toString());
            attribute.setLastname("");
            attribute.setUsername(edt_userName.getText().toString());
            attribute.setEmail(email);
            attribute.setPassword(edt_password.getText().toString());
            attribute.setGender("");
            attribute.setDob("0000-00-00");
            attribute.setDevicetype("0");
            attribute.setDeviceid(tinyDb.getString("DEVICE_TOKEN"));
            attribute.setSecret_key(tinyDb.getString("TempToken"));
            attribute.setAccess_key("nousername");
            attribute.setSelfipic(selfi_base64);

			WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, true);
			webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.REGISTRATION.getTypeCode());
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "" + e.getMessage());
		}
	}

	public void checkRealm() {
		if (realm.isClosed())
			realm = Realm.getDefaultInstance();
	}

	@Override
	public void onResponse(int callId, Object response, Exception ex) {
		// Runs first because the callback can arrive after onDestroy has closed the Realm
		// instance.
		checkRealm();

		if (callId == WebserviceWrapper.WEB_CALLID.REGISTRATION.getTypeCode()) {

			// A null response produces no message, and the ex argument is not looked at here.
			if (response != null) {
				try {
					DTOLogin dtoSignIupResponse = (DTOLogin) response;

					// A success status alone does not move on. Without a user token, the server
					// message is shown and the user stays here. With a token, it is stored under
					// usertoken, the message is shown, and login opens.
					if (dtoSignIupResponse.getStatus().equalsIgnoreCase("success")) {

						if (dtoSignIupResponse.getUsertoken() == null) {
							HelperMethod.showLongSnackBar(rl_parent, dtoSignIupResponse.getMessage(), SignUpDetailActivity.this);
						}
						else {
							tinyDb.putString("usertoken", dtoSignIupResponse.getUsertoken());
							HelperMethod.showLongSnackBar(rl_parent, dtoSignIupResponse.getMessage(), SignUpDetailActivity.this);
							startActivity(new Intent(SignUpDetailActivity.this, LoginActivity.class));
							finish();
						}
					}
					else
						HelperMethod.showLongSnackBar(rl_parent, dtoSignIupResponse.getMessage(), SignUpDetailActivity.this);
				}
				catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "" + e.getMessage());
				}
			}
		}
	}
}
