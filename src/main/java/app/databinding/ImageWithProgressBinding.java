/*
 * Binding for a layout with several top-level views and no variables. mapBindings scans every root
 * into two slots, which the constructor hands to the base class as the fetching image view and the
 * progress bar. It then clears their tags, tags all roots with this binding and schedules a first
 * rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public final class ImageWithProgressBinding extends ImageWithProgressBindingBase {
  public long mDirtyFlags = -1L;

  public ImageWithProgressBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, null, null));
  }
  private ImageWithProgressBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // roots[0] serves as the root view for the base class.
    super(bindingComponent, roots[0],
                (FetchingDraweeView) bindings[0],
                (ProgressBar) bindings[1]);
    this.thumbnail.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(roots);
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
