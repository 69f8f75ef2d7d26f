/*
 * Shows a splash animation for three seconds while it sets up ad consent and loads an interstitial
 * ad, then opens either the main screen or the permission screen. onCreate builds the consent SDK
 * and then either asks for consent or calls goToMain. Asking happens only for a user in the EEA
 * who has a network connection and has not yet given consent. goToMain fills the shared
 * interstitialAd field, which the delayed runnable reads later. The consent flag lives in the
 * "consentpreff" preferences; setPref writes it and isConsentDone reads it, so the dialog is
 * skipped on later launches.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

//SplashActivity
public class FNCY_SplashActivity extends AppCompatActivity {

    private ImageView mLoader;
    /**
     * Stays null until goToMain runs. On the consent path that happens only inside the consent
     * callback, so the delayed runnable must tolerate null.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen size in pixels goes into the static Help fields before any of the
        // Help.setSize calls below.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.fncy_activity_splash);
        // Sets the static ConsentSDK.consentSDK instance, which checkConsent relies on, so this
        // call must stay first.
        initConsentSDK(FNCY_SplashActivity.this);
        // On a launch after consent was recorded, isConsentDone() is true and the ad loads
        // straight away. The same happens offline or outside the EEA.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
            ConsentSDK.consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The done flag is stored first so the next launch skips this branch. Then the
                    // dialog held statically by ConsentSDK.Builder is closed, and only then does
                    // the ad start loading.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }

        mLoader = findViewById(R.id.splash_loader);
        Help.setSize(mLoader, 300, 300, false);
        Glide.with(getApplicationContext()).load(R.raw.splash_gif).into(mLoader);

        // All three permissions must be granted for the main-screen branch. If any one is denied,
        // the else branch opens the permission screen, and the loaded ad is never shown there.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            Handler mHandler = new Handler();
            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Nothing opens once the user has left the splash with Back.
                    if (isFinishing()) return;
                    // the ad is only created once consent is handled, which may take longer than the delay
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        // The listener is attached before show() so that closing the ad preloads
                        // the next interstitial through Help and continues to the main screen.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Help.loadInterstitial(getApplicationContext());
                                startActivity(new Intent(getApplicationContext(), FNCY_MainActivity.class));
                                finish();
                            }
                        });
                        interstitialAd.show();
                    } else {
                        Help.loadInterstitial(getApplicationContext());
                        startActivity(new Intent(getApplicationContext(), FNCY_MainActivity.class));
                        finish();
                    }
                }
            };
            // The Handler is created on the main thread in onCreate, so the runnable runs there
            // after 3000 ms.
            mHandler.postDelayed(mRunnable, 3000);
        } else {
            Handler mHandler = new Handler();
            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    startActivity(new Intent(getApplicationContext(), FNCY_PermissionActivity.class));
                    finish();
                }
            };
            mHandler.postDelayed(mRunnable, 3000);
        }
    }


    /**
     * Builds a new ad object on every call, using the fullscreen_id unit and a request built by
     * ConsentSDK.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void initConsentSDK(Context context) {
        ConsentSDK.consentSDK = new ConsentSDK.Builder(FNCY_SplashActivity.this)
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag, this helps to debug
                .addPrivacyPolicy(getString(R.string.privacy)) // Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
                .build();
    }

    boolean isConsentDone() {
        SharedPreferences mPref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        // The default is false, so a first launch with no stored value counts as consent not done.
        return mPref.getBoolean("isDone", false);
    }

    private void goToMain() {
        // This only starts loading the ad. Navigation is left to the delayed runnable in onCreate.
        loadInterstitial();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network at all, and also when one exists but is
        // not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    void setPref() {
        SharedPreferences mPref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPref.edit();
        mEditor.putBoolean("isDone", true);
        // apply() writes in the background, and the value is visible to getSharedPreferences
        // readers in this process right away.
        mEditor.apply();
    }
}
