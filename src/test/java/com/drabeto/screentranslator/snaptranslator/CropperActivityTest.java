/*
 * Robolectric tests of the cropper. A drag over a generated 200x100 picture must yield the
 * matching bitmap area, and a content Uri with no drag must yield the whole picture. done presses
 * the done button, checks the hand-off to the result screen, the CropImages folder and that the
 * cropper is finishing, and then measures the saved file.
 */
package com.drabeto.screentranslator.snaptranslator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CropperActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private File picture() throws IOException {
        File f = new File(app.getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private FNCY_CropperActivity open(Uri uri) {
        return Robolectric.buildActivity(FNCY_CropperActivity.class, new Intent(app, FNCY_CropperActivity.class).putExtra("uri", uri.toString())).setup().get();
    }

    private static void touch(ImageView v, int action, float x, float y) {
        // The event carries no meta state and goes through dispatchTouchEvent, so the activity's
        // touch listener receives it.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Presses done and returns the size of the picture handed to the OCR result screen. */
    private static String done(FNCY_CropperActivity a) {
        a.findViewById(R.id.done_button).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FNCY_CropResultActivity.class.getName(), next.getComponent().getClassName());
        File crop = new File(Uri.parse(next.getStringExtra("uri")).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory("Translator"), "CropImages"), crop.getParentFile());
        assertTrue(a.isFinishing());
        Bitmap b = BitmapFactory.decodeFile(crop.getPath());
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void dragMarksThePartHandedToOcr() throws IOException {
        FNCY_CropperActivity a = open(Uri.fromFile(picture()));
        ImageView image = a.findViewById(R.id.crop_image);
        // A non-identity matrix makes the test depend on the view-to-bitmap mapping.
        assertFalse(image.getImageMatrix().isIdentity());
        float[] corners = {50, 20, 150, 70};
        // The bitmap rectangle (50,20)-(150,70) is mapped into view coordinates, the opposite
        // direction from the cropper's own mapping.
        image.getImageMatrix().mapPoints(corners);
        touch(image, MotionEvent.ACTION_DOWN, corners[2], corners[3]);
        // The drag starts at the bottom-right corner, and the move offset by 9 is overwritten by
        // the final ACTION_UP.
        touch(image, MotionEvent.ACTION_MOVE, corners[0] + 9, corners[1] + 9);
        touch(image, MotionEvent.ACTION_UP, corners[0], corners[1]);
        // The crop is 100x50, the size of the bitmap rectangle chosen above.
        assertEquals("100x50", done(a));
    }

    @Test
    public void contentUriWithoutRectangleKeepsTheWholePictureAndBackFinishes() throws IOException {
        // A FileProvider Uri reaches the cropper as a content Uri, not a file path.
        Uri uri = FileProvider.getUriForFile(app, "com.drabeto.screentranslator.snaptranslator.fileprovider", picture());
        // Without a drag, the whole 200x100 picture is saved.
        assertEquals("200x100", done(open(uri)));
        FNCY_CropperActivity a = open(uri);
        a.findViewById(R.id.back_button).performClick();
        assertTrue(a.isFinishing());
    }
}
