/*
 * Checks the main screen's language pickers and buttons. pick opens a spinner's popup through
 * TestSupport, clicks the row at a position in its RecyclerView and expects the popup to close.
 * The picker test then reads the stored "SL"/"TL" values and the shown names, and builds a second
 * activity to prove the choice survives recreation. opened clicks a button and returns the class
 * of the next started activity. The last test covers voice and camera without permission, where
 * only a permission request may follow.
 */
package com.drabeto.screentranslator.snaptranslator;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabeto.screentranslator.snaptranslator.Utils.Help;
import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * spinner and list are resource ids; position is an index into the LanguagePreference lists,
     * the same index the screen is expected to store.
     */
    private void pick(FNCY_MainActivity a, int spinner, int list, int position) {
        a.findViewById(spinner).performClick();
        TestSupport.idle();
        PopupWindow p = TestSupport.popup();
        assertTrue(p.isShowing());
        TestSupport.row((RecyclerView) p.getContentView().findViewById(list), position).findViewById(R.id.text_item).performClick();
        assertFalse(p.isShowing());
    }

    @Test
    public void pickersStoreIndexAndShowName() {
        FNCY_MainActivity a = Robolectric.buildActivity(FNCY_MainActivity.class).setup().get();
        List<String> srcCodes = LanguagePreference.getSourceLangCode(), tgtCodes = LanguagePreference.getTargetLangCode();
        // Indexes are looked up rather than hard-coded so the test follows the list order; a code
        // absent from its list would give -1 here.
        int es = srcCodes.indexOf("es"), en = tgtCodes.indexOf("en");
        pick(a, R.id.main_source_spinner, R.id.source_languages_rv, es);
        pick(a, R.id.main_target_spinner, R.id.target_languages_rv, en);
        // The preferences hold positions in the code lists, not the codes themselves; the default
        // -1 makes a missing key fail the check.
        assertEquals(es, a.getSharedPreferences("SHARED_NAME", 0).getInt("SL", -1));
        assertEquals(en, a.getSharedPreferences("SHARED_NAME", 0).getInt("TL", -1));
        assertEquals(LanguagePreference.getSourceLangName().get(es), ((TextView) a.findViewById(R.id.main_source_text_view)).getText().toString());
        assertEquals(LanguagePreference.getTargetLangName().get(en), ((TextView) a.findViewById(R.id.main_target_text_view)).getText().toString());
        // A fresh activity reads the stored index back, so its source label must show the same
        // name without any picking.
        FNCY_MainActivity again = Robolectric.buildActivity(FNCY_MainActivity.class).setup().get();
        assertEquals(LanguagePreference.getSourceLangName().get(es), ((TextView) again.findViewById(R.id.main_source_text_view)).getText().toString());
    }

    private String opened(FNCY_MainActivity a, int button) {
        a.findViewById(button).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        // null means the click started no activity at all.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void opensTextVoiceCameraSettingsAndExitOnBack() {
        // Both permissions are granted so voice and camera start their activities instead of
        // asking for permission.
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
        FNCY_MainActivity a = Robolectric.buildActivity(FNCY_MainActivity.class).setup().get();
        assertEquals(FNCY_TextActivity.class.getName(), opened(a, R.id.main_text));
        assertEquals(FNCY_SpeechToTextActivity.class.getName(), opened(a, R.id.main_audio));
        assertEquals(FNCY_CameraActivity.class.getName(), opened(a, R.id.main_camera));
        assertEquals(FNCY_SettingsActivity.class.getName(), opened(a, R.id.settings_button));
        // The interstitial is loaded first; with it in place, back opens FNCY_ExitActivity while
        // the main activity stays open rather than finishing.
        Help.loadInterstitial(app);
        assertEquals(FNCY_ExitActivity.class.getName(), opened(a, R.id.back_button));
        assertFalse(a.isFinishing());
    }

    @Test
    public void voiceAndCameraWithoutPermissionOnlyAskForIt() {
        // Nothing is granted here, so each press must request exactly its own permission and
        // nothing else.
        for (String perm : new String[]{RECORD_AUDIO, CAMERA}) {
            FNCY_MainActivity a = Robolectric.buildActivity(FNCY_MainActivity.class).setup().get();
            a.findViewById(perm.equals(CAMERA) ? R.id.main_camera : R.id.main_audio).performClick();
            assertArrayEquals(new String[]{perm}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
            // Drains every started intent; any with a component would mean an activity opened
            // despite the missing permission, while intents without a component are tolerated.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                assertNull(i.toString(), i.getComponent());
            }
        }
    }
}
