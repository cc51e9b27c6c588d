/*
 * Describes a full-width AnnotatedSingleLineButtonView row whose only bound state is a
 * TaskEditClickListener. An EpoxyController adds the model. The bind methods push the listener
 * into the view, and the diffing bind skips that call when the previous model held an equal
 * listener. unbind clears the listener again. equals and hashCode cover the listener on top of the
 * base model's state, and Epoxy's diffing and its changed-after-added checks compare exactly that.
 */
package app.epoxy.rows;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.AnnotatedSingleLineButtonView;
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.AnnotatedSingleLineButtonViewModelBuilder;
import app.assignment.ui.TaskEditClickListener;

public final class AddReminderButtonModel extends EpoxyModel<AnnotatedSingleLineButtonView> implements GeneratedModel<AnnotatedSingleLineButtonView>, AnnotatedSingleLineButtonViewModelBuilder {
  /**
   * Public so a builder can assign it directly. Null is allowed and is passed to the view as-is.
   * Unless its type overrides equals, a new listener object on each build counts as a change and
   * causes a rebind.
   */
  public TaskEditClickListener clickListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time, so handlePreBind and handlePostBind can report any
    // later mutation of clickListener or the base state.
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.add_reminder_button_model;
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> id(long id) {
    // Each id overload only forwards to the base class and returns this, so calls can be chained.
    super.id(id);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> id(Number... keys) {
    super.id(keys);
    return this;
  }

  public void setAddReminderId() {
    // Gives every instance the same fixed string ID, so this row keeps one identity across
    // rebuilds. Two such rows in one build would share that ID.
    super.id("add-reminder-model");
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> hide() {
    super.hide();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> reset() {
    // Cleared before super.reset so a reused model does not carry the old listener into the next
    // build.
    clickListener = null;
    super.reset();
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      AnnotatedSingleLineButtonView object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the "
        + "controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AnnotatedSingleLineButtonView object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position
    );
  }

  @Override
  public void unbind(AnnotatedSingleLineButtonView object) {
    // Drops the listener when the view is recycled, so a view reused for another row cannot fire
    // this row's handler.
    object.setClickListener(null);
  }

  @Override
  public void bind(final AnnotatedSingleLineButtonView object) {
    object.setClickListener(clickListener);
  }

  @Override
  public void bind(final AnnotatedSingleLineButtonView object, EpoxyModel previousModel) {
    if ((!(previousModel instanceof AddReminderButtonModel))) {
      object.setClickListener(clickListener);
      return;
    }
    AddReminderButtonModel that = (AddReminderButtonModel) previousModel;
    // Null-safe comparison. Both null counts as equal and skips the call. Null against a listener,
    // or two unequal listeners, sets the new value.
    if ((clickListener != null ? !clickListener.equals(that.clickListener) : that.clickListener != null)) {
      object.setClickListener(clickListener);
    }
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Spans the whole row regardless of position; with totalSpanCount 3 this returns 3.
    return totalSpanCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AddReminderButtonModel)) return false;
    if (!super.equals(o)) return false;
    AddReminderButtonModel that = (AddReminderButtonModel) o;
    // Same null-safe rule as the diffing bind, so two models equal here never trigger a
    // setClickListener call there.
    if ((clickListener != null ? !clickListener.equals(that.clickListener) : that.clickListener != null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 is 31 to the fifth power
    result = 28629151 * result + (clickListener != null ? clickListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Class label and listener, followed by the base model's own string.
    return "AnnotatedSingleLineButtonViewModel_{"
        + "clickListener_OnClickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public EpoxyModel<AnnotatedSingleLineButtonView> spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    // A callback set here is used by Epoxy in place of getSpanSize.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }
}
