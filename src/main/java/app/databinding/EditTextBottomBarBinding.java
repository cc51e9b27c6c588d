/*
 * Concrete binding for the text field screen with a bottom bar. It has no variables of its own and
 * passes invalidation, lifecycle and rebinding on to the included bottom button binding.
 * mDirtyFlags uses bit 0x1 for a change reported by that include and 0x2 for a full invalidation.
 * executeBindings clears both bits and then lets the include run its own pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanmobile.R;

public final class EditTextBottomBarBinding extends EditTextBottomBarBaseBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Seven slots: 0 is the root, 1 is the included new_bottom_button_view, and 2 to 6 are the
    // views keyed by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
        new String[] {"new_bottom_button_view"},
        new int[] {1},
        new int[] {R.layout.new_bottom_button_view});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.floating_button_list_binding_4, 2);
    sViewsWithIds.put(R.id.edit_text_bottom_bar, 3);
    sViewsWithIds.put(R.id.edit_text_bottom_bar_2, 4);
    sViewsWithIds.put(R.id.assignment_form_9, 5);
    sViewsWithIds.put(R.id.edit_text_bottom_bar_3, 6);
  }


  public long mDirtyFlags;

  public EditTextBottomBarBinding(DataBindingComponent _bindingComponent, View _root,
      EditText editText, View separatorView, BottomButtonBinding2 bottomButton,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, editText, separatorView, bottomButton, toolbar);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidate bit. The included button binding is invalidated too, so both
        // rebind together.
        mDirtyFlags = 2;
    }
    bottomButton.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included button binding counts as pending here, because executeBindings
    // drives it.
    if (bottomButton.hasPendingBindings()) {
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
    bottomButton.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Slot 0, the included button binding, is the only observed field; other slots return
            // false.
            return onChangeBottomButton((BottomButtonBinding2) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBottomButton(BottomButtonBinding2 BottomButton, int fieldId) {
    switch (fieldId) {
      case 0 : {
        synchronized(this) {
                // A whole-object change (field id 0) sets bit 0x1, and returning true makes the
                // framework schedule a rebind. Any other field id leaves the flags unchanged and
                // returns false.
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
    executeBindingsOn(bottomButton);
  }
  /* flag mapping
      flag 0 (0x1L): bottomButton
      flag 1 (0x2L): null
    flag mapping end*/
}
