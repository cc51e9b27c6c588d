/*
 * Concrete binding for a swipeable rating row that includes a small rating button layout through a
 * FrameTextBinding. It has no variables of its own and passes invalidation, lifecycle and
 * rebinding on to that include. mDirtyFlags uses bit 0x1 for a change reported by the include and
 * 0x2 for a full invalidation. executeBindings clears both bits and lets the include run its own
 * pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.daimajia.swipe.SwipeLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

public final class SwipeRatingItemBinding extends SwipeRatingItemBaseBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    // The include sits inside view 1, not the root. Slot 0 is the root, 1 is the view holding the
    // include, 2 is the included rating_button_layout_small, and 3 to 11 are the views keyed by
    // id, twelve slots in all.
    sIncludes.setIncludes(1, 
        new String[] {"rating_button_layout_small"},
        new int[] {2},
        new int[] {R.layout.rating_button_layout_small});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipe_rating_item_9, 3);
    sViewsWithIds.put(R.id.swipe_rating_item_8, 4);
    sViewsWithIds.put(R.id.swipe_rating_item_7, 5);
    sViewsWithIds.put(R.id.swipe_rating_item, 6);
    sViewsWithIds.put(R.id.swipe_rating_item_3, 7);
    sViewsWithIds.put(R.id.swipe_rating_item_4, 8);
    sViewsWithIds.put(R.id.swipe_rating_item_2, 9);
    sViewsWithIds.put(R.id.swipe_rating_item_5, 10);
    sViewsWithIds.put(R.id.swipe_rating_item_6, 11);
  }


  public long mDirtyFlags;

  public SwipeRatingItemBinding(DataBindingComponent _bindingComponent, View _root,
      FrameTextBinding frameText, FetchingDraweeView draweeView, TextView titleTextView,
      TextView subtitleTextView, TextView attachedTextView, ImageView imageView,
      ConstraintLayout contentContainer, SwipeLayout swipeLayout, View topDivider,
      View bottomDivider, FrameLayout actionsContainer, LinearLayout descContainer) {
    super(_bindingComponent, _root, frameText, draweeView, titleTextView, subtitleTextView,
        attachedTextView, imageView, contentContainer, swipeLayout, topDivider, bottomDivider,
        actionsContainer, descContainer);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidate bit. The included frameText binding is invalidated too, so
        // both rebind together.
        mDirtyFlags = 2;
    }
    frameText.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in frameText counts as pending here, because executeBindings drives it.
    if (frameText.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
      // No variables exist, so every id is accepted and the value is ignored.
      return true;
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    frameText.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Slot 0, frameText, is the only observed field; any other slot returns false.
            return onChangeFrameText((FrameTextBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFrameText(FrameTextBinding FrameText, int fieldId) {
    switch (fieldId) {
      case 0 : {
        synchronized(this) {
                // A whole-object change (field id 0) sets bit 0x1, and returning true makes the
                // framework schedule a rebind. Other field ids are ignored and return false, so a
                // row only rebinds for whole-include changes or invalidateAll.
                mDirtyFlags |= 0x1L;
            }
            return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(frameText);
  }
  /* flag mapping
      flag 0 (0x1L): frameText
      flag 1 (0x2L): null
    flag mapping end*/
}
