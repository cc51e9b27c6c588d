/*
 * Forwards a view click to one of two TaskCreationScanController instance methods, with the choice
 * fixed when the listener is built.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media;

import android.view.View;

public final class TaskCreationScanClickListener implements View.OnClickListener {
    /**
     * Only 0 is special-cased, so any nonzero value, for example 1 or -5, behaves the same.
     */
    public final int selector;
    public final TaskCreationScanController controller;

    public TaskCreationScanClickListener(TaskCreationScanController taskCreationScanController, int n) {
        this.selector = n;
        this.controller = taskCreationScanController;
    }

    @Override
    public final void onClick(View view) {
        // Selector 0 is the toolbar's forward (commit) action; any other value the flash button.
        switch (this.selector) {
            case 0:
                this.controller.onFinishRequested();
                return;
            default:
                this.controller.toggleFlash();
                return;
        }
    }
}
