package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanmobile.R;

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

  /**
   * Inflates the sign-in host layout (a frame holding the navigation host fragment) and binds it. The
   * layout is not one of DataBinderMapperImpl's, so the binding is built here directly.
   */
  public static FragmentContainerBaseBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_auth, null, false);
    return new FragmentContainerBinding2(root, DataBindingUtil.getDefaultComponent());
  }
}
