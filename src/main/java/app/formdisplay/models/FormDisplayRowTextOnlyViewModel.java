/*
 * Holds the values for one text-only form row and pushes them onto a FormDisplayRowTextOnlyView
 * through Epoxy's model life cycle. The controller adds the model with addTo, which runs debug
 * validation and then requires bit 3 of requiredFieldsSet. On bind, all five fields are copied to
 * the view on a first bind, and only the changed ones when a previous model of this type is given.
 * handlePreBind and handlePostBind check that the model did not change after adding or during
 * binding, a check Epoxy bases on hashCode, which covers every field. reset restores the defaults
 * so the instance can be filled again.
 */
package app.formdisplay.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views.FormDisplayRowTextOnlyView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views.FormDisplayRowTextOnlyViewModelBuilder;

import java.util.BitSet;

public final class FormDisplayRowTextOnlyViewModel extends EpoxyModel<FormDisplayRowTextOnlyView> implements GeneratedModel<FormDisplayRowTextOnlyView>, FormDisplayRowTextOnlyViewModelBuilder {
  
  
  /**
   * Five bits track which values were given; only bit 3, for shouldBeDarkThemed, is read (in
   * addTo), and reset clears them all.
   */
  public final BitSet requiredFieldsSet = new BitSet(5);
  
  public String currencySymbol;

  public CharSequence fieldHeaderText;

  public CharSequence bodyText;

  /**
   * A Boolean rather than a boolean, so null means unset and is passed to the view unchanged.
   */
  public Boolean shouldBeDarkThemed;
  
  /**
   * Defaults to a single line; reset sets it back to 1.
   */
  public int maxLines = 1;

  public final void setId(String id) {
    super.id(id);
  }

  /**
   * The required-value check runs only after super.addTo and the debug validation, so a clear bit
   * 3 throws once the add has been attempted.
   */
  @Override
  public final void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!requiredFieldsSet.get(3)) {
      throw new IllegalStateException("A value is required for setShouldBeDarkThemed");
    }
  }

  /**
   * Sets every field unconditionally, whatever the view showed before.
   */
  @Override
  public final void bind(FormDisplayRowTextOnlyView object) {
    object.setFieldHeaderText(fieldHeaderText);
    object.setCurrencySymbol(currencySymbol);
    object.setShouldBeDarkThemed(shouldBeDarkThemed);
    object.setMaxLines(maxLines);
    object.setBodyText(bodyText);
  }

  @Override
  public final void unbind(FormDisplayRowTextOnlyView object) {
  }

  // Only pushes the values that differ from the previously bound model
  @Override
  public final void bind(FormDisplayRowTextOnlyView object, EpoxyModel<?> previousModel) {
    // A null or differently typed previous model gives nothing to compare with, so all five values
    // are set.
    if (!(previousModel instanceof FormDisplayRowTextOnlyViewModel)) {
      object.setFieldHeaderText(fieldHeaderText);
      object.setCurrencySymbol(currencySymbol);
      object.setShouldBeDarkThemed(shouldBeDarkThemed);
      object.setMaxLines(maxLines);
      object.setBodyText(bodyText);
      return;
    }
    FormDisplayRowTextOnlyViewModel that = (FormDisplayRowTextOnlyViewModel) previousModel;
    // Sets the text when exactly one side is null, or when both are non-null and unequal; both
    // null counts as unchanged. For example, a previous "A" and a new "A" are skipped, while a
    // previous "A" and a new null are set.
    if ((fieldHeaderText == null) != (that.fieldHeaderText == null) || (fieldHeaderText != null && !fieldHeaderText.equals(that.fieldHeaderText))) {
      object.setFieldHeaderText(fieldHeaderText);
    }
    if ((currencySymbol == null) != (that.currencySymbol == null) || (currencySymbol != null && !currencySymbol.equals(that.currencySymbol))) {
      object.setCurrencySymbol(currencySymbol);
    }
    if ((shouldBeDarkThemed == null) != (that.shouldBeDarkThemed == null) || (shouldBeDarkThemed != null && !shouldBeDarkThemed.equals(that.shouldBeDarkThemed))) {
      object.setShouldBeDarkThemed(shouldBeDarkThemed);
    }
    // maxLines is a primitive, so a plain comparison is enough.
    if (maxLines != that.maxLines) {
      object.setMaxLines(maxLines);
    }
    if ((bodyText == null) != (that.bodyText == null) || (bodyText != null && !bodyText.equals(that.bodyText))) {
      object.setBodyText(bodyText);
    }
  }

  @Override
  public final void handlePreBind(final EpoxyViewHolder holder,
      final FormDisplayRowTextOnlyView object, final int position) {
    // Fails if the model's state changed between addTo and binding; the position goes into the
    // error report.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public final void handlePostBind(FormDisplayRowTextOnlyView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the full span count, so in a grid the row always takes the whole width, for example
    // 3 of 3 columns.
    return totalSpanCount;
  }

  @Override
  public final int getDefaultLayout() {
    return R.layout.form_display_row_text_only_view_model;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FormDisplayRowTextOnlyViewModel)) {
      return false;
    }
    // Epoxy's own state is compared through super.equals first; the fields are then compared
    // null-safely, with maxLines compared by value last.
    if (!super.equals(o)) {
      return false;
    }
    FormDisplayRowTextOnlyViewModel that = (FormDisplayRowTextOnlyViewModel) o;
    if (currencySymbol != null ? !currencySymbol.equals(that.currencySymbol) : that.currencySymbol != null) {
      return false;
    }
    if (fieldHeaderText != null ? !fieldHeaderText.equals(that.fieldHeaderText) : that.fieldHeaderText != null) {
      return false;
    }
    if (bodyText != null ? !bodyText.equals(that.bodyText) : that.bodyText != null) {
      return false;
    }
    if (shouldBeDarkThemed != null ? !shouldBeDarkThemed.equals(that.shouldBeDarkThemed) : that.shouldBeDarkThemed != null) {
      return false;
    }
    return maxLines == that.maxLines;
  }

  @Override
  public final int hashCode() {
    // 28629151 is 31^5
    int result = super.hashCode() * 28629151;
    // With the multiplications that follow, the base hash is weighted by 31^9, currencySymbol's
    // hash by 31^4, fieldHeaderText's by 31^3, bodyText's by 31^2, shouldBeDarkThemed's by 31 and
    // maxLines by 1; a null field adds 0, and int overflow wraps.
    result = (result + (currencySymbol != null ? currencySymbol.hashCode() : 0)) * 31;
    result = (result + (fieldHeaderText != null ? fieldHeaderText.hashCode() : 0)) * 31;
    result = (result + (bodyText != null ? bodyText.hashCode() : 0)) * 31;
    result = (result + (shouldBeDarkThemed != null ? shouldBeDarkThemed.hashCode() : 0)) * 31;
    return result + maxLines;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> reset() {
    // Clearing the bits means a reused instance must have shouldBeDarkThemed marked again before
    // addTo passes.
    requiredFieldsSet.clear();
    currencySymbol = null;
    fieldHeaderText = null;
    bodyText = null;
    shouldBeDarkThemed = null;
    maxLines = 1;
    // The fields are reset before super.reset, so Epoxy's base state is restored last.
    super.reset();
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> show() {
    // The show, hide, id, layout and spanSizeOverride overrides only call the base method and
    // return this, so calls can be chained on this type.
    super.show();
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> hide() {
    super.hide();
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> id(CharSequence key,
      long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> id(CharSequence key,
      CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public final EpoxyModel<FormDisplayRowTextOnlyView> spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public final String toString() {
    // Lists all five fields under type-tagged labels, then appends the base model's string.
    return "FormDisplayRowTextOnlyViewModel_{"
        + "currencySymbol_CharSequence=" + currencySymbol
        + ", fieldHeaderText_CharSequence=" + fieldHeaderText
        + ", bodyText_CharSequence=" + bodyText
        + ", shouldBeDarkThemed_Boolean=" + shouldBeDarkThemed
        + ", maxLines_Int=" + maxLines
        + "}"
        + super.toString();
  }
}
