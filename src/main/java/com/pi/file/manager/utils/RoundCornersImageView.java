/*
 * Image view that clips everything it draws to a rounded rectangle covering its full bounds, with
 * the corner radius read from a dimension resource. The constructors and the layout and frame
 * overrides only pass through to ImageView.
 */
package com.pi.file.manager.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pi.file.manager.R;

public class RoundCornersImageView extends ImageView {

    public RoundCornersImageView(Context context) {
        super(context);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is looked up and the path rebuilt on every draw, so a changed view size takes
        // effect at the next draw.
        float radius = getContext().getResources().getDimension(R.dimen.round_corner_radius);
        Path clippingPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());

        clippingPath.addRoundRect(rect, radius, radius, Path.Direction.CW);

        // Hide parts that go beyond the clipping path.
        canvas.clipPath(clippingPath);
        super.onDraw(canvas);
    }
}
