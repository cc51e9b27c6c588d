/*
 * Concrete text row binding with no variables, includes or observed fields. Its flag only records
 * that a rebind was requested, and its rebind pass just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class TextLayoutBinding extends TextLayoutBaseBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Five views keyed by id take slots 1 to 5, after the root at slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_layout_3, 1);
    sViewsWithIds.put(R.id.text_layout_4, 2);
    sViewsWithIds.put(R.id.text_layout_5, 3);
    sViewsWithIds.put(R.id.text_layout, 4);
    sViewsWithIds.put(R.id.text_layout_2, 5);
  }


  public long mDirtyFlags;

  public TextLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      TextView textView, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, textView, rootLayout);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag, the full-invalidate bit.
        mDirtyFlags = 1;
    }
    requestRebind();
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
  public final boolean setVariable(int variableId, Object variable)  {
      // No variables exist, so every id is accepted and the value is ignored.
      return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    default:
      return false;
    }
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so the pass only clears the flag.
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
