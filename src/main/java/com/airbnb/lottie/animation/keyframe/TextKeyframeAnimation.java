/*
 * Chooses the text document for a text keyframe without blending: a registered value callback
 * decides the value, otherwise the keyframe's start or end document is returned as is.
 */
package com.airbnb.lottie.animation.keyframe;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

public final class TextKeyframeAnimation extends KeyframeAnimation {
    public TextKeyframeAnimation(final List keyframes) {
        super(keyframes);
    }

    @Override
    public final Object getValue(
            final Keyframe keyframe, final float keyframeProgress) {
        LottieValueCallback<DocumentData> valueCallback = this.valueCallback;
        Object result = keyframe.startValue;

        // With a callback set, it receives the frame range, both documents and three progress
        // values, and its result is returned unchanged.
        if (valueCallback != null) {
            Float endFrame = keyframe.endFrame;
            // A keyframe without an end frame is treated as open-ended, reaching Float.MAX_VALUE.
            float end = endFrame == null ? Float.MAX_VALUE : endFrame.floatValue();
            DocumentData start = (DocumentData) result;
            Object endValue = keyframe.endValue;
            // A missing end value falls back to the start document, so the callback never gets a
            // null end.
            DocumentData end_value = (DocumentData)(endValue == null ? start : endValue);
            DocumentData second = (DocumentData)valueCallback.getValueInternal(
                    keyframe.startFrame,
                    end,
                    start,
                    end_value,
                    keyframeProgress,
                    getInterpolatedCurrentKeyframeProgress(),
                    this.progress);
            return second;
        }

        Object endValue = keyframe.endValue;
        // Without a callback, text switches only at exact completion: progress 0.99 still gives
        // the start document, while 1.0 gives the end one if set.
        if ((keyframeProgress == 1.0f) && (endValue != null)) {
            return (DocumentData)endValue;
        }

        return (DocumentData)result;
    }
}
