/*
 * Holds the model of a task being created while the user edits it, then validates it and turns it
 * into a saved task. Each editing callback writes into the pending model's properties and then
 * notifies subscribers through the registry, so the UI redraws from the current model. The
 * constructor builds a Moshi adapter so the model can be serialized to JSON and restored later. It
 * also fills both the working model and a separate reference copy with the same defaults, which
 * currentModelIsDefault compares. Saving runs the validator's checks in a fixed order and, if they
 * all pass, hands the model to a creation helper and emits the result through a Flowable.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create;

import app.assets.filter2.AssetTypeIndex;

import androidx.annotation.Nullable;

import app.database2.DatabaseManager;

import app.models.IvrAttachmentPhotos;

import observation.SubscriberRegistry;

import app.sync.StorageComponentImpl;

import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData;
import com.obmevia.sightplanlib.model.SPOrganizationalUnit;
import com.obmevia.sightplanlib.model.asset.SPSlimAsset;
import com.obmevia.sightplanlib.model.classification.CategoryType;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.location.SPSite;
import com.obmevia.sightplanlib.model.task.EntryPermission;
import com.obmevia.sightplanlib.model.task.MediaEditTracker;
import com.obmevia.sightplanlib.model.task.SPTask;
import com.obmevia.sightplanlib.model.task.creation.AttachmentAudio;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;
import com.obmevia.sightplanlib.model.task.creation.AttachmentPhotos;
import com.obmevia.sightplanlib.model.task.creation.AttachmentState;
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentAudio;
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos;
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentAudio;
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos;
import com.obmevia.sightplanlib.model.user.Permission;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanlib.util.observation.ObmeViaObservable;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.SavedTaskWrapper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskDelta;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.TaskEditResidentsForPlaceListener;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskEditMediaListener;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.TaskEditAppointmentPreferenceListener;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.conductor.TaskEditAssetListener;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategoryListener;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditSubcategoryListener;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.TaskEditPlaceListener;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DefaultPendingScheduleRetriever;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleValidationException;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.TaskEditAssigneeListener;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.workspaces.TaskEditWorkspaceListener;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import features.FeatureTeamsChecker;

/**
 * Implements every editing listener itself, so all property-selection callbacks mutate the same
 * pending model and share one subscriber registry.
 */
public class TaskCreationHandler
        implements TaskEditMediaListener, TaskEditAssigneeListener,
        TaskEditPlaceListener, TaskEditResidentsForPlaceListener,
        TaskEditWorkspaceListener, TaskEditCategoryListener,
        TaskEditSubcategoryListener, TaskEditAssetListener,
        TaskEditAppointmentPreferenceListener,
        ObmeViaObservable<TaskCreationPendingTaskModel> {

    private final SPLocation currentLocation;
    /**
     * Each media callback copies this tracker's change map into the model's changesMap.
     * addDeleteEventsForClear records delete events here without touching the attachment list.
     */
    @NonNull
    protected MediaEditTracker editTracker = new MediaEditTracker();

    /**
     * Used both as the initial documentation type and as the value restored whenever the category
     * changes.
     */
    private static final String DEFAULT_DOCUMENTATION_TYPE = "checkmark";

    private final DatabaseManager database;
    private final SPUser currentUser;
    /**
     * Created with this handler as its source. Nearly every mutating method ends by notifying it
     * with the current pending model.
     */
    protected final SubscriberRegistry pendingTaskModelObservationHandler;

    /**
     * Replaced as a whole by restorePendingTaskJson. The validator wraps a specific instance, so
     * it must be rebuilt whenever this field is reassigned.
     */
    protected TaskCreationPendingTaskModel pendingTaskModel;
    /**
     * Filled with the same defaults as the working model but never edited afterwards, so it serves
     * as the baseline for currentModelIsDefault.
     */
    protected TaskCreationPendingTaskModel originalDefaultModel;

    private final DefaultPendingScheduleRetriever defaultPendingScheduleRetriever;
    /**
     * Not final because restoring from JSON swaps in a new model and a new validator for it.
     */
    private PendingTaskValidator pendingTaskValidator;
    private final Moshi moshi;
    /**
     * Serializes with nulls included, so cleared properties are written out explicitly rather than
     * omitted.
     */
    private final JsonAdapter<TaskCreationPendingTaskModel> jsonAdapter;

    public TaskCreationHandler(
            DatabaseManager database,
            SPLocation currentLocation,
            SPUser currentUser) {
        this.currentLocation = currentLocation;
        this.currentUser = currentUser;
        this.database = database;

        pendingTaskModelObservationHandler = new SubscriberRegistry(this);

        // Cast to the concrete implementation because the schedule-retriever factory is called on
        // it. A different storage component type would throw ClassCastException here.
        StorageComponentImpl storageComponent =
                (StorageComponentImpl) AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext);
        // Must be assigned before assignDefaultProperties runs below, because that method reads
        // the default schedule from it.
        defaultPendingScheduleRetriever = storageComponent.createDefaultPendingScheduleRetriever();

        final TaskDelta.TaskDeltaTypeAdapter taskDeltaTypeAdapter =
                new TaskDelta.TaskDeltaTypeAdapter();
        // The JSON "state" field selects the concrete photo class by the enum constant's name. For
        // example, state "REMOTE" decodes as RemoteAttachmentPhotos.
        final PolymorphicJsonAdapterFactory<AttachmentPhotos> photosTypeFactory =
                PolymorphicJsonAdapterFactory.of(AttachmentPhotos.class, "state")
                        .withSubtype(PendingAttachmentPhotos.class, AttachmentState.PENDING.name())
                        .withSubtype(RemoteAttachmentPhotos.class, AttachmentState.REMOTE.name())
                        .withSubtype(IvrAttachmentPhotos.class, AttachmentState.IVR.name());
        // Audio registers only the PENDING and REMOTE labels, unlike photos, which also accept
        // IVR.
        final PolymorphicJsonAdapterFactory<AttachmentAudio> audioTypeFactory =
                PolymorphicJsonAdapterFactory.of(AttachmentAudio.class, "state")
                        .withSubtype(PendingAttachmentAudio.class, AttachmentState.PENDING.name())
                        .withSubtype(RemoteAttachmentAudio.class, AttachmentState.REMOTE.name());
        // Moshi consults added factories in the order they were added, so the task-delta adapter
        // and the polymorphic factories take precedence over the general Kotlin reflection
        // factory.
        moshi = new Moshi.Builder()
                .add(taskDeltaTypeAdapter)
                .add(photosTypeFactory)
                .add(audioTypeFactory)
                .add(new KotlinJsonAdapterFactory())
                .build();
        // The delta adapter needs the finished Moshi instance to delegate to, and that instance
        // cannot exist until after the adapter has been added, so it is attached afterwards.
        taskDeltaTypeAdapter.setMoshi(moshi);
        TaskDelta.registerClassesWithAdapter(getMoshi());
        jsonAdapter = moshi.adapter(TaskCreationPendingTaskModel.class).serializeNulls();

        // Two distinct instances hold identical defaults, so edits to the working model never
        // alter the comparison baseline.
        pendingTaskModel = new TaskCreationPendingTaskModel();
        originalDefaultModel = new TaskCreationPendingTaskModel();
        assignDefaultProperties(pendingTaskModel);
        assignDefaultProperties(originalDefaultModel);
        // Built only after the defaults are in place, so it wraps the fully initialized working
        // model.
        pendingTaskValidator = new PendingTaskValidator(pendingTaskModel);
    }

    /**
     * Mutates the given model in place and returns that same instance. The constructor ignores the
     * return value.
     */
    private TaskCreationPendingTaskModel assignDefaultProperties(TaskCreationPendingTaskModel pendingTaskModel) {
        final TaskCreationPendingTaskModel.Properties pendingProperties =
                pendingTaskModel.getProperties();
        // Set default workspace
        pendingProperties.workspaceId = "work-order";
        // The workspace and its legacy mapping both start as "work-order".
        // TaskEditWorkspaceUpdated later overwrites them together.
        pendingProperties.workspaceLegacyMapping = "work-order";

        // Set default schedule.
        pendingTaskModel.updatePendingSchedule(defaultPendingScheduleRetriever.getDefaultPendingScheduleForLocation(currentLocation));

        // By default, assign task to current user, if they have permission,
        // or else leave unassigned.
        final Permission currentPermissions =
                currentUser.getCurrentPermissions(currentLocation);
        // Missing permissions are treated as having no right to assign, so the task starts with
        // the "unassigned" value.
        if (currentPermissions != null) {
            // The task defaults to the current user's docId only when their permissions at this
            // location allow assigning; otherwise it uses "unassigned".
            pendingProperties.assigneeId = currentPermissions.assignAssignment
                    ? currentUser.docId()
                    : "unassigned";
        } else {
            Timber.e("No permissions available for user. Assuming they may NOT assign tasks!");
            pendingProperties.assigneeId = "unassigned";
        }

        pendingProperties.documentationType = DEFAULT_DOCUMENTATION_TYPE;

        // Entry preference and instructions are only written when the feature check passes.
        // Otherwise they keep whatever the new model starts with.
        if (isPTEEditEnabled()) {
            pendingProperties.entryPreference = getEntryPermission();
            pendingProperties.entryInstructions = "";
        }

        return pendingTaskModel;
    }

    /**
     * Resolves the entry preference by falling back across three levels: location, then
     * organizational unit, then global environment. Each level wins unless its option maps to
     * NotSet. For example, if the location maps to NotSet but the organizational unit does not,
     * the unit's value is returned. The global level returns Anytime when its option is null, and
     * otherwise returns its mapped value without a further NotSet check.
     */
    private EntryPermission getEntryPermission() {
        EntryPermission entryPermission = EntryPermission.Companion.forValue(currentLocation.getEntryPreferenceOption());
        if (entryPermission != EntryPermission.NotSet) {
            return entryPermission;
        }
        // Assumes the model registered under the location's organization id is an
        // SPOrganizationalUnit; the cast fails otherwise.
        SPOrganizationalUnit spOrganizationalUnit = (SPOrganizationalUnit) ModelProvider.modelForId(currentLocation.getOrganizationId());
        EntryPermission entryPermission1 = EntryPermission.Companion.forValue(spOrganizationalUnit.getEntryPreferenceOption());
        if (entryPermission1 != EntryPermission.NotSet) {
            return entryPermission1;
        }
        SPGlobalEnvironmentData spGlobalEnvironmentData = (SPGlobalEnvironmentData) ModelProvider.modelForId("sp-global-env");

        if (spGlobalEnvironmentData.getEntryPreferenceOption() == null) {
            return EntryPermission.Anytime;
        }

        return EntryPermission.Companion.forValue(spGlobalEnvironmentData.getEntryPreferenceOption());
    }

    /**
     * Looks up the location, organizational unit and global environment flags and lets
     * FeatureTeamsChecker decide how they combine. The boxed result is unboxed at the call site.
     */
    private Boolean isPTEEditEnabled() {
        final SPOrganizationalUnit spOrganizationalUnit = (SPOrganizationalUnit) ModelProvider.modelForId(currentLocation.getOrganizationId());
        final SPGlobalEnvironmentData spGlobalEnvironmentData = (SPGlobalEnvironmentData) ModelProvider.modelForId("sp-global-env");
        return FeatureTeamsChecker.isFeatureEnabled(currentLocation.featurePTEEnabled,spOrganizationalUnit.getFeaturePTEEnabled(),spGlobalEnvironmentData.featurePTEEnabled());
    }

    /**
     * Calls the validator with error reporting on and discards its result. It runs after urgency,
     * reporter or schedule changes, before subscribers are notified.
     */
    private void validateUrgentResidentReportedState() {
        pendingTaskValidator.urgentResidentReportedStateValid(true, currentLocation);
    }

    /**
     * Deletes every newly added attachment's photo and, when present, its audio. It leaves the
     * list itself unchanged. Audio may be null and is checked; the photo is not checked.
     */
    public void ensureMediaFilesDeleted() {
        for (AttachmentMediaData data : pendingProperties().newAttachmentMediaList) {
            // ensure the audio file still get deleted
            AttachmentAudio audio = data.getAudio();
            if (audio != null) {
                audio.delete();
            }
            data.getPhoto().delete();
        }
    }

    public boolean currentModelIsDefault() {
        // Compares against the untouched default copy, so a model restored from JSON is still
        // judged against this handler's own defaults.
        return currentPendingModel().defaultModelEquality(originalDefaultModel);
    }

    /**
     * Null input only logs and keeps the current model. A JSON read failure also leaves both the
     * model and its validator as they were, because neither field has been assigned when fromJson
     * throws.
     */
    public void restorePendingTaskJson(String json) {
        if (json == null) {
            Timber.e("No pendingTaskJson, NULL");
            return;
        }
        try {
            pendingTaskModel = jsonAdapter.fromJson(json);
            // Rebuilt so that later validation inspects the restored model rather than the one it
            // replaced.
            pendingTaskValidator = new PendingTaskValidator(pendingTaskModel);
        } catch (IOException e) {
            Timber.e(e, "Failed to restore pending task JSON!");
        }
    }

    /** The Flowable.create source of savePendingTaskWithFlow in callback form. */
    public static void emitSavedPendingTask(TaskCreationHandler handler, FlowableEmitter emitter) throws ScheduleValidationException {
        handler.savePendingTaskToEmitter(emitter);
    }

    /**
     * Each subscription runs one save attempt and emits exactly one wrapper before completing. A
     * ScheduleValidationException thrown inside the source reaches subscribers as onError through
     * Flowable.create.
     */
    public Flowable<SavedTaskWrapper> savePendingTaskWithFlow() {
        return Flowable.create(emitter -> {
            savePendingTaskToEmitter(emitter);
        }, BackpressureStrategy.LATEST);
    }

    @Nullable
    public String getTaskId() {
        // Always null in this class.
        return null;
    }

    @Nullable
    public String serializePendingTask() {
        // A serialization AssertionError is logged together with the model and turned into a null
        // result instead of propagating.
        try {
            return jsonAdapter.toJson(pendingTaskModel);
        } catch (AssertionError e) {
            Timber.e(e, "Failed to serialize pending task model =[%s]",
                    pendingTaskModel);
            return null;
        }
    }

    public void triggerSubscriberUpdate() {
        pendingTaskModelObservationHandler.notifySubscribers(this.pendingTaskModel);
    }

    public boolean validatePendingProperties() {
        return validatePendingProperties(false);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so with reportErrors only
     * the first invalid property is reported. For example, if both the objective and the place are
     * invalid, only the objective check runs. The schedule check takes no reporting flag.
     */
    public boolean validatePendingProperties(boolean reportErrors) {
        if (!pendingTaskValidator.fullObjectiveValid(reportErrors)) return false;
        if (!pendingTaskValidator.audioValid(reportErrors)) return false;
        if (!pendingTaskValidator.placeValid(reportErrors)) return false;
        if (!pendingTaskValidator.taskTypeValid(reportErrors)) return false;
        if (!pendingTaskValidator.documentationTypeValid(reportErrors)) return false;
        if (!pendingTaskValidator.assigneeValid(reportErrors)) return false;
        if (!pendingTaskValidator.scheduleValid()) return false;
        return pendingTaskValidator.urgentResidentReportedStateValid(reportErrors, currentLocation);
    }

    /**
     * A failed validation is not emitted as an error. Subscribers are notified so the UI redraws,
     * then a wrapper holding a null task is emitted and the stream completes, so callers must test
     * the wrapped task for null.
     */
    private void savePendingTaskToEmitter(FlowableEmitter<SavedTaskWrapper> emitter) throws ScheduleValidationException {
        if (!validatePendingProperties(true)) {
            Timber.e("Task validation failed; repaired model is sending an update.");
            // redraw the UI
            pendingTaskModelObservationHandler.notifySubscribers(this.pendingTaskModel);
            emitter.onNext(new SavedTaskWrapper(null));
            emitter.onComplete();
            return;
        }

        PendingTaskCreationHelper taskHelper = new PendingTaskCreationHelper();
        // A new helper is created for each save and receives the model together with the handler's
        // database, user and location.
        SPTask task = taskHelper.savePendingTask(pendingTaskModel, database, currentUser, currentLocation);
        emitter.onNext(new SavedTaskWrapper(task));
        emitter.onComplete();
    }

    /**
     * Reads through the current pendingTaskModel every time, so it follows the model after a
     * restore replaces it.
     */
    private TaskCreationPendingTaskModel.Properties pendingProperties() {
        return pendingTaskModel.getProperties();
    }

    // Place Listener implementation:
    @Override
    public void taskEditPlaceUpdated(String updatedPlaceId, double[] coordinates, boolean isAutomated, boolean onlyUpdateCoordinates) {
        // Rules for incoming place updates: a manual update always applies and turns off the
        // automated flag; an automated update applies only while the stored place also came from
        // automation; the first automated update, arriving while no place is set, is stored and
        // marks the flag. Trace: automated A arrives with no place, is stored and sets the flag;
        // the user picks B, which clears the flag; a later automated C is then dropped.
        final TaskCreationPendingTaskModel.Properties pendingProperties = pendingProperties();
        // This branch is taken for every manual update, and for automated updates once a place id
        // exists. A coordinates-only automated update leaves placeId null, so the next automated
        // update comes through the first-selection branch again.
        if (!isAutomated || pendingProperties.placeId != null) {
            // always update unless an automated selection is incoming when the user has
            // currently selecting a place manually
            if (isAutomated) {
                if (!pendingProperties.currentPlaceSelectionWasAutomated) {
                    Timber.v("Automated place selection dropped");
                    // Returns before notifying subscribers, so a dropped automated selection
                    // causes no redraw.
                    return;
                }
                // allow overriding of previous automation stored since we're here
                if (!onlyUpdateCoordinates) {
                    pendingProperties.placeId = updatedPlaceId;
                }
                pendingProperties.taskCoordinates = coordinates;
                Timber.v("Automated place selection overridden");
            } else {
                // user manually selects a place
                pendingProperties.currentPlaceSelectionWasAutomated = false;
                if (!onlyUpdateCoordinates) {
                    pendingProperties.placeId = updatedPlaceId;
                }
                pendingProperties.taskCoordinates = coordinates;
                Timber.v("Manual place selection updated; no further automation attempts will complete");
            }
        } else {
            // first automated place selection is stored
            pendingProperties.currentPlaceSelectionWasAutomated = true;
            if (!onlyUpdateCoordinates) {
                pendingProperties.placeId = updatedPlaceId;
            }
            pendingProperties.taskCoordinates = coordinates;
            Timber.v("Automated place selection stored");
        }
        // Reached by every path except the dropped automated update.
        pendingTaskModelObservationHandler.notifySubscribers(this.pendingTaskModel);
    }

    public SPUser getCurrentUser() {
        return currentUser;
    }

    public DatabaseManager getDatabase() {
        return database;
    }

    public SPLocation getCurrentLocation() {
        return currentLocation;
    }

    public SPSite getCurrentSite() {
        return currentLocation.getSite();
    }

    @Override
    public void taskEditAssetUpdated(@Nullable String selectedAssetId, @Nullable SPSlimAsset selectedAsset) {
        //setted noneAsset for the not selected asset while cancel asset conductor
        if (Objects.equals(selectedAssetId, "noneAsset")) {
            pendingProperties().selectedAssetId = null;
            pendingProperties().selectedAsset = null;
        } else {
            pendingProperties().selectedAssetId = selectedAssetId;
            pendingProperties().selectedAsset = selectedAsset;
        }
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    @Override
    public void taskEditAudioAdded(@NotNull String currentRecordPhotoUuid) {
        // The uuid is not used; only the tracker's current change map is copied onto the model.
        pendingProperties().changesMap = editTracker.getChangeMap();
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    @Override
    public void taskEditAudioRemoved(@NotNull String currentRecordPhotoUuid) {
        pendingProperties().changesMap = editTracker.getChangeMap();
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    @Override
    public void taskEditPhotoAdded(@Nullable AttachmentMediaData data, @NonNull String currentPhotoUuid) {
        final TaskCreationPendingTaskModel.Properties pendingProperties = pendingProperties();
        pendingProperties.changesMap = editTracker.getChangeMap();
        // A null attachment still refreshes the change map and notifies subscribers, but nothing
        // is added to the list.
        if (data == null) {
            pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
            return;
        }
        pendingProperties.newAttachmentMediaList.add(data);
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    @Override
    public void taskEditPhotoDeleted(@NonNull AttachmentMediaData data) {
        final TaskCreationPendingTaskModel.Properties pendingProperties = pendingProperties();
        pendingProperties.changesMap = editTracker.getChangeMap();
        // Removal uses AttachmentMediaData equality and does not delete the underlying files.
        pendingProperties.newAttachmentMediaList.remove(data);
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    @Override
    public void taskEditPhotosCleared() {
        final TaskCreationPendingTaskModel.Properties pendingProperties = pendingProperties();
        pendingProperties.changesMap = editTracker.getChangeMap();
        // Clears only the list. It records no delete events and deletes no files, so
        // addDeleteEventsForClear must run first, while the list still holds the attachments.
        pendingProperties.newAttachmentMediaList.clear();
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    @Override
    public void TaskEditAssigneeUpdated(String assigneeId, String teamId, boolean isLoading) {
        // While loading, the ids are left as they are but subscribers are still notified.
        if (!isLoading) {
            pendingProperties().assigneeId = assigneeId;
            pendingProperties().teamId = teamId;
        }
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    @Override
    public void TaskEditCategoryUpdated(String selectedCategoryId,
                                        String selectedSubcategoryId,
                                        boolean isLoading) {
        // TODO: we probably don't need this, or maybe do it all in the same place
        pendingProperties().categoryId = selectedCategoryId;
        // Changing the category also resets the documentation type to the default and drops
        // configurationInfo, so configuration chosen for the previous category does not carry
        // over.
        pendingProperties().subcategoryId = selectedSubcategoryId;
        pendingProperties().documentationType = DEFAULT_DOCUMENTATION_TYPE;
        pendingProperties().configurationInfo = null;
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    @Override
    public void TaskEditSubcategoryUpdated(String selectedSubcategoryId) {
        // TODO: we probably don't need this
        pendingProperties().subcategoryId = selectedSubcategoryId;
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    @Override
    public void TaskEditWorkspaceUpdated(String selectedWorkspaceId, String workspaceLegacyMapping) {
        pendingProperties().workspaceId = selectedWorkspaceId;
        pendingProperties().workspaceLegacyMapping = workspaceLegacyMapping;
        // Switching workspace clears the category and subcategory, since they were chosen within
        // the previous workspace.
        pendingProperties().categoryId = null;
        pendingProperties().subcategoryId = null;
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    public void taskEditReportedByUpdated(String reportedBy) {
        // residentReported is derived from whether a reporter is present. A null reporter also
        // wipes the appointment preference before the urgent-state check runs.
        pendingProperties().residentReported = reportedBy != null;
        pendingProperties().reportedBy = reportedBy;
        if (reportedBy == null) {
            // wipe appointment preferences if resident is unselected
            pendingTaskModel.updatePendingAppointmentPreference(null);
        }
        validateUrgentResidentReportedState();
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    public void taskEditUrgencyUpdated(boolean updatedUrgency) {
        pendingTaskModel.updateUrgency(updatedUrgency);
        validateUrgentResidentReportedState();
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    public void taskEditDocumentationTypeUpdated(String updatedDocType, Map<String, Object> configInfo) {
        pendingProperties().documentationType = updatedDocType;
        pendingProperties().configurationInfo = configInfo;
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    public void taskEditTagsUpdated(@Nullable Map<String, Object> updatedTags) {
        pendingProperties().tags = updatedTags;
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }


    @Override
    public void taskEditResidentsForPlaceUpdated(@NotNull Map<String, ? extends List<String>> updatedResidents,
                                                 String currentAccountSelected) {
        // Unchecked cast from the wildcard map type; the same map is stored, not copied.
        pendingProperties().residentsForPlace = (Map<String, List<String>>) updatedResidents;
        pendingProperties().currentResidentsSelected = currentAccountSelected;
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    public SubscriberRegistry getHandler() {
        return pendingTaskModelObservationHandler;
    }

    public Moshi getMoshi() {
        return moshi;
    }

    public void onTaskEditObjectiveTextUpdated(String editedObjective, boolean runValidation) {
        pendingProperties().objectiveText = editedObjective;
        // When validation is not requested, the text is stored silently and no redraw is
        // triggered.
        if (runValidation) {
            pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
        }
    }

    public TaskCreationPendingTaskModel currentPendingModel() {
        return pendingTaskModel;
    }

    public void taskEditScheduleUpdated(@androidx.annotation.NonNull PendingSchedule updatedSchedule,
                                        ScheduleEventType editedScheduleEventTypeUuid) {
        // The new schedule is in place before the urgent-state check runs. The event type is
        // written after that check.
        pendingTaskModel.updatePendingSchedule(updatedSchedule);
        validateUrgentResidentReportedState();
        pendingProperties().scheduleEventTypeValue = editedScheduleEventTypeUuid;
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    /**
     * Fills asset, place and category from the chosen asset without notifying subscribers. The
     * workspace category found for the asset's subtype is first looked up as a subcategory, whose
     * parent becomes the category. Failing that, it is looked up as a top-level category with no
     * subcategory. If neither matches, both are null. placeId is overwritten without regard to the
     * automated-selection flag.
     */
    public void assetDataPropertiesFillUp(SPSlimAsset selectedAsset) {

        AssetTypeIndex assetTypeIndex = new AssetTypeIndex(getCurrentLocation().docId());
        pendingProperties().selectedAssetId = selectedAsset.getAssetDocId();
        pendingProperties().selectedAsset = selectedAsset;
        pendingProperties().placeId = selectedAsset.getPlaceId();
        String filterSubCategoryType = assetTypeIndex.findWorkspaceCategory(
                selectedAsset.getAssetSubtype(),
                pendingTaskModel.getProperties().workspaceId);
        final CategoryType subCategoryType = getCurrentLocation().getCategories()
                .getSubCategoryWithId(filterSubCategoryType);
        if (subCategoryType != null) {
            // TODO: assert that its parent's ID is same as asset.getAssetSubType
            pendingProperties().categoryId = subCategoryType.getParent();
            pendingProperties().subcategoryId = subCategoryType.getId();
        } else {
            @Nullable
            final CategoryType categoryType = getCurrentLocation().getCategories()
                    .getCategoryWithId(filterSubCategoryType);
            // A top-level match sets only the category; a miss in both lookups leaves both fields
            // null.
            pendingProperties().categoryId = categoryType != null ? categoryType.getId() : null;
            pendingProperties().subcategoryId = null;
        }
    }

    public void taskPTEUpdated(EntryPermission entryPermission, String changedText) {
        pendingProperties().entryPreference = entryPermission;
        pendingProperties().entryInstructions = changedText;
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

    public void addDeleteEventsForClear() {
        // Records a photo delete event for each new attachment and, for those with audio, an audio
        // delete event under the same attachment uuid. The list itself is left untouched.
        for (AttachmentMediaData data : pendingProperties().newAttachmentMediaList) {
            editTracker.onPhotoDeleteEvent(data.getAttachmentUuid());
            if (data.hasAudio()) {
                editTracker.onAudioDeleteEvent(data.getAttachmentUuid());
            }
        }
    }

    @Override
    public void onAppointmentPreferenceUpdated(@Nullable PendingAppointmentPreference preference) {
        // A null preference clears the stored appointment preference, the same call
        // taskEditReportedByUpdated makes when the reporter is removed.
        pendingTaskModel.updatePendingAppointmentPreference(preference);
        pendingTaskModelObservationHandler.notifySubscribers(pendingTaskModel);
    }

}
