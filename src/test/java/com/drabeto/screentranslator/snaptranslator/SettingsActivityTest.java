/*
 * Tests the settings screen: two toggle switches stored as booleans, a preview-timeout picker
 * stored as a string of seconds, and share, rate and privacy buttons that start activities. All
 * state goes through the "SHARED_NAME" preferences, which tests seed before building the activity
 * so its setup reads the seeded values. The timeout picker follows the same popup flow as the
 * language pickers, through TestSupport.popup and row.
 */
package com.drabeto.screentranslator.snaptranslator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("SHARED_NAME", 0);

    /** The icon's drawable id, settings_on/settings_off being aliases of main_on/main_off. */
    private String icon(FNCY_SettingsActivity a, int id) {
        int res = shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
        // Either alias maps to the same word, and any other id comes back as its number so a
        // failing assertion shows which drawable was set.
        return res == R.drawable.settings_on || res == R.drawable.main_on ? "on"
                : res == R.drawable.settings_off || res == R.drawable.main_off ? "off" : "" + res;
    }

    private static final String on = "on", off = "off";

    @Test
    public void switchesFlipStoredValueAndIconBothWays() {
        // SAVEHISTORY is seeded true while AUTOCOPY is left unset, so the initial icons show
        // auto-copy off by default and history on.
        prefs.edit().putBoolean("SAVEHISTORY", true).commit();
        FNCY_SettingsActivity a = Robolectric.buildActivity(FNCY_SettingsActivity.class).setup().get();
        assertEquals(off, icon(a, R.id.auto_copy_switch));
        assertEquals(on, icon(a, R.id.save_history_switch));
        // In the first round auto-copy turns on and history off, and in the second both flip back.
        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the check.
        for (boolean expectOn : new boolean[]{false, true}) {
            a.findViewById(R.id.auto_copy_switch).performClick();
            a.findViewById(R.id.save_history_switch).performClick();
            assertEquals(!expectOn, prefs.getBoolean("AUTOCOPY", expectOn));
            assertEquals(expectOn, prefs.getBoolean("SAVEHISTORY", !expectOn));
            assertEquals(expectOn ? off : on, icon(a, R.id.auto_copy_switch));
            assertEquals(expectOn ? on : off, icon(a, R.id.save_history_switch));
        }
    }

    @Test
    public void previewTimeoutRowsStoreThreeFiveSeven() {
        // "7" is seeded to check that the label is the stored value plus "S".
        prefs.edit().putString("PREVIEWTIMEOUT", "7").commit();
        FNCY_SettingsActivity a = Robolectric.buildActivity(FNCY_SettingsActivity.class).setup().get();
        TextView label = a.findViewById(R.id.preview_spinner_text);
        assertEquals("7S", label.getText().toString());
        String[] seconds = {"3", "5", "7"};
        // Row i stores seconds[i], so the rows are 3, 5 and 7 in that order; each click writes the
        // string, relabels and closes the popup.
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.setting_preview).performClick();
            TestSupport.idle();
            PopupWindow p = TestSupport.popup();
            assertTrue(p.isShowing());
            TestSupport.row((RecyclerView) p.getContentView().findViewById(R.id.preview_rv), i).findViewById(R.id.text_item).performClick();
            assertFalse(p.isShowing());
            assertEquals(seconds[i], prefs.getString("PREVIEWTIMEOUT", null));
            assertEquals(seconds[i] + "S", label.getText().toString());
        }
    }

    private Intent click(FNCY_SettingsActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void shareRateAndPrivacy() {
        FNCY_SettingsActivity a = Robolectric.buildActivity(FNCY_SettingsActivity.class).setup().get();
        // Share wraps an ACTION_SEND text/plain intent in a chooser, and the shared text ends with
        // this package's id.
        Intent chooser = click(a, R.id.setting_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        Intent rate = click(a, R.id.setting_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the market details URI for this package.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        assertEquals(FNCY_PrivacyPolicy.class.getName(), click(a, R.id.setting_privacy).getComponent().getClassName());
    }

    @Test
    public void rateFallsBackToWebStoreWithoutMarketApp() {
        FNCY_SettingsActivity a = Robolectric.buildActivity(FNCY_SettingsActivity.class).setup().get();
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web URL resolves to an activity, and checkActivities(true) makes starting an
        // unresolvable intent fail. The market attempt therefore fails and the web store link is
        // what gets started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        assertEquals(web, click(a, R.id.setting_rate).getDataString());
        // The failed market attempt leaves nothing in the queue, so exactly one activity was
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
