/*
 * A single callback that receives the new completion text each time it changes.
 */
package com.obmevia.sightplanmobile.feature.assignment.completion;

public interface TaskEditCompletionTextListener {
    void onCompletionTextChanged(String completionText);
}
