/*
 * Converts status codes 1 to 5 into their names, concatenates strings, and supplies camera
 * previews with an off-screen surface.
 */
package com.quasavex;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.internal.CameraUseCaseAdapter$$ExternalSyntheticLambda1;

import com.google.common.util.concurrent.MoreExecutors;

public final class CDLicenseResult$CDLicenseStatus$EnumUnboxingLocalUtility implements Preview.SurfaceProvider {
    /**
     * Any code outside 1 to 5 throws a NullPointerException through throw null; for example 4
     * gives "networkIssue" while 6 throws.
     */
    public static String name(int i) {
        if (i == 1) {
            return "activated";
        }
        if (i == 2) {
            return "expired";
        }
        if (i == 3) {
            return "invalid";
        }
        if (i == 4) {
            return "networkIssue";
        }
        if (i == 5) {
            return "unknown";
        }
        throw null;
    }

    /**
     * Same mapping as name, but any other code, such as 0, yields the text "null" instead of
     * throwing.
     */
    public static String stringValueOf(int i) {
        return i != 1
                ? i != 2
                ? i != 3
                ? i != 4
                ? i != 5
                ? "null"
                : "unknown"
                : "networkIssue"
                : "invalid"
                : "expired"
                : "activated";
    }

    @Override
    public final void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        // Sizes the texture buffer to the requested resolution before wrapping it in a Surface, so
        // frames match the size the camera asked for.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(surfaceRequest.getResolution().getWidth(), surfaceRequest.getResolution().getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // The completion listener receives both the texture and the surface, and directExecutor
        // runs it on whichever thread reports the result.
        surfaceRequest.provideSurface(surface, MoreExecutors.directExecutor(),
                new CameraUseCaseAdapter$$ExternalSyntheticLambda1(surfaceTexture, surface));
    }

    public static String concat(String str, int i, String str2, int i2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    public static String concat(String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }
}
