/*
 * Forwards lifecycle Observer change notifications to one of three callbacks on an
 * AppointmentPreferenceTimeframeController, picked by an integer id fixed at construction: 0 for
 * UI state, 1 for an error resource, anything else for a success event.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui;

import app.status.StringResource;

import androidx.lifecycle.Observer;

import app.observable.EventState;

public final class AppointmentPreferenceTimeframeObserver implements Observer {
    public final int observerId;
    public final AppointmentPreferenceTimeframeController controller;

    public AppointmentPreferenceTimeframeObserver(AppointmentPreferenceTimeframeController controller, int observerId) {
        this.observerId = observerId;
        this.controller = controller;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // observerId selects which controller callback receives the value
        switch (this.observerId) {
            case 0:
                this.controller.getUiStateObserver().onChanged((AppointmentPreferenceTimeFrameUiState) value);
                return;
            case 1:
                this.controller.getErrorObserver().onChanged((StringResource) value);
                return;
            // Ids 2 and up, and negative ids, all land on the success callback, so the value must
            // be an EventState or the cast throws.
            default:
                this.controller.getSuccessObserver().onChanged((EventState) value);
                return;
        }
    }
}
