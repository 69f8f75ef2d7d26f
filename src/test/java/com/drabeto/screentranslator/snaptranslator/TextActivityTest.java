/*
 * Drives the typed-text translation screen through Robolectric. The first test picks languages
 * from the popup lists, translates the typed text with the button and copies the result. The
 * second test sends an empty request, then sets the languages through preferences and translates
 * with the keyboard's Done action while AUTOCOPY is on. Both wait on the main looper until the
 * output field fills.
 */
package com.drabeto.screentranslator.snaptranslator;

import static com.drabeto.screentranslator.snaptranslator.TestSupport.idle;
import static com.drabeto.screentranslator.snaptranslator.TestSupport.popup;
import static com.drabeto.screentranslator.snaptranslator.TestSupport.row;
import static com.drabeto.screentranslator.snaptranslator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    @Test
    public void picksLanguagesAndTranslatesTypedText() {
        // setup() runs the full lifecycle up to resume, so all views and listeners exist before
        // the clicks.
        FNCY_TextActivity activity = Robolectric.buildActivity(FNCY_TextActivity.class).setup().get();
        activity.findViewById(R.id.text_source_spinner).performClick();
        // The popup is only shown once the main looper runs.
        idle();
        // The source list starts with "auto", so "en" is looked up in getSourceLangCode.
        // LanguagePreferenceTest requires that index to be one more than the target-list index of
        // "en".
        row(popup().getContentView().findViewById(R.id.source_languages_rv), LanguagePreference.getSourceLangCode().indexOf("en"))
                .findViewById(R.id.text_item).performClick();
        activity.findViewById(R.id.text_target_spinner).performClick();
        idle();
        row(popup().getContentView().findViewById(R.id.target_languages_rv), LanguagePreference.getTargetLangCode().indexOf("es"))
                .findViewById(R.id.text_item).performClick();
        // The headers show language names, not codes.
        assertEquals("English", ((TextView) activity.findViewById(R.id.source_text_header)).getText().toString());
        assertEquals("Spanish", ((TextView) activity.findViewById(R.id.target_text_header)).getText().toString());

        ((EditText) activity.findViewById(R.id.translate_value)).setText("Hello world");
        activity.findViewById(R.id.button_translate).performClick();
        EditText out = activity.findViewById(R.id.translated_text);
        // The translation arrives from a background task, so the test waits until the output field
        // is non-empty.
        waitFor(() -> out.getText().length() > 0);
        assertEquals("Hola Mundo", out.getText().toString());
        activity.findViewById(R.id.text_copy).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Hola Mundo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refusesEmptyInputAndDoneKeyTranslatesWithAutoCopy() {
        FNCY_TextActivity activity = Robolectric.buildActivity(FNCY_TextActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("SHARED_NAME", 0);
        // Translating with an empty input shows a toast, and assertNull(popup()) checks that no
        // popup window was shown.
        activity.findViewById(R.id.button_translate).performClick();
        assertEquals("nothing to translate", ShadowToast.getTextOfLatestToast());
        assertNull(popup());

        // Written after the activity was created. "TSL" holds a source-list index and "TTL" a
        // target-list index, and the activity must read both when the translation starts.
        prefs.edit().putInt("TSL", LanguagePreference.getSourceLangCode().indexOf("es"))
                .putInt("TTL", LanguagePreference.getTargetLangCode().indexOf("en")).putBoolean("AUTOCOPY", true).commit();
        EditText input = activity.findViewById(R.id.translate_value);
        input.setText("Buenos días");
        // The Done action alone must start the translation, without a click on button_translate.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        EditText out = activity.findViewById(R.id.translated_text);
        waitFor(() -> out.getText().length() > 0);
        assertEquals("Good morning", out.getText().toString());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // AUTOCOPY copies the result without a click on text_copy.
        assertEquals("Good morning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
