/*
 * Abstract binding for a screen with a text field, a separator, an included bottom button binding
 * and a toolbar. The static inflate builds the binding from a layout, and getInputField exposes
 * the text field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.obmevia.sightplanmobile.R;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class EditTextBottomBarBaseBinding extends ViewDataBinding {
  public static final int INIT_FLAG;

  public final EditText editText;

  public final View separatorView;

  public final BottomButtonBinding2 bottomButton;

  public final MaterialToolbar toolbar;

  static {
    INIT_FLAG = 0;
  }

  public EditTextBottomBarBaseBinding(DataBindingComponent _bindingComponent, View _root,
      EditText editText, View separatorView, BottomButtonBinding2 bottomButton,
      MaterialToolbar toolbar) {
    // One observed field slot, which the subclass gives to the included bottom button binding.
    super((Object) _bindingComponent, _root, 1);
    this.editText = editText;
    this.separatorView = separatorView;
    this.bottomButton = bottomButton;
    this.toolbar = toolbar;
  }

  /** Inflates the organization look-up layout (single sign-on) and binds it through DataBinderMapperImpl. */
  public static EditTextBottomBarBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.inflate is generic, so its result is cast to this class at the caller. The
    // layout must therefore map to a subclass of this class.
    return DataBindingUtil.inflate(inflater, R.layout.single_sign_on_organization_lookup_layout, root, attachToRoot);
  }

  // The organization look-up screen reads the text field under this name.
  public EditText getInputField() {
    return editText;
  }
}
