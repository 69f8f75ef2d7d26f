// Stand-in for CameraView (not served here), a camera device: a snapshot of an opened camera is the
// image file named by the system property "snaptranslator.camera_scene", else a white frame of the view's size.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {
    private final List<CameraListener> listeners = new ArrayList<>();
    private boolean opened;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only sets a flag here; CameraView starts the camera preview.
     */
    public void open() {
        opened = true;
    }

    public void close() {
        opened = false;
    }

    public boolean isOpened() {
        return opened;
    }

    public void destroy() {
        close();
        listeners.clear();
    }

    /**
     * Ignored here; CameraView switches cameras.
     */
    public void setFacing(Facing facing) {
    }

    /**
     * Ignored here; CameraView sets the flash mode.
     */
    public void setFlash(Flash flash) {
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void takePictureSnapshot() {
        if (!opened) return;
        Bitmap frame = null;
        try (InputStream in = new FileInputStream(System.getProperty("snaptranslator.camera_scene", ""))) {
            frame = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        if (frame == null) {
            frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.WHITE);
        }
        PictureResult result = new PictureResult(frame);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) l.onPictureTaken(result);
        });
    }
}
