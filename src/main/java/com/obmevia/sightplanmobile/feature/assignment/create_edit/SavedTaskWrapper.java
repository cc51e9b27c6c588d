/*
 * Carries a saved SPProgressItem that may be null, so a missing result can still be passed around
 * as a non-null object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit;

import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.task.SPProgressItem;

public class SavedTaskWrapper {
    @Nullable
    public final SPProgressItem savedTask;

    public SavedTaskWrapper(@Nullable SPProgressItem savedTask) {
        this.savedTask = savedTask;
    }
}
