/*
 * Concrete binding for a row with two switches and their explanation texts. It has no variables,
 * includes or observed fields, so its flag only records that a rebind was requested and its rebind
 * pass just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

public final class SwitchAttachmentBinding extends SwitchRowBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Six views keyed by id take slots 1 to 6, after the root at slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.switch_attachment_6, 1);
    sViewsWithIds.put(R.id.switch_attachment, 2);
    sViewsWithIds.put(R.id.switch_attachment_4, 3);
    sViewsWithIds.put(R.id.switch_attachment_2, 4);
    sViewsWithIds.put(R.id.switch_attachment_3, 5);
    sViewsWithIds.put(R.id.switch_attachment_5, 6);
  }


  public long mDirtyFlags;

  public SwitchAttachmentBinding(DataBindingComponent _bindingComponent, View _root,
      SwitchMaterial boolPrimarySwitch, FetchingDraweeView downArrowView,
      TextView boolPrimaryExplanationTextView, SwitchMaterial boolSecondarySwitch,
      TextView boolSecondaryExplanationTextView) {
    super(_bindingComponent, _root, boolPrimarySwitch, downArrowView,
        boolPrimaryExplanationTextView, boolSecondarySwitch, boolSecondaryExplanationTextView);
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
    // There are no observed fields, so every change report returns false and schedules nothing.
    switch (localFieldId) {
    default:
      return false;
    }
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so the pass only clears the flag, after which hasPendingBindings
      // returns false.
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
