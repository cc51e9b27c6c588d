/*
 * Concrete binding for a tab layout paired with a non-swiping view pager, both passed through to
 * the base class, plus an id table for the app bar and the tab layout. With no variables, it only
 * tracks one dirty bit, which invalidateAll sets and executeBindings clears under the instance
 * lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.shared.NoSwipeViewPager;

public final class TabViewPagerBinding2 extends TabPagerBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.app_bar_layout, 1);
    sViewsWithIds.put(R.id.tab_layout, 2);
  }

  public long mDirtyFlags;

  public TabViewPagerBinding2(DataBindingComponent bindingComponent, View root, TabLayout tabLayout, NoSwipeViewPager tabContent) {
    super(bindingComponent, root, tabLayout, tabContent);
  }
  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public final boolean setVariable(int variableId, Object variable)  {
      // Returns true for any id and stores nothing.
      return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
