// Stand-in for CameraView's PictureResult (not served here): holds the snapshot frame.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public class PictureResult {
    private final Bitmap bitmap;

    PictureResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Synchronous here; CameraView decodes asynchronously.
     */
    public void toBitmap(BitmapCallback callback) {
        callback.onBitmapReady(bitmap);
    }
}
