/*
 * Routes window-inset dispatch for a view to one of two static handlers on OnBoardingTabFragment,
 * chosen by the int given at construction, and returns whatever insets that handler returns.
 */
package com.obmevia.sightplanmobile.authentication.marketing;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class OnBoardingInsetsListener implements OnApplyWindowInsetsListener {
    public final int selector;
    public final OnBoardingTabFragment fragment;

    public OnBoardingInsetsListener(OnBoardingTabFragment onBoardingTabFragment, int i) {
        this.selector = i;
        this.fragment = onBoardingTabFragment;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // selector picks which inset handler of the fragment runs
        switch (this.selector) {
            case 0:
                return OnBoardingTabFragment.applyTopInsets(this.fragment, view, windowInsetsCompat);
            // Every selector except 0 reaches the bottom-inset handler, so one class serves both
            // the top and bottom edges.
            default:
                return OnBoardingTabFragment.applyBottomInsets(this.fragment, view, windowInsetsCompat);
        }
    }
}
