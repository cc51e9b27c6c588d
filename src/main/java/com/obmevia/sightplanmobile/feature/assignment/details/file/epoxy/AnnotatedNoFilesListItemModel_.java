/*
 * Epoxy model for the placeholder row. It holds one string resource id and pushes it into the
 * AnnotatedNoFilesListItem view on bind. It takes part in Epoxy's diffing through equals and
 * hashCode. After addTo registers the model with a controller, the pre-bind and post-bind hooks
 * check that its state has not changed since it was added.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.StringRes;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;

/**
 * Model for the AnnotatedNoFilesListItem placeholder row, in the shape Epoxy generates for a
 * @ModelView.
 */
public class AnnotatedNoFilesListItemModel_ extends EpoxyModel<AnnotatedNoFilesListItem> implements GeneratedModel<AnnotatedNoFilesListItem>, AnnotatedNoFilesListItemModelBuilder {
  /**
   * Every placeholder row shares this id, so the list holds at most one.
   */
  private static final String NO_FILES_ID = "no_files_list_item";

  /**
   * String resource id for the text. It stays 0 until displayedText is called, and bind passes it
   * to the view unchanged.
   */
  @StringRes
  private int displayedText_Int = 0;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so that Epoxy's debug validation can record this model's state at the
    // moment it is added; handlePreBind and handlePostBind later compare against that state.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AnnotatedNoFilesListItem object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(AnnotatedNoFilesListItem object) {
    super.bind(object);
    object.setDisplayedText(displayedText_Int);
  }

  @Override
  public void handlePostBind(final AnnotatedNoFilesListItem object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public AnnotatedNoFilesListItemModel_ displayedText(@StringRes int displayedText) {
    // onMutation comes before the write, so Epoxy can detect a change to a model that a controller
    // already holds.
    onMutation();
    this.displayedText_Int = displayedText;
    return this;
  }

  public AnnotatedNoFilesListItemModel_ setNoFilesId() {
    // Calls super.id directly, so the override below is bypassed and this method returns this
    // model type for chaining.
    super.id(NO_FILES_ID);
    return this;
  }

  @Override
  public AnnotatedNoFilesListItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.annotated_no_files_list_item_model;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AnnotatedNoFilesListItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    // Models with equal base state but different text resources are unequal, so Epoxy rebinds the
    // row when only the text changes.
    return displayedText_Int == ((AnnotatedNoFilesListItemModel_) o).displayedText_Int;
  }

  @Override
  public int hashCode() {
    // Mixes the text id into the base hash, matching what equals compares; for example, a base
    // hash of 7 and text 5 gives 31*7+5 = 222.
    return 31 * super.hashCode() + displayedText_Int;
  }

  @Override
  public String toString() {
    return "AnnotatedNoFilesListItemModel_{displayedText_Int=" + displayedText_Int + "}" + super.toString();
  }
}
