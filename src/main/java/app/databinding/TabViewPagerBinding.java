/*
 * Holds the tab strip, a ViewPager2 and an included bottom-button binding of a paged layout, set
 * once by the subclass constructor. It exposes them under getter names used by the calling screen,
 * and inflate builds the layout through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obmevia.sightplanmobile.R;

public abstract class TabViewPagerBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final ConstraintLayout rootLayout;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final BottomButtonBinding2 pagerToolbar;

    static {
        DEFAULT_VALUE = 0;
    }

    public TabViewPagerBinding(DataBindingComponent _bindingComponent, View _root
        , ConstraintLayout rootLayout, TabLayout tabLayout, ViewPager2 viewPager
        , BottomButtonBinding2 pagerToolbar
        ) {
        // One observed local field slot, as in ToolbarButtonBinding, whose concrete class uses
        // slot 0 for its included binding.
        super((Object) _bindingComponent, _root, 1);
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.pagerToolbar = pagerToolbar;
    }

    /** Inflates the on-boarding pager layout and binds it through the app's DataBinderMapperImpl. */
    public static TabViewPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Throws ClassCastException if the binding mapped to this layout is not a
        // TabViewPagerBinding; with attachToRoot false, the caller adds the view.
        return DataBindingUtil.inflate(inflater, R.layout.onboarding_view_pager, root, attachToRoot);
    }

    // The on-boarding screen reads these views under the names of their roles there.
    public TabLayout getOnBoardingTabs() {
        return tabLayout;
    }

    public ViewPager2 getOnBoardingViewPager() {
        return viewPager;
    }

    public BottomButtonBinding2 getOnboardingBottomButton() {
        // Returns a nested binding, not a view; its own views are reached through it.
        return pagerToolbar;
    }
}
