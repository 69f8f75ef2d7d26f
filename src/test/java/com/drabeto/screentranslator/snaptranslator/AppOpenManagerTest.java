/*
 * Checks through the app-open manager's log that an ad is requested only when the process starts,
 * not when the user moves between activities.
 */
package com.drabeto.screentranslator.snaptranslator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private static int adRequests() {
        TestSupport.idle();
        // Each load shows up only as a failure line, so this counts requests only while every load
        // fails, as these assertions expect.
        return (int) ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.startsWith("onAppOpenAdFailedToLoad")).count();
    }

    @Test
    public void requestsAppOpenAdOnEachReturnToForeground() {
        ActivityController<FNCY_PrivacyPolicy> a = Robolectric.buildActivity(FNCY_PrivacyPolicy.class).setup();
        assertEquals(1, adRequests());
        // moving to another activity is not a return
        ActivityController<FNCY_PrivacyPolicy> b = Robolectric.buildActivity(FNCY_PrivacyPolicy.class).setup();
        a.pause().stop();
        // b started before a stopped, so the process never left the started state.
        assertEquals(1, adRequests());
        // leaving the app, then coming back
        b.pause().stop();
        assertEquals(1, adRequests());
        b.restart().resume();
        // Restarting b is the first start after every activity stopped, so the process reports
        // ON_START again and a new load runs.
        assertEquals(2, adRequests());
    }
}
