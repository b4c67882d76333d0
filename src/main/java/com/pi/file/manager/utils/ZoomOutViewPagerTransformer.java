/*
 * Transformer that enlarges each page by its distance from the centre and fades it, hiding pages
 * more than one page away.
 */
package com.pi.file.manager.utils;

import android.view.View;

/**
 * Custom animation for ZoomOut
 */
public class ZoomOutViewPagerTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        final float scale = Math.abs(position) + 1f;
        page.setScaleX(scale);

        page.setScaleY(scale);

        page.setPivotX(page.getWidth() * 0.5f);

        page.setPivotY(page.getHeight() * 0.5f);

        // At position 0.5, scale 1.5 gives alpha 0.5.
        page.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));

        if (position == -1f) {
            page.setTranslationX(page.getWidth() * -1);
        }
    }
}
