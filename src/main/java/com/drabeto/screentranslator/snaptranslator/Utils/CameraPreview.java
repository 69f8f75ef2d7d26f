/*
 * Shows a live camera preview on a SurfaceView. The constructor takes an already opened Camera,
 * stores it in a static field, turns the preview 90 degrees and registers itself as the holder's
 * callback. The surface callbacks then attach the camera to the surface and start the preview.
 * When the surface is destroyed they stop the preview and release the camera. Because the field is
 * static, each new instance replaces the camera that every instance works with.
 */
package com.drabeto.screentranslator.snaptranslator.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import java.io.IOException;

@SuppressLint("ViewConstructor")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mSurfaceHolder;
    public static Camera mCamera;
    private static final String TAG = "MyTag";


    public CameraPreview(Context context,Camera mCamera) {
        super(context);
        this.mCamera=mCamera;
        // A rotation of 90 turns the preview clockwise, which suits a portrait screen with a
        // landscape sensor.
        mCamera.setDisplayOrientation(90);
        mSurfaceHolder=getHolder();
        mSurfaceHolder.addCallback(this);
        Log.d(TAG, "CameraPreview: called in constructor..");
        // Before Honeycomb a camera preview surface had to be set to push buffers; later versions
        // do this on their own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            Log.d(TAG, "surfaceCreated: called in try..");
        } catch (IOException e) {
            Log.d(TAG, "surfaceCreated: called in catch..");
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        try {
            // Attaches the camera again and restarts the preview after a size or format change.
            // Any exception is only logged.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            Log.d(TAG, "surfaceChanged: called in try..");
        } catch (Exception e) {
            Log.d(TAG, "surfaceChanged: called in catch..");
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The preview is stopped before release, because a released Camera can no longer be used.
        mCamera.stopPreview();
        mCamera.release();
        Log.d(TAG, "surfaceDestroyed: called");
    }
}
