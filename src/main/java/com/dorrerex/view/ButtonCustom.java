/*
 * A button that adds nothing to AppCompatButton; each of its three constructors hands its
 * arguments straight to the superclass, so it works from code or layout XML.
 */
package com.dorrerex.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button, used in layouts. A plain AppCompat button.
 */
public class ButtonCustom extends AppCompatButton {

    public ButtonCustom(Context context) {
        super(context);
    }

    public ButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
