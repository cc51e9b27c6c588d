/*
 * Concrete tab and pager binding that binds no variables and sets nothing on its views.
 * invalidateAll sets 0x1 and requests a rebind, hasPendingBindings reports a non-zero flag, and
 * executeBindings resets it to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.shared.NoSwipeViewPager;

public final class TabPagerBindingImpl2 extends TabPagerBinding3 {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The two view ids take slots 1 and 2; slot 0 is the root.
    sViewsWithIds.put(R.id.tab_pager_binding_impl2, 1);
    sViewsWithIds.put(R.id.tab_pager_binding_impl2_2, 2);
  }

  // dirty flag
  public long mDirtyFlags;

  public TabPagerBindingImpl2(DataBindingComponent bindingComponent, View root, TabLayout tabLayout,
      NoSwipeViewPager pager) {
    // The views are passed in directly, and with no invalidate here the flag begins at 0.
    super(bindingComponent, root, tabLayout, pager);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields exist, so every change report returns false.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
