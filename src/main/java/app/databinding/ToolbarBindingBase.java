/*
 * Abstract base that keeps the layout's toolbar as a public final field and offers a static
 * inflate that builds the layout without a parent.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarBindingBase extends ViewDataBinding {
  // Only assigned in the static initializer.
  public static final int CLASS_INIT_MARKER;
  public final MaterialToolbar toolbar;

  static {
    CLASS_INIT_MARKER = 0;
  }

  public ToolbarBindingBase(DataBindingComponent _bindingComponent, View _root,  MaterialToolbar toolbar) {
    super((Object) _bindingComponent, _root, 0);
    this.toolbar = toolbar;
  }


    /** Inflates create_asset_activity_layout and binds it through DataBinderMapperImpl. */
    public static ToolbarBindingBase inflate(android.view.LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root is not attached and gets no layout
        // params from a parent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.create_asset_activity_layout, null, false);
    }
}
