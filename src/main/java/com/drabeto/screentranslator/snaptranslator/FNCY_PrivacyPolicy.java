/*
 * Shows the bundled privacy.html page from the app assets in a WebView, with a "Loading..." dialog
 * that stays up while a page loads.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FNCY_PrivacyPolicy extends Activity {

    WebView webView;
    ProgressDialog p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fncy_activity_privacy_policy);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView = findViewById(R.id.web);

        // One dialog serves every page load: onPageStarted shows it and onPageFinished dismisses
        // it, so links followed inside the page also show it.
        p = new ProgressDialog(FNCY_PrivacyPolicy.this);
        p.setMessage("Loading...");

        webView.setWebViewClient(new WebViewClient() {

            // show the progress dialog when the page starts loading
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                p.show();
                super.onPageStarted(view, url, favicon);
            }

            // hide the progress dialog once the page has loaded
            @Override
            public void onPageFinished(WebView view, String url) {
                p.dismiss();
                super.onPageFinished(view, url);
            }

        });

        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
