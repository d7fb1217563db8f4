/*
 * Shows the drawable clipped to a circle. The clip path is rebuilt from the view's size and
 * padding, and each draw clips the canvas to it around the normal image drawing, then restores the
 * canvas. Centre-crop is the default unless the layout gives an android:scaleType.
 */
package com.dorrerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that shows its image clipped to the largest circle centred in the view (inside
 * the padding). The image is centre-cropped unless the layout sets another scaleType.
 */
public class CircleImageView extends AppCompatImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the attribute written on the XML tag is read here, so a scaleType that comes only
        // from a style is not seen and centre-crop is still set.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    private void updateClipPath(int w, int h) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        clipPath.reset();
        // The radius is half the smaller content side, floored at 0 when padding is larger than
        // the view; e.g. 200x100 with padding 10 gives content 180x80, centre (100,50) and radius
        // 40.
        clipPath.addCircle(left + width / 2f, top + height / 2f,
                Math.max(0f, Math.min(width, height) / 2f), Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // Rebuilding on every draw also picks up padding changed after the last size change.
        updateClipPath(getWidth(), getHeight());
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
