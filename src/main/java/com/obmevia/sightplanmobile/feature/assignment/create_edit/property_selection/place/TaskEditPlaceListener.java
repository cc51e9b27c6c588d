package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

/**
 * Listener notified when a place is selected
 */
public interface TaskEditPlaceListener {

    /**
     * Triggered when a place is selected
     *
     * @param placeId              place id
     * @param coordinates          place coordinates
     * @param isSelected           whether the place is selected
     * @param selectedPlaceFromPin whether the place was selected from a pin
     */
    void taskEditPlaceUpdated(@SuppressWarnings("unused") final String placeId,
                              @SuppressWarnings("unused") final double[] coordinates,
                              @SuppressWarnings("unused") final boolean isSelected,
                              @SuppressWarnings("unused") final boolean selectedPlaceFromPin);
}
