/*
 * Holds a TabLayout and a NoSwipeViewPager for asset_photo_scan_fragment_layout, set once in the
 * constructor with no observed fields. inflate builds the matching subclass through
 * DataBindingUtil.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.obmevia.sightplanmobile.shared.NoSwipeViewPager;

public abstract class TabPagerBinding3 extends ViewDataBinding {
  public static final int NONE;

  public final TabLayout tabLayout;

  public final NoSwipeViewPager pager;

  static {
    NONE = 0;
  }

  public TabPagerBinding3(DataBindingComponent _bindingComponent, View _root,
      TabLayout tabLayout, NoSwipeViewPager pager) {
    // A field count of 0: no observable objects are tracked.
    super((Object) _bindingComponent, _root, 0);
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

    /** Inflates asset_photo_scan_fragment_layout and binds it through DataBinderMapperImpl. */
    public static TabPagerBinding3 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.asset_photo_scan_fragment_layout, parent, attachToParent);
    }
}
