/*
 * Switch row model for the resident reported row; it adds nothing beyond its id.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection;

public class ResidentReportedViewModel extends RowSwitchViewModel {
    public ResidentReportedViewModel(String id) {
        super(id);
    }
}
