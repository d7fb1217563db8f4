/*
 * Shows the terms of use and the privacy policy in one WebView: the terms page loads on start, and
 * each button switches to its page.
 */
package com.dorrerex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;

/**
 * Terms of use and privacy policy: two buttons over one WebView, terms shown first.
 */
public class TermsPrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_privacy_policy);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        webView = (WebView) findViewById(R.id.webView);
        // Links open inside this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_terms).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
        // onCreate always loads the terms page, whichever page was showing before the activity was
        // recreated.
        webView.loadUrl(WsConstants.TERMS_OF_USE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_terms:
                // Either button reloads its page even when that page is already showing. The back
                // icon leaves the screen instead of stepping back through the WebView's history.
                webView.loadUrl(WsConstants.TERMS_OF_USE);
                break;
            case R.id.btn_privacy:
                webView.loadUrl(WsConstants.PRIVACY_POLICY_URL);
                break;
        }
    }
}
