/*
 * Drives the editing of an existing task through the task creation flow: the constructor copies
 * the stored task's values into both the original and the pending model, then each edit callback
 * runs the base class update and records a per-type delta taken from the pending model. Deltas are
 * kept in changesRecord, keyed by change type, so repeated edits of one kind overwrite a single
 * entry; they are written into the pending model on serialization and read back on restore. Saving
 * validates the pending model, replays every delta through a TaskEditHelper in collect mode, waits
 * on a latch until all callbacks report, then commits once and emits the result through a
 * Flowable.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import android.content.Context;

import androidx.annotation.Nullable;

import app.assets2.SlimAssetResolver;
import app.database2.DatabaseManager;
import app.sync.StorageComponentImpl;

import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.asset.SPSlimAsset;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.map.SPMarker;
import com.obmevia.sightplanlib.model.task.ItemCompletionStep;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.SaveMode;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.SavedTaskWrapper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskDelta;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskDelta.ChangeType;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleDialogTypeValues;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ProgressItemToPendingScheduleTransformer;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleSelectionEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * The three injected fields are filled by hand in the constructor from the storage component,
 * before setDefaultEditProperties needs them.
 */
public class FullEditCreationHandler extends TaskCreationHandler {

    /**
     * A record of the edits to the task, if it has been edited.
     */
    private final Map<ChangeType, TaskDelta> changesRecord = new HashMap<>();
    /**
     * Document id of the task being edited; used for every ModelProvider lookup and returned as
     * the task id.
     */
    private final String targetTaskId;

    @Inject
    protected ProgressItemToPendingScheduleTransformer progressItemToPendingScheduleTransformer;
    @Inject
    protected ScheduleConfirmationDialogTypeEvaluator rescheduleTypeEvaluator;
    @Inject
    protected SlimAssetResolver slimAssetQueryTransformer;
    private final Context context;

    public FullEditCreationHandler(
            Context context,
            @NonNull DatabaseManager dbm,
            @NonNull SPLocation location,
            @NonNull SPUser currentUser,
            @NonNull String taskToEdit) {

        super(dbm, location, currentUser);
        this.targetTaskId = taskToEdit;
        this.context = context;
        ObmeViaMobileApp app = ObmeViaMobileApp.instance;
        // Injection must come before the setDefaultEditProperties calls, which use the schedule
        // transformer and the asset resolver; moving it later would make those calls throw
        // NullPointerException.
        StorageComponentImpl storageComponent = (StorageComponentImpl) AppAccess.getDataStorageComponent(context);
        FullEditCreationHandler_MembersInjector.injectRescheduleTypeEvaluator(this,storageComponent.createScheduleConfirmationDialogTypeEvaluator());
        FullEditCreationHandler_MembersInjector.injectProgressItemToPendingScheduleTransformer(this,storageComponent.createProgressItemToPendingScheduleTransformer());
        FullEditCreationHandler_MembersInjector.injectSlimAssetQueryTransformer(this,storageComponent.createAssetQueryResultTransformer());
        // Both models get the same starting values from the stored task; if the task can't be
        // loaded, both keep whatever the base constructor gave them.
        setDefaultEditProperties(originalDefaultModel);
        setDefaultEditProperties(pendingTaskModel);
    }

    @Nullable
    private SPProgressItem collectAndSaveEditChanges() {
        // The model stays unlatched while the helper works, and every exit path below relatches
        // it, the interrupted one included.
        ModelProvider.unlatchModel(targetTaskId);
        TaskEditHelper helper = new TaskEditHelper(context,
                getDatabase(), getCurrentUser(), targetTaskId);
        helper.setSaveMode(SaveMode.CollectChanges);

        // The callbacks write this flag and the waiting thread reads it after the latch opens;
        // AtomicBoolean makes the write visible across threads.
        AtomicBoolean didHaveFailure = new AtomicBoolean(false);
        // One count per delta, so each post call must end in exactly one callback; with no deltas
        // the count is zero and await returns at once.
        CountDownLatch latch = new CountDownLatch(changesRecord.values().size());
        EditResultCallback callback = new EditResultCallback() {
            @Override
            public void onEditAttemptCompleted(String property, boolean succeeded, Map<String, String> metricsData) {
                if (!succeeded) {
                    didHaveFailure.set(true);
                }
                latch.countDown();
            }

            @Override
            public void onEditCancelled(String property) {
                latch.countDown();
            }
        };

        // Each change type maps to one helper post call, and the delta is cast to the subclass
        // named by its changeType, so a mismatched delta would throw ClassCastException.
        for (TaskDelta delta : changesRecord.values()) {
            switch (delta.changeType) {
                case ObjectiveText:
                    helper.postObjectiveTextUpdate(((TaskDelta.ObjectiveTextDelta) delta).objectiveText, callback);
                    break;
                case ObjectiveMedia:
                    TaskDelta.ObjectiveMediaDelta omDelta = (TaskDelta.ObjectiveMediaDelta) delta;
                    helper.postObjectiveMediaUpdate(
                            omDelta.oldAttachmentMediaList,
                            omDelta.newAttachmentMediaList, omDelta.ivrMediaData,
                            (HashMap) omDelta.changesMap,
                            (HashMap) omDelta.unknownsMap,
                            callback);
                    break;
                case Place:
                    TaskDelta.PlaceDelta pDelta = (TaskDelta.PlaceDelta) delta;
                    helper.postPlaceUpdate(pDelta.placeId, pDelta.taskPin, callback);
                    break;
                case Asset:
                    TaskDelta.AssetDelta aDelta = (TaskDelta.AssetDelta) delta;
                    helper.postAssetUpdate(aDelta.selectedAssetId, callback);
                    break;
                case Documentation:
                    TaskDelta.DocumentationDelta docDelta = (TaskDelta.DocumentationDelta) delta;
                    helper.postDocumentationUpdate(docDelta.documentationType, docDelta.documentationConfig, callback);
                    break;
                case Workspace:
                    TaskDelta.WorkspaceDelta wsDelta = (TaskDelta.WorkspaceDelta) delta;
                    helper.postWorkspaceUpdate(wsDelta.workspaceId, callback);
                    break;
                case Assignee:
                    TaskDelta.AssigneeDelta assigneeDelta = (TaskDelta.AssigneeDelta) delta;

                    // The "unassigned" marker is sent as a null assignee user.
                    if (com.facebook.imageutils.UiHelpers.areEqual(assigneeDelta.assigneeUser, "unassigned")) {
                        // This changes the stored delta itself, so a later retry of the save
                        // already holds null and passes it on unchanged.
                        assigneeDelta.assigneeUser = null;
                    }

                    helper.postAssigneeUpdate(assigneeDelta.assigneeUser, assigneeDelta.assigneeTeam, callback, null);
                    break;
                case Tags:
                    helper.postTagsUpdate(((TaskDelta.TagsDelta) delta).tags, callback);
                    break;
                case Category:
                    TaskDelta.CategoryDelta catDelta = (TaskDelta.CategoryDelta) delta;
                    helper.postCategorizationUpdate(catDelta.category, catDelta.subcategory, false, callback);
                    break;
                case Schedule:
                    TaskDelta.ScheduleDelta sDelta = (TaskDelta.ScheduleDelta) delta;
                    helper.postScheduleUpdate(sDelta.pendingSchedule, sDelta.eventType, callback);
                    break;
                default:
                    break;
            }
        }
        try {
            // Waits with no timeout.
            latch.await();
        } catch (InterruptedException ie) {
            Timber.e(ie, "Latch await did not complete correctly. Failing task save and returning null.");
            ModelProvider.relatchModel(targetTaskId, true);
            return null;
        }
        // Short-circuit: when any edit failed, saveCollectedChanges is never called, so nothing is
        // committed.
        boolean saved = !didHaveFailure.get() && helper.saveCollectedChanges();
        // Relatching happens before the model is read and before listeners are notified, on both
        // the success and the failure path.
        ModelProvider.relatchModel(targetTaskId, true);

        SPProgressItem item = (SPProgressItem) ModelProvider.modelForId(targetTaskId);
        if (saved) {
            Timber.v("Task save succeeded - alerting listeners to change.");
            // Listeners are notified only after a successful commit.
            ModelProvider.pokeListenersForId(targetTaskId);
            return item;
        } else {
            Timber.e("Task save did not succeed - returning a null task.");
            return null;
        }
    }

    /** The save flowable's subscribe body for EditCallbackRouter's FlowableOnSubscribe role. */
    static void runSavePendingTask(FullEditCreationHandler handler, FlowableEmitter emitter) {
        handler.emitSavePendingTaskResult(emitter);
    }

    /**
     * Emits exactly one SavedTaskWrapper and then completes, whatever the outcome; the item is
     * null both after a failed validation and after a failed save, so the wrapper alone doesn't
     * show which of the two happened.
     */
    private void emitSavePendingTaskResult(FlowableEmitter emitter) {
        if (!validatePendingProperties(true)) {
            Timber.e("Task validation failed; repaired model is sending an update.");
            // Observers receive the current pending model before the null result goes out.
            pendingTaskModelObservationHandler.sendUpdate(pendingTaskModel);
            // A null task signals that validation failed.
            emitter.onNext(new SavedTaskWrapper(null));
            emitter.onComplete();
            return;
        }
        // Runs on the subscribing thread, because Flowable.create adds no scheduler, so the latch
        // wait inside blocks that thread.
        SPProgressItem item = collectAndSaveEditChanges();
        emitter.onNext(new SavedTaskWrapper(item));
        emitter.onComplete();
    }

    @Nullable
    private SPProgressItem loadTargetProgressItem() {
        BaseModel model = ModelProvider.modelForId(targetTaskId);
        if (model == null) {
            Timber.e("Could not load target task!");
            return null;
        }

        if (!(model instanceof SPProgressItem)) {
            Timber.e("Loaded a model that is not a progress item!");
            return null;
        }

        return (SPProgressItem) model;
    }

    /**
     * Sets the defaults needed for editing from the target task.
     */
    private void setDefaultEditProperties(TaskCreationPendingTaskModel model) {
        // The constructor calls this once per model, so the task is loaded and its schedule
        // transformed separately for each.
        SPProgressItem progressItem = loadTargetProgressItem();

        if (progressItem == null) {
            Timber.e("Default property assignment failed.");
            return;
        }

        TaskCreationPendingTaskModel.Properties properties = model.getProperties();

        properties.objectiveText = progressItem.getObjectiveText();

        // Other relevant properties - this assumes the place wasn't manually selected.
        properties.currentPlaceSelectionWasAutomated = true;
        properties.placeId = progressItem.getPlaceId();
        SPMarker link = progressItem.getTaskMarker();
        // The coordinates are left as they were when the task has no marker.
        if (link != null) {
            properties.taskCoordinates = link.getCoordinates();
        }

        properties.workspaceId = progressItem.getWorkSpaceId();

        properties.categoryId = progressItem.getCategoryId();
        properties.subcategoryId = progressItem.getSubCategoryId();

        ItemCompletionStep previousItemCompletionStep = progressItem.getCurrentCompletionStep();
        // Returning here skips everything below, so the schedule, assignee, tags, reporter and
        // asset stay unset for this model.
        if (previousItemCompletionStep == null || previousItemCompletionStep.type == null) {
            Timber.e("Failed to load task's completion step");
            return;
        }
        properties.documentationType = previousItemCompletionStep.type;
        // Only rating and form read configuration info, and a null config for them also returns
        // early and skips the rest; other types keep whatever configurationInfo the model already
        // had.
        switch (previousItemCompletionStep.type) {
            case "rating":
            case "form":
                if (previousItemCompletionStep.configurationInfo == null) {
                    Timber.e("Configuration info for documentation type [%s] is null", previousItemCompletionStep.type);
                    return;
                }
                properties.configurationInfo = previousItemCompletionStep.configurationInfo;
                break;
            default:
                Timber.v("No configuration info for documentation type [%s]", previousItemCompletionStep.type);
                break;
        }

        model.updatePendingSchedule(
                progressItemToPendingScheduleTransformer.getPendingScheduleForProgressItem(progressItem)
        );

        String assignedToId = progressItem.getAssignedToId();
        // A null assignee is stored as the "unassigned" marker, which collectAndSaveEditChanges
        // turns back into null before posting.
        properties.assigneeId = assignedToId != null ? assignedToId : "unassigned";
        properties.tags = progressItem.getRawTags();

        SPUser creator = progressItem.getCreatedByModel();
        if (creator != null) {
            properties.reportedBy = creator.docId();
            Boolean resident = creator.resident;
            // A null resident flag counts as not resident.
            properties.residentReported = resident != null ? resident : false;
        }

        String assetIds = progressItem.getAssetDocIds();
        properties.selectedAssetId = assetIds;
        // An asset id is resolved against the task's location root, so this branch needs the task
        // to have a root.
        if (assetIds != null) {
            SPLocation root = progressItem.getLocationRoot();
            properties.selectedAsset = slimAssetQueryTransformer
                    .findSlimAsset(DatabaseManager.getInstance().database, assetIds, root.docId());
        } else {
            properties.selectedAsset = null;
        }
    }

    /**
     * Track a change of a type - creates a new delta object or loads any existing deltas, applies
     * the current state of the changes, and updates the delta map.
     */
    private void trackChange(@NonNull ChangeType cType) {
        TaskDelta delta = changesRecord.get(cType);
        if (delta == null) {
            delta = TaskDelta.deltaForType(cType);
            changesRecord.put(cType, delta);
        }

        // setCurrentAsDelta reads the whole pending model, so a delta holds the latest state for
        // its type rather than the change from one call; for example, two objective text edits
        // leave one ObjectiveText entry that holds the second text.
        delta.setCurrentAsDelta(pendingTaskModel);
    }
    // *** Header/title methods --------------------------------------------------------------------

    public String getTargetTaskId() {
        return targetTaskId;
    }

    @Nullable
    public String getTargetTaskSuggestedDetailName() {
        SPProgressItem progressItem = loadTargetProgressItem();
        if (progressItem == null) {
            Timber.e("Could not load task with id=%s; return null suggested name", targetTaskId);
            return null;
        }

        return progressItem.getSuggestedWorkTypeDetailName();
    }

    @Override
    @Nullable
    public String getTaskId() {
        return targetTaskId;
    }

    public boolean isEditingProjectTask() {
        // Returns the task's isSubtask value, or true when the task can't be loaded.
        SPProgressItem progressItem = loadTargetProgressItem();
        if (progressItem == null) {
            Timber.e("Could not load task with id=%s; return true as project", targetTaskId);
            return true;
        }

        return progressItem.isSubtask();
    }

    /**
     * This override just restores the changesRecord from the pending task model, so that it persists.
     */
    @Override
    public void restorePendingTaskJson(String json) {
        // The base restore must run first so inFlightChanges is filled before it is copied; putAll
        // merges into any deltas already recorded instead of replacing them.
        super.restorePendingTaskJson(json);

        // At this point, the pending task model's properties have inFlightChanges set.
        // Establish this as the delta map.
        changesRecord.putAll(pendingTaskModel.getProperties().inFlightChanges);
    }

    @Override
    @NonNull
    public Flowable<SavedTaskWrapper> savePendingTaskWithFlow() {
        // Every subscription runs a fresh validation and save, so subscribing twice saves twice.
        return Flowable.<SavedTaskWrapper>create(this::emitSavePendingTaskResult, BackpressureStrategy.LATEST);
    }

    /**
     * This override updates the pending task model with the inflight changes' delta map,
     * so that it can persist this information across a serialization.
     */
    @Nullable
    @Override
    public String serializePendingTask() {
        // The live map is assigned rather than copied, so changes tracked later also appear in the
        // pending model's properties.
        pendingTaskModel.getProperties().inFlightChanges = changesRecord;
        return super.serializePendingTask();
    }

    @Override
    public void TaskEditAssigneeUpdated(String assignId, String teamId, boolean wasAutomated) {
        // Each edit override keeps this order: the base update changes the pending model first,
        // then trackChange takes the snapshot; reversing the two would record the previous state.
        super.TaskEditAssigneeUpdated(assignId, teamId, wasAutomated);
        trackChange(ChangeType.Assignee);
    }

    @Override
    public void TaskEditCategoryUpdated(@Nullable String category, String subcategory, boolean wasAutomated) {
        super.TaskEditCategoryUpdated(category, subcategory, wasAutomated);
        trackChange(ChangeType.Category);
    }

    @Override
    public void TaskEditSubcategoryUpdated(@NonNull String subcategory) {
        // Subcategory edits share the Category entry, so the saved categorization update carries
        // both fields taken from the pending model.
        super.TaskEditSubcategoryUpdated(subcategory);
        trackChange(ChangeType.Category);
    }

    @Override
    public void TaskEditWorkspaceUpdated(String workspaceId, String workspaceName) {
        super.TaskEditWorkspaceUpdated(workspaceId, workspaceName);
        trackChange(ChangeType.Workspace);
    }

    @NonNull
    public ScheduleDialogTypeValues getScheduleConfirmationDialogType(@Nullable String scheduleData, @NonNull ScheduleSelectionEvent codeEvent) {
        // Only delegates to the injected evaluator; nothing is recorded as a change.
        return rescheduleTypeEvaluator.getScheduleConfirmationDialogType(scheduleData, codeEvent);
    }

    @Override
    public void onTaskEditObjectiveTextUpdated(String text, boolean wasUserInitiated) {
        super.onTaskEditObjectiveTextUpdated(text, wasUserInitiated);
        trackChange(ChangeType.ObjectiveText);
    }

    @Override
    public void taskEditAssetUpdated(@Nullable String assetId, @Nullable SPSlimAsset asset) {
        super.taskEditAssetUpdated(assetId, asset);
        trackChange(ChangeType.Asset);
    }

    @Override
    public void taskEditAudioAdded(@NotNull String audioUUID) {
        // The media overrides tell editTracker about the add or delete before the base update, and
        // every kind of media shares the single ObjectiveMedia delta.
        editTracker.onAudioAddEvent(audioUUID);
        super.taskEditAudioAdded(audioUUID);
        trackChange(ChangeType.ObjectiveMedia);
    }

    @Override
    public void taskEditAudioRemoved(@NotNull String audioUUID) {
        editTracker.onAudioDeleteEvent(audioUUID);
        super.taskEditAudioRemoved(audioUUID);
        trackChange(ChangeType.ObjectiveMedia);
    }

    @Override
    public void taskEditDocumentationTypeUpdated(String updatedDocType, Map<String, Object> updatedDocConfig) {
        super.taskEditDocumentationTypeUpdated(updatedDocType, updatedDocConfig);
        trackChange(ChangeType.Documentation);
    }

    @Override
    public void taskEditPhotoAdded(AttachmentMediaData data, String source) {
        editTracker.onPhotoAddEvent(source);
        super.taskEditPhotoAdded(data, source);
        trackChange(ChangeType.ObjectiveMedia);
    }

    @Override
    public void taskEditPhotoDeleted(AttachmentMediaData data) {
        editTracker.onPhotoDeleteEvent(data.getAttachmentUuid());
        super.taskEditPhotoDeleted(data);
        trackChange(ChangeType.ObjectiveMedia);
    }

    @Override
    public void taskEditPhotosCleared() {
        // Delete events for the clear are added before the base update clears the photos.
        addDeleteEventsForClear();
        super.taskEditPhotosCleared();
        trackChange(ChangeType.ObjectiveMedia);
    }

    @Override
    public void taskEditPlaceUpdated(String id, double[] coordinates, boolean wasManual, boolean wasSelected) {
        super.taskEditPlaceUpdated(id, coordinates, wasManual, wasSelected);
        trackChange(ChangeType.Place);
    }

    @Override
    public void taskEditScheduleUpdated(@NonNull PendingSchedule pSchedule, ScheduleEventType eventType) {
        super.taskEditScheduleUpdated(pSchedule, eventType);
        trackChange(ChangeType.Schedule);
    }

    @Override
    public void taskEditTagsUpdated(Map<String, Object> tagsMap) {
        super.taskEditTagsUpdated(tagsMap);
        trackChange(ChangeType.Tags);
    }

    @Override
    public void taskEditUrgencyUpdated(boolean isUrgent) {
        super.taskEditUrgencyUpdated(isUrgent);
        // Urgency is recorded under Schedule, so it is saved through postScheduleUpdate together
        // with the pending schedule and its event type.
        trackChange(ChangeType.Schedule);
    }
}
