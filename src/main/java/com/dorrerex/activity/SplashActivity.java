/*
 * Shows a splash layout, waits two seconds, then asks the web service for a token before leaving.
 * onCreate builds the delayed task, onResume posts it and onPause removes it, so the task runs
 * only while the screen stays in front. A user flagged isLogin who has a stored DTOUser gets an
 * UPDATE_TOKEN call and goes home with the new user token. Anyone else, including a flagged user
 * with no stored record, gets a REFRESH_TOKEN call that saves TempToken and opens
 * AppBeginnerActivity. Both calls answer through onResponse.
 */
package com.dorrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceWrapper;
import com.dorrerex.WsHelper.model.DTORefreshToken;
import com.dorrerex.WsHelper.model.DTOUpdateToken;
import com.dorrerex.WsHelper.model.DTOUser;

import io.realm.Realm;

import java.util.Timer;

public class SplashActivity extends AppCompatActivity implements WebserviceWrapper.WebserviceResponse {
	private static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * Delay in milliseconds before the task runs. It is counted again from each onResume while the
	 * task is still pending, since onPause drops the earlier post.
	 */
	private final int SPLASH_DURATION_MILI = 2000;

	private boolean isTestMode = false;
	private boolean isPaused;

	private Context mContext;
	private Timer timerSplash;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread, so the task runs there.
	 */
	private Handler splashHandler = new Handler();
	private Runnable splashTask;
	private Realm realm;
	private TinyDB tinyDB;

	private RelativeLayout rl_parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

		mContext = this;
		tinyDB = new TinyDB(mContext);
		realm = Realm.getDefaultInstance();

		setContentView(R.layout.activity_splash);

		initGlobal();
	}

	private void initGlobal() {
		rl_parent = findViewById(R.id.rl_parent);

        // Runs once on the main thread, the delay after onResume posts it; onPause takes it back,
        // so leaving the splash opens nothing. The stored "isLogin" flag picks the path.
        splashTask = new Runnable() {
            public void run() {
                // Clearing the field marks the task as done, so a later onResume does not post it
                // again and onPause has nothing to remove.
                splashTask = null;
                if (tinyDB.getBoolean("isLogin"))
                    callWsUpdateToken();
                else
                    callWsRefreshToken();
            }
        };
	}

	/**
	 * finish takes the splash off the back stack, so pressing back from the next screen does not
	 * return here.
	 */
	private void launchApp() {
		try {
			startActivity(new Intent(SplashActivity.this, AppBeginnerActivity.class));

			finish();
		}
		catch (Exception e) {
			Log.e(TAG, "launchApp Exception : ", e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;

		if (timerSplash != null)
			timerSplash.cancel();
		// removeCallbacks only drops the task if it has not run yet; once it has run, splashTask
		// is null and this step is skipped.
		if (splashTask != null)
			splashHandler.removeCallbacks(splashTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		realm.close();
	}

	public void callWsUpdateToken() {
		if (HelperMethod.isNetworkAvailable(mContext)) {
			try {
				// findFirst returns null when no DTOUser is stored, and that case falls back to a
				// refresh-token call.
				realm.beginTransaction();
				DTOUser dtoUser = realm.where(DTOUser.class).findFirst();
				realm.commitTransaction();

				if (dtoUser != null) {
					Attribute attribute = new Attribute();
					attribute.setGUID(dtoUser.getGuid());
					attribute.setUserId(dtoUser.getId().toString());
					WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, false);
					webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.UPDATE_TOKEN.getTypeCode());
				}
				else
					callWsRefreshToken();
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "" + e.getMessage());
			}
		}
		else
			HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
	}

	public void callWsRefreshToken() {
		if (HelperMethod.isNetworkAvailable(mContext)) {
			try {
				Attribute attribute = new Attribute();
				// The refresh call carries only this fixed access key. The sign-up screen sends
				// the same value as its access key.
				attribute.setAccess_key("nousername");
				WebserviceWrapper webserviceWrapper = new WebserviceWrapper(mContext, attribute, this, false);
				webserviceWrapper.new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.REFRESH_TOKEN.getTypeCode());
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "" + e.getMessage());
			}
		}
		else
			HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (splashTask != null)
			splashHandler.postDelayed(splashTask, SPLASH_DURATION_MILI);
	}

	@Override
	public void onResponse(int callId, Object response, Exception ex) {
		// A call that failed (no answer, an error status) shows the same message as no network.
		if (ex != null)
			HelperMethod.showLongSnackBar(rl_parent, getString(R.string.no_internet_try_again), mContext);
		// Each branch casts the response to the DTO type of its call id. A failed cast or a
		// missing field is caught and logged, which leaves the user on the splash.
		if (callId == WebserviceWrapper.WEB_CALLID.REFRESH_TOKEN.getTypeCode()) {

			if (response != null) {
				try {
					DTORefreshToken dtoRefreshToken = (DTORefreshToken) response;
					String strRefreshToken = dtoRefreshToken.getResult().getTempToken();
					// Only a non-empty temp token leads on; a null or empty one leaves the splash
					// open with no message.
					if (strRefreshToken != null && strRefreshToken.length() > 0) {
						tinyDB.putString("TempToken", strRefreshToken);
						launchApp();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "" + e.getMessage());
				}
			}
		}
		else if (callId == WebserviceWrapper.WEB_CALLID.UPDATE_TOKEN.getTypeCode()) {

			if (response != null) {
				try {
					DTOUpdateToken dtoUpdateToken = (DTOUpdateToken) response;
					// Stores the returned token under the same usertoken key the sign-up screen
					// writes, then opens HomeActivity and finishes the splash.
					tinyDB.putString("usertoken", dtoUpdateToken.getUserToken());
					startActivity(new Intent(this, HomeActivity.class));
					finish();
				}
				catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "" + e.getMessage());
				}
			}
		}
	}
}
