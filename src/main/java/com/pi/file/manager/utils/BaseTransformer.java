/*
 * Template for ViewPager page animations. The reset in transformPage stops an offset applied at an
 * earlier position from sticking when the subclass sets none for the current position.
 */
package com.pi.file.manager.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Base of the page transformers: clears the horizontal offset, which subclasses set only at some
 * positions, then lets the subclass transform the page.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setTranslationX(0f);
        onTransform(page, position);
    }
}
