/*
 * Holds the mutable state of a task being created or edited before it is saved. Every value lives
 * in one nested Properties object, which callers reach through getProperties and change in place.
 * The outer class adds typed access to the schedule and the appointment preference, which
 * Properties keeps private behind static accessors. Urgency changes go through a
 * PendingScheduleModifier that builds a new schedule from the current one, and the result is
 * stored back. Equality and hashing cover only a chosen subset of fields, and defaultModelEquality
 * drops the entry details from that subset.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.asset.SPSlimAsset;
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel;
import com.obmevia.sightplanlib.model.project.Placeholder;
import com.obmevia.sightplanlib.model.project.ProjectTemplate;
import com.obmevia.sightplanlib.model.task.EntryPermission;
import com.obmevia.sightplanlib.model.task.MediaEditEvent;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.transformer.MainDetailsTransformerHeader;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.PendingScheduleModifier;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TaskCreationPendingTaskModel {

    /**
     * The single Properties instance; getProperties returns it directly, so callers edit this
     * shared state in place.
     */
    private final Properties properties = new Properties();
    /**
     * Used only by updateUrgency to build a schedule from the current one.
     */
    private final PendingScheduleModifier pendingScheduleModifier = new PendingScheduleModifier();

    /**
     * A mutable bag of the pending task's values. Its fields are public except the schedule and
     * the appointment preference, which go through the static accessors below.
     */
    public static class Properties {

        public String objectiveText;
        @NonNull
        public List<AttachmentMediaData> oldAttachmentMediaList;
        @NonNull
        public List<AttachmentMediaData> newAttachmentMediaList;
        @Nullable public AttachmentMediaData ivrAttachmentMediaData;

        @NonNull
        public Map<String, MediaEditEvent> changesMap;
        @NonNull
        public Map<String, List<AttachmentMetaModel.Block>> unknownsMap;

        public String placeId;
        public double[] taskCoordinates;
        public String workspaceId;
        public String workspaceLegacyMapping;
        public String categoryId;
        public String subcategoryId;
        public String documentationType;
        public ProjectTemplate projectTemplate;
        public Map<String, Object> configurationInfo;
        /**
         * Private and null at first; read and written only through getPendingSchedule2 and
         * setPendingSchedule.
         */
        private PendingSchedule pendingSchedule;
        public String assigneeId;
        public String teamId;
        public Map<Placeholder, String> placePlaceholders;
        public Map<Placeholder, String> assigneeUserPlaceholders;
        public Map<Placeholder, Map<String, String>> assigneeTeamPlaceholders;
        public Map<String, List<String>> residentsForPlace;
        public SPSlimAsset selectedAsset;

        //this indicates the object we are building for.
        public MainDetailsTransformerHeader.HeaderFor headerFor;
        //project assignee placeholder
        public String projectAssignToPlaceholderId;
        public String projectPlacePlaceholderId;
        public boolean currentPlaceSelectionWasAutomated = false;
        public String currentPlaceholderId;
        public String currentResidentsSelected;
        public Map<String, Object> tags;

        /**
         * A boxed Boolean that defaults to false; unlike the primitive flags, it can hold null.
         */
        public Boolean nonEditablePlaceOrAssignee = false;
        public String reportedBy;
        public boolean residentReported;

        private PendingAppointmentPreference pendingAppointmentPreference;

        @Nullable
        public String entryInstructions;
        @Nullable
        public EntryPermission entryPreference;

        public String selectedAssetId;

        /**
         * Null until assigned, and not part of equals or hashCode.
         */
        public Map<TaskDelta.ChangeType, TaskDelta> inFlightChanges = null;

        /**
         * Defaults to TASK and takes part in both equality and hashing.
         */
        public ScheduleEventType scheduleEventTypeValue = ScheduleEventType.TASK;

        /**
         * True as soon as any new attachment reports audio; old attachments are not checked, and
         * an empty list gives false.
         */
        public boolean hasAudio() {
            for (AttachmentMediaData attachmentData : newAttachmentMediaList) {
                if (attachmentData.hasAudio()) return true;
            }
            return false;
        }

        /**
         * Looks only at new attachments; old ones do not count as media.
         */
        public boolean hasMedia() {
            return !newAttachmentMediaList.isEmpty();
        }

        public Properties() {
            oldAttachmentMediaList = new ArrayList<>();
            newAttachmentMediaList = new ArrayList<>();
            ivrAttachmentMediaData = null;
            changesMap = new HashMap<>();
            unknownsMap = new HashMap<>();
        }

        /**
         * Compares a chosen subset of fields: changesMap only by size and taskCoordinates element
         * by element. Attachment lists, placeholder maps, residents, selectedAsset, appointment
         * preference, headerFor and in-flight changes are left out, so changes to them do not make
         * two instances unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Properties that = (Properties) o;
            return residentReported == that.residentReported && Objects.equals(objectiveText, that.objectiveText) && changesMap.size() == that.changesMap.size() && Objects.equals(placeId, that.placeId) && Arrays.equals(taskCoordinates, that.taskCoordinates) && Objects.equals(workspaceId, that.workspaceId) && Objects.equals(workspaceLegacyMapping, that.workspaceLegacyMapping) && Objects.equals(categoryId, that.categoryId) && Objects.equals(subcategoryId, that.subcategoryId) && Objects.equals(documentationType, that.documentationType) && Objects.equals(configurationInfo, that.configurationInfo) && Objects.equals(pendingSchedule, that.pendingSchedule) && Objects.equals(assigneeId, that.assigneeId) && Objects.equals(scheduleEventTypeValue, that.scheduleEventTypeValue) && Objects.equals(tags, that.tags) && Objects.equals(entryInstructions, that.entryInstructions) && Objects.equals(entryPreference, that.entryPreference) && Objects.equals(selectedAssetId, that.selectedAssetId) && Objects.equals(teamId, that.teamId) && Objects.equals(reportedBy, that.reportedBy);
        }

        /**
         * Runs the same checks as equals minus entryInstructions and entryPreference, so instances
         * that differ only in entry details still match. hashCode still hashes those two fields,
         * so it agrees with equals, not with this method.
         */
        public boolean defaultModelEquality(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Properties that = (Properties) o;
            return residentReported == that.residentReported && Objects.equals(objectiveText, that.objectiveText) && changesMap.size() == that.changesMap.size() && Objects.equals(placeId, that.placeId) && Arrays.equals(taskCoordinates, that.taskCoordinates) && Objects.equals(workspaceId, that.workspaceId) && Objects.equals(workspaceLegacyMapping, that.workspaceLegacyMapping) && Objects.equals(categoryId, that.categoryId) && Objects.equals(subcategoryId, that.subcategoryId) && Objects.equals(documentationType, that.documentationType) && Objects.equals(configurationInfo, that.configurationInfo) && Objects.equals(pendingSchedule, that.pendingSchedule) && Objects.equals(assigneeId, that.assigneeId) && Objects.equals(scheduleEventTypeValue, that.scheduleEventTypeValue) && Objects.equals(tags, that.tags) && Objects.equals(selectedAssetId, that.selectedAssetId) && Objects.equals(teamId, that.teamId) && Objects.equals(reportedBy, that.reportedBy);
        }

        /**
         * Null fields contribute 0, including pendingSchedule before it has been set.
         */
        @Override
        public int hashCode() {
            // Hashes exactly the fields equals compares, with changesMap by size only, so equal
            // instances get equal hashes.
            int result = objectiveText != null ? objectiveText.hashCode() : 0;
            result = 31 * result + changesMap.size();
            result = 31 * result + (placeId != null ? placeId.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(taskCoordinates);
            result = 31 * result + (workspaceId != null ? workspaceId.hashCode() : 0);
            result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
            result = 31 * result + (workspaceLegacyMapping != null ? workspaceLegacyMapping.hashCode() : 0);
            result = 31 * result + (subcategoryId != null ? subcategoryId.hashCode() : 0);
            result = 31 * result + (documentationType != null ? documentationType.hashCode() : 0);
            result = 31 * result + (configurationInfo != null ? configurationInfo.hashCode() : 0);
            result = 31 * result + (pendingSchedule != null ? pendingSchedule.hashCode() : 0);
            result = 31 * result + (assigneeId != null ? assigneeId.hashCode() : 0);
            result = 31 * result + (reportedBy != null ? reportedBy.hashCode() : 0);
            result = 31 * result + (residentReported ? 1 : 0);
            result = 31 * result + (scheduleEventTypeValue != null ? scheduleEventTypeValue.hashCode() : 0);
            result = 31 * result + (tags != null ? tags.hashCode() : 0);
            result = 31 * result + (entryInstructions != null ? entryInstructions.hashCode() : 0);
            result = 31 * result + (entryPreference != null ? entryPreference.hashCode() : 0);
            result = 31 * result + (selectedAssetId != null ? selectedAssetId.hashCode() : 0);
            result = 31 * result + (teamId != null ? teamId.hashCode() : 0);
            return result;
        }

        /**
         * These static accessors are the only route to the two private fields; the outer model
         * calls them instead of touching the fields.
         */
        public static PendingSchedule getPendingSchedule2(Properties instance) {
            return instance.pendingSchedule;
        }

        public static PendingAppointmentPreference getPendingAppointmentPreference2(Properties instance) {
            return instance.pendingAppointmentPreference;
        }

        /**
         * Overwrites the field with no check, so passing null clears the schedule.
         */
        public static void setPendingSchedule(Properties instance, PendingSchedule pendingSchedule) {
            instance.pendingSchedule = pendingSchedule;
        }

        public static void setPendingAppointmentPreference(Properties instance, PendingAppointmentPreference pendingAppointmentPreference) {
            instance.pendingAppointmentPreference = pendingAppointmentPreference;
        }
    }

    @Nullable
    public String getApplicableCategoryId() {
        // The subcategory wins when set: category c1 with subcategory s2 gives s2, and with a null
        // subcategory it gives c1, which may itself be null.
        return properties.subcategoryId == null ? properties.categoryId : properties.subcategoryId;
    }

    public Properties getProperties() {
        return properties;
    }

    @NonNull
    public PendingSchedule getPendingSchedule() {
        return Properties.getPendingSchedule2(properties);
    }

    /**
     * Replaces the schedule reference outright, with no merge into the previous schedule.
     */
    public void updatePendingSchedule(PendingSchedule updatedSchedule) {
        Properties.setPendingSchedule(getProperties(), updatedSchedule);
    }


    public boolean isUrgent() {
        return getPendingSchedule().isUrgent();
    }

    public boolean usesAdvancedScheduling() {
        // True only for SchedulingMode.ADVANCED_ENABLED; every other mode counts as not advanced.
        return getPendingSchedule().getMode() == SchedulingMode.ADVANCED_ENABLED;
    }


    public PendingAppointmentPreference getPendingAppointmentPreference() {
        // Returns null until updatePendingAppointmentPreference has stored a value.
        return Properties.getPendingAppointmentPreference2(getProperties());
    }

    public void updatePendingAppointmentPreference(PendingAppointmentPreference updatedPreference) {
        Properties.setPendingAppointmentPreference(getProperties(), updatedPreference);
    }

    public void updateUrgency(Boolean urgency) {
        // The modifier receives the new urgency and the current schedule, and whatever it returns
        // replaces the stored schedule.
        updatePendingSchedule(pendingScheduleModifier.updateUrgency(urgency, getPendingSchedule()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TaskCreationPendingTaskModel that = (TaskCreationPendingTaskModel) o;
        // Equality is entirely that of Properties, so the same field subset applies.
        return Objects.equals(properties, that.properties);
    }


    public boolean defaultModelEquality(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TaskCreationPendingTaskModel that = (TaskCreationPendingTaskModel) o;
        // Uses the Properties variant that ignores entry instructions and entry preference.
        return properties.defaultModelEquality(that.properties);
    }


    @Override
    public int hashCode() {
        // properties is final and set at construction, so the 0 branch is never taken.
        return properties != null ? properties.hashCode() : 0;
    }
}
