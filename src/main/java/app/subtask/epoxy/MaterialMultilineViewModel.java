/*
 * Describes a full-width list item that shows a header, a main text, a link for the main text and
 * a flag to hide the text, all pushed into a MaterialMultilineView. Unlike models with required
 * values, addTo adds it with no checks, and every attribute starts from a default that the
 * constructor sets and reset restores. Binding either applies all four values or, when the
 * previous model in that view was of this type, only the ones that changed. The base class
 * verifies around each bind that state is unchanged since add time, and equals and hashCode cover
 * all four attributes plus base state.
 */
package app.subtask.epoxy;

import android.text.SpannableStringBuilder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.MaterialMultilineView;
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.MaterialMultilineViewModelBuilder;

public final class MaterialMultilineViewModel extends EpoxyModel implements GeneratedModel, MaterialMultilineViewModelBuilder {
  /**
   * Defaults to false in the constructor and in reset; bind and equals compare it directly with !=
   * rather than through equals.
   */
  public boolean shouldHideText_Boolean;

  public StringAttributeData headerText_StringAttributeData;

  public StringAttributeData mainText_StringAttributeData;

  public StringAttributeData mainTextLink_StringAttributeData;


  /**
   * Builds each text attribute with the same argument reset uses, so a new model and a reset model
   * start from identical field values.
   */
  public MaterialMultilineViewModel() {
    this.shouldHideText_Boolean = false;
    this.headerText_StringAttributeData = new StringAttributeData(0);
    this.mainText_StringAttributeData = new StringAttributeData(0);
    this.mainTextLink_StringAttributeData = new StringAttributeData(0);
  }

  /**
   * Sets all four values unconditionally, link first and header last, resolving each text
   * attribute with the view's Context; the hide flag is passed as is.
   */
  public final void applyTextFields(MaterialMultilineView view) {
    view.setMainTextLink(mainTextLink_StringAttributeData.toString(view.getContext()));
    view.setShouldHideText(shouldHideText_Boolean);
    view.setMainText(mainText_StringAttributeData.toString(view.getContext()));
    view.setHeaderText(headerText_StringAttributeData.toString(view.getContext()));
  }

  /**
   * No required-value check follows the add; every attribute already holds a default from the
   * constructor.
   */
  @Override
  public final void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

  /**
   * Keys the id on the given text, so two models built from equal text would get the same id.
   */
  public final void assignId(SpannableStringBuilder text) {
    super.id(text);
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

  @Override
  public final void bind(Object object) {
    applyTextFields((MaterialMultilineView) object);
  }

  /**
   * Example: toggling shouldHideText from false to true while all texts stay equal calls only
   * setShouldHideText(true).
   */
  @Override
  public final void bind(Object object, EpoxyModel previousModel) {
    MaterialMultilineView view = (MaterialMultilineView) object;
    if (!(previousModel instanceof MaterialMultilineViewModel)) {
      applyTextFields(view);
    } else {
      MaterialMultilineViewModel previous = (MaterialMultilineViewModel) previousModel;
      // Counts as changed when exactly one side is null, or when both are non-null and unequal.
      if (mainTextLink_StringAttributeData != null ? !mainTextLink_StringAttributeData.equals(previous.mainTextLink_StringAttributeData) : previous.mainTextLink_StringAttributeData != null) {
        view.setMainTextLink(this.mainTextLink_StringAttributeData.toString(view.getContext()));
      }

      // The primitive flag needs no null handling and is compared by value.
      if (shouldHideText_Boolean != previous.shouldHideText_Boolean) {
        view.setShouldHideText(this.shouldHideText_Boolean);
      }

      if (mainText_StringAttributeData != null ? !mainText_StringAttributeData.equals(previous.mainText_StringAttributeData) : previous.mainText_StringAttributeData != null) {
        view.setMainText(this.mainText_StringAttributeData.toString(view.getContext()));
      }

      StringAttributeData header = headerText_StringAttributeData;
      StringAttributeData previousHeader = previous.headerText_StringAttributeData;
      if (header != null ? !header.equals(previousHeader) : previousHeader != null) {
        view.setHeaderText(this.headerText_StringAttributeData.toString(view.getContext()));
      }

    }
  }

  @Override
  public final void unbind(Object object) {
    // Nothing to release for this view.
  }

  /**
   * Each id overload forwards to the base class and returns this so builder calls can be chained.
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
   * Restores the constructor's defaults, with the hide flag back to false, before the base reset
   * runs.
   */
  @Override
  public final EpoxyModel reset() {
    this.shouldHideText_Boolean = false;
    this.headerText_StringAttributeData = new StringAttributeData(0);
    this.mainText_StringAttributeData = new StringAttributeData(0);
    this.mainTextLink_StringAttributeData = new StringAttributeData(0);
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
   * Checks the boolean first, then the header, main text and link, treating null as equal to null;
   * any mismatch returns false.
   */
  @SuppressWarnings({"unchecked", "EqualsWhichDoesntCheckParameterClass"})
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MaterialMultilineViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MaterialMultilineViewModel that = (MaterialMultilineViewModel) o;
    if (shouldHideText_Boolean != that.shouldHideText_Boolean) {
      return false;
    }
    if (headerText_StringAttributeData != null ? !headerText_StringAttributeData.equals(that.headerText_StringAttributeData) : that.headerText_StringAttributeData != null) {
      return false;
    }
    if (mainText_StringAttributeData != null ? !mainText_StringAttributeData.equals(that.mainText_StringAttributeData) : that.mainText_StringAttributeData != null) {
      return false;
    }
    return mainTextLink_StringAttributeData != null ? mainTextLink_StringAttributeData.equals(that.mainTextLink_StringAttributeData) : that.mainTextLink_StringAttributeData == null;
  }

  /**
   * The flag adds 1 when true. Example: with super.hashCode() of 1, the flag true and all texts
   * hashing to 0, result goes 28629152, 887503712, 1742811296 (after int wraparound), then
   * -1807424672.
   */
  @Override
  public final int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151 + (shouldHideText_Boolean ? 1 : 0);
    result = 31 * result + (headerText_StringAttributeData != null ? headerText_StringAttributeData.hashCode() : 0);
    result = 31 * result + (mainText_StringAttributeData != null ? mainText_StringAttributeData.hashCode() : 0);
    result = 31 * result + (mainTextLink_StringAttributeData != null ? mainTextLink_StringAttributeData.hashCode() : 0);
    return result;
  }

  /**
   * Lists the flag and the three text attributes, then appends the base class's own description.
   */
  @Override
  public final String toString() {
    return "MaterialMultilineViewModel_{"
        + "shouldHideText_Boolean=" + shouldHideText_Boolean
        + ", headerText_StringAttributeData=" + headerText_StringAttributeData
        + ", mainText_StringAttributeData=" + mainText_StringAttributeData
        + ", mainTextLink_StringAttributeData=" + mainTextLink_StringAttributeData
        + "}"
        + super.toString();
  }

  /**
   * The layout inflated for this model unless layout(int) sets another.
   */
  @Override
  public final int getDefaultLayout() {
    return R.layout.material_multiline_view_model;
  }

  /**
   * Returns the whole span count, so in a 3-span grid the item takes all 3 and fills its row.
   */
  @Override
  public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }
}
