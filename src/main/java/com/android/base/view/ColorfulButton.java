package com.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button over a coloured background drawable that shows its state by its shade: lighter while
 * pressed, faded while disabled.
 */
public class ColorfulButton extends Button {

    public ColorfulButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(!isEnabled() ? 0.5f : isPressed() ? 0.8f : 1f);
    }
}
