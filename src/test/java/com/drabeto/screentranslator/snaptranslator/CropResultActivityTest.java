/*
 * Robolectric tests of the OCR result screen, fed with generated PNGs. They cover the alerts when
 * nothing can be read, a missing file, the language and translation panels, copy, and
 * re-translation from the target picker. Preferences under SHARED_NAME are written with commit
 * before the activity opens; ISL and ITL hold indexes into LanguagePreference's code lists.
 */
package com.drabeto.screentranslator.snaptranslator;

import static com.drabeto.screentranslator.snaptranslator.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CropResultActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("SHARED_NAME", 0);

    /** H, E and L as 5x7 block letters, row by row. */
    private static final String[] GLYPHS = {"10001100011000111111100011000110001", "11111100001000011110100001000011111", "10000100001000010000100001000011111"};

    /** A white PNG, blank or with "HELL" in black block letters of 10 px a cell. */
    private String image(boolean word) throws IOException {
        // Cells are 10 px. The 27 cells across are 2 margin cells, four letters of 5 cells plus 1
        // gap each, and 1 right cell; the 11 rows are 2 + 7 + 2. The image is therefore 270x110.
        int s = 10, w = 27 * s, h = 11 * s;
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // x and y are cell coordinates shifted past the 2-cell margin. Pixel column 25 gives
            // cell 2, x 0 and letter 0, while x 24 is letter 4, outside the word.
            int x = i % w / s - 2, y = i / w / s - 2, letter = x / 6;
            // x % 6 equal to 5 is the gap between letters, and letter 3 reuses the third glyph
            // through Math.min.
            boolean ink = word && x >= 0 && letter < 4 && x % 6 < 5 && y >= 0 && y < 7 && GLYPHS[Math.min(letter, 2)].charAt(y * 5 + x % 6) == '1';
            pixels[i] = ink ? Color.BLACK : Color.WHITE;
        }
        File f = new File(app.getFilesDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f).toString();
    }

    private static FNCY_CropResultActivity open(String uri) {
        return Robolectric.buildActivity(FNCY_CropResultActivity.class, new Intent().putExtra("uri", uri)).setup().get();
    }

    /** Waits for a retry alert other than the given one. */
    private static PopupWindow alertAfter(PopupWindow old) {
        // The popup must be a new object, showing, and carrying a retry button, so neither a
        // picker nor the old alert satisfies the wait.
        waitFor(() -> popup() != old && popup().isShowing() && popup().getContentView().findViewById(R.id.retry_button) != null);
        return popup();
    }

    private static void pickTarget(FNCY_CropResultActivity a, String lang) {
        a.findViewById(R.id.crop_target_spinner).performClick();
        idle();
        // The row clicked is at the language's index in LanguagePreference's target code list.
        row(popup().getContentView().findViewById(R.id.target_languages_rv), LanguagePreference.getTargetLangCode().indexOf(lang)).findViewById(R.id.text_item).performClick();
        idle();
    }

    @Test
    public void blankImageAlertsRetrySendsAgainAndCancelFinishes() throws IOException {
        FNCY_CropResultActivity a = open(image(false));
        PopupWindow first = alertAfter(null);
        first.getContentView().findViewById(R.id.retry_button).performClick();
        // Retry closes the alert and a fresh one follows, so the retry ran another attempt.
        assertFalse(first.isShowing());
        PopupWindow second = alertAfter(first);
        assertFalse(a.isFinishing());
        second.getContentView().findViewById(R.id.recapture_button).performClick();
        assertFalse(second.isShowing());
        // Only recapture finishes the screen, and no text is shown for a blank image.
        assertTrue(a.isFinishing());
        assertEquals("", ((TextView) a.findViewById(R.id.translated_text_view)).getText().toString());
    }

    @Test
    public void languageTheServiceCannotReadAlerts() throws IOException {
        // With the image source set to "ger", the same alert as for a blank image is expected.
        prefs.edit().putInt("ISL", LanguagePreference.getImageSourceLangCode().indexOf("ger")).commit();
        open(image(true));
        alertAfter(null);
    }

    @Test
    public void missingFileToastsAndPanelsToggle() {
        FNCY_CropResultActivity a = open("file:///no/such/picture.jpg");
        idle();
        assertEquals("File Not Found", ShadowToast.getTextOfLatestToast());
        // Either no popup exists or none is showing.
        assertTrue(popup() == null || !popup().isShowing());
        View language = a.findViewById(R.id.layout_language), translation = a.findViewById(R.id.layout_translation);
        a.findViewById(R.id.change_lang_button).performClick();
        assertEquals(View.VISIBLE, language.getVisibility());
        assertEquals(View.GONE, translation.getVisibility());
        a.findViewById(R.id.see_translation_button).performClick();
        assertEquals(View.GONE, language.getVisibility());
        assertEquals(View.VISIBLE, translation.getVisibility());
        a.findViewById(R.id.see_translation_button).performClick();
        assertEquals(View.GONE, translation.getVisibility());
    }

    @Test
    public void copyAndTargetPickerTranslatesAgainOnlyOnANewChoice() throws IOException {
        prefs.edit().putInt("ITL", LanguagePreference.getTargetLangCode().indexOf("es")).commit();
        FNCY_CropResultActivity a = open(image(true));
        TextView out = a.findViewById(R.id.translated_text_view);
        waitFor(() -> out.getText().length() > 0);
        // trim allows whitespace around the shown result.
        assertEquals("Infierno", out.getText().toString().trim());
        a.findViewById(R.id.copy_button).performClick();
        assertEquals(out.getText().toString(), app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        pickTarget(a, "es");
        PopupWindow picker = popup();
        // Picking the current target only closes the picker, with no progress loader in it, so no
        // new translation starts.
        assertFalse(picker.isShowing());
        assertNull(picker.getContentView().findViewById(R.id.progress_loader));
        pickTarget(a, "en");
        waitFor(() -> !out.getText().toString().contains("Infierno"));
        // A different target translates again and is stored under ITL as its index.
        assertEquals("HELL", out.getText().toString().trim());
        assertEquals(LanguagePreference.getTargetLangCode().indexOf("en"), prefs.getInt("ITL", -1));
    }
}
