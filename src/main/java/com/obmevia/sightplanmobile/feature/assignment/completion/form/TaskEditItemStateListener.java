/*
 * Callbacks marking when an item edit starts and finishes.
 */
package com.obmevia.sightplanmobile.feature.assignment.completion.form;

public interface TaskEditItemStateListener {
    interface ChangeListener {
    }

    void onEditStarted();

    void onEditFinished();
}
