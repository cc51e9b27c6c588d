package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the fragment container layout. Subclasses pass how many observed fields they track.
 */
public abstract class FragmentContainerBaseBinding extends ViewDataBinding {
  public static final int INIT_FLAG;

  static {
    INIT_FLAG = 0;
  }

  public FragmentContainerBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
