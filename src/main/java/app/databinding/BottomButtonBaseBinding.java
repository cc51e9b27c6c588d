/*
 * Holds the three views of a bottom action button (a progress spinner, a text label and the frame
 * around them) and its two bound inputs, the view state and the click handler. Subclasses
 * implement both setters and decide how the inputs reach the views; setViewData only forwards to
 * setState, so either name has the same effect.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.solsano.SimpleBottomButtonViewData;

import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler;

public abstract class BottomButtonBaseBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView label;

  @NonNull
  public final FrameLayout container;

  public SimpleBottomButtonViewData mState;

  public SimpleBottomButtonClickHandler mClickHandler;

  public BottomButtonBaseBinding(DataBindingComponent _bindingComponent, View _root,
      ProgressBar progressBar, TextView label, FrameLayout container) {
    // Passes 0 as the local field count, so this binding observes no included bindings or
    // observable fields.
    super((Object) _bindingComponent, _root, 0);
    this.progressBar = progressBar;
    this.label = label;
    this.container = container;
  }

  public abstract void setClickHandler(@Nullable SimpleBottomButtonClickHandler clickHandler);

  public abstract void setState(@Nullable SimpleBottomButtonViewData state);

  /** Sets the button's state (label, icon, colours) under the name the asset screens call. */
  public void setViewData(@Nullable SimpleBottomButtonViewData state) {
    setState(state);
  }
}
