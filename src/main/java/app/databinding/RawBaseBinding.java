/*
 * Base binding with a caller-chosen observed field count, plus a helper that inflates one layout
 * through data binding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RawBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;

    public RawBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

  /** Inflates create_package_activity_layout (the package creation host) and binds it through DataBinderMapperImpl. */
  public static RawBaseBinding inflate(android.view.LayoutInflater inflater) {
    // The null parent and false flag leave the root unattached, so the caller must add it to a
    // view hierarchy itself.
    return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.create_package_activity_layout, null, false);
  }
}
