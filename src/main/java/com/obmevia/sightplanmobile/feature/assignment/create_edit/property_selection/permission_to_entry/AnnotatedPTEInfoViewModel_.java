/*
 * Epoxy model that feeds one text value to an AnnotatedPTEInfoView and passes bind, unbind and
 * visibility events on to optional listeners. The text sits in a StringAttributeData, which may
 * hold a literal CharSequence, a string resource with format arguments, or a plurals resource with
 * a quantity, and it is resolved against a Context only when read or bound. Every setter calls
 * onMutation before changing a field, and the pre- and post-bind hooks check that the model still
 * matches the state it had when added to a controller. Equality and hashing cover the text but
 * only whether each listener is set, which is what diffing uses to decide whether to rebind.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;

public class AnnotatedPTEInfoViewModel_ extends EpoxyModel<AnnotatedPTEInfoView> implements GeneratedModel<AnnotatedPTEInfoView>, AnnotatedPTEInfoViewModelBuilder {
  private OnModelBoundListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private StringAttributeData textData = new StringAttributeData(0);

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model along with its debug validation, which gives the later mutation checks a
    // recorded state to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AnnotatedPTEInfoViewModel_)) return false;
    if (!super.equals(o)) return false;
    AnnotatedPTEInfoViewModel_ that = (AnnotatedPTEInfoViewModel_) o;
    // Listeners are compared only by whether they are null or not, so swapping one non-null
    // listener for another leaves two models equal and triggers no rebind.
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
    // The partial bind below uses the same comparison, so equal text here also means setText is
    // skipped there.
    if (textData != null ? !textData.equals(that.textData) : that.textData != null) {
      return false;
    }
    return true;
  }

  @Nullable
  public CharSequence getText(Context context) {
    // Needs a Context because a resource-backed value can only be turned into text through
    // resources.
    return textData.toString(context);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, so each listener adds only 1 or 0. With every listener null and text hash h,
    // the result is 31^5 times super.hashCode() plus h, wrapping on int overflow.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (textData != null ? textData.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AnnotatedPTEInfoViewModel_{"
        + "text_StringAttributeData=" + textData
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(final AnnotatedPTEInfoView object, int position) {
    // Runs after the view is bound. The check that follows catches any change the listener makes
    // to the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final AnnotatedPTEInfoView object, final int position) {
    // Fails before binding if the model was altered after it was added to a controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public AnnotatedPTEInfoViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ onBind(
      OnModelBoundListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onModelBoundListener) {
    // Called before the field changes so the base class can reject changes to a model that has
    // already been added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ onUnbind(
      OnModelUnboundListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AnnotatedPTEInfoView view) {
    // Visibility events are forwarded only when a listener is set. Otherwise they are ignored.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AnnotatedPTEInfoView view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
  }

  @Override
  public AnnotatedPTEInfoViewModel_ reset() {
    // Clears every listener and the text before the base reset, so a reused model keeps nothing
    // from its last use.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // A fresh holder is used instead of clearing the old one, so nothing that still refers to the
    // old holder sees it change.
    textData = new StringAttributeData(0);
    super.reset();
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ textQuantityRes(@PluralsRes int textRes, int quantity,
      Object... formatArgs) {
    onMutation();
    // The quantity picks the plural form, and formatArgs fill that form's placeholders.
    textData.setValue(textRes, quantity, formatArgs);
    return this;
  }

  @Override
  public void unbind(AnnotatedPTEInfoView object) {
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void bind(AnnotatedPTEInfoView object) {
    // Resolves the text with the view's own Context on each full bind.
    object.setText(textData.toString(object.getContext()));
  }

  @Override
  public AnnotatedPTEInfoViewModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the whole row. In a grid of 3 columns this returns 3.
    return totalSpanCount;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback_) {
    super.spanSizeOverride(spanSizeCallback_);
    return this;
  }

  @Override
  public void bind(AnnotatedPTEInfoView object, EpoxyModel previousModel) {
    // When the previous model is of another type, nothing is known about the view's state, so a
    // full bind is done.
    if (!(previousModel instanceof AnnotatedPTEInfoViewModel_)) {
      bind(object);
      return;
    }
    AnnotatedPTEInfoViewModel_ that = (AnnotatedPTEInfoViewModel_) previousModel;
    // Only the text is compared. If the text matches the previous model, setText is skipped, and
    // listener changes cause no view update here.
    if (textData != null ? !textData.equals(that.textData) : that.textData != null) {
      object.setText(textData.toString(object.getContext()));
    }
  }

  @Override
  public AnnotatedPTEInfoViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ text(@Nullable CharSequence text) {
    onMutation();
    // Stores the literal text, which may be null.
    this.textData.setValue(text);
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onVisibilityChanged) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onVisibilityStateChanged) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ text(@StringRes int textRes, Object... formatArgs) {
    onMutation();
    // Stores the resource id together with its format arguments. Formatting waits until bind, when
    // a Context is available.
    textData.setValue(textRes, formatArgs);
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ text(@StringRes int textRes) {
    onMutation();
    // Null format arguments mark the resource as plain text, with no formatting.
    textData.setValue(textRes, null);
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ id(long id) {
    // Each id overload hands off to the base class and returns this, so calls can be chained on
    // the model's own type.
    super.id(id);
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AnnotatedPTEInfoViewModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @LayoutRes
  @Override
  public int getDefaultLayout() {
    // This layout is inflated unless another one was set through layout(...).
    return R.layout.annotated_pte_info_view_model;
  }
}
