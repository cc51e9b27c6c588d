/*
 * Forwards lifecycle Observer change notifications to one of two callbacks on an
 * AppointmentPreferenceSummaryController, picking the callback by an integer id fixed at
 * construction. Id 0 carries a summary UI state, and every other id carries an error string
 * resource.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui;

import app.status.StringResource;

import androidx.lifecycle.Observer;

public final class AppointmentPreferenceSummaryObserver implements Observer {
    public final int observerId;
    public final AppointmentPreferenceSummaryController controller;

    public AppointmentPreferenceSummaryObserver(AppointmentPreferenceSummaryController controller, int observerId) {
        this.observerId = observerId;
        this.controller = controller;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // observerId selects which controller callback receives the value
        switch (this.observerId) {
            case 0:
                this.controller.getUiStateObserver().onChanged((AppointmentPreferenceSummaryUiState) value);
                return;
            // A value whose runtime type doesn't match the cast for its id fails with
            // ClassCastException, here or in case 0.
            default:
                this.controller.getErrorObserver().onChanged((StringResource) value);
                return;
        }
    }
}
