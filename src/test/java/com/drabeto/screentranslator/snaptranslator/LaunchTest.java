/*
 * Drives the splash screen under Robolectric and checks where it leads and when it asks for
 * consent. launchTarget sets up the splash activity and advances the main looper clock to just
 * before and then just past three seconds. It returns the class of the activity the splash
 * started; the permission tests change what the shadow application has granted before calling it.
 * consentAsked clears the consent SDK's static dialog, can remove the active network, and reports
 * whether setup left a dialog showing. The EEA flag is static SDK state, so reset clears it after
 * every test.
 */
package com.drabeto.screentranslator.snaptranslator;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // The location flag is static and outlives a test, so leaving it true would make later
        // tests in the same run see a consent dialog.
        ConsentSDK.setUserLocationWithinEea(false);
    }

    private String launchTarget() {
        FNCY_SplashActivity splash = Robolectric.buildActivity(FNCY_SplashActivity.class).setup().get();
        // The 2900 ms and 100 ms steps bracket the launch delay. Nothing may start before 2.9 s,
        // and by 3.0 s the splash must be finishing and have started its next activity; moving the
        // delay breaks one of the two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void allGrantedLeadsToMainAfterThreeSeconds() {
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        assertEquals(FNCY_MainActivity.class.getName(), launchTarget());
    }

    @Test
    public void anyMissingPermissionLeadsToPermissionScreen() {
        String[] all = {CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE};
        // Each pass grants all three permissions and denies just one, so three launches show that
        // a single missing permission is enough to reach the permission screen; the assertion
        // message names the missing one.
        for (String missing : all) {
            shadowOf(app).grantPermissions(all);
            shadowOf(app).denyPermissions(missing);
            assertEquals(missing, FNCY_PermissionActivity.class.getName(), launchTarget());
        }
    }

    private boolean consentAsked(boolean online) {
        // The dialog field is static, so it is cleared first; otherwise a dialog left over from an
        // earlier launch would count as asked.
        ConsentSDK.Builder.dialog = null;
        ActivityController<FNCY_SplashActivity> c = Robolectric.buildActivity(FNCY_SplashActivity.class);
        if (!online) {
            // The network is removed before setup so the splash already sees no connection when it
            // decides whether to ask.
            shadowOf((ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        c.setup();
        return ConsentSDK.Builder.dialog != null && ConsentSDK.Builder.dialog.isShowing();
    }

    @Test
    public void consentDialogOnlyInEeaWhenNotDoneAndOnline() {
        // Outside the EEA there is no dialog; inside, one is shown. A positive click dismisses it
        // and stores isDone, after which it is not asked again. With the flag cleared, an offline
        // launch also skips it, so both the stored flag and connectivity gate it.
        assertFalse(consentAsked(true));
        ConsentSDK.setUserLocationWithinEea(true);
        assertTrue(consentAsked(true));
        AlertDialog dialog = (AlertDialog) ConsentSDK.Builder.dialog;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("consentpreff", 0).getBoolean("isDone", false));
        assertFalse(consentAsked(true));
        // commit writes synchronously, so the cleared flag is in place before the next launch
        // reads it.
        app.getSharedPreferences("consentpreff", 0).edit().clear().commit();
        assertFalse(consentAsked(false));
    }
}
