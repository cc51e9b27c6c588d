/*
 * Builds a new task from a pending creation model, saves it and reports it. savePendingTask picks
 * the task subtype, fills it from the model's properties, the validated schedule and the location,
 * then hands it to saveTask. saveTask runs a single database batch that writes the task, its
 * attachments, a change-log entry and, when entry permission applies, an entry-instructions note.
 * The configure helpers all change the same task object in place. Attachment uploads and analytics
 * events happen only after the batch succeeds.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create

import app.analytics.event.AppEventCommentedTask
import app.analytics.event.AppEventTaskCreated
import app.di2.AppSession
import app.media2.AppDate
import app.media2.UuidGenerator
import app.database2.DatabaseManager
import app.sync.StorageComponentImpl
import attachment.upload.AttachmentUploader

import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.note.SPUserNote
import com.obmevia.sightplanlib.model.tags.getTagsMap
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.model.task.SPInspectionPoint
import com.obmevia.sightplanlib.model.task.SPMakeReady
import com.obmevia.sightplanlib.model.task.SPPreventiveMaintenance
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPResidentIssue
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.SPWorkOrder
import com.obmevia.sightplanlib.model.task.creation.TaskAttachmentHelper
import com.obmevia.sightplanlib.model.teams.SPTeam
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateMillisToDateUTCString
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.SerializeAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.SerializeAppointmentPreferenceTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPReminderTransformer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleValidationException
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TaskReminderSaveHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TaskScheduleSaveValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher

import java.util.HashMap
import java.util.Objects

import javax.inject.Inject

import timber.log.Timber

import features.FeatureTeamsChecker

/**
 * Holds no per-task state; each call to savePendingTask works on a task it creates itself, so one
 * instance can build several tasks in turn.
 */
class PendingTaskCreationHelper {

    @Inject
    lateinit var attachmentUploadManager: AttachmentUploader

    @Inject
    lateinit var selectedDateTimeFetcher: SelectedDateTimeFetcher

    @Inject
    lateinit var serializeAppointmentPreference: SerializeAppointmentPreference

    @Inject
    lateinit var taskReminderSaveHelper: TaskReminderSaveHelper

    @Inject
    lateinit var taskScheduleSaveValidator: TaskScheduleSaveValidator

    @Inject
    lateinit var timeZoneConverter: TimeZoneConverter

    /**
     * Fills the injected fields by hand through the members injector, so they are ready as soon as
     * the constructor returns. Three of them come from the app storage component; the other three
     * are built right here.
     */
    init {
        // The cast throws ClassCastException if the storage component is any other implementation.
        val component = AppAccess.getDataStorageComponent(
            ObmeViaMobileApp.appContext
        ) as StorageComponentImpl

        PendingTaskCreationHelper_MembersInjector.injectAttachmentUploadManager(
            this, component.attachmentUploadManagerProvider.get()
        )

        PendingTaskCreationHelper_MembersInjector.injectTaskScheduleSaveValidator(
            this, component.createTaskScheduleSaveValidator()
        )

        PendingTaskCreationHelper_MembersInjector.injectSelectedDateTimeFetcher(
            this, component.createSelectedDateTimeFetcher()
        )

        // The time-zone converter and the two helpers after it are plain new instances with no
        // shared state, not taken from the component.
        PendingTaskCreationHelper_MembersInjector.injectTimeZoneConverter(
            this, SPTimeZoneConverter()
        )

        PendingTaskCreationHelper_MembersInjector.injectTaskReminderSaveHelper(
            this, TaskReminderSaveHelper(
                reminderTransformer = SPReminderTransformer(),
                uuidGenerator = UuidGenerator()
            )
        )

        PendingTaskCreationHelper_MembersInjector.injectSerializeAppointmentPreference(
            this,
            SerializeAppointmentPreference(
                serializeAppointmentPreferenceTimeFrame = SerializeAppointmentPreferenceTimeFrame(),
                convertDateMillisToDateUTCString = ConvertDateMillisToDateUTCString()
            )
        )
    }

    /**
     * Returns the saved task, or null when the batch reports failure. Schedule validation can
     * throw ScheduleValidationException before anything is written, and a null location
     * timezoneOffset fails with a NullPointerException.
     */
    @Throws(ScheduleValidationException::class)
    fun savePendingTask(
        model: TaskCreationPendingTaskModel,
        databaseManager: DatabaseManager,
        user: SPUser,
        location: SPLocation
    ): SPTask? {
        val properties = model.properties

        // The zone is resolved once here and used for both the due date and the start date, so
        // both are read in the location's time zone.
        val dateTimeZoneFromTimezoneString =
            timeZoneConverter.getDateTimeZoneForId(location.timezoneOffset!!)

        val task = createTask(
            workspaceLegacyMapping = properties.workspaceLegacyMapping
        )

        // The task's locationRoot is set here and read again inside saveTask to build the
        // commented event.
        task.locationRoot = location
        task.setCategory(properties.categoryId)
        task.setSubCategoryId(properties.subcategoryId)
        task.workSpaceId = properties.workspaceId
        task.categoryTableId = location.categoryTableId
        task.setAssetIdData(properties.selectedAssetId)

        // Validation comes before any date is read, so a bad schedule stops task creation before
        // the task is saved.
        val validatedSchedule = taskScheduleSaveValidator.validateSchedule(
            pendingSchedule = model.pendingSchedule,
            timeZoneId = location.timezoneOffset!!,
            mode = AssignmentOpenMode.Task_Create
        )

        task.isEmergency = validatedSchedule.isUrgent

        // getTimeFromSelectedDate returns a nullable value. The !! throws if it gives null for the
        // validated due date.
        task.dueDate = AppDate(
            selectedDateTimeFetcher
                .getTimeFromSelectedDate(
                    selectedDate = validatedSchedule.due,
                    dateTimeZone = dateTimeZoneFromTimezoneString
                )!!.millis
        )

        // Without advanced scheduling the start date is the task's own createdAt. With it, the
        // start is read from the selected start date in the same zone as the due date.
        val startDate = if (validatedSchedule.advancedSchedulingEnabled()) {
            AppDate(
                selectedDateTimeFetcher
                    .getTimeFromSelectedDate(
                        selectedDate = validatedSchedule.start,
                        dateTimeZone = dateTimeZoneFromTimezoneString
                    )!!.millis
            )
        } else task.createdAt

        task.startDate = startDate
        task.taskAdvancedSchedulingFlag = validatedSchedule.advancedSchedulingEnabled()

        // The reminders are attached to the task object itself, so they are written when the task
        // is saved.
        taskReminderSaveHelper.addRemindersToProgressItemForCreation(
            selectedReminders = validatedSchedule.allReminders,
            progressItem = task
        )

        // This only takes effect if the new task already has a current completion step; otherwise
        // the documentation type and configuration info are dropped.
        configureItemCompletionStep(task, properties)

        configureAssignee(
            task = task,
            properties = properties
        )

        configureCreatedBy(user, task, properties)

        configurePlace(
            task = task,
            properties = properties
        )

        configureTaskCoordinates(
            task = task,
            properties = properties
        )

        configureObjectiveText(
            task = task,
            properties = properties
        )

        configureStatus(
            location = location,
            task = task
        )

        configureTags(
            tagsMap = properties.tags,
            task = task
        )

        configureAppointmentPreference(
            task = task,
            model = model
        )

        // All three conditions must hold. For example, a resident-reported task with no reportedBy
        // gives false, so no entry permission is set and no instructions note is written.
        val isPTEEditEnabled = isPTEEditEnabled(location)
            && properties.residentReported
            && properties.reportedBy != null

        if (isPTEEditEnabled) {
            // The !! means an enabled PTE path with a null entryPreference throws here, before
            // saving.
            configurePTE(properties.entryPreference!!, task, properties.entryInstructions)
        }

        // The helper is given the task as its progress item, so the factories are linked to it
        // before saveTask writes them.
        val attachmentFactories = createAttachmentFactories(task, properties)
        val isSaveSuccessful = saveTask(
            databaseManager = databaseManager,
            attachmentFactories = attachmentFactories,
            location = location,
            user = user,
            task = task,
            instructions = properties.entryInstructions,
            isInstructionsSaved = isPTEEditEnabled
        )

        // Uploads start only after the batch has committed, so files are never sent for a task
        // that was not stored.
        if (isSaveSuccessful) {
            uploadAttachments(attachmentFactories, task)

            // Every !! here depends on the save. The docId must exist after task.save(), and
            // isEmergency was set from the validated schedule earlier.
            val taskCreatedEvent = AppEventTaskCreated(
                location.docId()!!,
                location.name!!,
                task.docId()!!,
                task.type!!,
                task.getSimpleClassificationDisplay(),
                task.hasObjectiveImages(),
                task.hasObjectiveAudio(),
                model.properties.residentReported,
                task.isEmergency!!
            )
            // When this shared holder is null, the created event is dropped rather than queued.
            val eventBus = com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager
            if (eventBus != null) {
                eventBus.registrationSubject.onNext(taskCreatedEvent)
            }
        }

        return if (isSaveSuccessful) {
            task
        } else {
            null
        }
    }

    /**
     * A missing pending preference clears the appointment preference outright rather than leaving
     * it unset.
     */
    private fun configureAppointmentPreference(
        task: SPTask,
        model: TaskCreationPendingTaskModel
    ) {
        if (model.pendingAppointmentPreference == null) {
            task.setAppointmentPref(null)
        } else {
            task.setAppointmentPref(
                serializeAppointmentPreference.invoke(
                    requestValues = model.pendingAppointmentPreference
                )
            )
        }
    }

    private fun configureAssignee(
        task: SPTask,
        properties: TaskCreationPendingTaskModel.Properties
    ) {
        // The literal "unassigned" is handled the same way as a null id and leaves the task with
        // no assignee.
        if (properties.assigneeId == null || properties.assigneeId == "unassigned") {
            task.assignedTo = null
        } else {
            // The cast is to a nullable SPUser. An id that resolves to no model gives a null
            // assignee, while a model of a different type throws ClassCastException.
            val assignedTo =
                ModelFactory.modelForDocumentId(properties.assigneeId!!) as SPUser?
            task.assignedTo = assignedTo
        }
        // Team assignment does not depend on the user assignment, so a task can have a team, a
        // user, both or neither.
        val teamId = properties.teamId
        if (teamId != null) {
            task.assignedToTeam =
                ModelFactory.modelForDocumentId(teamId) as SPTeam?
        } else {
            task.assignedToTeam = null
        }
    }

    private fun configureCreatedBy(
        user: SPUser,
        task: SPTask,
        properties: TaskCreationPendingTaskModel.Properties
    ) {
        // For resident-reported tasks, createdById is the resident and createdByUserId records the
        // staff user who entered the task. Otherwise only createdById is set, to the current user.
        if (properties.residentReported) {
            // requireNonNull on the next line throws if reportedBy resolves to no user, which
            // stops creation before any save.
            val residentUser = ModelFactory.modelForDocumentId(properties.reportedBy) as SPUser?

            Objects.requireNonNull(residentUser)

            task.createdById = residentUser!!.docId()
            task.createdByUserId = user.docId()
        } else {
            task.createdById = user.docId()
        }
    }

    private fun configureItemCompletionStep(
        task: SPTask,
        properties: TaskCreationPendingTaskModel.Properties
    ) {
        // The safe call means tasks without a current completion step are left as they are.
        task.currentCompletionStep?.let {
            it.type = properties.documentationType
            it.configurationInfo = properties.configurationInfo
        }
    }

    private fun configureObjectiveText(
        task: SPTask,
        properties: TaskCreationPendingTaskModel.Properties
    ) {
        // A null or empty objective text leaves the task's existing objective text in place
        // instead of clearing it.
        if (properties.objectiveText != null && properties.objectiveText!!.isNotEmpty()) {
            task.objectiveText = properties.objectiveText
        }
    }

    private fun configurePTE(
        permission: EntryPermission,
        task: SPTask,
        entryInstructions: String?
    ) {
        // The instructions go on the task here. saveTask also writes them as a separate
        // resident-visible note.
        task.entryPermission = permission
        task.updateEntryInstructions(entryInstructions)
    }

    private fun configurePlace(
        task: SPTask,
        properties: TaskCreationPendingTaskModel.Properties
    ) {
        val placeId = properties.placeId

        // A null placeId leaves the place untouched; an id that resolves to nothing sets a null
        // place.
        if (placeId != null) {
            task.setPlace(ModelFactory.modelForDocumentId(placeId) as SPPlace?)
        }
    }

    private fun configureStatus(
        location: SPLocation,
        task: SPTask
    ) {
        // Whenever we create a new Task, we need to set the initial status tag.
        location.taskStatusTagTable?.run {
            // This runs only when the location has a status tag table; otherwise the task is
            // created without an initial status.
            task.statusTagHelper.pushNewStatus(
                defaultOpenTag
            )
        }
    }

    private fun configureTags(
        tagsMap: MutableMap<String, Any?>?,
        task: SPTask
    ) {
        tagsMap?.let {
            // The raw map is converted against the task. An empty result leaves the task's tags
            // unchanged rather than setting an empty map.
            val tagsForSave = (it as Map<String?, Any?>).getTagsMap(task)

            if (tagsForSave.isNotEmpty()) {
                task.tags = tagsForSave as Map<String, Any?>
            }
        }
    }

    private fun configureTaskCoordinates(
        task: SPTask,
        properties: TaskCreationPendingTaskModel.Properties
    ) {
        val latLng = properties.taskCoordinates

        if (latLng != null) {
            task.setTaskCoordinates(latLng)
        }
    }

    private fun createAttachmentFactories(
        task: SPTask,
        properties: TaskCreationPendingTaskModel.Properties
    ): List<AttachmentFactory> {
        // The factories are returned so saveTask can write them in the batch and uploadAttachments
        // can send them afterwards.
        return TaskAttachmentHelper.createAttachmentFactoriesAndAddToTask(
            attachmentMediaDataList = properties.newAttachmentMediaList,
            progressItem = task
        )
    }

    private fun createTask(
        workspaceLegacyMapping: String?
    ): SPTask {
        // Both null and any unknown mapping fall back to SPWorkOrder. For example, "make-ready"
        // gives SPMakeReady, and "inspection" gives SPWorkOrder.
        return when (workspaceLegacyMapping) {
            "work-order" -> SPWorkOrder()
            "preventive-maintenance" -> SPPreventiveMaintenance()
            "make-ready" -> SPMakeReady()
            "resident-issue" -> SPResidentIssue()
            "inspection-point" -> SPInspectionPoint()
            else -> SPWorkOrder()
        }
    }

    /**
     * Returns runBatch's result. Events built inside the batch are held back and published only
     * when that result is true.
     */
    private fun saveTask(
        databaseManager: DatabaseManager,
        attachmentFactories: List<AttachmentFactory>,
        location: SPLocation,
        user: SPUser,
        task: SPTask,
        instructions: String?,
        isInstructionsSaved: Boolean
    ): Boolean {
        // This is assigned inside the batch lambda and read only after runBatch returns, so a
        // failed batch never emits it.
        var pendingCommentedEvent: AppEventCommentedTask? = null
        // Any exception inside is logged and rethrown as IllegalStateException, which skips all
        // the remaining steps of the lambda.
        val isBatchSuccessful = databaseManager.runBatch {
            try {
                task.save()

                // All factories share one AttachmentInfo keyed by the task's docId, so the task
                // must be saved first for the id to exist.
                if (attachmentFactories.isNotEmpty()) {
                    val info = AttachmentFactory.AttachmentInfo(
                        task.docId()!!,
                        null,
                        "task"
                    )
                    for (factory in attachmentFactories) {
                        val saved = factory.saveAttachmentsWithAttachmentInfo(info)

                        // A single failed factory aborts the whole lambda; the attachments that
                        // follow it are not attempted.
                        if (!saved) {
                            throw IllegalStateException("Could not save new task image attachments!")
                        }
                    }
                }

                // The task-create change-log entry is written in the same batch as the task.
                SPChangeLogEntry(
                    "task-create",
                    task.docId(),
                    user,
                    location,
                    true
                ).save()

                // The note is written only on the PTE path and only for non-empty text. A blank
                // string, null or "" writes no note.
                if (isInstructionsSaved && !instructions.isNullOrEmpty()) {
                    val entryNote = SPUserNote(
                        item = task
                    )

                    // The note's author comes from the session user, not from the user parameter
                    // passed in.
                    entryNote.createdBy = AppSession.getInstance().user
                    entryNote.isResidentVisible = true
                    entryNote.text = instructions
                    entryNote.noteType = "entry-instructions"
                    entryNote.save()

                    // The change-log payload pairs the task id with the note's full property map.
                    val properties = HashMap<String?, Any?>()

                    properties["assignmentId"] = task.docId()
                    properties["note"] = entryNote.getProperties()

                    SPChangeLogEntry(
                        "note-create",
                        entryNote,
                        properties,
                        AppSession.getInstance().user,
                        true,
                        entryNote.locationRoot
                    ).save()

                    // The task is saved a second time only when it reports needsToOrphan after the
                    // note was created.
                    if (task.needsToOrphan()) {
                        task.save()
                    }

                    // If the location id, the location name or the task id is null, the commented
                    // event is skipped without any error.
                    task.locationRoot?.run {
                        val orgId = docId()

                        if (orgId != null) {
                            val orgName = name

                            if (orgName != null) {
                                val progressItemId = task.docId()

                                if (progressItemId != null) {

                                    // If no workspace matches, or the location has no workspaces,
                                    // the name stays an empty string. The display name is always
                                    // taken for "en".
                                    var workspaceName = ""

                                    task.locationRoot?.run {
                                        workSpaces?.run {
                                            workspaceName = getWorkspaceForId(task.getWorkSpaceId())
                                                ?.getDisplayNameForWorkspaceType("en")
                                                ?: ""
                                        }
                                    }

                                    val classification = task.getSimpleClassificationDisplay()
                                    val isVisibleToResident = entryNote.isResidentVisible

                                    pendingCommentedEvent = AppEventCommentedTask(
                                        orgId,
                                        orgName,
                                        progressItemId,
                                        workspaceName,
                                        classification,
                                        isVisibleToResident
                                    )
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)

                // The original exception is only logged; callers see just this generic message.
                throw IllegalStateException("Failed to create a new task!")
            }
        }

        // The commented event is published only after the batch reports success. When this
        // holder is null, the event is dropped, not queued.
        val commentedEvent = pendingCommentedEvent
        // If the shared holder is null, the commented event is dropped even though the batch
        // succeeded.
        val eventBus = com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager
        if (isBatchSuccessful && commentedEvent != null && eventBus != null) {
            eventBus.registrationSubject.onNext(commentedEvent)
        }

        return isBatchSuccessful
    }

    /**
     * The location, organization and global flags are combined by FeatureTeamsChecker to decide
     * whether entry permission applies to this task.
     */
    private fun isPTEEditEnabled(location: SPLocation): Boolean {
        // Both lookups use non-null casts, so a missing organization or global-environment model
        // throws here.
        val sOrganizationalUnit: SPOrganizationalUnit =
            ModelProvider.modelForId(location.organizationId) as SPOrganizationalUnit
        val sGlobalEnvironmentData: SPGlobalEnvironmentData =
            ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData

        return FeatureTeamsChecker.isPTEEnabled(
            featureFlagEnabledOnActiveLocation = location.featurePTEEnabled,
            featureFlagEnabledOnOrganization = sOrganizationalUnit.featurePTEEnabled,
            featureFlagGlobalSetting = sGlobalEnvironmentData.featurePTEEnabled()
        )
    }

    private fun uploadAttachments(
        attachmentFactories: List<AttachmentFactory>,
        task: SPProgressItem
    ) {
        // The task is passed as its SPProgressItem supertype, together with the same factories
        // that saveTask wrote.
        attachmentUploadManager.uploadForProgressItem(attachmentFactories, task)
    }
}
