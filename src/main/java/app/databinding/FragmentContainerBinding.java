/*
 * Binds a layout whose root is a ConstraintLayout holding a fragment container and which declares
 * no variables. The public constructor locates the views with mapBindings. The private one then
 * clears the root's tag, registers this binding on the root and marks it dirty so that a first
 * rebind is scheduled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanmobile.R;

public final class FragmentContainerBinding extends RawBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.fragment_container, 1);
  }

  public long mDirtyFlags = -1L;

  public FragmentContainerBinding(View root, DataBindingComponent bindingComponent) {
    // Two slots: index 0 is the root, and index 1 is the fragment container from the id table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }
  private FragmentContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Lets the binding be found again later from its root view.
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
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
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public final boolean setVariable(int variableId, Object variable)  {
      return true;
  }
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
