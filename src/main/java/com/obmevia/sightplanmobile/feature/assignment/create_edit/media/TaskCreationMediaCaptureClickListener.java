/*
 * Routes a click to one of twelve static TaskCreationMediaCaptureController handlers, picked by
 * the integer passed at construction, so one class can serve many buttons. Each handler receives
 * the controller together with the clicked view.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media;

import android.view.View;

public final class TaskCreationMediaCaptureClickListener implements View.OnClickListener {
    /**
     * Fixed at construction: 0 to 10 select a named case, and any other value falls to the
     * audio-record handler.
     */
    public final int selector;
    public final TaskCreationMediaCaptureController controller;

    public TaskCreationMediaCaptureClickListener(TaskCreationMediaCaptureController taskCreationMediaCaptureController, int n) {
        this.selector = n;
        this.controller = taskCreationMediaCaptureController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            // Default catches every value outside 0 to 10, for example 11 or -1, and returns
            // before the call below the switch.
            default: {
                TaskCreationMediaCaptureController.handleAudioRecordClick(this.controller, view);
                return;
            }
            case 10: {
                TaskCreationMediaCaptureController.handleEditClickView(this.controller, view);
                return;
            }
            case 9: {
                TaskCreationMediaCaptureController.handleDeleteClick(this.controller, view);
                return;
            }
            case 8: {
                TaskCreationMediaCaptureController.handleCaptureClick(this.controller, view);
                return;
            }
            case 7: {
                TaskCreationMediaCaptureController.handleDescriptionClickView(this.controller, view);
                return;
            }
            case 6: {
                TaskCreationMediaCaptureController.onToolbarBackClick(this.controller, view);
                return;
            }
            case 5: {
                TaskCreationMediaCaptureController.onFinishClick(this.controller, view);
                return;
            }
            case 4: {
                TaskCreationMediaCaptureController.handleRemoveAudioClick(this.controller, view);
                return;
            }
            case 3: {
                TaskCreationMediaCaptureController.handleGalleryClickView(this.controller, view);
                return;
            }
            case 2: {
                TaskCreationMediaCaptureController.handleMorePicturesClickView(this.controller, view);
                return;
            }
            case 1: {
                TaskCreationMediaCaptureController.handleAudioRecordClickView(this.controller, view);
                return;
            }
            // Case 0 has no body and no return, so it leaves the switch and reaches the audio-stop
            // call after it; no other case gets there.
            case 0:
        }
        TaskCreationMediaCaptureController.handleAudioStopClick(this.controller, view);
    }
}
