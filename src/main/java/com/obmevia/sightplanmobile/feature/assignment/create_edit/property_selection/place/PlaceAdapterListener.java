/*
 * Callbacks a place row uses to report taps and check readiness; the OnUpdate variant also hears
 * when an adapter's list update was posted.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

import androidx.recyclerview.widget.RecyclerView;

public interface PlaceAdapterListener {

  void onPlacesListItemClick(String placeId, int adapterPosition);
  boolean isReady();
  void onPlacesListItemSubnavClick(String placeId);

  interface OnUpdate extends PlaceAdapterListener {
    void onUpdatePosted(RecyclerView.Adapter<PlaceItemRowHolder> adapter);
  }
}
