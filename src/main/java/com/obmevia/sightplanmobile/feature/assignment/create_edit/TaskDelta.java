/*
 * Records one kind of edit to a pending task as a small snapshot object, and converts it to and
 * from JSON. deltaForType maps a ChangeType to the matching subclass. setCurrentAsDelta then
 * copies the relevant values out of a TaskCreationPendingTaskModel's properties into that
 * subclass. TaskDeltaTypeAdapter lets Moshi handle the abstract type: it reads the changeType name
 * from the JSON to choose the concrete class, and on writing it casts by changeType. The adapter
 * needs its Moshi instance set through setMoshi before either conversion runs. Each delta's
 * changeType has to match its runtime class for writing to succeed.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel;
import com.obmevia.sightplanlib.model.task.MediaEditEvent;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class TaskDelta {

    /**
     * Returns a fresh delta whose changeType is the given type; its fields stay at their defaults
     * until setCurrentAsDelta fills them. Urgency has no subclass, so it breaks out of the switch
     * and the method returns null. A null type throws NullPointerException at the switch.
     */
    public static TaskDelta deltaForType(ChangeType type) {
        switch(type) {
            case Place:
                return new PlaceDelta(type);
            case Schedule:
                return new ScheduleDelta(type);
            case Urgency:
                break;
            case Category:
                return new CategoryDelta(type);
            case Workspace:
                return new WorkspaceDelta(type);
            case Assignee:
                return new AssigneeDelta(type);
            case ObjectiveText:
                return new ObjectiveTextDelta(type);
            case ObjectiveMedia:
                return new ObjectiveMediaDelta(type);
            case Documentation:
                return new DocumentationDelta(type);
            case Tags:
                return new TagsDelta(type);
            case Asset:
                return new AssetDelta(type);
        }
        return null;
    }

    /**
     * Constant names are what the type adapter reads back with ChangeType.valueOf, so JSON written
     * under a constant's name can only be read back while a constant with that exact name exists.
     */
    public enum ChangeType {
        Place,
        Schedule,
        Urgency,
        Category,
        Workspace,
        Assignee,
        ObjectiveText,
        ObjectiveMedia,
        Documentation,
        Tags,
        Asset
    }

    /**
     * Used as the switch key in both directions of serialization. The constructors accept any
     * value, so it is guaranteed to match the subclass only when the instance comes from
     * deltaForType.
     */
    public final ChangeType changeType;

    public TaskDelta(ChangeType type) {
        changeType = type;
    }

    /**
     * Copies the task's present values into this delta through the subclass hook. Each subclass
     * assigns references, so lists, maps and arrays end up shared with the task's properties
     * object rather than copied, and later changes to them show through the delta.
     */
    public void setCurrentAsDelta(TaskCreationPendingTaskModel task) {
        onSetCurrentAsDelta(task);
    }
    public abstract void onSetCurrentAsDelta(TaskCreationPendingTaskModel task);

    /**
     * Asks Moshi for an adapter for each of the ten concrete delta classes and discards the
     * result. If Moshi cannot build an adapter for one of them, it throws IllegalArgumentException
     * here instead of at first use. Urgency is absent because it has no class.
     */
    public static void registerClassesWithAdapter(Moshi moshi) {
        moshi.adapter(PlaceDelta.class);
        moshi.adapter(ScheduleDelta.class);
        moshi.adapter(CategoryDelta.class);
        moshi.adapter(WorkspaceDelta.class);
        moshi.adapter(AssigneeDelta.class);
        moshi.adapter(ObjectiveTextDelta.class);
        moshi.adapter(ObjectiveMediaDelta.class);
        moshi.adapter(DocumentationDelta.class);
        moshi.adapter(TagsDelta.class);
        moshi.adapter(AssetDelta.class);
    }

    public static class PlaceDelta extends TaskDelta {

        @Nullable
        public String placeId;
        /**
         * Holds the same array object as properties.taskCoordinates, so element writes through
         * either reference are seen by the other.
         */
        @Nullable public double[] taskPin;

        public PlaceDelta(ChangeType changeType) {
            super(changeType);
        }

        @Override
        public void onSetCurrentAsDelta(TaskCreationPendingTaskModel task) {
            TaskCreationPendingTaskModel.Properties properties = task.getProperties();
            placeId = properties.placeId;
            taskPin = properties.taskCoordinates;
        }
    }

    public static class ScheduleDelta extends TaskDelta {

        public PendingSchedule pendingSchedule;
        public ScheduleEventType eventType;

        public ScheduleDelta(ChangeType changeType) {
            super(changeType);
        }

        @Override
        public void onSetCurrentAsDelta(TaskCreationPendingTaskModel task) {
            TaskCreationPendingTaskModel.Properties properties = task.getProperties();
            // The schedule comes from the task itself through getPendingSchedule, while the event
            // type comes from its properties, so both sources must be current when this runs.
            pendingSchedule = task.getPendingSchedule();
            eventType = properties.scheduleEventTypeValue;
        }
    }

    public static class CategoryDelta extends TaskDelta {

        @Nullable public String category;
        @Nullable public String subcategory;

        public CategoryDelta(ChangeType changeType) {
            super(changeType);
        }

        @Override
        public void onSetCurrentAsDelta(TaskCreationPendingTaskModel task) {
            TaskCreationPendingTaskModel.Properties properties = task.getProperties();
            category = properties.categoryId;
            subcategory = properties.subcategoryId;
        }
    }

    public static class WorkspaceDelta extends TaskDelta {

        /**
         * The empty-string default holds only until onSetCurrentAsDelta, which replaces it with
         * whatever properties.workspaceId contains.
         */
        @NonNull public String workspaceId = "";

        public WorkspaceDelta(ChangeType changeType) {
            super(changeType);
        }

        @Override
        public void onSetCurrentAsDelta(TaskCreationPendingTaskModel task) {
            TaskCreationPendingTaskModel.Properties properties = task.getProperties();
            workspaceId = properties.workspaceId;
        }
    }

    public static class AssigneeDelta extends TaskDelta {

        @Nullable public String assigneeUser;
        @Nullable public String assigneeTeam;

        public AssigneeDelta(ChangeType changeType) {
            super(changeType);
        }

        @Override
        public void onSetCurrentAsDelta(TaskCreationPendingTaskModel task) {
            TaskCreationPendingTaskModel.Properties properties = task.getProperties();
            assigneeUser = properties.assigneeId;
            assigneeTeam = properties.teamId;
        }
    }

    public static class ObjectiveTextDelta extends TaskDelta {

        @Nullable public String objectiveText;

        public ObjectiveTextDelta(ChangeType changeType) {
            super(changeType);
        }

        @Override
        public void onSetCurrentAsDelta(TaskCreationPendingTaskModel task) {
            TaskCreationPendingTaskModel.Properties properties = task.getProperties();
            objectiveText = properties.objectiveText;
        }
    }

    public static class ObjectiveMediaDelta extends TaskDelta {

        /**
         * Both lists start as Collections.emptyList(), which is immutable, so adding to them
         * before onSetCurrentAsDelta has replaced them throws UnsupportedOperationException.
         */
        @NonNull public List<AttachmentMediaData> oldAttachmentMediaList = Collections.emptyList();
        @NonNull public List<AttachmentMediaData> newAttachmentMediaList = Collections.emptyList();
        @Nullable public AttachmentMediaData ivrMediaData;
        @NonNull public Map<String, MediaEditEvent> changesMap = new HashMap<>();
        @NonNull public Map<String, List<AttachmentMetaModel.Block>> unknownsMap = new HashMap<>();

        public ObjectiveMediaDelta(ChangeType changeType) {
            super(changeType);
        }

        @Override
        public void onSetCurrentAsDelta(TaskCreationPendingTaskModel task) {
            TaskCreationPendingTaskModel.Properties properties = task.getProperties();
            oldAttachmentMediaList = properties.oldAttachmentMediaList;
            newAttachmentMediaList = properties.newAttachmentMediaList;
            ivrMediaData = properties.ivrAttachmentMediaData;
            // The maps are replaced, not merged, so the empty HashMaps from the field initializers
            // matter only for a delta that was never filled from a task.
            changesMap = properties.changesMap;
            unknownsMap = properties.unknownsMap;
        }
    }

    public static class DocumentationDelta extends TaskDelta {

        @NonNull public String documentationType = "";
        @Nullable public Map<String, Object> documentationConfig;

        public DocumentationDelta(ChangeType changeType) {
            super(changeType);
        }

        @Override
        public void onSetCurrentAsDelta(TaskCreationPendingTaskModel task) {
            TaskCreationPendingTaskModel.Properties properties = task.getProperties();
            documentationType = properties.documentationType;
            documentationConfig = properties.configurationInfo;
        }
    }

    public static class TagsDelta extends TaskDelta {

        @Nullable public Map<String, Object> tags = new HashMap<>();

        public TagsDelta(ChangeType changeType) {
            super(changeType);
        }

        @Override
        public void onSetCurrentAsDelta(TaskCreationPendingTaskModel task) {
            TaskCreationPendingTaskModel.Properties properties = task.getProperties();
            tags = properties.tags;
        }
    }

    public static class AssetDelta extends TaskDelta {

        @Nullable public String selectedAssetId;

        public AssetDelta(ChangeType changeType) {
            super(changeType);
        }

        @Override
        public void onSetCurrentAsDelta(TaskCreationPendingTaskModel task) {
            TaskCreationPendingTaskModel.Properties properties = task.getProperties();
            selectedAssetId = properties.selectedAssetId;
        }
    }

    /**
     * Adapter-method object for the abstract TaskDelta type. Because fromJson takes a String and
     * toJson returns one, Moshi writes each delta as a JSON string value holding the concrete
     * class's own JSON text, and reads it back the same way.
     */
    public static class TaskDeltaTypeAdapter {

        /**
         * Null until setMoshi is called. Both conversions dereference it once they reach the class
         * dispatch, so a missing instance throws NullPointerException there.
         */
        private Moshi moshi;

        // Reads the changeType first to pick the adapter for the concrete delta class.
        @FromJson
        public TaskDelta fromJson(String json) {
            // The first pass parses the text with org.json only to pull out changeType. A missing
            // key or malformed text raises JSONException. An unknown name makes valueOf throw
            // IllegalArgumentException, which lands in the second catch. In either case the data
            // is logged and null is returned.
            ChangeType changeType;
            try {
                String changeTypeString = new JSONObject(json).getString("changeType");
                changeType = ChangeType.valueOf(changeTypeString);
            } catch (JSONException e) {
                Timber.e(e, "Could not parse task delta data=%s", json);
                return null;
            } catch (Exception e) {
                Timber.e(e, "Could not parse task delta from unknown exception with data=%s", json);
                return null;
            }

            // The second pass hands the same text to the adapter for the chosen class. For
            // example, {"changeType":"Tags","tags":{}} yields a TagsDelta. "Urgency" passes the
            // first pass, breaks out here and returns null without any log line.
            try {
                switch (changeType) {
                    case Place:
                        return moshi.adapter(PlaceDelta.class).fromJson(json);
                    case Schedule:
                        return moshi.adapter(ScheduleDelta.class).fromJson(json);
                    case Urgency:
                        break;
                    case Category:
                        return moshi.adapter(CategoryDelta.class).fromJson(json);
                    case Workspace:
                        return moshi.adapter(WorkspaceDelta.class).fromJson(json);
                    case Assignee:
                        return moshi.adapter(AssigneeDelta.class).fromJson(json);
                    case ObjectiveText:
                        return moshi.adapter(ObjectiveTextDelta.class).fromJson(json);
                    case ObjectiveMedia:
                        return moshi.adapter(ObjectiveMediaDelta.class).fromJson(json);
                    case Documentation:
                        return moshi.adapter(DocumentationDelta.class).fromJson(json);
                    case Tags:
                        return moshi.adapter(TagsDelta.class).fromJson(json);
                    case Asset:
                        return moshi.adapter(AssetDelta.class).fromJson(json);
                }
            } catch (IOException e) {
                // Only IOException from the class adapter is caught and turned into a null result;
                // runtime exceptions from it propagate to the caller.
                Timber.e(e, "Unknown exception parsing TaskDelta");
            }
            return null;
        }

        /**
         * Must be called before fromJson or toJson can dispatch to a concrete class adapter.
         */
        public void setMoshi(Moshi moshi) {
            this.moshi = moshi;
        }

        @ToJson
        public String toJson(TaskDelta delta) {
            // Casts by changeType, not by instanceof, so a delta whose changeType does not match
            // its class throws ClassCastException. Urgency breaks out and returns null, and a null
            // delta throws NullPointerException on the field read.
            switch (delta.changeType) {
                case Place:
                    return moshi.adapter(PlaceDelta.class).toJson((PlaceDelta) delta);
                case Schedule:
                    return moshi.adapter(ScheduleDelta.class).toJson((ScheduleDelta) delta);
                case Urgency:
                    break;
                case Category:
                    return moshi.adapter(CategoryDelta.class).toJson((CategoryDelta) delta);
                case Workspace:
                    return moshi.adapter(WorkspaceDelta.class).toJson((WorkspaceDelta) delta);
                case Assignee:
                    return moshi.adapter(AssigneeDelta.class).toJson((AssigneeDelta) delta);
                case ObjectiveText:
                    return moshi.adapter(ObjectiveTextDelta.class).toJson((ObjectiveTextDelta) delta);
                case ObjectiveMedia:
                    return moshi.adapter(ObjectiveMediaDelta.class).toJson((ObjectiveMediaDelta) delta);
                case Documentation:
                    return moshi.adapter(DocumentationDelta.class).toJson((DocumentationDelta) delta);
                case Tags:
                    return moshi.adapter(TagsDelta.class).toJson((TagsDelta) delta);
                case Asset:
                    return moshi.adapter(AssetDelta.class).toJson((AssetDelta) delta);
            }
            return null;
        }
    }
}
