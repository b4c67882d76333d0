/*
 * Image view that passes its width measure spec as both measured width and height, so it is laid
 * out as a square sized by its width.
 */
package com.pi.file.manager.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A ImageView whose width is always equal to its height (i.e. a square).
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is passed in place of the height so the superclass records a square size
        // change.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
