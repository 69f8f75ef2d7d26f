/*
 * Runs a full-screen camera screen that shows a live preview, captures a snapshot, saves it as a
 * JPEG and then switches to a preview of the saved image with rotate, crop and done controls. The
 * capture listener, the button handlers and onCreateCamera share mBitmap, mLastFile and
 * picturetaken: a save fills them and onCreateCamera clears them, which returns the screen to
 * capture mode. onResume gates everything on the camera permission and calls onCreateCamera on
 * each resume. Gallery picks, crop and done open the next screen, and a loaded interstitial ad is
 * shown first, with navigation deferred until it closes.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import java.io.File;

public class FNCY_CameraActivity extends AppCompatActivity {
    /**
     * Static, so the chosen side outlives this activity: 1 selects the back camera and any other
     * value selects the front one.
     */
    public static int mCameraId = 1;
    private static final String TAG = "CameraActivity";
    private static final int REQUEST_PERMISSION_RESULT = 513;
    private static final int REQUEST_GET_SINGLE_FILE = 513;
    /**
     * Static flash choice, reapplied by onCreateCamera each time the camera reopens.
     */
    private static boolean FLASH_FLAG = false;
    /**
     * True while a saved picture is shown in place of the live preview, which changes what
     * onBackPressed does.
     */
    public static boolean picturetaken;
    private CameraView mCameraView;
    private ImageView mPhotoClick;
    private ImageView mGallery;
    private ImageView mRotate;
    private ImageView mDoneView;
    private ImageView mImageView;
    private ImageView mCropView;
    private ImageView mFlashView;
    private ImageView mBackButton;
    private LinearLayout mCaptureLayout;
    private RelativeLayout mRotateLayout;
    private RelativeLayout mBottomLayout;
    private LinearLayout mTopLayout;
    /**
     * The bitmap that is shown and rotated; it is set by a capture and cleared by onCreateCamera.
     */
    private Bitmap mBitmap;
    /**
     * Path of the last saved image, which crop and done pass on as a file Uri.
     */
    private static File mLastFile;
    /**
     * Ensures the permission dialog is requested at most once per activity instance.
     */
    private boolean mPermissionAsked;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, and the order here keeps it so.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The display size in pixels is stored in Help's static fields before any Help.setSize
        // call in this method.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.fncy_activity_camera);

        // Loading starts at once so the ad has time to arrive before the user taps; isLoaded is
        // checked at tap time.
        loadInterstitial();
        mTopLayout = findViewById(R.id.camera_top_layout);
        Help.setSize(mTopLayout, 1080, 150, false);

        mFlashView = findViewById(R.id.flash_view);
        Help.setSize(mFlashView, 55, 55, false);

        mBackButton = findViewById(R.id.back_button);
        Help.setSize(mBackButton, 90, 90, false);

        mDoneView = findViewById(R.id.done_view);
        Help.setSize(mDoneView, 61, 57, false);

        mCropView = findViewById(R.id.crop_view);
        Help.setSize(mCropView, 61, 57, false);

        mCameraView = findViewById(R.id.camera_preview);
        mImageView = findViewById(R.id.clicked_image_view);
        mBottomLayout = findViewById(R.id.bottom_layout);
        Help.setSize(mBottomLayout, 1080, 222, false);

        mPhotoClick = findViewById(R.id.photo_click_button);
        Help.setSize(mPhotoClick, 133, 133, false);

        mGallery = findViewById(R.id.gallary_button);
        Help.setSize(mGallery, 123, 123, false);
        mRotate = findViewById(R.id.rotate_button);
        Help.setSize(mRotate, 123, 123, false);
        mCaptureLayout = findViewById(R.id.capture_layout);
        Help.setSize(mCaptureLayout, 1080, 222, false);
        mRotateLayout = findViewById(R.id.rotate_layout);
        Help.setSize(mRotateLayout, 1080, 222, false);

        // onResume later calls onCreateCamera, which closes the open camera and opens it again
        // with the chosen facing and flash.
        mCameraView.open();
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                // A millisecond timestamp gives each capture a new file name.
                String fname = "TR-" + System.currentTimeMillis() + ".jpeg";
                File file = new File(Help.createDirs(getApplicationContext(), "Translator", "CapturedImages") + File.separator + fname);
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(@Nullable Bitmap bitmap) {
                        // Kept so that onPhotoRotateClick can rotate it and save it again.
                        mBitmap = bitmap;
                        Uri savedUri = Help.getUriFromBitmap(bitmap, file, getApplicationContext());
                        // A null Uri marks a failed save, and the screen then stays in capture
                        // mode.
                        if (savedUri == null) {
                            Toast.makeText(FNCY_CameraActivity.this, "Can't Save", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FNCY_CameraActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                            mImageView.setImageBitmap(bitmap);
                            picturetaken = true;
                            mCameraView.setVisibility(View.GONE);
                            mImageView.setVisibility(View.VISIBLE);
                            mCaptureLayout.setVisibility(View.GONE);
                            mRotateLayout.setVisibility(View.VISIBLE);
                            mFlashView.setVisibility(View.GONE);
                            mCropView.setVisibility(View.VISIBLE);
                            mDoneView.setVisibility(View.VISIBLE);
                            // Later steps read the path from the returned Uri rather than from the
                            // file built above.
                            mLastFile = new File(savedUri.getPath());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission dialog pauses the activity, so when it closes the next onResume checks
        // again. It is asked for once per screen, so a denial does not bring the dialog back.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {

            // Each resume with the permission resets the screen to capture mode, so a picture
            // shown before leaving the screen is discarded.
            onCreateCamera();
        } else {
            onDestroyCamera();
            if (!mPermissionAsked) {
                mPermissionAsked = true;
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.CAMERA},
                        REQUEST_PERMISSION_RESULT);
            }
        }
    }

    public void onGalleryClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The chosen image comes back in onActivityResult under this request code.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GET_SINGLE_FILE);
    }

    public void onPhotoClick(View view) {
        // The result arrives later through the onPictureTaken listener registered in onCreate.
        mCameraView.takePictureSnapshot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which opens the camera again.
        onDestroyCamera();
    }

    /**
     * Resets all picture state and the visible controls to capture mode, then reopens the camera
     * with the current facing and flash.
     */
    public void onCreateCamera() {
        picturetaken = false;
        mBitmap = null;
        mLastFile = null;
        mCaptureLayout.setVisibility(View.VISIBLE);
        mRotateLayout.setVisibility(View.GONE);
        mFlashView.setVisibility(View.VISIBLE);
        mCropView.setVisibility(View.GONE);
        mDoneView.setVisibility(View.GONE);
        mCameraView.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        // The camera is closed first, so the new facing and flash take effect on the fresh open
        // below.
        if (mCameraView.isOpened()) {
            onDestroyCamera();
        }

        // For example, the starting value 1 gives the back camera, and after one flip the value 0
        // gives the front camera.
        if (mCameraId == 1) {
            mCameraView.setFacing(Facing.BACK);
        } else {
            mCameraView.setFacing(Facing.FRONT);
        }

        if (!FLASH_FLAG) {
            mCameraView.setFlash(Flash.OFF);
        } else {
            mCameraView.setFlash(Flash.ON);
        }
        mCameraView.open();
    }

    public void onDestroyCamera() {
        if (mCameraView.isOpened()) {
            mCameraView.close();
        }
    }

    public void onCameraFlipClick(View view) {
        // Toggles between 0 and 1; onCreateCamera then applies the change and also discards any
        // picture on screen.
        if (mCameraId == 0) {
            mCameraId = 1;
        } else {
            mCameraId = 0;
        }
        onCreateCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled, and its Uri goes to the cropper as the string extra
        // "uri".
        if (requestCode == REQUEST_GET_SINGLE_FILE && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            final Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                startActivity(new Intent(getApplicationContext(), FNCY_CropperActivity.class).putExtra("uri", String.valueOf(selectedImageUri)));
            }
        }
    }

    public void onFlashClick(View view) {
        // The flash is set on the live camera, and the static flag is updated so the next
        // onCreateCamera keeps it.
        if (!FLASH_FLAG) {
            mCameraView.setFlash(Flash.ON);
            FLASH_FLAG = true;
            mFlashView.setImageResource(R.drawable.flash_on);
        } else {
            mCameraView.setFlash(Flash.OFF);
            FLASH_FLAG = false;
            mFlashView.setImageResource(R.drawable.flash_off);
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyCamera();
        // close only stops the camera; destroy also releases the view's own resources when the
        // activity ends.
        mCameraView.destroy();
    }

    public void onCropClick(View view) {
        // When an ad is shown, navigation waits for onAdClosed; otherwise it starts at once.
        // mLastFile is read at the tap, so earlier rotations are included, and the ad's pause and
        // resume, which clear mLastFile, come too late to lose it.
        final File file = mLastFile;
        if (interstitialAd.isLoaded()) {
            // setAdListener replaces any earlier listener, so the last button tapped decides where
            // onAdClosed leads.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(getApplicationContext(), FNCY_CropperActivity.class).putExtra("uri", String.valueOf(Uri.fromFile(file))));
                }
            });
            interstitialAd.show();
        } else
            startActivity(new Intent(getApplicationContext(), FNCY_CropperActivity.class).putExtra("uri", String.valueOf(Uri.fromFile(file))));

    }

    @Override
    public void onBackPressed() {
        // In picture preview, back returns to the live camera instead of leaving the screen.
        if (picturetaken) {
            onCreateCamera();
            picturetaken = false;
        } else {
            // Leaving the screen shows the ad first if it is ready, and finish waits until the ad
            // is closed.
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
                interstitialAd.show();
            } else {
                finish();
            }

        }

    }

    /**
     * Works like onCropClick but goes straight to the result screen, skipping the cropper; the
     * file is captured at the tap for the same reason.
     */
    public void onDoneClick(View view) {
        final File file = mLastFile;
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(getApplicationContext(), FNCY_CropResultActivity.class).putExtra("uri", String.valueOf(Uri.fromFile(file))));
                }
            });
            interstitialAd.show();
        } else
            startActivity(new Intent(getApplicationContext(), FNCY_CropResultActivity.class).putExtra("uri", String.valueOf(Uri.fromFile(file))));
    }

    /**
     * The ad is loaded once per activity instance, and nothing here calls loadAd again after it is
     * shown.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_camera));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    public void onPhotoRotateClick(View view) {
        // Each tap turns the image a further 90 degrees; four taps bring it back to its starting
        // orientation.
        mBitmap = RotateBitmap(mBitmap, 90);
        // The rotated image is written over the same file, so crop and done see the rotated
        // version.
        Uri savedUri = Help.getUriFromBitmap(mBitmap, mLastFile, getApplicationContext());
        if (savedUri == null) {
            Toast.makeText(FNCY_CameraActivity.this, "can't Rotate", Toast.LENGTH_SHORT).show();
        } else {
            mImageView.setImageBitmap(mBitmap);
            mLastFile = new File(savedUri.getPath());
        }
    }

    /**
     * Rotates the whole bitmap around its origin; createBitmap sizes the result to the rotated
     * bounds, so a 1080x1920 image becomes 1920x1080 at 90 degrees, and the filter flag smooths
     * the resampled pixels.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

}
