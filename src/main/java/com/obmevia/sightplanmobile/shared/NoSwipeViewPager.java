/*
 * ViewPager that never intercepts or consumes touch events, since both touch handlers return
 * false, so users cannot swipe between pages and pages change only when code selects them.
 */
package com.obmevia.sightplanmobile.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {

  public NoSwipeViewPager(Context context) {
    super(context);
  }

  public NoSwipeViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    return false;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent ev) {
    return false;
  }
}
