/*
 * Builds the marketing layout binding from an inflated root: mapBindings collects the root and
 * five id'd views into six slots, the private constructor hands them to ItemRowBinding in its own
 * parameter order, and invalidateAll schedules a first pass. No variables or observed fields
 * exist, so executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class ItemRowBindingImpl extends ItemRowBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers do not follow the id suffixes: item_row_binding_5 takes slot 1 and
    // item_row_binding takes slot 3, so the constructor casts must use these slots.
    sViewsWithIds.put(R.id.item_row_binding_5, 1);
    sViewsWithIds.put(R.id.item_row_binding_2, 2);
    sViewsWithIds.put(R.id.item_row_binding, 3);
    sViewsWithIds.put(R.id.item_row_binding_4, 4);
    sViewsWithIds.put(R.id.item_row_binding_3, 5);
  }

  // dirty flag
  public long mDirtyFlags = -1L;

  public ItemRowBindingImpl(View root, DataBindingComponent bindingComponent) {
    // Six slots: slot 0 for the root and slots 1 to 5 from the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ItemRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot to field, traced through the table: titleText from 3 (item_row_binding), leftIcon from
    // 2 (_2), rightIcon from 5 (_3), subtitleText from 4 (_4) and valueText from 1 (_5).
    super(bindingComponent, root, (android.widget.TextView) bindings[3], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[5], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[1]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // The -1 from the field initializer is replaced by 0x1 here; either value makes
    // hasPendingBindings true.
    invalidateAll();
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
    // Any variable id is accepted and the value dropped.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
