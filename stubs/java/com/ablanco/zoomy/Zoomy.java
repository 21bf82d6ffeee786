/*
 * Scales the target itself in place, never below its own size given the clamp at 1. The listener
 * consumes touches only while two fingers are down or a pinch runs.
 */
package com.ablanco.zoomy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Stand-in for Zoomy (pinch-to-zoom on a view), which is not served: while two fingers pinch on
 * the registered view it grows with the pinch, and it springs back to its size when they lift.
 */
public final class Zoomy {
    private Zoomy() {
    }

    public static class Builder {
        private final Activity activity;
        private View target;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void register() {
            final View view = target;
            final ScaleGestureDetector detector = new ScaleGestureDetector(activity,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector gesture) {
                            float scale = Math.max(1f, view.getScaleX() * gesture.getScaleFactor());
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            return true;
                        }
                    });
            view.setOnTouchListener((touched, event) -> {
                detector.onTouchEvent(event);
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touched.animate().scaleX(1f).scaleY(1f).start();
                }
                return event.getPointerCount() > 1 || detector.isInProgress();
            });
        }
    }
}
