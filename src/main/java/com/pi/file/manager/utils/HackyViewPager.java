/*
 * Drop-in ViewPager for zoomable image pages; all other behaviour comes from ViewPager.
 */
package com.pi.file.manager.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pages: a pinch can leave ViewPager reading a pointer the event no longer
 * holds ("pointerIndex out of range"); such an event is not intercepted instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child view, so the zoom gesture continues
            // and the pager does not start a swipe for it.
            return false;
        }
    }
}
