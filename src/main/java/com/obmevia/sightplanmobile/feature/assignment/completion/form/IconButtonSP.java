/*
 * A Button that centres its compound icons and its text together.
 * setCompoundDrawablesWithIntrinsicBounds records which sides hold icons and how wide they are.
 * readAttributes or setIconPadding supplies the gap. onLayout then measures the text and turns the
 * leftover width into side padding plus a compound drawable padding. Both setters call
 * requestLayout, so the padding is worked out again after each change. The one-argument
 * constructor reads no attributes, so iconPadding stays 0 until setIconPadding is called.
 */
package com.obmevia.sightplanmobile.feature.assignment.completion.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import app.bindings.AttributeIds;

import app.completion3.SwipeDirection;

@SuppressLint("AppCompatCustomView")
public class IconButtonSP extends Button {

    /**
     * Reused on each layout pass to receive the measured text bounds, so no new Rect is made per
     * pass.
     */
    public Rect textBounds = new Rect();
    /**
     * The sum of the left and right icons' intrinsic widths; top and bottom icons are not counted.
     */
    public int iconWidth;
    public int iconPadding;
    /**
     * Set only by setCompoundDrawablesWithIntrinsicBounds; onLayout switches on it to pick which
     * sides get the offset.
     */
    public SwipeDirection iconPlacement;
    public IconButtonSP(Context context) {
        super(context);
    }

    public IconButtonSP(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public IconButtonSP(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        if (textBounds == null) textBounds = new Rect();
        // read the icon padding from the attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AttributeIds.themeAttrIds);
        // Only index 0 of AttributeIds.themeAttrIds is read, as a pixel dimension that defaults to
        // 0 when absent.
        setIconPadding(typedArray.getDimensionPixelSize(0, 0));
        // all the attributes were read, dealing with the TypedArray object is finished.
        typedArray.recycle();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first so that getWidth reflects the new bounds before the offset is derived.
        super.onLayout(changed, left, top, right, bottom);
        Paint paint = getPaint();
        final String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int textWidth = textBounds.width();
        // With icons on both sides the gap is counted twice, while iconWidth already holds both
        // icons' widths.
        int iconCount = iconPlacement == SwipeDirection.LEFT_AND_RIGHT ? 2 : 1;
        int totalContentWidth = iconWidth + iconPadding * iconCount + textWidth;
        // Example: width 300, text 100, one 24px icon and padding 8 give a total of 132 and an
        // offset of 150 - 66 = 84, so the left padding is 84 and the compound padding is -76.
        double spaceOffset =  getWidth() / 2d - totalContentWidth / 2d;
        int xPadding = (int) spaceOffset;
        // Set to iconPadding minus the side offset, so it goes negative whenever the offset is
        // larger than the padding.
        setCompoundDrawablePadding(-xPadding + iconPadding);
        // Only the sides that hold icons get the offset; top and bottom padding keep their current
        // values.
        switch (iconPlacement){
            case LEFT:
                setPadding(xPadding, getPaddingTop(), 0, getPaddingBottom());
                break;
            case RIGHT:
                setPadding(0, getPaddingTop(), xPadding, getPaddingBottom());
                break;
            case LEFT_AND_RIGHT:
                setPadding(xPadding, getPaddingTop(), xPadding, getPaddingBottom());
                break;
            case NONE:
            default:
                setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                break;
        }
    }

    @Override
    public final void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Placement comes from which horizontal drawables are non-null; top and bottom go to super
        // but are ignored here.
        if (left != null && right != null){
            iconWidth = left.getIntrinsicWidth() + right.getIntrinsicWidth();
            iconPlacement = SwipeDirection.LEFT_AND_RIGHT;
        } else if (left != null){
            iconWidth = left.getIntrinsicWidth();
            iconPlacement = SwipeDirection.LEFT;
        } else if (right != null){
            iconWidth = right.getIntrinsicWidth();
            iconPlacement = SwipeDirection.RIGHT;
        } else {
            iconPlacement = SwipeDirection.NONE;
        }
        // Makes onLayout run again with the new width and placement.
        requestLayout();
    }

    public void setIconPadding(int iconPadding){
        this.iconPadding = iconPadding;
        requestLayout();
    }
}
