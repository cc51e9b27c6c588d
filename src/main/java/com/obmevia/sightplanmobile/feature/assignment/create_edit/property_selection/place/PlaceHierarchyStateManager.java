/*
 * Selection queries a place row can make about itself or its descendants.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

public interface PlaceHierarchyStateManager {
  boolean placeHasSelectedChild(String placeId);
  boolean placeIsSelected(String placeId);
  boolean placeIsSelectedAndFromPin(String placeId);
}
