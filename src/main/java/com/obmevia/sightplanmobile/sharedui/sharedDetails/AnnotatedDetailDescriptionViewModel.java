/*
 * Epoxy model for AnnotatedDetailDescriptionView carrying three props: description text, a list of
 * status tags and a click listener, all starting null. A full bind pushes every prop to the view.
 * A bind with a previous model of the same class pushes only the props that differ, and equals and
 * hashCode use the same rules, so the click listener counts only by whether it is null. Pre- and
 * post-bind checks fail if the model changed after being added, and unbind clears the listener.
 */
package com.obmevia.sightplanmobile.sharedui.sharedDetails;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.obmevia.sightplanmobile.R;

import java.util.List;

public final class AnnotatedDetailDescriptionViewModel
    extends com.airbnb.epoxy.EpoxyModel<AnnotatedDetailDescriptionView>
    implements com.airbnb.epoxy.GeneratedModel<AnnotatedDetailDescriptionView>, AnnotatedDetailDescriptionViewModelBuilder {

  public CharSequence descriptionText = null;
  public List statusTags = null;
  public View.OnClickListener clickListener = null;

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController modelCollector) {
    // Epoxy's debug validation records the model's state here, so handlePreBind and handlePostBind
    // can detect later changes.
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

  public void withStringId(String detailDescriptionId) {
    // Epoxy hashes the string into the model's id, so equal strings give equal ids.
    super.id(detailDescriptionId);
  }

  @Override
  public void bind(final AnnotatedDetailDescriptionView object) {
    object.setStatusTags(statusTags);
    object.setClickListener(clickListener);
    object.setDescriptionText(descriptionText);
  }

  @Override
  public void bind(final AnnotatedDetailDescriptionView object, EpoxyModel<?> previousModel) {
    // A null previous model, or one of another class, gives no baseline to diff against, so
    // everything is bound.
    if (!(previousModel instanceof AnnotatedDetailDescriptionViewModel)) {
      bind(object);
      return;
    }
    AnnotatedDetailDescriptionViewModel that = (AnnotatedDetailDescriptionViewModel) previousModel;
    // Null-safe compare: when both are null the call is skipped, and when only one is null the
    // tags are set.
    if ((statusTags != null ? !statusTags.equals(that.statusTags) : that.statusTags != null)) {
      object.setStatusTags(statusTags);
    }
    // Only nullness is compared: replacing one non-null listener with another does not call
    // setClickListener, so the view keeps the earlier one.
    if ((clickListener == null) != (that.clickListener == null)) {
      object.setClickListener(clickListener);
    }
    if ((descriptionText != null ? !descriptionText.equals(that.descriptionText) : that.descriptionText != null)) {
      object.setDescriptionText(descriptionText);
    }
  }

  @Override
  public void handlePreBind(final com.airbnb.epoxy.EpoxyViewHolder holder,
      final AnnotatedDetailDescriptionView object, int position) {
    // Fails if the state differs from what addTo recorded.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AnnotatedDetailDescriptionView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(AnnotatedDetailDescriptionView object) {
    // Only the listener is released; text and tags stay on the recycled view until the next bind.
    object.setClickListener(null);
  }

  /**
   * These overrides only narrow the return type so calls can chain; each forwards to EpoxyModel.
   */
  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> hide() {
    super.hide();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> id(CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> layout(
      @LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedDetailDescriptionView> reset() {
    // Props return to null before the base reset, matching a fresh model.
    descriptionText = null;
    statusTags = null;
    clickListener = null;
    super.reset();
    return this;
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.annotated_detail_description_layout;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AnnotatedDetailDescriptionViewModel)) return false;
    if (!super.equals(o)) return false;
    AnnotatedDetailDescriptionViewModel that = (AnnotatedDetailDescriptionViewModel) o;
    if (descriptionText != null ? !descriptionText.equals(that.descriptionText) : that.descriptionText != null) return false;
    if (statusTags != null ? !statusTags.equals(that.statusTags) : that.statusTags != null) return false;
    // Same nullness-only rule as the diff in bind, so two models with different non-null listeners
    // are equal.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151 + (descriptionText != null ? descriptionText.hashCode() : 0);
    // Each field folds in as 31 * result + h; the listener adds 1 when set and 0 when null,
    // consistent with equals.
    result = 31 * result + (statusTags != null ? statusTags.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AnnotatedDetailDescriptionViewModel_{" +
        "descriptionText_CharSequence=" + descriptionText +
        ", statusTags_List=" + statusTags +
        ", clickListener_OnClickListener=" + clickListener +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always returns the full span count, so the row fills the width of a grid: with 3 spans it
    // takes 3.
    return totalSpanCount;
  }
}
