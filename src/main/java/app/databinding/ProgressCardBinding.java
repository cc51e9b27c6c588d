/*
 * Holds the sync progress card's views (title, message and status texts, a progress bar and their
 * ConstraintLayout), fixed at construction and with no observed fields. inflate builds it from the
 * sync layout without a parent.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressCardBinding extends ViewDataBinding {
  public static final int NONE;

  public final TextView titleText;

  public final TextView messageText;

  public final ProgressBar progressBar;

  public final ConstraintLayout container;

  public final TextView statusText;

  static {
    NONE = 0;
  }

  public ProgressCardBinding(DataBindingComponent _bindingComponent, View _root,
      TextView titleText, TextView messageText, ProgressBar progressBar,
      ConstraintLayout container, TextView statusText) {
    // Zero local fields, so this card never observes bound objects.
    super((Object) _bindingComponent, _root, 0);
    this.titleText = titleText;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.container = container;
    this.statusText = statusText;
  }

  /** Inflates the sync progress card (layout sync) and binds it through DataBinderMapperImpl. */
  public static ProgressCardBinding inflate(android.view.LayoutInflater inflater) {
    // With no parent and attachToParent false, the returned root carries no parent layout
    // parameters, and the caller must add it to a view tree.
    return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.sync, null, false);
  }
}
