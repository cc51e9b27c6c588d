/*
 * Immutable carrier for a chosen place: its id, optional coordinates and whether it was opened
 * from a placeholder; the id and the coordinates may each be null.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

import androidx.annotation.Nullable;

public class PlaceSelectionEvent {
  @Nullable
  public final String placeId;
  @Nullable public final double[] coordinates;
  public final boolean openedFromPlaceholder;

  public PlaceSelectionEvent(@Nullable String placeId, @Nullable double[] coordinates, boolean openedFromPlaceholder) {
    this.placeId = placeId;
    this.coordinates = coordinates;
    this.openedFromPlaceholder = openedFromPlaceholder;
  }
}
