/*
 * A LinearLayout that draws any chosen subset of its four sides as lines with one Paint.
 * applyAttributes reads the side flags, color and width from XML, converts the width to pixels,
 * and turns drawing on. onSizeChanged caches line positions inset by half the stroke so each
 * stroke lies inside the view. onDraw then draws each enabled side, lengthening its ends where the
 * neighbouring side is off.
 */
package com.obmevia.sightplanlib.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.obmevia.sightplanlib.R;

public class DrawnBorderLinearLayout extends LinearLayout {

    /**
     * The single Paint used for every side, so all borders share one color and width.
     */
    public final Paint paint = new Paint();
    public boolean drawLeftBorder = false;
    public boolean drawRightBorder = false;
    public boolean drawTopBorder = false;
    public boolean drawBottomBorder = false;
    /**
     * Pixels once applyAttributes has run; the -1 only holds before that.
     */
    public float strokeWidth = -1;
    public int strokeColor = -1;

    /**
     * The edge positions and half stroke are zero until the first onSizeChanged caches them.
     */
    public float halfStroke;
    public float bottomY;
    public float rightX;
    public float topY;
    public float leftX;

    /**
     * strokeWidth is read as an integer number of dp (default 1) and then converted to px. For
     * example, 2 dp at density 2.0 gives 4 px. If strokeColor is not set, the paint keeps its
     * default color.
     */
    public final void applyAttributes(AttributeSet attrs) {
        // With null attrs, as from the code-only constructor, every side flag stays false and
        // onDraw draws nothing until a flag is set.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DrawnBorderLinearLayout);
            try {
                drawLeftBorder = a.getBoolean(R.styleable.DrawnBorderLinearLayout_drawLeftBorder, false);
                drawTopBorder = a.getBoolean(R.styleable.DrawnBorderLinearLayout_drawTopBorder, false);
                drawRightBorder = a.getBoolean(R.styleable.DrawnBorderLinearLayout_drawRightBorder, false);
                drawBottomBorder = a.getBoolean(R.styleable.DrawnBorderLinearLayout_drawBottomBorder, false);
                strokeColor = a.getColor(R.styleable.DrawnBorderLinearLayout_strokeColor, -1);
                if (a.hasValue(R.styleable.DrawnBorderLinearLayout_strokeColor)) {
                    paint.setColor(strokeColor);
                }
                strokeWidth = a.getInt(R.styleable.DrawnBorderLinearLayout_strokeWidth, 1);
            } finally {
                // Recycled in finally, so the TypedArray is returned even if a read throws.
                a.recycle();
            }
        }

        //we specify strokeWidth is measured in dp
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                strokeWidth, getResources().getDisplayMetrics());

        paint.setStrokeWidth(strokeWidth);
        // A square cap projects each line end by half the stroke beyond its endpoint.
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // LinearLayout skips onDraw by default; without this no border would appear.
        setWillNotDraw(false);
    }

    public DrawnBorderLinearLayout(Context context) {
        super(context);
        applyAttributes(null);
    }

    public DrawnBorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public DrawnBorderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //extend a line by half the stroke where no neighbouring border is drawn
        if (drawLeftBorder) {
            // Example with stroke 4 px on a 100x50 view: halfStroke is 2, so leftX = 2, topY = 2,
            // bottomY = 48. With the top side on, the left line starts at y = 2; with it off, it
            // starts at y = 0.
            canvas.drawLine(leftX, drawTopBorder ? topY
                    : topY - halfStroke, leftX,
                    drawBottomBorder ? bottomY
                            : bottomY + halfStroke, paint);
        }

        if (drawRightBorder) {
            canvas.drawLine(rightX, drawTopBorder ? topY
                    : topY - halfStroke, rightX,
                    drawBottomBorder ? bottomY
                            : bottomY + halfStroke, paint);
        }
        if (drawTopBorder) {
            canvas.drawLine(drawLeftBorder ? leftX : leftX - halfStroke, topY,
                    drawRightBorder ? rightX : rightX + halfStroke, topY, paint);
        }

        if (drawBottomBorder) {
            canvas.drawLine(drawLeftBorder ? leftX : leftX - halfStroke, bottomY,
                    drawRightBorder ? rightX : rightX + halfStroke, bottomY, paint);
        }

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // halfStroke is recomputed only here, so a later change to strokeWidth takes effect at the
        // next size change.
        halfStroke = strokeWidth/2;
        //cache the corners
        leftX = halfStroke;
        topY = halfStroke;
        bottomY = h - halfStroke;
        rightX = w - halfStroke;
    }

    /**
     * Updates the shared paint only. It does not call invalidate, so the new color shows on the
     * next draw.
     */
    public void setStrokeColor(@ColorInt int newColor) {
        strokeColor = newColor;
        paint.setColor(strokeColor);
        
    }
}
