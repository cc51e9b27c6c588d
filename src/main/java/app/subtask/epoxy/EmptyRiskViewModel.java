/*
 * Describes a full-width list item for an empty risk state with two required text attributes, a
 * header icon and a subheader text, which are resolved with the view's Context and set on an
 * EmptyRiskView. addTo rejects the model unless both bits in attributesSet are set. Around each
 * bind, the base class checks that the state still matches what was recorded at add time. The
 * two-argument bind updates only the attributes that differ from the model previously bound to the
 * same view, and equals and hashCode cover those same two attributes plus base state.
 */
package app.subtask.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.EmptyRiskView;
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.EmptyRiskViewModelBuilder;

import java.util.BitSet;

public final class EmptyRiskViewModel extends EpoxyModel implements GeneratedModel, EmptyRiskViewModelBuilder {
  /**
   * Bit 0 marks the header icon and bit 1 the subheader text as supplied; addTo reads them and
   * reset clears them.
   */
  public final BitSet attributesSet = new BitSet(2);

  public StringAttributeData headerRiskIcon_StringAttributeData = new StringAttributeData();

  public StringAttributeData subheaderRiskText_StringAttributeData = new StringAttributeData();

  /**
   * Uses one fixed string id for every instance, so a second model using it in the same build
   * would share that id.
   */
  public final void assignDefaultId() {
    super.id("empty-risk-item-list");
  }

  /**
   * The add and debug-validation calls run before the checks, so an unset value surfaces as
   * IllegalStateException after the add; the icon is checked first, then the subheader.
   */
  @Override
  public final void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);

    BitSet attributes = this.attributesSet;
    if (!attributes.get(0)) {
      throw new IllegalStateException("A value is required for setHeaderRiskIcon");
    } else if (!attributes.get(1)) {
      throw new IllegalStateException("A value is required for setSubheaderRiskText");
    }
  }

  /**
   * Throws if the model's state changed between addTo and this bind.
   */
  @Override
  public final void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Throws if the bind call itself changed the model's state.
   */
  @Override
  public final void handlePostBind(Object object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Sets both values on every call, resolving each attribute to a String with the view's Context.
   */
  @Override
  public final void bind(Object object) {
    EmptyRiskView view = (EmptyRiskView) object;
    view.setHeaderRiskIcon(headerRiskIcon_StringAttributeData.toString(view.getContext()));
    view.setSubheaderRiskText(subheaderRiskText_StringAttributeData.toString(view.getContext()));
  }

  /**
   * If the previous model is of another type, nothing can be compared and both setters run.
   * Otherwise each setter runs only when its attribute differs; for example, a new subheader with
   * an unchanged icon calls setSubheaderRiskText alone.
   */
  @Override
  public final void bind(Object object, EpoxyModel previousModel) {
    EmptyRiskView view = (EmptyRiskView) object;
    if (!(previousModel instanceof EmptyRiskViewModel)) {
      view.setHeaderRiskIcon(this.headerRiskIcon_StringAttributeData.toString(view.getContext()));
      view.setSubheaderRiskText(this.subheaderRiskText_StringAttributeData.toString(view.getContext()));
    } else {
      EmptyRiskViewModel previous = (EmptyRiskViewModel) previousModel;
      // Counts as changed when one side is null and the other is not, or when both are non-null
      // and unequal.
      if (headerRiskIcon_StringAttributeData != null ? !headerRiskIcon_StringAttributeData.equals(previous.headerRiskIcon_StringAttributeData) : previous.headerRiskIcon_StringAttributeData != null) {
        view.setHeaderRiskIcon(this.headerRiskIcon_StringAttributeData.toString(view.getContext()));
      }

      StringAttributeData subheader = subheaderRiskText_StringAttributeData;
      StringAttributeData previousSubheader = previous.subheaderRiskText_StringAttributeData;
      if (subheader != null ? !subheader.equals(previousSubheader) : previousSubheader != null) {
        view.setSubheaderRiskText(this.subheaderRiskText_StringAttributeData.toString(view.getContext()));
      }

    }
  }

  @Override
  public final void unbind(Object object) {
    // Nothing to release for this view.
  }

  /**
   * The layout inflated for this model unless layout(int) sets another.
   */
  @Override
  public final int getDefaultLayout() {
    return R.layout.empty_risk_view;
  }

  /**
   * Each id overload forwards to the base class and returns this so calls can be chained.
   */
  @Override
  public final EpoxyModel id(CharSequence item) {
    super.id(item);
    return this;
  }

  @Override
  public final EpoxyModel id(CharSequence item, CharSequence[] otherItems) {
    super.id(item, otherItems);
    return this;
  }

  @Override
  public final EpoxyModel id(CharSequence item, long otherItem) {
    super.id(item, otherItem);
    return this;
  }

  @Override
  public final EpoxyModel id(long item, long otherItem) {
    super.id(item, otherItem);
    return this;
  }

  @Override
  public final EpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public final EpoxyModel id(Number[] item) {
    super.id(item);
    return this;
  }

  /**
   * Clearing the bits makes addTo fail until both values are set again; both attributes are
   * replaced with new empty objects.
   */
  @Override
  public final EpoxyModel reset() {
    this.attributesSet.clear();
    headerRiskIcon_StringAttributeData = new StringAttributeData();
    subheaderRiskText_StringAttributeData = new StringAttributeData();
    super.reset();
    return this;
  }

  @Override
  public final EpoxyModel spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public final EpoxyModel show() {
    super.show();
    return this;
  }

  @Override
  public final EpoxyModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public final EpoxyModel hide() {
    super.hide();
    return this;
  }

  @Override
  public final EpoxyModel layout(int layout) {
    super.layout(layout);
    return this;
  }

  

  /**
   * Equal only for another EmptyRiskViewModel with matching base state and matching icon and
   * subheader, with null equal to null; attributesSet is ignored.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EmptyRiskViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EmptyRiskViewModel that = (EmptyRiskViewModel) o;
    if (headerRiskIcon_StringAttributeData != null ? !headerRiskIcon_StringAttributeData.equals(that.headerRiskIcon_StringAttributeData) : that.headerRiskIcon_StringAttributeData != null) {
      return false;
    }
    return subheaderRiskText_StringAttributeData != null ? subheaderRiskText_StringAttributeData.equals(that.subheaderRiskText_StringAttributeData) : that.subheaderRiskText_StringAttributeData == null;
  }

  /**
   * Example: with super.hashCode() of 2 and both attributes hashing to 0, result is 57258302 and
   * then 1775007362.
   */
  @Override
  public final int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151 + (headerRiskIcon_StringAttributeData != null ? headerRiskIcon_StringAttributeData.hashCode() : 0);
    result = 31 * result + (subheaderRiskText_StringAttributeData != null ? subheaderRiskText_StringAttributeData.hashCode() : 0);
    return result;
  }

  /**
   * Lists both attributes and then appends the base class's own description.
   */
  @Override
  public final String toString() {
    return "EmptyRiskViewModel_{"
        + "headerRiskIcon_StringAttributeData=" + headerRiskIcon_StringAttributeData
        + ", subheaderRiskText_StringAttributeData=" + subheaderRiskText_StringAttributeData
        + "}"
        + super.toString();
  }

  /**
   * Returns the whole span count, so the item always fills a full row of the grid.
   */
  @Override
  public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }
}
