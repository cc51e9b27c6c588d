/*
 * Builds the property maps for change-log entry documents, which record who changed which model,
 * at which location, when and from which device. Every constructor starts from getBaseProperties,
 * then assembles a changeInfo map (assignment ids, details, old and new values) and keeps the
 * result in the properties field. updateProperties later copies that map over the superclass's
 * output. setPrimaryTargetRevision and putDetails change the stored state after construction;
 * putDetails depends on the changeInfo field, which only the constructors that assign it fill in.
 * ValueUpdateInfo and AttachmentInfo are small value carriers.
 */
package com.obmevia.sightplanlib.model.misc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media2.AppDate;

import com.couchbase.lite.z_2;
import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.SavableModel;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.task.SPTask;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanlib.util.Device;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * An entry is built once by one of the constructors; afterwards only the primary target revision,
 * the details and the post-save flag can be touched through the public methods.
 */
public class SPChangeLogEntry extends SavableModel
{
    /**
     * Written under the "type" key of every entry by getBaseProperties, whatever changeType is
     * passed.
     */
    public static final String BASE_CHANGELOG_DOC_TYPE = "change-log-entry";

    public static final String CHANGE_LOG_TYPE_TASK_STATUS_CHANGED = "task-status-changed";
    public static final String CHANGE_LOG_TYPE_TASK_CREATE = "task-create";
    public static final String CHANGE_LOG_TYPE_TASK_RESCHEDULE = "task-reschedule";
    public static final String CHANGE_LOG_TYPE_TASK_NON_URGENT = "task-non-urgent";
    public static final String CHANGE_LOG_TYPE_TASK_URGENT = "task-urgent";
    public static final String CHANGE_LOG_TYPE_TASK_COMPLETE = "task-complete";
    public static final String CHANGE_LOG_TYPE_TASK_STARTED = "task-started";
    public static final String CHANGE_LOG_TYPE_TASK_ASSIGNED = "task-assigned";
    public static final String CHANGE_LOG_TYPE_TASK_COMPLETION_EDIT = "task-complete";
    public static final String CHANGE_LOG_TYPE_TASK_COMPLETION_TYPE_EDIT = "task-completion-type-changed";
    public static final String CHANGE_LOG_REMINDER_EDITED = "task-reminder-edited";
    public static final String CHANGE_LOG_TYPE_TASK_RELOCATED = "task-relocated";
    public static final String CHANGE_LOG_TYPE_TASK_REOPEN = "task-reopen";
    public static final String CHANGE_LOG_TYPE_TASK_DESCRIPTION_MEDIA_CHANGED = "task-description-media-changed";
    public static final String CHANGE_LOG_TYPE_TASK_CLASSIFICATION_CHANGED = "task-classification-changed";
    public static final String CHANGE_LOG_TYPE_TASK_OBJECTIVE_TEXT_EDITED = "task-objective-text-edited";
    public static final String CHANGE_LOG_TYPE_PAST_DUE = "past-due";
    public static final String CHANGE_LOG_TYPE_TASK_START_EDITED = "task-start-edited";
    public static final String CHANGE_LOG_TYPE_TASK_RESIDENT_EDIT = "task-residents-updated";


    public static final String CHANGE_LOG_TYPE_ASSET_UPDATE = "asset-update";
    public static final String CHANGE_LOG_TYPE_TASK_ASSET_ADD = "task-asset-add";
    public static final String CHANGE_LOG_TYPE_TASK_ASSET_REMOVE = "task-asset-remove";

    public static final String CHANGE_LOG_TYPE_TAG_UPDATE = "tag-update";

    public static final String CHANGE_LOG_TYPE_NOTE_UPDATE = "note-update";
    public static final String CHANGE_LOG_TYPE_NOTE_CREATE = "note-create";

    public static final String CHANGE_LOG_TYPE_USER_TO_RESIDENT_CALL_START = "user-to-resident-call-start";
    public static final String CHANGE_LOG_TYPE_USER_TO_USER_CALL_START = "user-to-user-call-start";

    public static final String CHANGE_LOG_TYPE_PTE_UPDATE = "permission-to-entry-update";

    public static final String CHANGE_LOG_TYPE_PACKAGE_CREATE = "package-create";
    public static final String CHANGE_LOG_TYPE_PACKAGE_COMPLETE = "package-complete";
    public static final String CHANGE_LOG_TYPE_PACKAGE_UPDATE_DEFAULT = "package-update";
    public static final String CHANGE_LOG_TYPE_PACKAGE_REOPEN = "package-reopen";
    public static final String CHANGE_LOG_TYPE_PACKAGE_UPDATE_CARRIER = "package-carrier-updated";
    public static final String CHANGE_LOG_TYPE_PACKAGE_UPDATE_DESCRIPTION = "package-description-updated";
    public static final String CHANGE_LOG_TYPE_PACKAGE_UPDATE_CONDITION = "package-condition-updated";
    public static final String CHANGE_LOG_TYPE_PACKAGE_UPDATE_RESIDENT = "package-resident-updated";
    public static final String CHANGE_LOG_TYPE_PACKAGE_UPDATE_SUBTYPE = "package-type-updated";
    public static final String CHANGE_LOG_TYPE_PACKAGE_UPDATE_PHOTO_ATTACHMENTS = "package-photo-attachments-updated";
    public static final String CHANGE_LOG_TYPE_PACKAGE_UPDATE_TRACKING_NUMBER = "package-update";

    public static final String CHANGE_LOG_TYPE_CHARGEBACK_CREATE = "chargeback-create";
    public static final String CHANGE_LOG_TYPE_CHARGEBACK_DELETE = "chargeback-delete";

    /**
     * Unlike the other CHANGE_LOG_TYPE constants, this value is camel-cased rather than
     * hyphenated.
     */
    public static final String CHANGE_LOG_TYPE_TASK_ASSET_LINK = "assetData";

    /**
     * Key name only; nothing in this class reads or writes it.
     */
    public static final String CHANGE_LOG_TYPE_TASK_COMPLETION_EDIT_IS_EDIT_FLAG_KEY = "isEdit";

    /**
     * Same key that getBaseProperties fills with the target's revision, so
     * setPrimaryTargetRevision overwrites that value.
     */
    private static final String PRIMARY_TARGET_REVISION_KEY = "primaryTargetRevision";

    public String locationName;
    public String type;

    /**
     * Assigned once per constructor from the base-properties map; it holds the nested changeInfo
     * map by reference, so later edits to changeInfo show up here.
     */
    private final HashMap<String, Object> properties;
    /**
     * Only assigned by the constructors that write this.changeInfo (and the one taking an
     * assignment and isMakingChange); the others leave it null.
     */
    private Map changeInfo;
    /**
     * True only when the constructor taking requiresDetailsPostSave is given true; every other
     * constructor leaves it false.
     */
    private boolean requiresDetailsPostSave;

    /**
     * Pairs an old and a new value with a flag telling whether a change happened at all.
     */
    public static class ValueUpdateInfo
    {
        public final Object oldValue;
        public final Object newValue;

        /**
         * Set by construction only: false from noChange, true from the public constructor.
         */
        private final boolean trueChange;

        /**
         * Yields a fresh instance with both values null and representsChange false.
         */
        public static ValueUpdateInfo noChange()
        {
            return new ValueUpdateInfo();
        }

        private ValueUpdateInfo()
        {
            this.oldValue = null;
            this.newValue = null;
            this.trueChange = false;
        }

        /**
         * Marks a change even when old and value are equal, e.g. new ValueUpdateInfo(5,
         * 5).representsChange() is true; equality is not checked here.
         */
        public ValueUpdateInfo(Object old, Object value)
        {
            trueChange = true;
            oldValue = old;
            newValue = value;
        }

        public boolean representsChange()
        {
            return trueChange;
        }

        @Override
        public String toString()
        {
            return "ValueUpdateInfo{" +
                    "oldValue=" + oldValue +
                    ", newValue=" + newValue +
                    ", trueChange=" + trueChange +
                    '}';
        }
    }

    /**
     * Plain holder for an attachment's name, path and MIME type; nothing in this class fills or
     * reads it.
     */
    public static class AttachmentInfo
    {
        public String name;
        public String filePath;
        public String mimeType;

        public AttachmentInfo(String name, String filePath, String mimeType)
        {
            this.name = name;
            this.filePath = filePath;
            this.mimeType = mimeType;
        }
    }

    /**
     * Keys for values inside the changeInfo map; this class itself only writes the assignment id
     * and parent keys.
     */
    public static final String CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_DATE = "date";
    public static final String CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ACTUAL_LOG_DATE = "actualChangeLogDate";
    public static final String CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_ID = "assignmentId";
    public static final String CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_PARENT_ID = "assignmentParent";

    /**
     * Used by the constructor taking two z_2 values, which stores their b fields under these keys.
     */
    public static final String CHANGE_LOG_ENTRY_KEY_NEW_VALUE = "newValue";
    public static final String CHANGE_LOG_ENTRY_KEY_OLD_VALUE = "oldValue";

    public static final String CHANGE_LOG_ENTRY_KEY_NEW_CLASSIFICATION_ID = "newClassifcationID";
    public static final String CHANGE_LOG_ENTRY_KEY_NEW_TYPE_ID = "newTypeID";
    public static final String CHANGE_LOG_ENTRY_KEY_NEW_TYPE_DETAIL_ID = "newTypeDetailID";
    public static final String CHANGE_LOG_ENTRY_KEY_OLD_CLASSIFICATION_ID = "oldClassifcationID";
    public static final String CHANGE_LOG_ENTRY_KEY_OLD_TYPE_ID = "oldTypeID";
    public static final String CHANGE_LOG_ENTRY_KEY_OLD_TYPE_DETAIL_ID = "oldTypeDetailID";

    public static final String CHANGE_LOG_ENTRY_KEY_NEW_ASSET_ID = "assetId";
    public static final String CHANGE_LOG_ENTRY_KEY_OLD_ASSET_ID = "oldAssetId";

    public static final String CHANGE_LOG_ENTRY_KEY_OLD_MARKER = "oldMarker";
    public static final String CHANGE_LOG_ENTRY_KEY_NEW_MARKER = "newMarker";

    public static final String CHANGE_LOG_ENTRY_KEY_OLD_PLACE = "oldPlace";
    public static final String CHANGE_LOG_ENTRY_KEY_NEW_PLACE = "newPlace";

    public static final String CHANGE_LOG_ENTRY_KEY_OLD_TEAM_VALUE = "oldTeamValue";
    public static final String CHANGE_LOG_ENTRY_KEY_NEW_TEAM_VALUE = "newTeamValue";

    public static final String CHANGE_LOG_ENTRY_KEY_NEW_ASSIGNMENTS_META = "newAssignmentsMeta";
    public static final String CHANGE_LOG_ENTRY_KEY_OLD_ASSIGNMENTS_META = "oldAssignmentsMeta";
    /**
     * Key name only; nothing in this class reads or writes it.
     */
    public static final String CHANGE_LOG_ENTRY_KEY_CHANGE_COUNTS = "changeCounts";

    public static final String CHANGE_LOG_ENTRY_KEY_PROJECT_CHILDREN_CHANGE_LOGS_VALUE = "childrenChangeLogs";

    /**
     * Callers can check this after saving to decide whether details still have to be added through
     * putDetails.
     */
    public boolean isRequiresDetailsPostSave()
    {
        return requiresDetailsPostSave;
    }

    /**
     * Works only after a constructor that assigns the changeInfo field; because properties holds
     * that same map, the details become part of the saved properties.
     */
    public void putDetails(Map details)
    {
        changeInfo.put("details", details);
    }

    /**
     * Replaces the revision captured in getBaseProperties, for example with a revision produced
     * after the target was saved.
     */
    public void setPrimaryTargetRevision(@NonNull final String revision)
    {
        properties.put(PRIMARY_TARGET_REVISION_KEY, revision);
    }

    /**
     * The superclass fills allProps first, then putAll copies this entry's properties over it, so
     * on a shared key this class's value wins; swapping the two steps would reverse that.
     */
    @Override
    public void updateProperties(@NotNull final Map<String, Object> allProps)
    {
        super.updateProperties(allProps);
        allProps.putAll(properties);
    }

    /**
     * Creates an entry for a change, optionally tagging the affected assignment.
     *
     * @param changeType Type of change.
     * @param primaryTarget Model for which the change occurred.
     * @param user User who made the change.
     * @param withAssignment Is there an assignment update?
     */
    public SPChangeLogEntry(final String changeType, final BaseModel primaryTarget, Map changeInfo, Map details, final SPUser user, final SPLocation location, boolean withAssignment)
    {
        // Requires a non-null user, since getBaseProperties dereferences it.
        HashMap<String, Object> baseProps = getBaseProperties(changeType, primaryTarget, user, location);

        // The caller's map, when given, is changed in place rather than copied.
        if (changeInfo == null)
            changeInfo = new HashMap<>();

        // The assignment ids are added only when withAssignment is set and the target is a
        // progress item; for other targets the flag has no effect.
        if (withAssignment && primaryTarget != null && primaryTarget instanceof SPProgressItem)
        {
            changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_ID, primaryTarget.docId());
            // Assumes any progress item that reports isSubtask is an SPTask; the cast throws
            // ClassCastException otherwise.
            if (((SPProgressItem) primaryTarget).isSubtask())
                changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_PARENT_ID, ((SPTask) primaryTarget).getParent().getDocument().b);
        }

        // Stored by reference, so the details added just below still end up inside the saved
        // changeInfo.
        baseProps.put("changeInfo", changeInfo);

        if (details != null)
            changeInfo.put("details", details);
        properties = baseProps;
        Timber.e("Changelog saved -- %s", this.getDocument().b);

    }

    /**
     * Unlike the constructor above, this one creates a changeInfo map only for progress-item
     * targets; for any other target with a null changeInfo, "changeInfo" is stored as null.
     */
    public SPChangeLogEntry(final String changeType, final BaseModel primaryTarget, Map changeInfo, final SPUser user, final boolean isBlockNotification, final SPLocation location)
    {
        HashMap<String, Object> baseProps = getBaseProperties(changeType, primaryTarget, user, location);

        if (primaryTarget != null && primaryTarget instanceof SPProgressItem)
        {
            if (changeInfo == null)
                changeInfo = new HashMap<>();
            changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_ID, primaryTarget.docId());
            if (((SPProgressItem) primaryTarget).isSubtask())
                changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_PARENT_ID, ((SPTask) primaryTarget).getParent().getDocument().b);
        }

        baseProps.put("changeInfo", changeInfo);

        // Always written, as a boolean, even when false.
        baseProps.put("blockNotification", isBlockNotification);
        properties = baseProps;
        Timber.e("Changelog saved -- %s", this.getDocument().b);

    }

    /**
     * Here the assignment is passed separately from primaryTarget, so the ids come from the
     * assignment's document rather than the target.
     */
    public SPChangeLogEntry(final String changeType, final BaseModel primaryTarget, final SPProgressItem assignment, final SPUser user, SPLocation location, boolean isMakingChange)
    {
        final HashMap<String, Object> props = getBaseProperties(changeType, primaryTarget, user, location);

        // If assignment is null the field stays null and "changeInfo" is stored as null below.
        if (assignment != null)
        {
            if (changeInfo == null)
                changeInfo = new HashMap<>();

            // With isMakingChange, a snapshot of the target's whole document property map is
            // stored as the details.
            if (isMakingChange && primaryTarget != null)
            {
                changeInfo.put("details", primaryTarget.getDocumentProperties());
            }
            changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_ID, assignment.getDocument().b);

            if (assignment.isSubtask())
                changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_PARENT_ID, ((SPTask) assignment).getParent().getDocument().b);
        }
        props.put("changeInfo", changeInfo);
        properties = props;
        Timber.e("Changelog saved -- %s", this.getDocument().b);
    }


    /**
     * Fills the fields common to every entry; user must not be null, while a null location or
     * target only yields null values for their keys.
     */
    private HashMap<String, Object> getBaseProperties(final String changeType, final BaseModel primaryTarget, final SPUser user, final SPLocation location)
    {
        final HashMap<String, Object> props = new HashMap<>();
        // The document type is fixed; the specific kind of change goes under "changeType" instead.
        props.put("type", BASE_CHANGELOG_DOC_TYPE);

        // Timestamp taken when the entry object is built, not when it is saved.
        props.put("changedAt", new AppDate().formatIso());
        props.put("deviceType", SPDeployment.appDeploymentId);

        // Both the plain and the "True" keys receive the same user id and name here.
        props.put("changedBy", user.docId());
        props.put("changedByTrue", user.docId());
        props.put("changedByName", user.name);
        props.put("changedByNameTrue", user.name);
        props.put("managementCompany", user.managementCompany);

        // Null location gives null for both the location id and its name.
        props.put("location", location != null ? location.docId() : null);
        props.put("locationName", location != null ? location.getName() : null);

        props.put("primaryTarget", primaryTarget != null ? primaryTarget.docId() : null);
        // Captures the target's revision at construction; setPrimaryTargetRevision can replace it
        // later.
        props.put("primaryTargetRevision", primaryTarget != null ? primaryTarget.revisionId() : null);

        props.put("changeType", changeType);

        props.put("deviceFriendlyName", Device.getFriendlyDeviceName());
        props.put("deviceIdentifier", Device.getUUID().toString());

        return props;
    }

    /**
     * The only constructor that sets requiresDetailsPostSave, for example passing null details and
     * true so details are supplied later via putDetails.
     */
    public SPChangeLogEntry(final String changeType, final BaseModel primaryTarget, final SPUser user, SPLocation location, @Nullable Map changeInfo, @Nullable Map details, boolean requiresDetailsPostSave)
    {
        HashMap<String, Object> baseProps = getBaseProperties(changeType, primaryTarget, user, location);
        if (changeInfo == null)
            changeInfo = new HashMap<>();
        // Keeping the map in the field is what lets putDetails add to it after construction.
        this.changeInfo = changeInfo;

        if (primaryTarget != null && primaryTarget instanceof SPProgressItem)
        {
            changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_ID, primaryTarget.docId());
            if (((SPProgressItem) primaryTarget).isSubtask())
                changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_PARENT_ID, ((SPTask) primaryTarget).getParent().getDocument().b);
        }

        if (details != null)
            changeInfo.put("details", details);

        baseProps.put("changeInfo", changeInfo);

        // Only stored here; this class does not act on the flag itself.
        this.requiresDetailsPostSave = requiresDetailsPostSave;
        properties = baseProps;
    }

    /**
     * @param changeType the type of change
     * @param primaryTarget the {@link SPUser}, {@link SPTask}, day, etc being changed
     * @param assignment the SPProgressItem being changed, if any
     * @param user the {@link SPUser} who made the change
     * @param changeInfo extra change info as key value pairs, if any
     * @param location the location
     */
    public SPChangeLogEntry(final String changeType, final BaseModel primaryTarget, final SPProgressItem assignment, final SPUser user, Map changeInfo, SPLocation location)
    {

        // Like the constructor taking isMakingChange, ids come from the separate assignment, but
        // no details are added and changeInfo is never null.
        final HashMap<String, Object> props = getBaseProperties(changeType, primaryTarget, user, location);

        if (changeInfo == null)
            changeInfo = new HashMap<>();
        // Assigned to the field, so putDetails works on entries built this way.
        this.changeInfo = changeInfo;

        // A null assignment leaves changeInfo with only what the caller supplied.
        if (assignment != null)
        {
            changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_ID, assignment.getDocument().b);

            if (assignment.isSubtask())
                changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_PARENT_ID, ((SPTask) assignment).getParent().getDocument().b);
        }
        props.put("changeInfo", changeInfo);

        properties = props;
    }



    /**
     * Delegates with no old or new value, so neither value key is written.
     */
    public SPChangeLogEntry(final String changeType, final String primaryTargetID, final SPUser user, SPLocation location, boolean assignmentIsTarget)
    {
        this(changeType, primaryTargetID, user, location, assignmentIsTarget, null, null);
    }

    /**
     * Looks the target up by id, so the entry is built from whatever model the provider returns
     * for that id.
     */
    public SPChangeLogEntry(final String changeType, final String primaryTargetID, final SPUser user, SPLocation location, boolean assignmentIsTarget, z_2 oldValue, z_2 newValue)
    {
        // May give null for an unknown id; the target and revision keys are then null and the
        // instanceof check below fails, so no assignment ids are added.
        final BaseModel primaryTarget = ModelProvider.modelForId(primaryTargetID);

        final HashMap<String, Object> props = getBaseProperties(changeType, primaryTarget, user, location);

        final Map<String, Object> changeInfo = new HashMap<>();
        // Despite the name, assignmentIsTarget only decides whether the target's full document
        // properties are copied in as details.
        if (assignmentIsTarget && primaryTarget != null)
        {
            changeInfo.put("details", primaryTarget.getDocumentProperties());
        }
        // instanceof is false for null, so a missing target skips the assignment ids.
        if (primaryTarget instanceof SPProgressItem)
        {
            changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_ID, primaryTarget.docId());
            if (((SPProgressItem) primaryTarget).isSubtask())
                changeInfo.put(CHANGE_LOG_ENTRY_CHANGE_INFO_KEY_ASSIGNMENT_PARENT_ID, ((SPTask) primaryTarget).getParent().getDocument().b);
        }

        // Each value key is written only when its argument is non-null, so one can be present
        // without the other.
        if (oldValue != null)
            changeInfo.put(CHANGE_LOG_ENTRY_KEY_OLD_VALUE, oldValue.b);
        if (newValue != null)
            changeInfo.put(CHANGE_LOG_ENTRY_KEY_NEW_VALUE, newValue.b);


        props.put("changeInfo", changeInfo);

        properties = props;
        Timber.e("Changelog saved -- %s", this.getDocument().b);
    }

}
