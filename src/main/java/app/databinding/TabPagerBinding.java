/*
 * Base binding for a tab strip paired with a pager, with no observed fields, plus a helper that
 * inflates its layout through data binding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.obmevia.sightplanmobile.shared.NoSwipeViewPager;

public abstract class TabPagerBinding extends ViewDataBinding {
    public static final int DEFAULT_POSITION = 0;
    public final TabLayout tabLayout;
    public final NoSwipeViewPager viewPager;

    public TabPagerBinding(DataBindingComponent _bindingComponent, View _root, TabLayout tabLayout, NoSwipeViewPager viewPager) {
        super((Object) _bindingComponent, _root, 0);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /** Inflates task_creation_photo_scan_tab_controller and binds it through DataBinderMapperImpl. */
    public static TabPagerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // attachToParent decides whether the inflated root is added to parent; a non-null parent
        // also supplies the root's layout parameters.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_creation_photo_scan_tab_controller, parent, attachToParent);
    }
}
