package com.drabeto.screentranslator.snaptranslator;

import static com.drabeto.screentranslator.snaptranslator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    @Test
    public void translatesTypedEnglishIntoSpanish() {
        FNCY_TextActivity activity = Robolectric.buildActivity(FNCY_TextActivity.class).setup().get();
        activity.getSharedPreferences("SHARED_NAME", 0).edit().putInt("TSL", LanguagePreference.getSourceLangCode().indexOf("en")).putInt("TTL", LanguagePreference.getTargetLangCode().indexOf("es")).commit();
        ((EditText) activity.findViewById(R.id.translate_value)).setText("Hello world");
        activity.findViewById(R.id.button_translate).performClick();
        EditText out = activity.findViewById(R.id.translated_text);
        waitFor(() -> out.getText().length() > 0);
        assertEquals("Hola Mundo", out.getText().toString());
    }
}
