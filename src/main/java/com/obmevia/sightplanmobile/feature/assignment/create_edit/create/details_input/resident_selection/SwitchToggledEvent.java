/*
 * Immutable pair of a switch's new state and its row id, in the same argument order as
 * switchToggled.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection;

public class SwitchToggledEvent {

    public final boolean switchIsOn;
    public final String id;

    public SwitchToggledEvent(boolean switchIsOn, String id) {

        this.switchIsOn = switchIsOn;
        this.id = id;
    }
}
