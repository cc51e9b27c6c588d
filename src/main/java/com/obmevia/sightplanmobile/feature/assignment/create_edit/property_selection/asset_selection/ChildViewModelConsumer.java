/*
 * Rx Consumer that forwards each item to one of the view model's two consumers, chosen by the int
 * given at construction. Id 0 sends UI state to getStateConsumer, and any other id sends a
 * Throwable to getErrorConsumer.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import io.reactivex.rxjava3.functions.Consumer;

public final class ChildViewModelConsumer implements Consumer {
    public final /* synthetic */ int $r8$classId;
    public final TaskAssetSelectionChildViewModel viewModel;

    public /* synthetic */ ChildViewModelConsumer(TaskAssetSelectionChildViewModel viewModel, int classId) {
        this.$r8$classId = classId;
        this.viewModel = viewModel;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) throws Throwable {
        // The consumer getter is called on every accept, so whatever the view model returns at
        // that moment receives the value.
        switch (this.$r8$classId) {
            case 0:
                this.viewModel.getStateConsumer().accept((TaskAssetSelectionChildControllerUIState) value);
                return;
            default:
                this.viewModel.getErrorConsumer().accept((Throwable) value);
                return;
        }
    }
}
