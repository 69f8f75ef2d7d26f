/*
 * Tests the Help utilities, RetrofitBuilder and CameraPreview under Robolectric. The checks cover
 * the screen-size scaling helpers (driven by writing the static Help.width and Help.height),
 * writing bitmaps to files and FileProvider content URIs, saving images into MediaStore, the
 * Retrofit client settings, and the camera preview lifecycle. Decoded images are compared with the
 * 30x20 source bitmap to show that what was written can be read back.
 */
package com.drabeto.screentranslator.snaptranslator.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.drabeto.screentranslator.snaptranslator.Apis.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every write below encodes this bitmap, and assertSize checks that the decoded result keeps
     * its 30x20 size.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);

    private static void assertSize(Bitmap b) {
        assertEquals("30x20", b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void scalesWidthAndBothHeightBranches() {
        Help.width = 720;
        // 100 × 720 / 1080 = 66.67, and the expected value is truncated to 66.
        assertEquals(66, Help.w(100));
        Help.height = 1600;
        // Heights 1280, 1920 and 2400 expect 100 × height / 1920 truncated (66, 100, 125). Height
        // 1600 expects 125, not 83, so it exercises the other branch.
        assertEquals(125, Help.h(100));
        Help.height = 1280;
        assertEquals(66, Help.h(100));
        Help.height = 1920;
        assertEquals(100, Help.h(100));
        Help.height = 2400;
        assertEquals(125, Help.h(100));
        View v = new View(app);
        v.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        // Help.height is still 2400 here. With false the height expected is 200 × 720 / 1080 =
        // 133, scaled like a width. With true it is 200 × 2400 / 1920 = 250.
        Help.setSize(v, 100, 200, false);
        assertEquals(66, v.getLayoutParams().width);
        assertEquals(133, v.getLayoutParams().height);
        Help.setSize(v, 100, 200, true);
        assertEquals(250, v.getLayoutParams().height);
    }

    @Test
    public void writesImagesAsFileAndContentUrisAndListsThem() throws Exception {
        String dir = Help.createDirs(app, "Translator", "CropImages");
        // The directories are nested under the public external directory named by the first
        // argument, and they must exist afterwards.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory("Translator"), "CropImages").getPath(), dir);
        assertTrue(new File(dir).isDirectory());
        File a = new File(dir, "a.jpeg"), b = new File(dir, "b.jpeg");
        assertEquals(Uri.fromFile(a), Help.getUriFromBitmap(bitmap, a, app));
        assertSize(BitmapFactory.decodeFile(a.getPath()));
        Help.getUriFromBitmap(bitmap, b, app);
        assertEquals(new HashSet<>(List.of(a, b)), new HashSet<>(Help.getFiles(dir)));
        // A path that is not a directory must give an empty list, not an exception.
        assertTrue(Help.getFiles(new File(a, "inside").getPath()).isEmpty());
        // A null bitmap gives a null URI.
        assertNull(Help.getUriFromBitmap(null, a, app));
        Uri content = Help.getUriFromBitmapProvider(bitmap, new File(app.getFilesDir(), "c.jpeg"), app);
        // The content URI's authority is the package name plus ".fileprovider".
        assertEquals("content://" + app.getPackageName() + ".fileprovider/files/c.jpeg", content.toString());
        assertSize(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(content)));
    }

    @Test
    public void savesToTheGalleryThroughMediaStore() throws Exception {
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ByteArrayOutputStream first = new ByteArrayOutputStream(), second = new ByteArrayOutputStream();
        // The test relies on the resolver numbering inserted rows 1 and 2 in order, so each save
        // writes into its own buffer.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), first);
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), second);
        assertTrue(Help.saveBitmap(bitmap, "x.jpg", "Pictures/Translator", app));
        assertTrue(Help.saveImage(bitmap, "y.jpg", app));
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("x.jpg Pictures/Translator image/jpeg", values(inserts.get(0)));
        // saveImage always uses the relative path DCIM/Wallpapers, while saveBitmap takes the path
        // it is given.
        assertEquals("y.jpg DCIM/Wallpapers image/jpeg", values(inserts.get(1)));
        assertSize(BitmapFactory.decodeStream(new ByteArrayInputStream(first.toByteArray())));
        assertSize(BitmapFactory.decodeStream(new ByteArrayInputStream(second.toByteArray())));
    }

    private static String values(ShadowContentResolver.InsertStatement s) {
        // Joins display name, relative path and MIME type with spaces.
        return s.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + " " + s.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + " " + s.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Test
    public void retrofitTargetsOcrServiceAndPreviewFollowsTheSurface() {
        Retrofit retrofit = new RetrofitBuilder().getBuilder();
        assertEquals(Api.BASE_URL, retrofit.baseUrl().toString());
        // 360 × 60000 ms is 21,600,000 ms, that is six hours.
        assertEquals(360 * 60000, ((OkHttpClient) retrofit.callFactory()).readTimeoutMillis());
        // No assertion: hiding the keyboard on a plain activity only has to not throw.
        Help.hideSoftKeyboard(Robolectric.buildActivity(Activity.class).setup().get());
        Camera camera = Camera.open();
        ShadowCamera shadow = shadowOf(camera);
        CameraPreview preview = new CameraPreview(app, camera);
        // Creating the surface must attach the preview to the holder and start the preview.
        preview.surfaceCreated(preview.getHolder());
        assertTrue(shadow.isPreviewing());
        assertEquals(preview.getHolder(), shadow.getPreviewDisplay());
        // Destroying the surface must stop the preview and release the camera.
        preview.surfaceDestroyed(preview.getHolder());
        assertFalse(shadow.isPreviewing());
        assertTrue(shadow.isReleased());
    }
}
