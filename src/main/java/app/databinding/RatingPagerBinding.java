/*
 * Concrete binding for the rating pager that binds no data itself and coordinates its two included
 * bindings, the button layout and the toolbar. Dirty bits record which include reported a full
 * change (0x1 for the button layout, 0x2 for the toolbar) or a full rebind (0x4). executeBindings
 * clears them and runs the button layout's and then the toolbar's pending bindings. Invalidation,
 * pending checks and the lifecycle owner are passed on to both includes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;
import com.obmevia.sightplanmobile.R;

public final class RatingPagerBinding extends RatingPagerBaseBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Five bindable views: the root at index 0 holds the two includes at 1 and 2, and the two
    // id-mapped views take slots 3 and 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"rating_button_layout", "obmevia_black_toolbar"},
        new int[] {1, 2},
        new int[] {R.layout.rating_button_layout,
            R.layout.obmevia_black_toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rating_pager_2, 3);
    sViewsWithIds.put(R.id.rating_pager, 4);
  }

  public long mDirtyFlags;

  public RatingPagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      AppCompatTextView titleText, FrameLayoutTitleBinding buttonLayout, ToolbarBinding2 toolbar,
      ViewPager pager) {
    super(bindingComponent, root, titleText, buttonLayout, toolbar, pager);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    // Both includes are invalidated before this binding asks for its own rebind.
    buttonLayout.invalidateAll();
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Checks this binding first, then each include, and returns at the first one with pending
    // work.
    if (buttonLayout.hasPendingBindings()) {
      return true;
    }
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    buttonLayout.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(buttonLayout);
    executeBindingsOn(toolbar);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the button layout and 1 is the toolbar, matching the bits 0x1 and 0x2 set
    // below.
    switch (localFieldId) {
      case 0 :
        return onChangeButtonLayout((FrameLayoutTitleBinding) object, fieldId);
      case 1 :
        return onChangeToolbar((ToolbarBinding2) object, fieldId);
    }
    return false;
  }
  private boolean onChangeButtonLayout(FrameLayoutTitleBinding buttonLayout, int fieldId) {
    // field id 0 stands for a change of every property
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeToolbar(ToolbarBinding2 toolbar, int fieldId) {
    // As with the button layout, only field id 0, a change of every property, marks this binding
    // dirty.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
}
