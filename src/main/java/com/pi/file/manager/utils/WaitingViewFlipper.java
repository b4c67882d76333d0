/*
 * Plain ViewFlipper subclass with the two standard constructors; the AttributeSet one lets a
 * layout inflate it from XML.
 */
package com.pi.file.manager.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Flipper of the internal search screen: child 0 the result list, child 1 the empty view.
 */
public class WaitingViewFlipper extends ViewFlipper {

    public WaitingViewFlipper(Context context) {
        super(context);
    }

    public WaitingViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
