package com.obmevia.sightplanlib.model.completions.completionFlow;

import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.util.List;

/**
 * Emission happens only when a subscriber attaches. The value of kind picks which
 * CompletionAttachmentMediaDataBuilder list is built.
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
        // Only kind 0 goes to the rating-task builder. Every other value, negatives included, goes
        // to the photo builder. The built list, or its failure, is handed to this emitter.
        Single<List<AttachmentMediaData>> source;
        switch (this.kind) {
            case 0:
                source = this.mediaDataBuilder.attachmentMediaDataForRating(this.progressItem);
                break;
            default:
                source = this.mediaDataBuilder.attachmentMediaDataForPhoto(this.progressItem);
                break;
        }
        singleEmitter.setDisposable(source.subscribe(singleEmitter::onSuccess, singleEmitter::onError));
    }
}
