/*
 * Describes one full-width list item for an empty recall state. It carries three text attributes
 * (header text, header icon and subheader text), resolves them with the view's Context and sets
 * them on an EmptyRecallView. addTo rejects the model unless all three required bits in
 * attributesSet are set, and the base class checks before and after each bind that the model still
 * matches its state when it was added. The two-argument bind compares against the model previously
 * shown in the same view and calls only the setters whose attribute changed. equals and hashCode
 * cover the same three attributes plus base state, which the diffing and state checks rely on.
 */
package app.subtask.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.EmptyRecallView;
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.EmptyRecallViewModelBuilder;

import java.util.BitSet;

public final class EmptyRecallViewModel extends EpoxyModel implements GeneratedModel, EmptyRecallViewModelBuilder {
  /**
   * Bit 0 marks header text, bit 1 subheader text and bit 2 header icon as supplied; addTo reads
   * these bits and reset clears them.
   */
  public final BitSet attributesSet = new BitSet(3);

  public StringAttributeData headerRecallText_StringAttributeData = new StringAttributeData();

  public StringAttributeData subheaderRecallText_StringAttributeData = new StringAttributeData();

  public StringAttributeData headerRecallIcon_StringAttributeData = new StringAttributeData();


  /**
   * The add and debug-validation calls run before the checks, so a missing value fails with
   * IllegalStateException only after the add; the bits are checked as header text, header icon,
   * then subheader, and the first unset one names its setter in the message.
   */
  @Override
  public final void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);

    BitSet attributes = this.attributesSet;
    if (!attributes.get(0)) {
      throw new IllegalStateException("A value is required for setHeaderRecallText");
    } else if (!attributes.get(2)) {
      throw new IllegalStateException("A value is required for setHeaderRecallIcon");
    } else if (!attributes.get(1)) {
      throw new IllegalStateException("A value is required for setSubheaderRecallText");
    }
  }

  /**
   * Gives every instance the same fixed string id, so two models using it in one build would share
   * that id.
   */
  public final void assignDefaultId() {
    super.id("empty-recall-item-list");
  }

  /**
   * Throws with this message if the model's state differs from what was recorded when it was
   * added, catching edits made after addTo but before binding.
   */
  @Override
  public final void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Runs the same check after bind returns, catching changes made by the bind call itself.
   */
  @Override
  public final void handlePostBind(Object object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public final void bind(Object object) {
    applyRecallFields((EmptyRecallView) object);
  }

  /**
   * Resolves each attribute to a String with the view's Context and sets all three
   * unconditionally, the icon included as a string; used on a first bind or when the prior model
   * was of another type.
   */
  public final void applyRecallFields(EmptyRecallView view) {
    view.setHeaderRecallText(headerRecallText_StringAttributeData.toString(view.getContext()));
    view.setHeaderRecallIcon(headerRecallIcon_StringAttributeData.toString(view.getContext()));
    view.setSubheaderRecallText(subheaderRecallText_StringAttributeData.toString(view.getContext()));
  }

  /**
   * When only the subheader differs from the previous EmptyRecallViewModel, only
   * setSubheaderRecallText runs, and the header text and icon keep the values already in the view.
   */
  @Override
  public final void bind(Object object, EpoxyModel previousModel) {
    EmptyRecallView view = (EmptyRecallView) object;
    if (!(previousModel instanceof EmptyRecallViewModel)) {
      applyRecallFields(view);
    } else {
      EmptyRecallViewModel previous = (EmptyRecallViewModel) previousModel;
      // Null-safe inequality: a change is seen when exactly one side is null, or when both are
      // non-null and not equal.
      if (headerRecallText_StringAttributeData != null ? !headerRecallText_StringAttributeData.equals(previous.headerRecallText_StringAttributeData) : previous.headerRecallText_StringAttributeData != null) {
        view.setHeaderRecallText(this.headerRecallText_StringAttributeData.toString(view.getContext()));
      }

      if (headerRecallIcon_StringAttributeData != null ? !headerRecallIcon_StringAttributeData.equals(previous.headerRecallIcon_StringAttributeData) : previous.headerRecallIcon_StringAttributeData != null) {
        view.setHeaderRecallIcon(this.headerRecallIcon_StringAttributeData.toString(view.getContext()));
      }

      StringAttributeData subheader = subheaderRecallText_StringAttributeData;
      StringAttributeData previousSubheader = previous.subheaderRecallText_StringAttributeData;
      if (subheader != null ? !subheader.equals(previousSubheader) : previousSubheader != null) {
        view.setSubheaderRecallText(this.subheaderRecallText_StringAttributeData.toString(view.getContext()));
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
    return R.layout.empty_recall_view;
  }

  /**
   * Each id overload forwards to the base class and returns this so that builder calls can be
   * chained.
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
   * Clearing the bits makes addTo throw again until all three values are set once more; the
   * attributes are replaced with new empty objects, so the old objects are left untouched.
   */
  @Override
  public final EpoxyModel reset() {
    this.attributesSet.clear();
    headerRecallText_StringAttributeData = new StringAttributeData();
    subheaderRecallText_StringAttributeData = new StringAttributeData();
    headerRecallIcon_StringAttributeData = new StringAttributeData();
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
   * Equal only if the other object is an EmptyRecallViewModel, the base state matches and all
   * three attributes match, with null equal to null; attributesSet is not compared.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EmptyRecallViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EmptyRecallViewModel that = (EmptyRecallViewModel) o;
    if (headerRecallText_StringAttributeData != null ? !headerRecallText_StringAttributeData.equals(that.headerRecallText_StringAttributeData) : that.headerRecallText_StringAttributeData != null) {
      return false;
    }
    if (subheaderRecallText_StringAttributeData != null ? !subheaderRecallText_StringAttributeData.equals(that.subheaderRecallText_StringAttributeData) : that.subheaderRecallText_StringAttributeData != null) {
      return false;
    }
    return headerRecallIcon_StringAttributeData != null ? headerRecallIcon_StringAttributeData.equals(that.headerRecallIcon_StringAttributeData) : that.headerRecallIcon_StringAttributeData == null;
  }

  /**
   * Example: with super.hashCode() of 1 and every attribute hashing to 0, result is 28629151, then
   * 887503681, then 27512614111, which wraps in int arithmetic to 1742810335; attributesSet is
   * left out, as in equals.
   */
  @Override
  public final int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151 + (headerRecallText_StringAttributeData != null ? headerRecallText_StringAttributeData.hashCode() : 0);
    result = 31 * result + (subheaderRecallText_StringAttributeData != null ? subheaderRecallText_StringAttributeData.hashCode() : 0);
    result = 31 * result + (headerRecallIcon_StringAttributeData != null ? headerRecallIcon_StringAttributeData.hashCode() : 0);
    return result;
  }

  /**
   * Lists the three attributes and then appends the base class's own description.
   */
  @Override
  public final String toString() {
    return "EmptyRecallViewModel_{"
        + "headerRecallText_StringAttributeData=" + headerRecallText_StringAttributeData
        + ", subheaderRecallText_StringAttributeData=" + subheaderRecallText_StringAttributeData
        + ", headerRecallIcon_StringAttributeData=" + headerRecallIcon_StringAttributeData
        + "}"
        + super.toString();
  }

  /**
   * Returns the whole span count, so in a 3-span grid the item takes all 3 spans and fills its
   * row.
   */
  @Override
  public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }
}
