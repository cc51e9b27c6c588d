/*
 * Runs one of two PlaceSelectionView actions, chosen by the caseIndex fixed at construction: 0
 * calls onMapPositionChanged, and any other value calls handleResetNorth.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

import androidx.annotation.NonNull;

public final class PlaceSelectionRunnable implements Runnable {
    public final int caseIndex;
    public final PlaceSelectionView view;


    public PlaceSelectionRunnable(@NonNull PlaceSelectionView view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                view.onMapPositionChanged();
                break;
            default:
                view.handleResetNorth();
        }
    }
}
