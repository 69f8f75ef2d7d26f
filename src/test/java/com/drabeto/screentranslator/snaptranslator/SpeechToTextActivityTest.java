/*
 * Drives the speech-to-text screen through Robolectric. Each test picks languages from the spinner
 * popups or sets them in preferences, taps a mic, checks the recognizer intent it starts, and
 * feeds back a recognised phrase. It then waits for the translated row and reads the results back
 * from the row views, the clipboard, the database source and the text-to-speech shadow. Settings
 * go in through the "SHARED_NAME" preferences, either before the activity is built or while it
 * runs. The helpers assume each list holds one container view whose children are the rows, and
 * that a language's popup row equals its index in the target code list.
 */
package com.drabeto.screentranslator.snaptranslator;

import static com.drabeto.screentranslator.snaptranslator.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabeto.screentranslator.snaptranslator.Database.FNCY_DatabaseSource;
import com.drabeto.screentranslator.snaptranslator.Models.SpeechToTextModel;
import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpeechToTextActivityTest {
    /**
     * JUnit builds a new instance for each test and Robolectric gives each test a fresh
     * application, so these three fields never carry preferences or clipboard contents from one
     * test to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("SHARED_NAME", 0);
    private final ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);

    /**
     * Position of lang in the target code list, or -1 if absent. It is used both as a popup row
     * position and as the value expected under "SSL".
     */
    private static int code(String lang) {
        return LanguagePreference.getTargetLangCode().indexOf(lang);
    }

    /**
     * Grants RECORD_AUDIO before the activity is built, so a mic tap goes straight to the
     * recognizer instead of asking for the permission, as it does in the second test.
     */
    private FNCY_SpeechToTextActivity open() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(FNCY_SpeechToTextActivity.class).setup().get();
    }

    /** Taps a mic, checks the recognizer request and hands back what was heard. */
    private static void speak(Activity a, int mic, String lang, int request, String heard) {
        a.findViewById(mic).performClick();
        // The tap must have started an activity for a result; if none was started, r is null and
        // the next line throws NullPointerException.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, r.intent.getAction());
        assertEquals(lang, r.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The tests pass 101 with the source language for the left mic and 100 with the target
        // language for the right mic.
        assertEquals(request, r.requestCode);
        // Returns RESULT_OK with a one-element EXTRA_RESULTS list to the activity's result
        // handling, which then starts the translation off the main thread.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(heard))));
    }

    private static int rows(RecyclerView list) {
        // Counts the children of the list's first child. It throws NullPointerException if the
        // list has no child yet, so call it only after setup.
        return ((ViewGroup) list.getChildAt(0)).getChildCount();
    }

    /** The row's side (Gravity.LEFT or RIGHT) and translation. */
    private static String shown(RecyclerView list, int i) {
        View r = row(list, i);
        // The mask keeps only the horizontal bits. For example, Gravity.START (0x800003) and
        // LEFT|CENTER_VERTICAL (0x13) both give 3, which is LEFT. CENTER_HORIZONTAL gives 1, which
        // prints as "? ".
        int side = ((LinearLayout) r).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        return (side == Gravity.LEFT ? "left " : side == Gravity.RIGHT ? "right " : "? ") + ((TextView) r.findViewById(R.id.text_trans)).getText();
    }

    private static void pick(Activity a, int spinner, int list, String lang) {
        a.findViewById(spinner).performClick();
        // The popup only appears once the main looper runs, so popup() would still return the
        // previous window (or null) without this step.
        idle();
        row(popup().getContentView().findViewById(list), code(lang)).findViewById(R.id.text_item).performClick();
    }

    @Test
    public void micsTranslateBothWaysIntoRowsSavedAsHistory() {
        // commit writes synchronously, so both flags are in place before the activity is created
        // and reads them.
        prefs.edit().putBoolean("SAVEHISTORY", true).putBoolean("AUTOCOPY", true).commit();
        FNCY_SpeechToTextActivity a = open();
        pick(a, R.id.stt_source_spinner, R.id.source_languages_rv, "en");
        pick(a, R.id.stt_target_spinner, R.id.target_languages_rv, "es");
        // Picking a source stores its row index under "SSL", and that index must equal the
        // target-list index of "en".
        assertEquals(code("en"), prefs.getInt("SSL", -1));
        assertEquals("Spanish", ((TextView) a.findViewById(R.id.stt_target_text_view)).getText().toString());
        RecyclerView list = a.findViewById(R.id.speechtotext_rv);
        speak(a, R.id.left_mic, "en", 101, "Hello world");
        // The translation finishes on a background thread and posts back; waitFor idles the main
        // looper until the row exists.
        waitFor(() -> rows(list) == 1);
        assertEquals("left Hola Mundo", shown(list, 0));
        // With AUTOCOPY on, a successful translation also replaces the clipboard contents.
        assertEquals("Hola Mundo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        speak(a, R.id.right_mic, "es", 100, "Buenos días");
        waitFor(() -> rows(list) == 2);
        assertEquals("right Good morning", shown(list, 1));
        // History keeps the original, the translation and a type for each row in the order spoken:
        // 0 for the left mic and 1 for the right mic.
        StringBuilder saved = new StringBuilder();
        for (SpeechToTextModel m : new FNCY_DatabaseSource(app).onRead())
            saved.append(m.getSTTOrig()).append('>').append(m.getSTTTrans()).append(' ').append(m.getSTTType()).append(';');
        assertEquals("Hello world>Hola Mundo 0;Buenos días>Good morning 1;", saved.toString());
    }

    @Test
    public void noPermissionNoHistoryAndNoCopyOfFailures() {
        // SAVEHISTORY stays unset, and the languages go straight into "SSL" and "STL" instead of
        // through the popups.
        prefs.edit().putBoolean("AUTOCOPY", true).putInt("SSL", code("en")).putInt("STL", code("es")).commit();
        // Built without granting RECORD_AUDIO, unlike open().
        FNCY_SpeechToTextActivity a = Robolectric.buildActivity(FNCY_SpeechToTextActivity.class).setup().get();
        a.findViewById(R.id.right_mic).performClick();
        // Whatever was started for a result must not be the recognizer; the next line checks that
        // RECORD_AUDIO was requested instead.
        assertNotEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Once granted, the next left-mic tap reaches the recognizer without the activity being
        // rebuilt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecyclerView list = a.findViewById(R.id.speechtotext_rv);
        speak(a, R.id.left_mic, "en", 101, "Hello world");
        waitFor(() -> rows(list) == 1);
        // Nothing is stored because SAVEHISTORY is off.
        assertTrue(new FNCY_DatabaseSource(app).onRead().isEmpty());
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", "kept"));
        // Changed while the activity is open, so the next translation must read "STL" again. An en
        // to fr request fails, as TranslateTaskTest also expects.
        prefs.edit().putInt("STL", code("fr")).commit();
        speak(a, R.id.left_mic, "en", 101, "Hello");
        waitFor(() -> rows(list) == 2);
        // A failed translation still adds a row, showing the failure text, but AUTOCOPY leaves the
        // "kept" clip in place.
        assertEquals("left Retry.", shown(list, 1));
        assertEquals("kept", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void savedRowsSpeakCopyAndClearAll() {
        FNCY_DatabaseSource db = new FNCY_DatabaseSource(app);
        // A stored row of type 1 (es to en) must be shown on the right side when the activity
        // loads the history at startup.
        db.onInsert(new SpeechToTextModel("Hola", "Hello", "es", "en", 1));
        FNCY_SpeechToTextActivity a = open();
        RecyclerView list = a.findViewById(R.id.speechtotext_rv);
        assertEquals("right Hello", shown(list, 0));
        row(list, 0).findViewById(R.id.copy_button).performClick();
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Speaking waits for the engine's init callback, which the shadow does not fire on its
        // own. The test fires it with SUCCESS before checking what was said.
        row(list, 0).findViewById(R.id.speak_button).performClick();
        idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Hello", shadowOf(tts).getLastSpokenText());
        // The engine's language follows the row's target code "en".
        assertEquals(Locale.ENGLISH, shadowOf(tts).getCurrentLanguage());
        // A second tap while the engine exists shuts it down instead of speaking again.
        row(list, 0).findViewById(R.id.speak_button).performClick();
        assertTrue(shadowOf(tts).isShutdown());
        a.findViewById(R.id.clear_data).performClick();
        // Clearing empties both the visible list and the database.
        assertEquals(0, rows(list));
        assertTrue(db.onRead().isEmpty());
    }
}
