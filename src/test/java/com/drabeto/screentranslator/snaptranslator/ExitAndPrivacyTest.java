/*
 * Checks that the exit screen's yes button finishes the task while no and back just close the
 * screen. A shadow records which activity called finishAffinity. Also checks that the privacy
 * screen loads its bundled page.
 */
package com.drabeto.screentranslator.snaptranslator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExitAndPrivacyTest.AffinityShadow.class)
public class ExitAndPrivacyTest {
    /** Robolectric keeps no task, so this records which activity finished its task's activities. */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        /**
         * The field is static so the test can read it, and it is reset before each way because it
         * outlives any one activity.
         */
        static Activity affinityFinishedBy;
        @RealObject Activity self;

        @Override
        @Implementation
        protected void finishAffinity() {
            affinityFinishedBy = self;
            // Calling the super keeps Robolectric's own finishing, so isFinishing still becomes
            // true.
            super.finishAffinity();
        }
    }

    @Test
    public void exitFinishesTaskStayAndBackOnlyReturn() {
        FNCY_MainActivity main = Robolectric.buildActivity(FNCY_MainActivity.class).setup().get();
        // way 0 presses exit_yes, way 1 presses exit_no, and way 2 uses the back key.
        for (int way = 0; way < 3; way++) {
            AffinityShadow.affinityFinishedBy = null;
            FNCY_ExitActivity exit = Robolectric.buildActivity(FNCY_ExitActivity.class).setup().get();
            if (way == 0) exit.findViewById(R.id.exit_yes).performClick();
            else if (way == 1) exit.findViewById(R.id.exit_no).performClick();
            else exit.onBackPressed();
            assertTrue(exit.isFinishing());
            // Only exit_yes calls finishAffinity, and it must be the exit screen that calls it.
            assertEquals(way == 0 ? exit : null, AffinityShadow.affinityFinishedBy);
            // main stays unfinished in all three ways.
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void privacyLoadsBundledPage() throws Exception {
        FNCY_PrivacyPolicy p = Robolectric.buildActivity(FNCY_PrivacyPolicy.class).setup().get();
        WebView web = p.findViewById(R.id.web);
        // The page comes from the app's assets through the android_asset URL.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("privacy.html")) {
            // The bundled asset must exist and mention privacy in any letter case.
            assertTrue(new String(in.readAllBytes(), "UTF-8").toLowerCase().contains("privacy"));
        }
    }
}
