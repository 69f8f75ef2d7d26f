/*
 * Tests the main screen's switch that turns the floating button on and off. open sets overlay
 * permission and accessibility settings, builds the main activity and finds the switch, and image
 * reports which drawable the switch shows. The window is created only when overlays are allowed,
 * accessibility is on with this service listed, and a service instance is connected. Otherwise the
 * switch opens the matching system settings screen and stays off. All of this state sits in
 * AccessService statics, so tear-down reuses AccessServiceTest.reset.
 */
package com.drabeto.screentranslator.snaptranslator.Services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.drabeto.screentranslator.snaptranslator.FNCY_MainActivity;
import com.drabeto.screentranslator.snaptranslator.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatingSwitchTest {
    private FNCY_MainActivity main;
    private ImageView sw;

    @After
    public void tearDown() {
        AccessServiceTest.reset();
    }

    private static void accessibility(boolean on) {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
        // The setting is a colon-separated list of package/class entries. Placing another entry
        // first checks that the service is found anywhere in the list. accessibility(false) clears
        // only the master flag while the list still names the service.
        Settings.Secure.putString(cr, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/x.Y:com.drabeto.screentranslator.snaptranslator/" + AccessService.class.getCanonicalName());
    }

    private void open(boolean overlay, boolean access) {
        ShadowSettings.setCanDrawOverlays(overlay);
        accessibility(access);
        main = Robolectric.buildActivity(FNCY_MainActivity.class).setup().get();
        sw = main.findViewById(R.id.main_permission_switch);
    }

    private int image() {
        // getCreatedFromResId is the resource id the drawable was loaded from, compared against
        // main_on and main_off.
        return shadowOf(sw.getDrawable()).getCreatedFromResId();
    }

    private String clickAndNextAction() {
        sw.performClick();
        // Every call expects the switch to stay off with no window, and returns the action of the
        // settings intent it launched.
        assertFalse(AccessService.FLOATINGFLAG);
        assertEquals(R.drawable.main_off, image());
        return shadowOf(main).getNextStartedActivity().getAction();
    }

    @Test
    public void switchRemovesAndCreatesFloatingWindowAndCancelTurnsItOff() {
        // A service is connected first, so the switch starts in the on state.
        AccessServiceTest.connect();
        open(true, true);
        assertEquals(R.drawable.main_on, image());
        android.view.View first = AccessService.mFloatingView;
        sw.performClick();
        assertFalse(first.isAttachedToWindow());
        assertFalse(AccessService.FLOATINGFLAG);
        assertEquals(R.drawable.main_off, image());
        sw.performClick();
        // Showing the window again posts work, and idle(0) runs it before the checks.
        AccessServiceTest.idle(0);
        assertTrue(AccessService.FLOATINGFLAG);
        assertTrue(AccessService.mFloatingView.isAttachedToWindow());
        assertEquals(R.drawable.main_on, image());
        AccessServiceTest.tap();
        // The floating menu's cancel button also turns the window off, and the switch icon follows
        // it.
        AccessServiceTest.find(R.id.cancel_floating_btn).performClick();
        assertFalse(AccessService.mFloatingView.isAttachedToWindow());
        assertFalse(AccessService.FLOATINGFLAG);
        assertEquals(R.drawable.main_off, image());
    }

    @Test
    public void switchAsksOverlayThenAccessibilityThenConnectedService() {
        open(false, true);
        sw.performClick();
        // Without overlay permission the click starts the manage-overlay screen for a result, with
        // a package: URI naming this app.
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, r.intent.getAction());
        assertEquals("package:" + main.getPackageName(), r.intent.getDataString());
        assertFalse(AccessService.FLOATINGFLAG);
        ShadowSettings.setCanDrawOverlays(true);
        // accessibility enabled but the service not connected yet
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, clickAndNextAction());
        // a connected service whose accessibility setting is off
        AccessServiceTest.connect();
        // The window is removed to leave a connected service with no window, so only the
        // accessibility setting decides the next click.
        AccessService.removeFloatingWindow();
        accessibility(false);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, clickAndNextAction());
        accessibility(true);
        // With overlay, accessibility and a connected service all in place, one click shows the
        // window directly.
        sw.performClick();
        assertTrue(AccessService.FLOATINGFLAG);
        assertEquals(R.drawable.main_on, image());
    }
}
