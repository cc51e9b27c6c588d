/*
 * Abstract base for the package details binding, storing its toolbar, texts, image, button,
 * profile view and four nested specification-row bindings in public final fields. The rows are
 * bindings in their own right, so the concrete subclass forwards rebinds, invalidation and the
 * lifecycle owner to them. Static inflate builds the layout through DataBindingUtil, and three
 * accessors expose rows one to three under form names.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.sharedui.UserProfileView;

public abstract class ProfileToolbarBindingBase extends ViewDataBinding {
  // Only assigned in the static initializer.
  public static final int CLASS_INIT_MARKER;
  /**
   * This field named root is a view inside the layout, separate from the binding's own root view
   * passed as _root.
   */
  public final ConstraintLayout root;
  public final TextView title;
  public final TextView subtitle;
  public final SpecificationRowBindingBase rowOne;
  public final SpecificationRowBindingBase rowTwo;
  public final View divider;
  public final TextView caption;
  public final FetchingDraweeView image;
  public final Button actionButton;
  public final ConstraintLayout content;
  public final ImageView icon;
  public final UserProfileView profile;
  public final TextView label;
  public final TextView detail;
  public final SpecificationRowBindingBase rowThree;
  public final SpecificationRowBindingBase rowFour;
  public final MaterialToolbar toolbar;

  static {
    CLASS_INIT_MARKER = 0;
  }

  public ProfileToolbarBindingBase(DataBindingComponent _bindingComponent, View _root,  ConstraintLayout root,  TextView title,  TextView subtitle, SpecificationRowBindingBase rowOne, SpecificationRowBindingBase rowTwo,  View divider,  TextView caption,  FetchingDraweeView image,  Button actionButton,  ConstraintLayout content,  ImageView icon,  UserProfileView profile,  TextView label,  TextView detail, SpecificationRowBindingBase rowThree, SpecificationRowBindingBase rowFour,  MaterialToolbar toolbar) {
    // Four observed-field slots, which the subclass's onFieldChange maps to dirty bits 0x1 through
    // 0x8.
    super((Object) _bindingComponent, _root, 4);
    this.root = root;
    this.title = title;
    this.subtitle = subtitle;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.divider = divider;
    this.caption = caption;
    this.image = image;
    this.actionButton = actionButton;
    this.content = content;
    this.icon = icon;
    this.profile = profile;
    this.label = label;
    this.detail = detail;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.toolbar = toolbar;
  }


    /** Inflates receive_package_details_fragment_layout and binds it through DataBinderMapperImpl. */
    public static ProfileToolbarBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The result is cast to this type through generic inference, so the layout must map to a
        // ProfileToolbarBindingBase subclass; otherwise the return throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.receive_package_details_fragment_layout, parent, attachToParent);
    }

  // The package form's rows under the names its option dialogs write them by: carrier (row one),
  // condition (row two), sub type (row three).
  public SpecificationRowBindingBase getCarrierField() {
    return rowOne;
  }

  public SpecificationRowBindingBase getConditionField() {
    return rowTwo;
  }

  public SpecificationRowBindingBase getSubTypeField() {
    return rowThree;
  }
}
