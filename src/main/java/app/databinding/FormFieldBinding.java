/*
 * Holds the views of the time entry form: two title texts, a divider, an input field, hint and
 * error texts and a footer view, plus the TimeEntryViewModel bound to them. Subclasses store the
 * model through setFormModel, and getFormModel reads the same mFormModel field back.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.timetracking2.TimeEntryViewModel;

public abstract class FormFieldBinding extends ViewDataBinding {
  public final TextView titleText;

  public final TextView subtitleText;

  public final View divider;

  public final EditText inputField;

  public final TextView hintText;

  public final TextView errorText;

  public final View footerView;

  /**
   * Written by the subclass's setFormModel and read back by getFormModel; it stays null until a
   * model is set.
   */
  public TimeEntryViewModel mFormModel;

  public FormFieldBinding(DataBindingComponent _bindingComponent, View _root,
      TextView titleText, TextView subtitleText, View divider, EditText inputField,
      TextView hintText, TextView errorText, View footerView) {
    // A local field count of 0, so the form observes no fields of its own.
    super((Object) _bindingComponent, _root, 0);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.inputField = inputField;
    this.hintText = hintText;
    this.errorText = errorText;
    this.footerView = footerView;
  }

  /**
   * Implementations are expected to store the model in mFormModel, since getFormModel returns that
   * field.
   */
  public abstract void setFormModel(TimeEntryViewModel formModel);

  public TimeEntryViewModel getFormModel() {
    return mFormModel;
  }

  // The time entry screen writes the four picker fields under these names (the start date and
  // time are titleText and subtitleText, the end date and time hintText and errorText).
  public TextView getStartDate() {
    return titleText;
  }

  public TextView getStartTime() {
    return subtitleText;
  }

  public TextView getEndDate() {
    return hintText;
  }

  public TextView getEndTime() {
    return errorText;
  }
}
