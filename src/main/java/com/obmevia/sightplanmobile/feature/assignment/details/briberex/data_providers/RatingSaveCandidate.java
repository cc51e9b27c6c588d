/*
 * Immutable pair of a progress row and the item in its choices whose name matches the requested
 * rating, collected before anything is saved.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers;

import app.melnevel.ProgressItemRow;

import com.obmevia.sightplanlib.model.task.selection.SelectionChoice;

public final class RatingSaveCandidate {
    public final ProgressItemRow completion;
    public final SelectionChoice choice;

    public RatingSaveCandidate(ProgressItemRow completion, SelectionChoice choice, int index) {
        this.completion = completion;
        this.choice = choice;
    }
}
