package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.mapbox.android.core.location.LocationEngineResult;

import kotlin.Pair;

/**
 * Observer for handling LiveData objects and performing actions on the PlaceSelectionView.
 * <p>
 * This class is responsible for observing various LiveData objects and executing the
 * appropriate actions on the PlaceSelectionView based on the LiveData updates. It delegates
 * the work to the corresponding methods in the PlaceSelectionView.
 */
public final class PlaceSelectionObserver implements Observer {
    /**
     * caseIndex sets the expected value type: 0 an Integer camera mode, 1 a Pair, 2 a
     * LocationEngineResult, any other index an Exception. A value of another type throws
     * ClassCastException, and a null Integer fails on unboxing.
     */
    public final int caseIndex;
    public final PlaceSelectionView view;


    public PlaceSelectionObserver(@NonNull PlaceSelectionView view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
    }

    @Override
    public final void onChanged(@NonNull Object object) {
        switch (caseIndex) {
            case 0:
                final int mode = (Integer) object;
                view.handleCameraModeEvent(mode);
                break;
            case 1:
                view.handleCameraPosition((Pair) object);
                break;

            case 2:
                view.handleLocationUpdate((LocationEngineResult) object);
                break;
            default:
                view.handleLocationFailure((Exception) object);
        }
    }
}
