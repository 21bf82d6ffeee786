/*
 * Connects the TextureView's surface lifecycle to CDCamera2. A new surface supplies the size used
 * to choose previewSize and the view transform, and starts a preview that was wanted earlier. A
 * destroyed surface clears both sizes and stops the preview.
 */
package com.quasavex;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.TextureView;

import com.quasavex.utils.Size;

public final class SurfaceListener implements TextureView.SurfaceTextureListener
{
    public final CDCamera2 owner;

    public SurfaceListener(CDCamera2 owner0) {
        owner = owner0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e(CDCamera2.TAG, "onSurfaceTextureAvailable " + width + " x " + height);
        owner.surfaceSize = new Size(width, height);
        // previewSize must exist before startPreview can get past its first check.
        owner.configPreviewSize();

        owner.configurePreviewTransform(width, height);

        if (owner.wantPreview && !owner.previewRunning)
            owner.startPreview();
    } // onSurfaceTextureAvailable

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.e(CDCamera2.TAG, "onSurfaceTextureSizeChanged " + width + " x " + height);
        owner.configurePreviewTransform(width, height);
    } // onSurfaceTextureSizeChanged

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.e(CDCamera2.TAG, "onSurfaceTextureDestroyed");
        // Cleared so that configPreviewSize chooses again for the next surface.
        owner.previewSize = null;
        owner.surfaceSize = null;
        owner.stopPreview();

        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    } // onSurfaceTextureDestroyed

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
}  // SurfaceListener
