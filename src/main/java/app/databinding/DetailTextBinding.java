/*
 * Holds three text views of a detail layout (name, detail and extra text), fixed at construction,
 * with no observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DetailTextBinding extends ViewDataBinding {
  public final TextView nameText;

  public final TextView detailText;

  public final TextView extraText;

  public DetailTextBinding(DataBindingComponent _bindingComponent, View _root,
      TextView nameText, TextView detailText, TextView extraText) {
    super((Object) _bindingComponent, _root, 0);
    this.nameText = nameText;
    this.detailText = detailText;
    this.extraText = extraText;
  }
}
