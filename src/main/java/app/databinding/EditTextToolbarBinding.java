/*
 * Concrete binding for a layout with a toolbar, two text fields, two images and two further views,
 * all passed in by the caller and stored by the superclass. It declares no binding variables, so
 * binding only tracks whether a rebind is pending: invalidateAll sets a dirty bit and schedules a
 * rebind, and executeBindings clears that bit without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanmobile.R;

public final class EditTextToolbarBinding extends CostDialogBinding {
  /**
   * Layout view ids keyed to slot indices 1 through 7.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.tags_layout, 2);
    sViewsWithIds.put(R.id.edit_text, 3);
    sViewsWithIds.put(R.id.guideline_one, 4);
    sViewsWithIds.put(R.id.edit_text_two, 5);
    sViewsWithIds.put(R.id.add_image_two, 6);
    sViewsWithIds.put(R.id.guideline_two, 7);
  }

  /**
   * Zero means nothing is pending and 0x1 means a rebind is due; this class reads and writes it
   * only while holding the instance lock.
   */
  public long mDirtyFlags;

  public EditTextToolbarBinding(DataBindingComponent bindingComponent, View root, EditText firstEditText, ImageView firstImage, View firstView, EditText secondEditText, ImageView secondImage, MaterialToolbar toolbar, View secondView) {
    super(bindingComponent, root, firstEditText, firstImage, firstView, secondEditText, secondImage, toolbar, secondView);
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
