/*
 * Concrete binding for the details screen that binds no data of its own. Its dirty flags only
 * record whether the included toolbar reported a full change or a full rebind was requested.
 * executeBindings just clears them and runs the toolbar's pending bindings. Invalidation,
 * pending-binding checks and the lifecycle owner are all passed on to the toolbar, so the include
 * stays in step with its host.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

public final class DetailsScreenBinding extends DetailsScreenBaseBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // The layout has 35 bindable views; the root at index 0 holds the included toolbar layout at
    // index 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(35);
    sIncludes.setIncludes(0, 
        new String[] {"obmevia_blue_toolbar"},
        new int[] {1},
        new int[] {R.layout.obmevia_blue_toolbar});
    // Maps each listed view id to its slot in the bindable views array, 2 through 34; together
    // with the root and the include this covers all 35 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.details_screen_31, 2);
    sViewsWithIds.put(R.id.details_screen_33, 3);
    sViewsWithIds.put(R.id.details_screen_32, 4);
    sViewsWithIds.put(R.id.details_screen_20, 5);
    sViewsWithIds.put(R.id.details_screen_15, 6);
    sViewsWithIds.put(R.id.details_screen_14, 7);
    sViewsWithIds.put(R.id.details_screen_13, 8);
    sViewsWithIds.put(R.id.details_screen_4, 9);
    sViewsWithIds.put(R.id.details_screen_12, 10);
    sViewsWithIds.put(R.id.details_screen_30, 11);
    sViewsWithIds.put(R.id.details_screen_28, 12);
    sViewsWithIds.put(R.id.details_screen_27, 13);
    sViewsWithIds.put(R.id.details_screen_29, 14);
    sViewsWithIds.put(R.id.details_screen_21, 15);
    sViewsWithIds.put(R.id.details_screen_11, 16);
    sViewsWithIds.put(R.id.details_screen_22, 17);
    sViewsWithIds.put(R.id.details_screen_23, 18);
    sViewsWithIds.put(R.id.details_screen_26, 19);
    sViewsWithIds.put(R.id.details_screen_9, 20);
    sViewsWithIds.put(R.id.details_screen_25, 21);
    sViewsWithIds.put(R.id.details_screen_24, 22);
    sViewsWithIds.put(R.id.details_screen_10, 23);
    sViewsWithIds.put(R.id.details_screen_16, 24);
    sViewsWithIds.put(R.id.details_screen_17, 25);
    sViewsWithIds.put(R.id.details_screen_19, 26);
    sViewsWithIds.put(R.id.details_screen_7, 27);
    sViewsWithIds.put(R.id.details_screen_18, 28);
    sViewsWithIds.put(R.id.details_screen_8, 29);
    sViewsWithIds.put(R.id.details_screen_3, 30);
    sViewsWithIds.put(R.id.details_screen_2, 31);
    sViewsWithIds.put(R.id.details_screen_6, 32);
    sViewsWithIds.put(R.id.details_screen, 33);
    sViewsWithIds.put(R.id.details_screen_5, 34);
  }

  /**
   * Bit 0x1 means the toolbar include changed, and 0x2 means a full rebind was requested.
   */
  public long mDirtyFlags;

  public DetailsScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      Group actionGroup, Group contentGroup, Group headerGroup, View dividerBottom, Group infoGroup,
      Group statusGroup, View dividerMiddle, FrameLayout containerFrame, View dividerTop,
      View footerDivider, View spacerOne, View spacerTwo, LinearLayout contentLayout,
      ScrollView scrollView, TextView captionText, TextView completedDate, ImageView closeButton,
      View spacerThree, ImageView iconBottom, TextView dateText, ImageView iconSide,
      FetchingDraweeView attachmentView, ImageView iconTop, TextView descriptionText,
      TextView titleText, ConstraintLayout rootLayout, ToolbarOnlyBinding2 toolbar, View spacerFour) {
    super(bindingComponent, root, actionGroup, contentGroup, headerGroup, dividerBottom, infoGroup, statusGroup, dividerMiddle, containerFrame, dividerTop, footerDivider, spacerOne, spacerTwo, contentLayout, scrollView, captionText, completedDate, closeButton, spacerThree, iconBottom, dateText, iconSide, attachmentView, iconTop, descriptionText, titleText, rootLayout, toolbar, spacerFour);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // The include is invalidated as well, so a full rebind also refreshes the toolbar's own
    // bindings.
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
    // Also reports pending work when only the toolbar has changes not yet applied.
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id without storing the value, as this binding declares no variables.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passing the owner on lets the toolbar's lifecycle-aware bindings follow the same owner as
    // this screen.
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // executeBindingsOn runs the toolbar's pending bindings as part of this pass.
    executeBindingsOn(toolbar);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Slot 0 is the single local field, the toolbar include.
      case 0 :
        return onChangeToolbar((ToolbarOnlyBinding2) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(ToolbarOnlyBinding2 toolbar, int fieldId) {
    // field id 0 stands for a change of every property
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      // Returning true tells the binding framework a rebind is needed; any other property id from
      // the toolbar is ignored and leaves this binding clean.
      return true;
    }
    return false;
  }
}
