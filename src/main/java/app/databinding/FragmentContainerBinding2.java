/*
 * Concrete binding for the frame layout built by FragmentContainerBaseBinding.inflate, with no
 * variables, includes or observed fields. The public constructor maps the views, clears the root
 * frame's tag and stores itself on the root. After that, each rebind pass only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class FragmentContainerBinding2 extends FragmentContainerBaseBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.navigationHostFragment, 1);
  }


  public long mDirtyFlags = -1L;

  @SuppressWarnings("UnusedDeclaration")
  public FragmentContainerBinding2(View _root, DataBindingComponent _bindingComponent) {
    // mapBindings fills two slots: 0 is the root frame layout and 1 is the navigation host view
    // keyed by id.
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, null, sViewsWithIds));
  }

  private FragmentContainerBinding2(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    super(_bindingComponent, _root, 0
        );
    ((android.widget.FrameLayout) _bindings[0]).setTag(null);
    // Stores this binding on the root view so it can be found from that view later.
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag. It replaces the starting value of -1 before the first pass.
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
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
