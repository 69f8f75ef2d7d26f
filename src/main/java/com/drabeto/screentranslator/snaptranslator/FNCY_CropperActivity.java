/*
 * Decodes the picture named by the intent and lets a touch drag mark a rectangle over the image
 * view. On done, it maps that rectangle into bitmap pixels, writes the cut or the whole bitmap
 * through Help, and hands its Uri on. mRect is the only state shared between the touch listener
 * and onDoneClick, and an empty mRect means no cut.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drabeto.screentranslator.snaptranslator.Utils.Help;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture named by the "uri" extra (a file or content Uri). Dragging over it marks a
 * rectangle; done saves that part (or the whole picture) under Translator/CropImages and opens the
 * OCR result screen with it.
 */
public class FNCY_CropperActivity extends AppCompatActivity {
    private ImageView mImage;
    private View mRectView;
    private Bitmap mBitmap;
    /**
     * The marked rectangle in the image view's coordinates; empty until the user drags.
     */
    private final RectF mRect = new RectF();
    private float mStartX, mStartY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, which would otherwise make it
        // throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Help.width and Help.height are static and are set from this screen's metrics before the
        // Help.setSize calls below.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.fncy_activity_cropper);

        Help.setSize(findViewById(R.id.cropper_top_layout), 1080, 150, false);
        Help.setSize(findViewById(R.id.back_button), 90, 90, false);
        Help.setSize(findViewById(R.id.done_button), 54, 50, false);
        mImage = findViewById(R.id.crop_image);
        mRectView = findViewById(R.id.crop_rect);

        // The "uri" extra is required. File and content Uris both open through the content
        // resolver, and a read or permission failure ends in the same toast as an undecodable
        // stream.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("uri")))) {
            mBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            mBitmap = null;
        }
        // decodeStream returns null for data it cannot decode, so this one check covers every
        // failure.
        if (mBitmap == null) {
            Toast.makeText(this, "File Not Found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mImage.setImageBitmap(mBitmap);
        mImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN moves the anchor. Every event, including moves and the final
                // ACTION_UP, stretches the rectangle from the anchor to the current point.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartX = event.getX();
                    mStartY = event.getY();
                }
                // min and max order the corners, so a drag in any direction gives a positive
                // rectangle. Down at (150,70) and up at (50,20) give left 50, top 20, right 150,
                // bottom 70.
                mRect.set(Math.min(mStartX, event.getX()), Math.min(mStartY, event.getY()),
                        Math.max(mStartX, event.getX()), Math.max(mStartY, event.getY()));
                // The cast needs crop_rect to sit in a FrameLayout, whose margins then place it at
                // the rectangle's corner.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRectView.getLayoutParams();
                params.leftMargin = (int) mRect.left;
                params.topMargin = (int) mRect.top;
                params.width = (int) mRect.width();
                params.height = (int) mRect.height();
                mRectView.setLayoutParams(params);
                // A tap leaves zero width or height, so the overlay hides and done keeps the whole
                // picture even after an earlier drag.
                mRectView.setVisibility(mRect.isEmpty() ? View.GONE : View.VISIBLE);
                // Returning true consumes ACTION_DOWN; without that, the view gets none of the
                // later moves of the gesture.
                return true;
            }
        });
    }

    public void onDoneClick(View view) {
        Bitmap cropped = mBitmap;
        if (!mRect.isEmpty()) {
            // Maps the marked rectangle from view to bitmap pixels through the image's matrix.
            Matrix inverse = new Matrix();
            // If the matrix cannot be inverted, invert leaves inverse as the identity and the
            // rectangle is used as given.
            mImage.getImageMatrix().invert(inverse);
            RectF mapped = new RectF(mRect);
            inverse.mapRect(mapped);
            Rect bounds = new Rect();
            // Example: a 200x100 bitmap drawn at scale 2 with no offset turns a view rectangle
            // (100,40,300,140) into (50,20,150,70), which is a 100x50 cut.
            mapped.round(bounds);
            // intersect clips the bounds to the bitmap and returns false when they miss it
            // entirely, in which case the whole picture is kept.
            if (bounds.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()))
                cropped = Bitmap.createBitmap(mBitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        }
        String fname = "CR-" + System.currentTimeMillis() + ".jpeg";
        File file = new File(Help.createDirs(getApplicationContext(), "Translator", "CropImages") + File.separator + fname);
        Uri uri = Help.getUriFromBitmap(cropped, file, getApplicationContext());
        // A null Uri means the save failed, and the activity stays open so the user can press done
        // again.
        if (uri == null) {
            Toast.makeText(this, "Can't Save", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(getApplicationContext(), FNCY_CropResultActivity.class).putExtra("uri", String.valueOf(uri)));
            // The cropper finishes so that back from the result screen does not return to it.
            finish();
        }
    }

    public void onBackClick(View view) {
        // The button takes the same path as the system back key.
        onBackPressed();
    }
}
