/*
 * Holds the display state of one place row, whose identity rests on the place id alone: equals and
 * hashCode compare only placeId, so two rows for the same place match even if their flags differ.
 * ChangeDetector then decides whether a matched row needs rebinding by comparing its display
 * flags. The queryable field carries the row's search data through the QueryRetriever accessors.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;

import com.hannesdorfmann.adaptercommands.ItemChangedDetector;
import com.obmevia.sightplanlib.model.search.QueryRetriever;
import com.obmevia.sightplanlib.model.search.Queryable;

public class PlaceRowViewModel implements QueryRetriever {

  /**
   * Sentinel id for the placeholder row; PlaceItemRowHolder ignores clicks on any row carrying it.
   */
  public static final String NO_ID = "NO_ID";

  public Drawable selectionStateDrawable;

  public final String placeId;

  public SpannableStringBuilder placeTitle;
  public boolean childIsSelected;
  public boolean isSelected;
  public boolean selectedPlaceFromPin;
  public Uri placeIconUri;
  public boolean showChildNavigationButton;
  private String placeHolderTypeId;
  /**
   * Rows start enabled; a disabled row loses its row and radio click handling when bound.
   */
  public boolean isEnabled = true;
  public Queryable queryable;


  /**
   * Placeholder row titled N/A with no icon and no drill-down; isSelected and isEnabled keep their
   * defaults of false and true.
   */
  public static PlaceRowViewModel notAvailable(){
    PlaceRowViewModel placeRowViewModel = new PlaceRowViewModel(NO_ID);
    placeRowViewModel.showChildNavigationButton = false;
    placeRowViewModel.childIsSelected = false;
    placeRowViewModel.placeIconUri = null;
    placeRowViewModel.selectionStateDrawable = null;
    placeRowViewModel.placeTitle = new SpannableStringBuilder("N/A");
    placeRowViewModel.setPlaceHolderTypeId("N/A");
    return placeRowViewModel;
  }

  public PlaceRowViewModel(String placeId) {
    this.placeId = placeId;
  }

  @Override
  public boolean equals(@Nullable Object o) {

    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    PlaceRowViewModel that = (PlaceRowViewModel) o;

    // A null placeId equals only another null placeId.
    return placeId != null ? placeId.equals(that.placeId) : that.placeId == null;
  }

  @Nullable
  @Override
  public Queryable getQueryables() {
    return this.queryable;
  }

  @Override
  public int hashCode() {
    // Hashes the same single field equals compares, with 0 for a null id, so equal rows always
    // share a hash.
    return placeId != null ? placeId.hashCode() : 0;
  }

  @Override
  public void setQueryables(@Nullable Queryable queryable) {
    this.queryable = queryable;
  }

  public static class ChangeDetector implements ItemChangedDetector<PlaceRowViewModel> {
    @Override
    public boolean hasChanged(Object item, Object object) {
        // Both arguments are cast without a check, so each must be a PlaceRowViewModel.
        PlaceRowViewModel oldRow = (PlaceRowViewModel) item;
        PlaceRowViewModel newRow = (PlaceRowViewModel) object;

      // only the row's display flags are compared
      final boolean b1sStates = oldRow.childIsSelected == newRow.childIsSelected;
      final boolean b2sStates = oldRow.showChildNavigationButton == newRow.showChildNavigationButton;
      final boolean b3sStates = oldRow.selectedPlaceFromPin == newRow.selectedPlaceFromPin;
      final boolean b4sStates = oldRow.isSelected == newRow.isSelected;
      final boolean b5sStates = oldRow.isEnabled == newRow.isEnabled;
      // Reports a change if any one of the five flags differs, e.g. only isSelected flipping from
      // false to true.
      return !b1sStates || !b2sStates || !b3sStates || !b4sStates || !b5sStates;
    }
  }

  public String getPlaceHolderTypeId() {
    return placeHolderTypeId;
  }

  public void setPlaceHolderTypeId(String placeHolderTypeId) {
    this.placeHolderTypeId = placeHolderTypeId;
  }
}
