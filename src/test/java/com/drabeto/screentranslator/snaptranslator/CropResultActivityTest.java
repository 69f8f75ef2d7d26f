package com.drabeto.screentranslator.snaptranslator;

import static com.drabeto.screentranslator.snaptranslator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropResultActivityTest {
    @Test
    public void readsAndTranslatesPrintedText() {
        RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_NAME", 0).edit().putInt("ITL", LanguagePreference.getTargetLangCode().indexOf("es")).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FNCY_CropResultActivity.class).putExtra("uri", "file:///tmp/ocr.jpg");
        FNCY_CropResultActivity activity = Robolectric.buildActivity(FNCY_CropResultActivity.class, intent).setup().get();
        TextView out = activity.findViewById(R.id.translated_text_view);
        waitFor(() -> out.getText().length() > 0);
        assertEquals("Buenos días", out.getText().toString().trim());
    }

    @Test
    public void unreadableLanguageShowsRetryAlert() {
        RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_NAME", 0).edit().putInt("ISL", LanguagePreference.getImageSourceLangCode().indexOf("ger")).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FNCY_CropResultActivity.class).putExtra("uri", "file:///tmp/ocr.jpg");
        FNCY_CropResultActivity activity = Robolectric.buildActivity(FNCY_CropResultActivity.class, intent).setup().get();
        TestSupport.idle();
        waitFor(() -> { android.widget.PopupWindow p = TestSupport.popup(); return p != null && p.getContentView().findViewById(R.id.retry_button) != null && p.isShowing(); });
    }
}
