// Stand-in for PhotoView 2.x (not served): the served 1.2.4 view under the 2.x name. Its attacher
// consumes the touch events, so a click listener is handed the taps through the view-tap listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // A click listener takes the view-tap listener's place, so setting either one replaces the
        // other, unlike PhotoView 2.x, which keeps the two listeners apart.
        setOnViewTapListener(listener == null ? null : (view, x, y) -> listener.onClick(this));
    }
}
