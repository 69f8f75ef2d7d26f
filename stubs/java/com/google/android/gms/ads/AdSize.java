// Stand-in for the ad SDK's AdSize (not served here).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        // The width is ignored here, unlike the SDK's adaptive size.
        return new AdSize();
    }
}
