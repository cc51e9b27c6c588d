/*
 * Concrete binding for the detail text views; it binds no variables and writes nothing to the
 * views. Its one state is mDirtyFlags: invalidateAll sets bit 0x1 and requests a rebind,
 * hasPendingBindings reports any non-zero value, and executeBindings resets it to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class DetailTextBindingImpl extends DetailTextBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Pairs four view ids with slots 1 to 4; slot 0 is left for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.detail_text_binding_3, 2);
    sViewsWithIds.put(R.id.detail_text_binding, 3);
    sViewsWithIds.put(R.id.detail_text_binding_2, 4);
  }

  // dirty flag
  public long mDirtyFlags;

  public DetailTextBindingImpl(DataBindingComponent bindingComponent, View root, TextView nameText,
      TextView detailText, TextView extraText) {
    // The constructor never calls invalidateAll, so mDirtyFlags starts at 0 and hasPendingBindings
    // returns false until something invalidates the binding.
    super(bindingComponent, root, nameText, detailText, extraText);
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
    // Returns true for any id, and the value passed is ignored.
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
