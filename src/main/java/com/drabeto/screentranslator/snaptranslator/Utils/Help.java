/*
 * Static helpers shared by the app's screens. View sizes are scaled from a 1080-wide design to the
 * real screen through the width and height fields, which callers must fill in first. Other helpers
 * create the app's folders on external storage, save bitmaps as JPEG either through MediaStore or
 * as plain files, and write a bitmap to a file and return a file URI or a FileProvider URI. It
 * also lists a folder's files and loads an interstitial ad into a shared static field.
 */
package com.drabeto.screentranslator.snaptranslator.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.drabeto.screentranslator.snaptranslator.R;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class Help {
    public static  String ROOT_DIR = "WallpaperApp";
    public static  String WALLPAPER_DIR = "Wallpapers";
    private static final String TAG = "App_Helper";
    /**
     * Screen size in pixels, set by the caller. Both start at 0, so w, h and setSize give 0 until
     * they are set.
     */
    public static int width, height;
    /**
     * These paths are built once, when the class is first loaded, under the root of external
     * storage.
     */
    public static final String APP_DIR_PATH = Environment.getExternalStorageDirectory() + File.separator + "Translator";
    public static final String APP_CAPTURED_IMAGES_DIR_PATH = Environment.getExternalStorageDirectory() + File.separator + "Translator"+ File.separator +"CapturedImages";
    public static final String APP_CROP_IMAGES_DIR_PATH = Environment.getExternalStorageDirectory() + File.separator + "Translator"+ File.separator +"CropImages";
    public static InterstitialAd interstitialAd;

    public static final String URL = "https://api.ocr.space/parse/image";

    /**
     * Scales a length from a 1080-pixel-wide design, and the integer division truncates; for
     * example, width 720 and w 100 give 72000 / 1080 = 66.
     */
    public static int w(int w) {
        return width * w / 1080;
    }

    /**
     * Heights strictly between 1280 and 1920 use a 1280 baseline, and any other height uses 1920.
     * Height 1600 with h 100 gives 125, while height 1280 falls to the 1920 case and gives 66.
     */
    public static int h(int h) {
        if (height > 1280 && height < 1920)
            return height  * h / 1280;
        else
            return height * h / 1920;
    }

    /**
     * The width always scales with screen width. When d is true the height scales with screen
     * height; when it is false the height also scales with width, so a square design stays square.
     * The view must already have layout params.
     */
    public static void setSize(View v,int w,int h,boolean d){
        v.getLayoutParams().width = w(w);
        if (d)
            v.getLayoutParams().height = h(h);
        else
            v.getLayoutParams().height = w(h);
    }

    /**
     * mkdirs creates any missing parents, and its result is ignored, so the path is returned
     * whether or not the folder exists.
     */
    public static String createDirs(Context context, String ROOT,String DIR) {
        File dir;
        String rootdir = Environment.getExternalStoragePublicDirectory(ROOT).getAbsolutePath();
        dir = new File(rootdir + File.separator + DIR);
        dir.mkdirs();

        return dir.getAbsolutePath();
    }

    /**
     * mkdir creates only one level, so the Translator root must exist before its two subfolders
     * can be made. If the root can't be created, the subfolders are not tried, and each subfolder
     * that fails shows a "Not Created" toast.
     */
    public static void onCreateDirectories(Context context) {
        File rootfile = new File(APP_DIR_PATH);

        if (!rootfile.exists()) {
            Log.d(TAG, "onCreateDirectories: not Exist");
            if (rootfile.mkdir()) {
                Log.d(TAG, "onCreateDirectories: rootfile Created");

                File imgs = new File(APP_CAPTURED_IMAGES_DIR_PATH);
                if (!imgs.exists()) {
                    if (imgs.mkdir()) {
                        Log.d(TAG, "onCreateDirectories: Images Directory Created");
                    } else {Log.d(TAG, "onCreateDirectories: Images Directory Not Created");
                        Toast.makeText(context, "Not Created", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(TAG, "onCreateDirectories: already exist");
                }
                File crop = new File(APP_CROP_IMAGES_DIR_PATH);
                if (!crop.exists()) {
                    if (crop.mkdir()) {
                        Log.d(TAG, "onCreateDirectories: Images Directory Created");
                    } else {Log.d(TAG, "onCreateDirectories: Images Directory Not Created");
                        Toast.makeText(context, "Not Created", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(TAG, "onCreateDirectories: already exist");
                }

            } else {
                Log.d(TAG, "onCreateDirectories: can't create");
            }

        } else {
            // The root already exists here, so only the two subfolders are checked and created.
            File imgs = new File(APP_CAPTURED_IMAGES_DIR_PATH);
            if (!imgs.exists()) {
                if (imgs.mkdir()) {
                    Log.d(TAG, "onCreateDirectories: Images Directory Created");
                } else {Log.d(TAG, "onCreateDirectories: Images Directory Not Created");
                    Toast.makeText(context, "Not Created", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d(TAG, "onCreateDirectories: already exist");
            }
            File crop = new File(APP_CROP_IMAGES_DIR_PATH);
            if (!crop.exists()) {
                if (crop.mkdir()) {
                    Log.d(TAG, "onCreateDirectories: Images Directory Created");
                } else {Log.d(TAG, "onCreateDirectories: Images Directory Not Created");
                    Toast.makeText(context, "Not Created", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d(TAG, "onCreateDirectories: already exist");
            }
        }

    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Needs a focused view; getCurrentFocus returns null when none has focus, and then there
        // is no keyboard to hide.
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * From Android Q on, a MediaStore row under DCIM/Wallpapers is inserted and written through
     * its stream. On older versions the file is written directly into the public DCIM/Wallpapers
     * folder. name serves as both the display name and the file name.
     */
    public static boolean saveImage(Bitmap bitmap, @NonNull String name, Context context) throws IOException {
        boolean saved;
        OutputStream fos;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Wallpapers");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(imageUri);
        } else {
            String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "Wallpapers";
            File file = new File(imagesDir);
            if (!file.exists()) {
                file.mkdir();
            }
            File image = new File(imagesDir, name);
            fos = new FileOutputStream(image);
        }
        // JPEG at quality 100. compress returns false if encoding fails; the stream is still
        // flushed and closed, and that false becomes the result.
        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        fos.flush();
        fos.close();

        return saved;
    }
    public static Uri getUriFromBitmap(Bitmap bitmap, File file, Context context) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (bitmap == null) {
            Toast.makeText(context, "null", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] byteArray = bytes.toByteArray();
            try {

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(byteArray);
                fos.flush();
                fos.close();
                return Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Same as getUriFromBitmap, but the result is a content URI from the FileProvider whose
     * authority is the package name plus ".fileprovider". The file must lie in a path declared for
     * that provider, or getUriForFile throws IllegalArgumentException, which is not caught here.
     */
    public static Uri getUriFromBitmapProvider(Bitmap bitmap, File file, Context context) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (bitmap == null) {
            Toast.makeText(context, "null", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] byteArray = bytes.toByteArray();
            try {

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(byteArray);
                fos.flush();
                fos.close();

                // Content URI served through the app's FileProvider
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * PATH means different things by version: before Q it is stored in the DATA column as an
     * absolute file path, and from Q on it is a relative path such as a folder under DCIM. Quality
     * is 95. The method returns true on success, and a failure to insert, open or encode returns
     * false.
     */
    public static boolean saveBitmap(@NonNull Bitmap bitmap, String name, String PATH, Context context) throws IOException {

        ContentValues contentValues = new ContentValues();

        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.DATA, PATH);
        } else {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, PATH);
        }

        Uri uri = null;
        OutputStream fos = null;
        try {

            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }
            fos = context.getContentResolver().openOutputStream(uri);
            if (fos == null) {
                throw new IOException("Failed to get output stream.");
            }
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)) {
                throw new IOException("Failed to save bitmap.");
            }
            return true;
        } catch (IOException e) {
            // The row was already inserted, so it is deleted to keep a failed save out of the
            // gallery.
            if (uri != null) {
                // Don't leave an orphan entry in the MediaStore
                context.getContentResolver().delete(uri, null, null);
            }
            return false;
        } finally {
            // Runs after success and failure alike. An IOException from close leaves the method as
            // a thrown exception.
            if (fos != null) fos.close();
        }
    }


    public static ArrayList<File> getFiles(String directoryPath) {
        File f = new File(directoryPath);
        // Creates the directory first so listFiles has something to list. The file order is not
        // specified, and a folder that can't be made or read lists nothing.
        f.mkdirs();
        File[] found = f.listFiles();
        // listFiles returns null for a path that is not a readable folder. Copying into an
        // ArrayList gives the caller a list it can resize.
        ArrayList<File> files = found == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(found));
        return files;
    }
    /**
     * Each call replaces the shared interstitialAd with a new one, using the unit ID from
     * resources and a request built by ConsentSDK. loadAd works in the background, so the ad may
     * not be ready right after this returns.
     */
    public static void loadInterstitial(Context context){

        interstitialAd=new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.fullscreen_exit));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(context));
    }
}
