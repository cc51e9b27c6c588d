/*
 * Concrete binding over SimpleBaseBinding for a header with three id'd views; it holds no
 * variables and changes no views. invalidateAll sets bit 0x1 and requests a rebind, and
 * executeBindings clears the bit without using it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import com.obmevia.sightplanmobile.R;

public final class SectionAHeaderBindingImpl extends SimpleBaseBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Three view ids map to slots 1 to 3, with slot 0 for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.section_a_header_binding, 1);
    sViewsWithIds.put(R.id.section_a_header_binding_2, 2);
    sViewsWithIds.put(R.id.section_a_header_binding_3, 3);
  }

  // dirty flag
  public long mDirtyFlags;

  public SectionAHeaderBindingImpl(Object bindingComponent, View root, int localFieldCount) {
    // The caller supplies the component, root and field count unchanged, and the flag starts at 0
    // because nothing is invalidated here.
    super(bindingComponent, root, localFieldCount);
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
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
