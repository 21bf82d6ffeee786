package androidx.camera.core.internal;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

/**
 * The app's own lambda, placed in this package by the shrinker: once CameraX is done with a
 * provided surface, it releases the surface and the texture behind it.
 */
public final class CameraUseCaseAdapter$$ExternalSyntheticLambda1 implements Consumer<SurfaceRequest.Result> {
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public CameraUseCaseAdapter$$ExternalSyntheticLambda1(SurfaceTexture surfaceTexture, Surface surface) {
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(SurfaceRequest.Result result) {
        surface.release();
        surfaceTexture.release();
    }
}
