/*
 * Robolectric tests of the camera screen covering three paths: permission gating and preview
 * controls; capture, save, rotate and hand-off; and the gallery pick. The helpers read what a
 * click caused. icon gives the resource behind an ImageView's drawable, assertOpens pops the next
 * started activity and checks its class and "uri" extra, and size decodes a saved file to "WxH".
 */
package com.drabeto.screentranslator.snaptranslator;

import static com.drabeto.screentranslator.snaptranslator.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.otaliastudios.cameraview.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void assertOpens(Activity a, Class<?> screen, Uri uri) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(uri.toString(), next.getStringExtra("uri"));
    }

    private static String size(File f) {
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void previewOpensWithCameraPermissionFlashAndFlipToggle() {
        ActivityController<FNCY_CameraActivity> controller = Robolectric.buildActivity(FNCY_CameraActivity.class).setup();
        FNCY_CameraActivity a = controller.get();
        CameraView preview = a.findViewById(R.id.camera_preview);
        assertFalse(preview.isOpened());
        // Without the permission the preview stays closed and one CAMERA request is made.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        controller.pause().resume();
        // The same request object after pause and resume means no second request was made while
        // permission was still denied.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        // Granting the permission and then resuming is what opens the preview.
        assertTrue(preview.isOpened());
        ImageView flash = a.findViewById(R.id.flash_view);
        flash.performClick();
        int first = icon(flash);
        flash.performClick();
        // The icons are compared as a set so the check holds whichever state the flash starts in.
        assertEquals(Set.of(R.drawable.flash_on, R.drawable.flash_off), Set.of(first, icon(flash)));
        // mCameraId is static and outlives a test, so it is set first to give a known start.
        FNCY_CameraActivity.mCameraId = 1;
        a.findViewById(R.id.camera_flip_button).performClick();
        assertEquals(0, FNCY_CameraActivity.mCameraId);
        a.findViewById(R.id.camera_flip_button).performClick();
        // Two flips bring the id back to 1, and the preview is still open after them.
        assertEquals(1, FNCY_CameraActivity.mCameraId);
        assertTrue(preview.isOpened());
    }

    @Test
    public void pictureIsSavedReviewedRotatedAndHandedOn() throws Exception {
        File scene = new File(app.getFilesDir(), "scene.png");
        try (FileOutputStream out = new FileOutputStream(scene)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property is set for the capture below and cleared in finally, so later tests in the
        // same JVM never see it.
        System.setProperty("snaptranslator.camera_scene", scene.getPath());
        try {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            ActivityController<FNCY_CameraActivity> controller = Robolectric.buildActivity(FNCY_CameraActivity.class).setup();
            FNCY_CameraActivity a = controller.get();
            File folder = new File(Environment.getExternalStoragePublicDirectory("Translator"), "CapturedImages");
            folder.getParentFile().mkdirs();
            // A plain file where the CapturedImages folder belongs makes the first save fail.
            assertTrue(folder.createNewFile());
            a.findViewById(R.id.photo_click_button).performClick();
            idle();
            // On that failure the toast shows, and the capture controls and preview stay visible.
            assertEquals("Can't Save", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, a.findViewById(R.id.capture_layout).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.camera_preview).getVisibility());
            // Removing the file lets the second capture save.
            assertTrue(folder.delete());
            a.findViewById(R.id.photo_click_button).performClick();
            idle();
            assertEquals(View.VISIBLE, a.findViewById(R.id.rotate_layout).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.capture_layout).getVisibility());
            File[] saved = folder.listFiles();
            assertEquals(1, saved.length);
            // Exactly one file is saved, at the scene's own 40x20 size.
            assertEquals("40x20", size(saved[0]));
            a.findViewById(R.id.rotate_button).performClick();
            // Rotation rewrites the same file, so its sides swap.
            assertEquals("20x40", size(saved[0]));
            a.findViewById(R.id.crop_view).performClick();
            assertOpens(a, FNCY_CropperActivity.class, Uri.fromFile(saved[0]));
            AdListener[] ad = new AdListener[1];
            // This ad reports itself as loaded and hands its listener to the test, so closing it
            // can be driven by hand.
            a.interstitialAd = new InterstitialAd(a) {
                public boolean isLoaded() { return true; }
                public void setAdListener(AdListener listener) { ad[0] = listener; }
            };
            a.findViewById(R.id.done_view).performClick();
            controller.pause().resume();
            // The result screen is expected, with the same file, once the captured listener's
            // onAdClosed runs.
            ad[0].onAdClosed();
            assertOpens(a, FNCY_CropResultActivity.class, Uri.fromFile(saved[0]));
        } finally {
            System.clearProperty("snaptranslator.camera_scene");
        }
    }

    @Test
    public void galleryPickOpensTheCropper() {
        FNCY_CameraActivity a = Robolectric.buildActivity(FNCY_CameraActivity.class).setup().get();
        // This discards any activity request made during setup, so the next one read belongs to
        // the gallery click.
        shadowOf(a).getNextStartedActivityForResult();
        a.findViewById(R.id.gallary_button).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult matches the chooser intent and delivers RESULT_OK with the picked content
        // Uri as data.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertOpens(a, FNCY_CropperActivity.class, picked);
    }
}
