// Stand-in for ConsentSDK (not served here), an ad consent service: no consent server; the user is
// outside the EEA unless a test sets otherwise; checkConsent asks with a plain dialog.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Unlike the real library, checkConsent ignores the EEA flag and the builder's settings; pressing
 * OK always reports true, and closing the dialog any other way never calls back.
 */
public class ConsentSDK {
    public static ConsentSDK consentSDK;
    private static boolean userLocationWithinEea;
    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    // For tests only.
    public static void setUserLocationWithinEea(boolean withinEea) {
        userLocationWithinEea = withinEea;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return userLocationWithinEea;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    public void checkConsent(ConsentCallback callback) {
        Builder.dialog = new AlertDialog.Builder(context)
                .setMessage("May we use your data to show you ads?")
                .setPositiveButton("OK", (d, which) -> callback.onResult(true))
                .create();
        Builder.dialog.show();
    }

    public abstract static class ConsentCallback {
        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }
}
