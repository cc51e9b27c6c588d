/*
 * Declares what an implementer receives and supplies during media capture. It receives notices of
 * audio and photo additions, deletions and clears. It supplies the new and old attachment lists
 * and a nullable orphaned audio item, takes restored lists back, and hands out a subscription for
 * external MediaUpdate events.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;
import com.obmevia.sightplanlib.util.observation.Subscriber;

import observation.SubscriptionHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface TaskMediaCaptureDelegate {
    void onShouldMoveNext();

    void onInitialListReady(@NonNull List<AttachmentMediaData> attachmentMediaDataList);

    void onAudioDeleted(String audioFileName);

    void onAudioAdded(String audioFileName);

    void setUnknownAttachmentMap(HashMap<String, List<AttachmentMetaModel.Block>> unknownAttachmentMap);

    void onTaskPhotoDeleted(AttachmentMediaData deletedData);

    void onTaskPhotoAdded(AttachmentMediaData addedData, String previousFileName);

    void onTaskPhotosCleared();

    void onAddDescriptionButtonClicked();

    void onIvrAudio(AttachmentMediaData audioData);

    @Nullable
    AttachmentMediaData getOrphanedAudio();

    /**
     * The get and onRestore methods come in new/old pairs over ArrayList, so a list read out by
     * one getter can be fed back to the matching restore method.
     */
    @NonNull
    ArrayList<AttachmentMediaData> getNewAttachmentMediaDataList();

    @NonNull
    ArrayList<AttachmentMediaData> getOldAttachmentMediaDataList();

    void onRestoreNewList(@NonNull ArrayList<AttachmentMediaData> attachmentMediaDataList);

    void onRestoreOldList(@NonNull ArrayList<AttachmentMediaData> attachmentMediaDataList);

    @NonNull
    SubscriptionHandle subscribeToExternalUpdates(Subscriber<MediaUpdate> mediaUpdateSubscriber);
}
