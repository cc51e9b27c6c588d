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

/**
 * Swipeable rating row with one included layout. Its changes are tracked as local field 0.
 */
public final class SwipeRatingItemBinding extends SwipeRatingItemBaseBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Twelve slots: 0 is the root, 1 the view holding the include, 2 the included binding, and 3
    // to 11 the views keyed by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    // The include's parent is slot 1, not the root, so the first argument is 1.
    sIncludes.setIncludes(1, 
        new String[] {"rating_button_layout_small"},
        new int[] {2},
        new int[] {2131558790});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131363912, 3);
    sViewsWithIds.put(2131363911, 4);
    sViewsWithIds.put(2131363888, 5);
    sViewsWithIds.put(2131361962, 6);
    sViewsWithIds.put(2131361965, 7);
    sViewsWithIds.put(2131361967, 8);
    sViewsWithIds.put(2131361963, 9);
    sViewsWithIds.put(2131361974, 10);
    sViewsWithIds.put(2131363267, 11);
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
        // Bit 1 (0x2) marks a full rebind. The included frameText binding is invalidated too.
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
    // Pending work in frameText counts as pending here.
    if (frameText.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // frameText gets the same owner, so its lifecycle-aware bindings follow this row.
    frameText.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeFrameText((FrameTextBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFrameText(FrameTextBinding FrameText, int fieldId) {
    switch (fieldId) {
      // Field id 0 is the whole-object change from frameText. It sets bit 0 and requests a rebind.
      case 0 : {
        synchronized(this) {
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
    // Flushes frameText's bindings in this pass.
    executeBindingsOn(frameText);
  }
  /* flag mapping
      flag 0 (0x1L): frameText
      flag 1 (0x2L): null
    flag mapping end*/
}
