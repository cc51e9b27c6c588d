/*
 * Adapts an RxJava Consumer to one of three static TaskCreationMediaCaptureController callbacks,
 * picked by the construction-time selector: 0 takes a built attachment list, 1 takes an annotated
 * file, and any other value takes an error.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.AttachmentMediaDataBuilderInfo;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;

public final class TaskCreationMediaCaptureConsumer implements Consumer {
    public final int selector;
    public final TaskCreationMediaCaptureController controller;

    public TaskCreationMediaCaptureConsumer(TaskCreationMediaCaptureController taskCreationMediaCaptureController, int n) {
        this.selector = n;
        this.controller = taskCreationMediaCaptureController;
    }

    @Override
    public final void accept(Object object) {
        switch (this.selector) {
            default: {
                // Each branch casts the received object, so a selector that does not match the
                // emitted type throws ClassCastException, for example selector 0 given a
                // Throwable.
                TaskCreationMediaCaptureController.onAttachmentListError(this.controller, (Throwable)object);
                return;
            }
            case 1: {
                TaskCreationMediaCaptureController.handleAnnotatedFile(this.controller, (File)object);
                return;
            }
            case 0:
        }
        TaskCreationMediaCaptureController.onAttachmentListBuilt(this.controller, (AttachmentMediaDataBuilderInfo)object);
    }
}
