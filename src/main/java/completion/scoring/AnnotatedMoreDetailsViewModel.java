/*
 * An Epoxy model that shows two text attributes, a main text and a value text, on an
 * AnnotatedMoreDetailsView. Both are resolved against the view's Context only at bind time. When a
 * previous model of the same type is given, only the attributes that differ are pushed to the
 * view. equals and hashCode cover both attributes plus the base model state, which Epoxy's diffing
 * relies on. The pre-bind and post-bind hooks report any change made to the model after it was
 * added.
 */
package completion.scoring;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.more_details.AnnotatedMoreDetailsView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.more_details.AnnotatedMoreDetailsViewModelBuilder;

public final class AnnotatedMoreDetailsViewModel extends EpoxyModel<AnnotatedMoreDetailsView> implements GeneratedModel<AnnotatedMoreDetailsView>, AnnotatedMoreDetailsViewModelBuilder {
  /**
   * Holds the main label as StringAttributeData, starting from a default StringAttributeData(0);
   * it becomes a String only when bound.
   */
  public StringAttributeData mainText_StringAttributeData = new StringAttributeData(0);
  /**
   * Holds the value label, kept and resolved the same way as the main text.
   */
  public StringAttributeData valueText_StringAttributeData = new StringAttributeData(0);

  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    // Runs after super.addTo so Epoxy's debug validation records the model as added; handlePreBind
    // and handlePostBind compare against that record.
    addWithDebugValidation(modelCollector);
  }

  @Override
  public void bind(AnnotatedMoreDetailsView view) {
    // A full bind sets both texts every time, value text first.
    view.setValueText(valueText_StringAttributeData.toString(view.getContext()));
    view.setMainText(mainText_StringAttributeData.toString(view.getContext()));
  }

  @Override
  public void bind(AnnotatedMoreDetailsView view, EpoxyModel<?> previouslyBoundModel) {
    // With no previous model of this type there is nothing to compare against, so both texts are
    // set as in the full bind.
    if (!(previouslyBoundModel instanceof AnnotatedMoreDetailsViewModel)) {
      view.setValueText(valueText_StringAttributeData.toString(view.getContext()));
      view.setMainText(mainText_StringAttributeData.toString(view.getContext()));
      return;
    }
    AnnotatedMoreDetailsViewModel that = (AnnotatedMoreDetailsViewModel) previouslyBoundModel;
    // Each attribute is pushed only if it differs from the previous model's. For example, if only
    // the main text changed, setValueText is skipped and only setMainText runs.
    if (valueText_StringAttributeData != null ? !valueText_StringAttributeData.equals(that.valueText_StringAttributeData) : that.valueText_StringAttributeData != null) {
      view.setValueText(valueText_StringAttributeData.toString(view.getContext()));
    }
    if (mainText_StringAttributeData != null ? !mainText_StringAttributeData.equals(that.mainText_StringAttributeData) : that.mainText_StringAttributeData != null) {
      view.setMainText(mainText_StringAttributeData.toString(view.getContext()));
    }
  }

  @Override
  public void unbind(AnnotatedMoreDetailsView view) {
    // Nothing to release
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the full span count, so in a three-span grid this item fills the whole row.
    return totalSpanCount;
  }

  @Override
  public int getDefaultLayout() {
    // Epoxy inflates this layout unless another one is set with layout(int).
    return R.layout.annotated_more_details_view_model;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AnnotatedMoreDetailsViewModel)) return false;
    // The base EpoxyModel state must also match, so two models with equal texts but different ids
    // are still unequal.
    if (!super.equals(o)) return false;
    AnnotatedMoreDetailsViewModel that = (AnnotatedMoreDetailsViewModel) o;
    if (mainText_StringAttributeData != null ? !mainText_StringAttributeData.equals(that.mainText_StringAttributeData) : that.mainText_StringAttributeData != null) {
      return false;
    }
    if (valueText_StringAttributeData != null ? !valueText_StringAttributeData.equals(that.valueText_StringAttributeData) : that.valueText_StringAttributeData != null) {
      return false;
    }
    return true;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AnnotatedMoreDetailsView view,
                            final int position) {
    // Fails if the model changed after addTo; the message names this phase so the failure shows
    // when the change happened.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AnnotatedMoreDetailsView object, int position) {
    // Catches changes made to the model from inside bind itself.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public int hashCode() {
    // 28629151 is 31^5
    int result = super.hashCode();
    // A null attribute contributes 0, so null fields still hash consistently with equals.
    result = 28629151 * result + (mainText_StringAttributeData != null ? mainText_StringAttributeData.hashCode() : 0);
    result = 31 * result + (valueText_StringAttributeData != null ? valueText_StringAttributeData.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AnnotatedMoreDetailsViewModel_{"
        + "mainText_StringAttributeData=" + mainText_StringAttributeData
        + ", valueText_StringAttributeData=" + valueText_StringAttributeData
        + "}"
        + super.toString();
  }

  /**
   * A setter-style form of id(CharSequence); unlike the overrides below, it returns nothing and
   * cannot be chained.
   */
  public void setId(String id) {
    super.id(id);
  }

  /**
   * Each id, layout, show, hide and spanSizeOverride override delegates to EpoxyModel and returns
   * this, so calls chain with this model's type.
   */
  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> hide() {
    super.hide();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> spanSizeOverride(SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedMoreDetailsView> reset() {
    // Both attributes go back to new default data before the base reset, so a reused model binds
    // neither old text.
    mainText_StringAttributeData = new StringAttributeData(0);
    valueText_StringAttributeData = new StringAttributeData(0);
    super.reset();
    return this;
  }
}
