/*
 * Adapts one TaskAssetSelectionChildController to an androidx lifecycle Observer. The int passed
 * at construction picks which of three controller handlers each onChanged value is cast to and
 * forwarded to, so one class can serve three observers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import app.assets.list.SearchEvent;

import androidx.lifecycle.Observer;

public final class ChildControllerObserver implements Observer {
    public final /* synthetic */ int $r8$classId;
    public final TaskAssetSelectionChildController controller;

    public /* synthetic */ ChildControllerObserver(TaskAssetSelectionChildController controller, int classId) {
        this.$r8$classId = classId;
        this.controller = controller;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Id 0 routes UI state and 1 routes loaded assets. Any other id routes search events. A
        // value of the wrong type for the chosen branch throws ClassCastException.
        switch (this.$r8$classId) {
            case 0:
                this.controller.handleUiStateEvent((TaskAssetSelectionChildControllerUIState) value);
                return;
            case 1:
                this.controller.handleAssetsLoadedEvent((TaskAssetSelectionAssetsLoadedEvent) value);
                return;
            default:
                this.controller.handleSearchViewEvent((SearchEvent) value);
                return;
        }
    }
}
