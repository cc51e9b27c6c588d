/*
 * Event object carrying the description EditText, which is set in the constructor and cannot be
 * reassigned afterwards.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.event;

import android.widget.EditText;

public class OnDescriptionBoundEvent {
    public final EditText descriptionEditText;

    public OnDescriptionBoundEvent(EditText descriptionEditText) {
        this.descriptionEditText = descriptionEditText;
    }
}
