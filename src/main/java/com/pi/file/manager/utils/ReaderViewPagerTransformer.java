/*
 * Applies a per-page effect as the ViewPager scrolls. The pager calls transformPage for every
 * attached page with its offset from the current page: 0 is centred, -1 is one page to the left
 * and 1 is one page to the right. The TransformType fixed at construction picks which effect runs.
 */
package com.pi.file.manager.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page animation for the image pager. DEPTH: the page on the left slides as usual; the page on
 * the right stays in place, fading and shrinking to 75% as it moves away.
 */
public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {

    public enum TransformType {
        DEPTH
    }

    private static final float MIN_SCALE = 0.75f;
    private final TransformType type;

    public ReaderViewPagerTransformer(TransformType type) {
        this.type = type;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // DEPTH is the only type, so the switch always ends up in transformDepth.
        switch (type) {
            case DEPTH:
                transformDepth(page, position);
                break;
        }
    }

    private static void transformDepth(View page, float position) {
        // Beyond one page away the page is out of view, and only alpha is touched. Translation and
        // scale keep whatever they were last set to.
        if (position < -1f || position > 1f) {
            page.setAlpha(0f);
        } else if (position <= 0f) {
            // All four values are reset because a page that was on the right earlier would
            // otherwise keep its counter-offset and reduced size.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Counter the slide so the page stays put; e.g. halfway out it is half transparent
            // at 87.5% size.
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            // Scale falls linearly from 1 at position 0 to MIN_SCALE at position 1. At 0.25 it is
            // 0.75 + 0.25 * 0.75 = 0.9375.
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
