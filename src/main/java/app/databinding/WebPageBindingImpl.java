/*
 * Concrete binding for a toolbar and WebView inside a ConstraintLayout; it binds no variables and
 * loads nothing into the WebView. invalidateAll sets bit 0x1 and requests a rebind,
 * hasPendingBindings reports a non-zero flag, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanmobile.R;

public final class WebPageBindingImpl extends WebToolbarBaseBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Two view ids map to slots 1 and 2, with the root at slot 0.
    sViewsWithIds.put(R.id.floating_button_list_binding_4, 1);
    sViewsWithIds.put(R.id.web_page_binding, 2);
  }

  // dirty flag
  public long mDirtyFlags;

  public WebPageBindingImpl(DataBindingComponent bindingComponent, View root, ConstraintLayout layout,
      MaterialToolbar toolbar, WebView webView) {
    // The three views come from the caller, and the flag starts at 0 because no invalidate runs
    // here.
    super(bindingComponent, root, layout, toolbar, webView);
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
    // Accepts every variable id and discards the value.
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
