/*
 * Concrete binding over an image and two texts that binds no variables and changes no views.
 * invalidateAll sets bit 0x1 and requests a rebind, hasPendingBindings reports any non-zero flag,
 * and executeBindings clears the flag without reading it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class InfoCardBindingImpl extends ImageTwoTextBaseBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Six view ids map to slots 1 to 6, each id in its own slot, with slot 0 left for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.logo, 1);
    sViewsWithIds.put(R.id.logo2, 2);
    sViewsWithIds.put(R.id.logo3, 3);
    sViewsWithIds.put(R.id.logo4, 4);
    sViewsWithIds.put(R.id.header, 5);
    sViewsWithIds.put(R.id.subheader, 6);
  }

  // dirty flag
  public long mDirtyFlags;

  public InfoCardBindingImpl(DataBindingComponent bindingComponent, View root, ImageView imageView,
      TextView firstText, TextView secondText) {
    // The views come in ready-made, with no mapBindings pass and no invalidateAll call, so the
    // flag starts at 0.
    super(bindingComponent, root, imageView, firstText, secondText);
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
    // No observed fields exist, so every change report is refused with false.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
