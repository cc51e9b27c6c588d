/*
 * Holds the state of a full-width AnnotatedEmptyContentTaskDetailView row: a required title and an
 * optional PteEditClickListener. The caller must mark bit 1 of assignedFlags before addTo, or
 * adding throws. A first bind sets both values, and a bind against a previous model of this class
 * sets only those that changed. reset returns the model to its initial unset state, flag included.
 */
package app.epoxy.rows;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.AnnotatedEmptyContentTaskDetailView;
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.AnnotatedEmptyContentTaskDetailViewModelBuilder;
import app.taskdetail.PteEditClickListener;

import java.util.BitSet;

public final class TaskDetailEmptyContentModel
    extends EpoxyModel<AnnotatedEmptyContentTaskDetailView> implements GeneratedModel<AnnotatedEmptyContentTaskDetailView>, AnnotatedEmptyContentTaskDetailViewModelBuilder {
  // Bit 1 marks the required title as set
  public final BitSet assignedFlags = new BitSet(2);
  /**
   * Null is allowed and reaches the view unchanged through setClickListener.
   */
  public PteEditClickListener clickListener = null;
  /**
   * Starts as an empty value, not null, so bind can resolve it without a null check.
   */
  public StringAttributeData title = new StringAttributeData();

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state at add time for the later pre- and post-bind checks.
    addWithDebugValidation(controller);
    // Throws when bit 1 is unset, even if title already holds text, because only the flag is
    // checked.
    if (!assignedFlags.get(1)) {
      throw new IllegalStateException("A value is required for setTitle");
    }
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.task_detail_empty_content_model;
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> id(Number... keys) {
    super.id(keys);
    return this;
  }

  public void setAddEntryPermissionsId() {
    // Fixed string ID shared by every instance that calls it, so this row keeps one identity
    // across rebuilds.
    super.id("task_detail_add_entry_permissions");
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> hide() {
    super.hide();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> reset() {
    assignedFlags.clear();
    clickListener = null;
    // A fresh empty title matches the initializer. With the bit cleared, addTo rejects the model
    // until the title is marked again.
    title = new StringAttributeData();
    super.reset();
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      AnnotatedEmptyContentTaskDetailView object, final int position) {
    // Throws if the listener, the title or the base state changed after addTo recorded them.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the "
        + "controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AnnotatedEmptyContentTaskDetailView object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position
    );
  }

  @Override
  public void unbind(AnnotatedEmptyContentTaskDetailView object) {
  }

  @Override
  public void bind(final AnnotatedEmptyContentTaskDetailView object) {
    // Full bind: the listener first, then the title resolved with the view's context.
    object.setClickListener(clickListener);
    object.setTitle(title.toString(object.getContext()));
  }

  @Override
  public void bind(final AnnotatedEmptyContentTaskDetailView object, EpoxyModel previousModel) {
    // A null or different-class previous model cannot be diffed against, so both values are set as
    // in the first bind.
    if ((!(previousModel instanceof TaskDetailEmptyContentModel))) {
      object.setClickListener(clickListener);
      object.setTitle(title.toString(object.getContext()));
      return;
    }
    TaskDetailEmptyContentModel that = (TaskDetailEmptyContentModel) previousModel;
    if ((clickListener != null ? !clickListener.equals(that.clickListener) : that.clickListener != null)) {
      object.setClickListener(clickListener);
    }
    // Null-safe comparison. Example: equal titles with a new listener instance reset only the
    // listener.
    if ((title != null ? !title.equals(that.title) : that.title != null)) {
      object.setTitle(title.toString(object.getContext()));
    }
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the full row; with totalSpanCount 3 this returns 3.
    return totalSpanCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TaskDetailEmptyContentModel)) return false;
    if (!super.equals(o)) return false;
    TaskDetailEmptyContentModel that = (TaskDetailEmptyContentModel) o;
    // Compares the same two fields the diffing bind checks, on top of the base state compared by
    // super.equals.
    if ((clickListener != null ? !clickListener.equals(that.clickListener) : that.clickListener != null)) return false;
    if ((title != null ? !title.equals(that.title) : that.title != null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 is 31 to the fifth power
    result = 28629151 * result + (clickListener != null ? clickListener.hashCode() : 0);
    // The title is folded in with factor 31; a null title adds 0.
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Class label, listener and title, then the base model's own string.
    return "AnnotatedEmptyContentTaskDetailViewModel_{"
        + "clickListener_OnClickListener=" + clickListener
        + ", title_StringAttributeData=" + title
        + "}"
        + super.toString();
  }

  @Override
  public EpoxyModel<AnnotatedEmptyContentTaskDetailView> spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    // A callback set here is used by Epoxy in place of getSpanSize.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }
}
