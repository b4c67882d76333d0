/*
 * Custom view that draws a thin bar split by its percentage text. setMax and setProgress keep
 * progress within 0..max and trigger a redraw. onMeasure sizes the height to the taller of the
 * text and the bar, and onDraw lays out the reached bar, the text and the unreached bar from left
 * to right.
 */
package com.pi.file.manager.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal bar with the percent written between the reached and the unreached part, e.g.
 * "75%". Drawn in white shades for the coloured storage cards.
 */
public class NumberProgressBar extends View {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textGap;
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
        textGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        reachedPaint.setColor(0xFFFFFFFF);
        // The same white at alpha 0x66, so the unreached part looks fainter than the reached part.
        unreachedPaint.setColor(0x66FFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));
    }

    public void setMax(int max) {
        // Non-positive values are ignored, which keeps max usable as a divisor in onDraw; the
        // current progress is then re-clamped to the new max.
        if (max > 0) {
            this.max = max;
            setProgress(progress);
        }
    }

    /** Clamped to 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the larger of the text's line height and the bar's thickness, plus
        // vertical padding; the width follows the parent's measure spec.
        int height = (int) Math.ceil(Math.max(textPaint.descent() - textPaint.ascent(), barHeight))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division rounds down: progress 37 of max 80 gives 3700 / 80 = 46, shown as
        // "46%".
        String text = (progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - barHeight / 2f;
        float bottom = centerY + barHeight / 2f;

        // The bars share the width the text and its two gaps leave; the text follows the reached
        // part.
        float barSpace = Math.max(0f, right - left - textWidth - 2 * textGap);
        // Example: a view 300 px wide, with no padding, 30 px of text and 8 px gaps, gives
        // barSpace 254. At 50 of 100 the reached bar ends at 127, the text starts at 135 and the
        // unreached bar runs from 173 to 300.
        float reachedEnd = left + barSpace * progress / max;
        if (progress > 0) {
            canvas.drawRect(left, top, reachedEnd, bottom, reachedPaint);
        }
        float textStart = progress > 0 ? reachedEnd + textGap : left;
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the text on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2f,
                textPaint);
        float unreachedStart = textStart + textWidth + textGap;
        // At full progress unreachedStart lands on or past right, so no unreached bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, top, right, bottom, unreachedPaint);
        }
    }
}
