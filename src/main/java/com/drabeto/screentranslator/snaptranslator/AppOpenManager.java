/*
 * Keeps at most one loaded app-open ad and the latest live activity, and uses both when the
 * process lifecycle reports ON_START. The activity callbacks keep currentActivity current. onStart
 * either shows the held ad over that activity and drops it, or starts a load whose callback stores
 * the result. Traced across returns, a load and a show alternate: the first start loads, the next
 * return shows, and the one after loads again.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows the app-open ad each time the app comes to the foreground. The process lifecycle reaches
 * onStart through AppOpenManager_LifecycleAdapter. Without a loaded ad, onStart loads one for the
 * next return.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Load failures are logged under this tag, and the tests count loads through it.
     */
    private static final String TAG = "AppOpenManager";
    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // Both registrations happen here, so constructing the manager once per process is what
        // wires it up. A second instance would load and show on its own.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            // The ad is dropped after one show so the same ad is never shown twice, and the next
            // onStart then fetches a new one.
            appOpenAd = null;
        } else {
            fetchAd();
        }
    }

    private void fetchAd() {
        AppOpenAd.load(application, application.getString(R.string.app_open_id), ConsentSDK.getAdRequest(application),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // The ad is kept until the next onStart, and a later load overwrites one
                        // not yet shown.
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        // Nothing retries here; appOpenAd stays null, so the next onStart loads
                        // again.
                        Log.d(TAG, "onAppOpenAdFailedToLoad: " + errorCode);
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The field is cleared only when the destroyed activity is the one held, so a newer
        // activity set by the callbacks above is not lost.
        if (currentActivity == activity) currentActivity = null;
    }
}
