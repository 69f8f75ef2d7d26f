/*
 * Robolectric checks of ad containers: the native-ad slots start hidden on two screens, and the
 * text screen's banner slot holds one ad view once it has been laid out.
 */
package com.drabeto.screentranslator.snaptranslator;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void nativeAdContainersStartHidden() {
        for (Class<? extends Activity> c : java.util.List.of(FNCY_MainActivity.class, FNCY_SettingsActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            TestSupport.idle();
            // The class name is passed as the message so a failure tells which screen it was.
            assertEquals(c.getSimpleName(), View.GONE, a.findViewById(R.id.flNativeAds).getVisibility());
        }
    }

    @Test
    public void textScreenBannerContainerHoldsOneAdViewAfterLayout() {
        FNCY_TextActivity a = Robolectric.buildActivity(FNCY_TextActivity.class).setup().get();
        TestSupport.idle();
        ViewGroup box = a.findViewById(R.id.ad_view_container);
        // Layout is requested and run again before counting, so the check also holds a second
        // layout pass to a single child.
        box.requestLayout();
        TestSupport.idle();
        assertEquals(1, box.getChildCount());
        assertTrue(box.getChildAt(0) instanceof PublisherAdView);
    }
}
