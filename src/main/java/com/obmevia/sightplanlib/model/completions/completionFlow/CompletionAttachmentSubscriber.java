package com.obmevia.sightplanlib.model.completions.completionFlow;

import com.obmevia.sightplanlib.model.task.SPProgressItem;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

/**
 * Emission happens only when a subscriber attaches. The value of kind picks which
 * CompletionAttachmentMediaDataBuilder emitter runs.
 */
public final class CompletionAttachmentSubscriber implements SingleOnSubscribe {
    public final SPProgressItem progressItem;

    public final CompletionAttachmentMediaDataBuilder mediaDataBuilder;
    public final int kind;
    public CompletionAttachmentSubscriber(SPProgressItem progressItem, CompletionAttachmentMediaDataBuilder mediaDataBuilder, int i) {
        this.kind = i;

        this.progressItem = progressItem;
        this.mediaDataBuilder = mediaDataBuilder;
    }

    @Override // io.reactivex.rxjava3.core.SingleOnSubscribe
    public final void subscribe(SingleEmitter singleEmitter) {
        // Only kind 0 goes to the rating-task emitter. Every other value, negatives included, goes
        // to the photo emitter.
        switch (this.kind) {
            case 0:
                CompletionAttachmentMediaDataBuilder.emitMediaDataForRatingTask(this.progressItem, this.mediaDataBuilder, singleEmitter);
                return;
            default:
                CompletionAttachmentMediaDataBuilder.emitMediaDataForPhoto(this.progressItem, this.mediaDataBuilder, singleEmitter);
                return;
        }
    }
}
