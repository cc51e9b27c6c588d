package com.obmevia.sightplanmobile.feature.assignment.create_edit.media;

import android.view.View;

public final class TaskCreationScanClickListener implements View.OnClickListener {
    public final int selector;
    public final TaskCreationScanController controller;

    public TaskCreationScanClickListener(TaskCreationScanController taskCreationScanController, int n) {
        this.selector = n;
        this.controller = taskCreationScanController;
    }

    @Override
    public final void onClick(View view) {
        // Selector 0 calls onForwardMenuClicked; any other value calls onFlashButtonClicked.
        switch (this.selector) {
            default: {
                TaskCreationScanController.onFlashButtonClicked(this.controller, view);
                return;
            }
            case 0:
        }
        TaskCreationScanController.onForwardMenuClicked(this.controller, view);
    }
}
