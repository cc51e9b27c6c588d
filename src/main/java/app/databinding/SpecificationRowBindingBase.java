/*
 * Abstract base for one specification row, holding its icon, title and subtitle texts and a
 * divider as public final fields. The accessors are aliases over those fields: two names return
 * the icon, and two return the subtitle text as the row's value.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SpecificationRowBindingBase extends ViewDataBinding {
  public final ImageView icon;
  public final TextView titleText;
  public final TextView subtitleText;
  public final View divider;

  public SpecificationRowBindingBase(DataBindingComponent _bindingComponent, View _root,  ImageView icon,  TextView titleText,  TextView subtitleText,  View divider) {
    // A row reserves no observed-field slots.
    super((Object) _bindingComponent, _root, 0);
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }

  // The package details rows read the label, icon and value under these names.
  public TextView getLabelView() {
    return titleText;
  }

  public ImageView getIconView() {
    return icon;
  }

  public TextView getValueView() {
    return subtitleText;
  }

  public TextView getValueText() {
    return subtitleText;
  }

  public ImageView getIconImage() {
    return icon;
  }
}
