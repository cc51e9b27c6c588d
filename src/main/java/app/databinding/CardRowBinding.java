/*
 * Holds the views of the material_row_section_header row: an icon on each side, a title and
 * subtitle, dividers above and below, and the row's ConstraintLayout. The fields are set once in
 * the constructor, and inflate builds the matching subclass through DataBindingUtil.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CardRowBinding extends ViewDataBinding {
  /**
   * A constant fixed at 0 by the static block below.
   */
  public static final int NONE;

  public final ImageView leadingIcon;

  public final TextView titleText;

  public final TextView subtitleText;

  public final View topDivider;

  public final View bottomDivider;

  public final ConstraintLayout rowLayout;

  public final ImageView trailingIcon;

  static {
    NONE = 0;
  }

  public CardRowBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView leadingIcon, TextView titleText, TextView subtitleText, View topDivider,
      View bottomDivider, ConstraintLayout rowLayout, ImageView trailingIcon) {
    // A local field count of 0 means no observable fields, so no onFieldChange slots exist for
    // this row.
    super((Object) _bindingComponent, _root, 0);
    this.leadingIcon = leadingIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.rowLayout = rowLayout;
    this.trailingIcon = trailingIcon;
  }

    /** Inflates material_row_section_header and binds it through DataBinderMapperImpl. */
    public static CardRowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent only supplies layout parameters and the caller adds
        // the returned root itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.material_row_section_header, parent, attachToParent);
    }
}
