/*
 * A frame layout that inflates the keyboard layout resource into itself in each of its
 * constructors, so it is filled the same way whether built in code or inflated from XML, with or
 * without a default style attribute.
 */
package id.aera.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import no.rema.bella.R;

public class KeyboardView extends FrameLayout {

    public KeyboardView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.keyboard, this);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.keyboard, this);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.keyboard, this);
    }
}
