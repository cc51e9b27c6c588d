/*
 * Callbacks an edit flow uses to report a finished edit, a cancelled one, or a failure.
 */
package com.obmevia.sightplanmobile.feature.assignment.completion;

import app.taskedit.CompletableEditFragment;

public interface TaskEditCompleteListener {
    void taskEditComplete(CompletableEditFragment completableEditFragment);
    void taskEditCancelled(CompletableEditFragment completableEditFragment);
    void taskEditError(Throwable throwable);
}
