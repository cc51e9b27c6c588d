/*
 * Describes one full-width header row in an Epoxy list. It stores the header text as string
 * attribute data, writes that text into an AnnotatedPTEHeaderView on bind, and forwards bind,
 * unbind and visibility events to optional listeners. Every setter calls onMutation before
 * changing state. addTo records the model for debug validation, and the pre- and post-bind hooks
 * check that nothing has changed since then, so all configuration must happen before the model is
 * added. Equality and hash codes cover the text and only whether each listener is set, which is
 * what the list diff uses to decide when a row needs rebinding.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;

public class AnnotatedPTEHeaderViewModel_ extends EpoxyModel<AnnotatedPTEHeaderView> implements GeneratedModel<AnnotatedPTEHeaderView>, AnnotatedPTEHeaderViewModelBuilder {
  /**
   * Optional callback run after each bind. Like the other three listeners, it affects equals and
   * hashCode only by being null or non-null.
   */
  private OnModelBoundListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Holds the header text as a plain char sequence, a string resource with format arguments, or a
   * plural resource with a quantity. It is resolved against a Context only at bind time or in
   * getText.
   */
  private StringAttributeData textData = new StringAttributeData(0);

  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    // Records this model's state so that later validation can detect changes made after it was
    // added to the controller.
    addWithDebugValidation(modelCollector);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AnnotatedPTEHeaderViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AnnotatedPTEHeaderViewModel_ that = (AnnotatedPTEHeaderViewModel_) o;
    // Listeners are compared by presence, not identity. Two models that differ only in which
    // lambda they hold count as equal and do not cause a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (textData != null ? !textData.equals(that.textData) : that.textData != null) {
      return false;
    }
    return true;
  }

  @Nullable
  public CharSequence getText(Context context) {
    // Resolves the stored text with the given context, so a resource id becomes its string here.
    return textData.toString(context);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching equals. For example, a model with only a bound listener
    // hashes differently from one with no listeners.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (textData != null ? textData.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AnnotatedPTEHeaderViewModel_{"
        + "text_StringAttributeData=" + textData
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(final AnnotatedPTEHeaderView object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Validation runs after the bound listener, so a listener that changes the model during bind
    // is reported with this message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final AnnotatedPTEHeaderView object,
      final int position) {
    // Catches changes made between addTo and binding, before the view is touched.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ onBind(
      OnModelBoundListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelBoundListener) {
    // onMutation runs before the assignment so the base class can check that the model may still
    // change before any field is written.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ onUnbind(
      OnModelUnboundListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // A new instance replaces the old text data rather than clearing it, restoring the same
    // default as the field initializer.
    this.textData = new StringAttributeData(0);
    // Base state such as id and layout is reset after the fields declared here.
    super.reset();
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ textQuantityRes(@PluralsRes int stringRes, int quantity,
      Object... formatArgs) {
    onMutation();
    // The plural form is picked from quantity when the text is resolved, and formatArgs are
    // applied at that point too.
    this.textData.setValue(stringRes, quantity, formatArgs);
    return this;
  }

  @Override
  public void unbind(AnnotatedPTEHeaderView object) {
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      // Only the unbound listener is called; the view's text is left as it is.
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void bind(AnnotatedPTEHeaderView object) {
    // Full bind: always sets the text, resolving resources with the view's own context.
    object.setText(textData.toString(object.getContext()));
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int top,
      int bottom, AnnotatedPTEHeaderView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Passes the visible percentages and the top and bottom edges to the listener unchanged.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, top, bottom);
    }
  }

  public void onVisibilityStateChanged(int visibilityState, AnnotatedPTEHeaderView object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Returning spanCount makes the header fill a whole grid row. For example, with spanCount 3 it
    // takes all 3 columns.
    return spanCount;
  }

  @Override
  public void bind(AnnotatedPTEHeaderView object, EpoxyModel previousModel) {
    // A previous model of another type gives no state to compare against, so a full bind runs
    // instead.
    if (!(previousModel instanceof AnnotatedPTEHeaderViewModel_)) {
      bind(object);
      return;
    }
    AnnotatedPTEHeaderViewModel_ that = (AnnotatedPTEHeaderViewModel_) previousModel;
    // The text is rewritten only when it differs from the previous model's. For example, if both
    // hold the same string resource id and arguments, setText is skipped.
    if (textData != null ? !textData.equals(that.textData) : that.textData != null) {
      object.setText(textData.toString(object.getContext()));
    }
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ text(@Nullable CharSequence text) {
    onMutation();
    this.textData.setValue(text);
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ text(@StringRes int stringRes) {
    onMutation();
    // Passes null format arguments, so the resource is resolved without formatting.
    this.textData.setValue(stringRes, null);
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ text(@StringRes int stringRes, Object... formatArgs) {
    onMutation();
    this.textData.setValue(stringRes, formatArgs);
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ id(long id) {
    // Each id overload delegates to the base class and returns this, so calls keep chaining on the
    // concrete model type.
    super.id(id);
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ id(@Nullable CharSequence key1,
      @Nullable CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public AnnotatedPTEHeaderViewModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Layout inflated for this row unless another one is set through layout().
    return R.layout.annotated_pte_header_view_model;
  }
}
