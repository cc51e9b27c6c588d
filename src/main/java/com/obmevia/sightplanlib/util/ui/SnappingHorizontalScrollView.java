/*
 * HorizontalScrollView subclass whose constructors only forward their arguments; it adds no
 * behaviour beyond the base scroll view's.
 */
package com.obmevia.sightplanlib.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SnappingHorizontalScrollView extends HorizontalScrollView {

    public SnappingHorizontalScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SnappingHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappingHorizontalScrollView(final Context context) {
        super(context);
    }
}
