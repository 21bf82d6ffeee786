/*
 * Runs on the UI thread after processResults posts it, turning each corner list in
 * decoder.coordinateLists into a BarcodeOverlayView on the camera preview layout. For every list
 * it measures the preview child, screen and layout, works out the hidden top part and two scale
 * factors, builds the view, records it in decoder.overlayViews and adds it to the layout. decode
 * removes these recorded views on the next built-in camera frame.
 */
package com.quasavex;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quasavex.utils.Size;

import java.util.List;

public final class OverlayRunnable implements Runnable {

    public final CDDecoder decoder;

    public OverlayRunnable(CDDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void run() {
        // Reads the lists when the runnable runs, not when it was posted.
        for (int i = 0; i < decoder.coordinateLists.size(); i ++) {
            List<PointF> points = decoder.coordinateLists.get(i);

            RelativeLayout rl = decoder.camera.getPreviewLayout();
            int imageViewWidth = rl.getChildAt(0).getWidth();
            int imageViewHeight = rl.getChildAt(0).getHeight();

            WindowManager wm = (WindowManager) CDDecoder.appContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();

            // If the display size cannot be read, the layout's own size is used instead.
            try {
                display.getSize(size);
            } catch (Exception e) {
                size.x = rl.getWidth();
                size.y = rl.getHeight();
            }

            int wholeHeight = size.y;
            int activity = (wholeHeight - rl.getMeasuredHeight());

            int imageViewHeightHidden = 0;

            // hidden portion bottom
            int hiddenRange = wholeHeight - activity;
            Size previewSize = decoder.camera.previewSize;
            if (imageViewHeight > hiddenRange) {
                imageViewHeightHidden = (int) ((imageViewHeight - hiddenRange) * 0.5); // for top
            }

            // sx is the short side over previewSize.height and sy the long side over
            // previewSize.width: a 1080x1920 view with a 1920x1080 preview gives 1.0 for both.
            float sx;
            float longSide;
            if (imageViewWidth <= imageViewHeight) {
                sx = (float)imageViewWidth / previewSize.height;
                longSide = imageViewHeight;
            } else {
                sx = (float)imageViewHeight / previewSize.height;
                longSide = imageViewWidth;
            }
            float sy = longSide / previewSize.width;

            // A null list is skipped only after the sizes have been computed.
            if (points == null) continue;
            CDDecoder.BarcodeOverlayView overlayView = decoder.new BarcodeOverlayView(CDDecoder.appContext, points, imageViewWidth, imageViewHeight, imageViewHeightHidden, sx, sy);
            overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Recording the view lets the next decode call find and remove it.
            decoder.overlayViews.add(overlayView);
            rl.addView(overlayView);
            rl.invalidate();
        }
    }
}
