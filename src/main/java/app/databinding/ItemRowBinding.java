/*
 * Holds the views of marketing_screen_layout: title, subtitle and value texts between a left and a
 * right icon. They are fixed in the constructor, and no fields are observed.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemRowBinding extends ViewDataBinding {
  public static final int NONE;

  public final TextView titleText;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView subtitleText;

  public final TextView valueText;

  static {
    // The public constant NONE is 0.
    NONE = 0;
  }

  public ItemRowBinding(DataBindingComponent _bindingComponent, View _root,
      TextView titleText, ImageView leftIcon, ImageView rightIcon, TextView subtitleText,
      TextView valueText) {
    // Zero local fields, so changes to bound objects never reach onFieldChange.
    super((Object) _bindingComponent, _root, 0);
    this.titleText = titleText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }

  /** Inflates the marketing page (marketing_screen_layout) and binds it through DataBinderMapperImpl. */
  public static ItemRowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.marketing_screen_layout, parent, attachToParent);
  }
}
