/*
 * Holds a TabLayout and a NoSwipeViewPager and offers a static inflate for the reminder parent
 * layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.obmevia.sightplanmobile.shared.NoSwipeViewPager;

public abstract class TabbedPagerBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final NoSwipeViewPager viewPager;

  static {
    DEFAULT_VALUE = 0;
  }

  public TabbedPagerBaseBinding(DataBindingComponent _bindingComponent, View _root,
      TabLayout tabs, NoSwipeViewPager viewPager) {
    // Local field count 0, since there are no included bindings or observable fields to watch.
    super((Object) _bindingComponent, _root, 0);
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

    /** Inflates task_schedule_reminder_parent and binds it through DataBinderMapperImpl. */
    public static TabbedPagerBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil.inflate casts the result to this type, so the layout's binding must be a
        // subclass of it; attachToParent decides whether the root is added to parent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_schedule_reminder_parent, parent, attachToParent);
    }
}
