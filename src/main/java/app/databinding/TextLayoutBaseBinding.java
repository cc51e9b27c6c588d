/*
 * Abstract binding that holds a text view and the root constraint layout, both final and set once
 * in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextLayoutBaseBinding extends ViewDataBinding {
  public static final int INIT_FLAG;

  public final TextView textView;

  public final ConstraintLayout rootLayout;

  static {
    INIT_FLAG = 0;
  }

  public TextLayoutBaseBinding(DataBindingComponent _bindingComponent, View _root,
      TextView textView, ConstraintLayout rootLayout) {
    // Zero observed field slots, so nothing in this layout is watched for changes.
    super((Object) _bindingComponent, _root, 0);
    this.textView = textView;
    this.rootLayout = rootLayout;
  }

    /** Inflates make_searchable_item and binds it through DataBinderMapperImpl. */
    public static TextLayoutBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The generic result is cast to this class at the caller, so the layout must map to a
        // subclass of this class.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.make_searchable_item, parent, attachToParent);
    }
}
