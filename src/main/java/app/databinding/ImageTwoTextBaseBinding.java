/*
 * Abstract binding that holds an image view and two text views, a title and a subtitle, each final
 * and set once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTwoTextBaseBinding extends ViewDataBinding {
  public static final int INIT_FLAG;

  public final ImageView imageView;

  public final TextView titleText;

  public final TextView subtitleText;

  static {
    INIT_FLAG = 0;
  }

  public ImageTwoTextBaseBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView imageView, TextView titleText, TextView subtitleText) {
    // Zero observed field slots, so nothing in this layout is watched for changes.
    super((Object) _bindingComponent, _root, 0);
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

    /** Inflates empty_list_view and binds it through DataBinderMapperImpl. */
    public static ImageTwoTextBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The generic result is cast to this class at the caller, so the layout must map to a
        // subclass of this class.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.empty_list_view, parent, attachToParent);
    }
}
