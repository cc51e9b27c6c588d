/*
 * Builds the header view in code and binds one title, taken from whichever title setter ran last.
 * Each setter calls onMutation() before writing. addTo records the model's state, and the pre-bind
 * and post-bind hooks check that the state still matches it. equals and hashCode cover both title
 * fields, so a change to either one counts as a changed model when Epoxy diffs.
 */
package com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.StringRes;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import java.util.Objects;

/**
 * Model for an AnnotatedBottomSheetHeaderView, in the shape Epoxy generates for a @ModelView with
 * one text prop: the title is given as text or as a string resource, resolved when bound.
 */
public class AnnotatedBottomSheetHeaderViewModel_ extends EpoxyModel<AnnotatedBottomSheetHeaderView> implements GeneratedModel<AnnotatedBottomSheetHeaderView>, AnnotatedBottomSheetHeaderViewModelBuilder {
  private CharSequence title_CharSequence;

  /**
   * 0 means no resource is set, and bind then falls back to title_CharSequence.
   */
  @StringRes
  private int title_StringRes = 0;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public View buildView(ViewGroup parent) {
    AnnotatedBottomSheetHeaderView v = new AnnotatedBottomSheetHeaderView(parent.getContext());
    // The view takes the full width and only the height of its title, since no layout resource
    // supplies these.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AnnotatedBottomSheetHeaderView object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(AnnotatedBottomSheetHeaderView object) {
    super.bind(object);
    // A nonzero resource wins and is resolved with the view's context at bind time. Otherwise the
    // text is shown, which may be null. Example: title(R.string.x) leaves the text null, so the
    // resource's text appears.
    object.setTitle(title_StringRes != 0 ? object.getContext().getText(title_StringRes) : title_CharSequence);
  }

  @Override
  public void handlePostBind(final AnnotatedBottomSheetHeaderView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public AnnotatedBottomSheetHeaderViewModel_ title(CharSequence title) {
    onMutation();
    this.title_CharSequence = title;
    // Clearing the resource is what lets this text show, because bind checks the resource first.
    this.title_StringRes = 0;
    return this;
  }

  public AnnotatedBottomSheetHeaderViewModel_ title(@StringRes int stringRes) {
    onMutation();
    this.title_StringRes = stringRes;
    this.title_CharSequence = null;
    return this;
  }

  @Override
  public AnnotatedBottomSheetHeaderViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Views come from buildView, so there is no layout id to return, and asking for one throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AnnotatedBottomSheetHeaderViewModel_) || !super.equals(o)) {
      return false;
    }
    AnnotatedBottomSheetHeaderViewModel_ that = (AnnotatedBottomSheetHeaderViewModel_) o;
    return title_StringRes == that.title_StringRes && Objects.equals(title_CharSequence, that.title_CharSequence);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + title_StringRes;
    result = 31 * result + Objects.hashCode(title_CharSequence);
    return result;
  }

  @Override
  public String toString() {
    // Only the text title is listed here; a resource title does not appear.
    return "AnnotatedBottomSheetHeaderViewModel_{title_CharSequence=" + title_CharSequence + "}" + super.toString();
  }
}
