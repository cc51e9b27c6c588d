/*
 * onMeasure takes the width left inside the compound padding and hands it to fitText before the
 * normal measure runs. fitText starts at maxTextSizePx, lowers the size one pixel at a time until
 * the text's measured width fits or the 12 sp floor is reached, then applies it. The fitting flag
 * brackets that change, so setTextSize records only outside sizes as the new maximum.
 */
package com.obmevia.sightplanlib;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shrinks its text size, down to a floor, until the text fits the width it is
 * given. The size set through setTextSize stays the largest size used.
 */
public class AutoFitTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 12f;

    private float maxTextSizePx;
    private boolean fitting;

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The size from the attributes or style becomes the first maximum.
        maxTextSizePx = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!fitting) {
            maxTextSizePx = getTextSize();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width has no bound to fit against, so the size is left as it is.
        if (mode != View.MeasureSpec.UNSPECIFIED) {
            int available = View.MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            fitText(available);
        }
        // Runs after fitText, so the measure uses the fitted size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fitText(int availableWidth) {
        CharSequence text = getText();
        if (availableWidth <= 0 || text == null || text.length() == 0) {
            return;
        }
        float minSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSizePx;
        paint.setTextSize(size);
        while (size > minSizePx && paint.measureText(text, 0, text.length()) > availableWidth) {
            size -= 1f;
            paint.setTextSize(size);
        }
        // The loop can stop a fraction below the floor: with a floor of 36.5 px and a start of 40
        // px it ends at 36, and this lifts it back to 36.5.
        size = Math.max(size, minSizePx);
        if (size != getTextSize()) {
            fitting = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            fitting = false;
        }
    }
}
