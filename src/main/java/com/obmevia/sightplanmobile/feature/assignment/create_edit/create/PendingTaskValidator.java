/*
 * Checks the fields of a pending task held in a TaskCreationPendingTaskModel, with one method per
 * area: assignee, media, documentation type, objective, place, schedule, task type and the urgent
 * resident-reported state. Most checks take a correctInvalidity flag. When it is true, audioValid,
 * photosValid, documentationTypeValid and urgentResidentReportedStateValid rewrite the model's
 * properties into a default state before returning false. The validator keeps no data of its own
 * and reads the model's properties on every call, so it sees edits made elsewhere.
 * fullObjectiveValid builds on photosValid and audioValid, so their corrections can clear media
 * before the text fallback is checked.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.model.classification.SPWorkspaces;
import com.obmevia.sightplanlib.model.classification.WorkspaceType;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.task.creation.AttachmentAudio;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate;

import java.util.ArrayList;
import java.util.Map;

import timber.log.Timber;

/**
 * This class is responsible for checking if the properties of a task are complete and valid.
 */

public class PendingTaskValidator {

    /**
     * The same model object the caller passed in, so corrections made here change the properties
     * that other code reads.
     */
    private final TaskCreationPendingTaskModel pendingTaskModel;

    @SuppressWarnings("WeakerAccess")
    public PendingTaskValidator(TaskCreationPendingTaskModel pendingTaskModel) {
        this.pendingTaskModel = pendingTaskModel;
    }

    /**
     * Deletes the audio of every new attachment that has any, not only the entry that failed.
     */
    private void deleteAllAudio() {

        for (AttachmentMediaData mediaData : properties().newAttachmentMediaList) {

            AttachmentAudio audio = mediaData.getAudio();

            if (audio != null) {
                audio.delete();
            }
        }

    }

    /**
     * Read through the model on each call, so a Properties object replaced on the model is picked
     * up.
     */
    private TaskCreationPendingTaskModel.Properties properties() {
        return pendingTaskModel.getProperties();
    }


    /**
     * A form needs a non-null formTemplateId entry, and a null map fails.
     */
    private boolean validateAsFormDocumentation(Map<String, Object> configurationInfo) {

        if (configurationInfo == null) {
            return false;
        }

        return configurationInfo.get("formTemplateId") != null;
    }


    private boolean validateAsRatingDocumentation(Map<String, Object> configurationInfo) {

        if (configurationInfo == null) {
            return false;
        }

        return configurationInfo.get("selectionTemplateId") != null;
    }

    /**
     * Passes when either an assignee id or a team id has text, and both may be set.
     */
    public boolean assigneeValid(boolean correctInvalidity) {
        return UiHelpers.hasText(properties().assigneeId) || UiHelpers.hasText(properties().teamId);
    }

    /**
     * @return true if all audio files are still in a valid state
     */

    public boolean audioValid(boolean correctInvalidity) {

        // Stops at the first attachment whose audio fails isValid. With correction on, audio
        // across the whole list is deleted and later entries go unchecked.
        for (AttachmentMediaData attachmentMediaData : properties().newAttachmentMediaList) {

            if (attachmentMediaData.hasAudio() && !attachmentMediaData.getAudio().isValid()) {

                if (correctInvalidity) {
                    deleteAllAudio();
                }

                return false;
            }

        }

        return true;
    }

    /**
     * Only "form" and "rating" need configuration info, so any other type with text passes. For
     * example, "rating" with a map lacking selectionTemplateId fails and, when correcting, becomes
     * "checkmark" with null configuration.
     */
    public boolean documentationTypeValid(boolean correctInvalidity) {

        // doc type is required

        if (!UiHelpers.hasText(properties().documentationType)) {
            return false;
        }

        // config info must be set if documentation type requires it

        boolean configValid = true;

        if (UiHelpers.areEqual(properties().documentationType, "form")) {
            configValid = validateAsFormDocumentation(properties().configurationInfo);
        } else if (UiHelpers.areEqual(properties().documentationType, "rating")) {
            configValid = validateAsRatingDocumentation(properties().configurationInfo);
        }

        if (!configValid) {

            if (correctInvalidity) {

                Timber.e("Form or rating configuration info did not pass validation; emptying and defaulting to checkmark");
                // The type and its configuration are reset together, so the checkmark type is not
                // left holding the old template map.
                properties().documentationType = "checkmark";
                properties().configurationInfo = null;
            }

            return false;
        }

        return true;
    }

    /**
     * @return true if we have an objective with either media or text
     */

    public boolean fullObjectiveValid(boolean correctInvalidity) {

        // Media is checked first, and text only decides the result when there is no media or the
        // media failed.
        boolean mediaExists = properties().hasMedia();

        // Deal with audio and photo corruption

        boolean mediaValid = true;

        if (mediaExists) {
            // Both checks run even if the first fails, because &= does not short-circuit, so each
            // can apply its own correction.
            mediaValid &= photosValid(correctInvalidity);
            mediaValid &= audioValid(correctInvalidity);
        }

        if (mediaExists && mediaValid) {
            return true;
        }

        // If correction ran during a failed media check, media may already be cleared, and the
        // objective then rests on text alone.
        return objectiveTextValid(correctInvalidity);
    }

    @SuppressWarnings("WeakerAccess")
    public boolean objectiveTextValid(boolean correctInvalidity) {
        return UiHelpers.hasText(properties().objectiveText);
    }

    public boolean photosValid(boolean correctInvalidity) {

        TaskCreationPendingTaskModel.Properties properties = properties();

        // With no media there is nothing to check.
        if (!properties.hasMedia()) {
            return true;
        }

        for (AttachmentMediaData attachmentMediaData : properties.newAttachmentMediaList) {

            if (!attachmentMediaData.photosAreValid()) {

                if (correctInvalidity) {
                    // The photos are corrupted.
                    Timber.e("Cannot validate photo files; resetting photos");
                    // Replaces the whole list, dropping every attachment including its audio, not
                    // just the entry with bad photos.
                    properties.newAttachmentMediaList = new ArrayList<>();
                }

                return false;
            }

        }

        return true;
    }

    public boolean placeValid(boolean correctInvalidity) {
        // Either a place id or raw coordinates is enough.
        return properties().placeId != null || properties().taskCoordinates != null;
    }

    public boolean scheduleValid() {

        // Takes no correction flag. The pending schedule and both of its dates must be non-null
        // here, or this throws.
        PendingSchedule pendingSchedule = pendingTaskModel.getPendingSchedule();

        SelectedDate startDate = pendingSchedule.getStart();
        SelectedDate dueDate = pendingSchedule.getDue();

        return startDate.isValid() && dueDate.isValid();
    }

    public boolean taskTypeValid(boolean correctInvalidity) {

        // The subcategory is not required, but the workspace and the category must both have text.
        String[] attributes = {properties().workspaceId, properties().categoryId};

        for (String attribute : attributes) {

            if (!UiHelpers.hasText(attribute)) {
                return false;
            }

        }

        return true;
    }

    /**
     * A resident reported task that is urgent can only be of a workspace type that allows it.
     *
     * @param correctInvalidity the property to enable correct state should we be in invalid one
     *
     * @return false if the task is resident-reported, urgent and not of an allowed type;
     * otherwise true
     */

    public boolean urgentResidentReportedStateValid(boolean correctInvalidity,
                                                    SPLocation spLocation) {

        // Only a task that is both resident-reported and urgent is restricted, and every other
        // task passes.
        if (properties().residentReported && pendingTaskModel.isUrgent()) {

            Timber.v("Current pending task is resident reported and urgent");

            // Check our current task type

            String currentTaskType = properties().workspaceId;

            // Starts as not allowed, so a null location, missing workspaces or an unknown
            // workspace id all count as invalid.
            boolean allowed = false;

            if (spLocation != null) {

                SPWorkspaces spWorkspaces = spLocation.getWorkSpaces();

                if (spWorkspaces != null) {

                    WorkspaceType workspaceType = spWorkspaces.getWorkspaceForId(currentTaskType);

                    if (workspaceType != null) {
                        allowed = workspaceType.shouldAllowResidentReportedUrgent();
                    }
                }
            }

            Timber.v("Current task type is [%s]", currentTaskType);

            if (!allowed) {

                if (correctInvalidity) {

                    Timber.v("Resetting type to [%s]", "work-order");
                    // Falls back to the work-order workspace in both the id and the legacy
                    // mapping, and clears the category and subcategory.
                    properties().workspaceId = "work-order";
                    properties().workspaceLegacyMapping = "work-order";

                    // Reset these, just in case

                    properties().categoryId = null;
                    properties().subcategoryId = null;
                }

                return false;
            }

        }

        return true;
    }
}
