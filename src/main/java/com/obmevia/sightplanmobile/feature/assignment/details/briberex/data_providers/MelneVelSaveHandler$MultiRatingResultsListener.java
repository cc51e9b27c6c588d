/*
 * Callback that RatingSaveRunnable invokes once per saved rating row, with one-based progress and
 * the total.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers;

import app.melnevel.ProgressItemRow;

public interface MelneVelSaveHandler$MultiRatingResultsListener {
    void onRatingProgress(int progress, int total, ProgressItemRow progressItemRow);
}
