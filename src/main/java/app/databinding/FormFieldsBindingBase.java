/*
 * Abstract holder for the fourteen views of a form-style layout: an overlay, several groups,
 * title, subtitle and footer texts, a separator, an input field and a floating action button with
 * its label. A subclass passes the views in, and the constructor stores each one in a public final
 * field so callers can reach them directly.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FormFieldsBindingBase extends ViewDataBinding {
  // Only assigned in the static initializer.
  public static final int CLASS_INIT_MARKER;
  public final View overlay;
  public final Group emptyStateGroup;
  public final TextView titleText;
  public final TextView subtitleText;
  public final Group detailsGroup;
  public final View separator;
  public final EditText inputField;
  public final Group actionGroup;
  public final Group footerGroup;
  public final TextView footerTitle;
  public final TextView footerSubtitle;
  public final Group bottomGroup;
  public final FloatingActionButton fab;
  public final TextView fabLabel;

  static {
    // Java requires a blank static final to be assigned exactly once before class initialization
    // finishes, and this block does that.
    CLASS_INIT_MARKER = 0;
  }

  public FormFieldsBindingBase(DataBindingComponent _bindingComponent, View _root,  View overlay,  Group emptyStateGroup,  TextView titleText,  TextView subtitleText,  Group detailsGroup,  View separator,  EditText inputField,  Group actionGroup,  Group footerGroup,  TextView footerTitle,  TextView footerSubtitle,  Group bottomGroup,  FloatingActionButton fab,  TextView fabLabel) {
    // The zero tells ViewDataBinding to reserve no slots for observed fields.
    super((Object) _bindingComponent, _root, 0);
    this.overlay = overlay;
    this.emptyStateGroup = emptyStateGroup;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailsGroup = detailsGroup;
    this.separator = separator;
    this.inputField = inputField;
    this.actionGroup = actionGroup;
    this.footerGroup = footerGroup;
    this.footerTitle = footerTitle;
    this.footerSubtitle = footerSubtitle;
    this.bottomGroup = bottomGroup;
    this.fab = fab;
    this.fabLabel = fabLabel;
  }

}
