/*
 * Edits one stored task off the main thread: each post call queues a closure on the BaseWorker
 * thread, and most closures run applyEdit, which loads the task, changes it in place and gathers
 * change-log entries. In SaveOnEdit mode commit writes the task and those entries in one database
 * batch. In CollectChanges mode the task object, extra models, media helpers and entries are kept
 * under a lock until saveCollectedChanges takes them and writes them together. Each applyEdit run
 * reports once to its callback under the property's name. The saveTask... methods skip the worker
 * and write at once on the caller's thread.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import android.content.Context
import app.buildinfo.BaseWorker
import app.database2.DatabaseManager
import app.database2.ModelRepository
import app.display.DateFormats
import app.display.ScheduleGroupResources
import app.media2.UuidGenerator
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SavableModel
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.teams.SPTeam
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.feature.assignment.create_edit.SaveMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateMillisToDateUTCString
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.SerializeAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.SerializeAppointmentPreferenceTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleDialogTypeValues
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPProgressItemDateEventHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPProgressItemRescheduleHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.RescheduleChangeLogCreator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPReminderTransformer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TaskReminderSaveHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.ModelChangeReturnValues
import timber.log.Timber
import javax.inject.Inject

/**
 * Applies the edits of one task on its own worker thread. Each post...Update call queues one edit
 * and reports its outcome once to the callback, under the edited property's name.
 *
 * In [SaveMode.SaveOnEdit] (the default) every edit saves the task and its change-log entries at
 * once. In [SaveMode.CollectChanges] the edits only change the task in memory and queue their
 * entries; [saveCollectedChanges] then saves everything in one batch.
 */
class TaskEditHelper(
    context: Context,
    private val databaseManager: DatabaseManager,
    private val user: SPUser?,
    private val taskId: String?
) : BaseWorker(context, "TaskEditHelper") {

    /**
     * Built in init, not by a graph, and used only by getScheduleConfirmationDialogType.
     */
    @Inject
    lateinit var rescheduleTypeEvaluator: ScheduleConfirmationDialogTypeEvaluator

    /**
     * Used by invokeScheduleUpdate for rescheduling and urgency.
     */
    @Inject
    lateinit var rescheduleHelper: SPProgressItemRescheduleHelper

    @Inject
    lateinit var dateEventHelper: SPProgressItemDateEventHelper

    @Inject
    internal lateinit var taskReminderSaveHelper: TaskReminderSaveHelper

    init {
        // Field injection, as PendingTaskCreationHelper does it: every caller creates the helper
        // with its constructor, so the schedule helpers are built here from the storage
        // component's factories.
        val component = AppAccess.dataStorageComponent(context)
        // One converter, repository and advanced schedule helper are shared by the helpers built
        // below, while each gets its own selected date-time fetcher.
        val timeZoneConverter = SPTimeZoneConverter()
        val modelRepository = ModelRepository()
        val advancedScheduleHelper = component.createAdvancedOpenScheduleGroupHelper()
        TaskEditHelper_MembersInjector.injectRescheduleTypeEvaluator(
            this,
            ScheduleConfirmationDialogTypeEvaluator(
                modelRepository,
                timeZoneConverter,
                DateFormats,
                ScheduleGroupResources,
                component.createSelectedDateTimeFetcher()
            )
        )
        TaskEditHelper_MembersInjector.injectRescheduleHelper(
            this,
            SPProgressItemRescheduleHelper(
                timeZoneConverter,
                advancedScheduleHelper,
                modelRepository,
                RescheduleChangeLogCreator(),
                component.createSelectedDateTimeFetcher()
            )
        )
        TaskEditHelper_MembersInjector.injectDateEventHelper(this, SPProgressItemDateEventHelper(advancedScheduleHelper))
        TaskEditHelper_MembersInjector.injectTaskReminderSaveHelper(
            this,
            TaskReminderSaveHelper(SPReminderTransformer(), UuidGenerator())
        )
    }

    /**
     * Read when each edit runs, not when it is posted, so a mode switch between posting and
     * running changes where that edit ends up.
     */
    private var saveMode: SaveMode = SaveMode.SaveOnEdit

    /**
     * Guards the four collected fields below, so a batch save can take and reset them while edits
     * add to them.
     */
    private val lock = Any()
    /**
     * The single in-memory task that every CollectChanges edit changes; loaded on the first edit
     * and cleared by saveCollectedChanges.
     */
    private var collectedTask: SPProgressItem? = null
    /**
     * Keeps insertion order and drops duplicates, so a model added by several edits is saved once.
     */
    private val collectedModels = LinkedHashSet<SavableModel>()
    private val collectedChangeLogs = ArrayList<SPChangeLogEntry>()
    /**
     * Media edits whose saving waits for saveCollectedChanges in collect mode.
     */
    private val mediaHelpers = ArrayList<TaskEditMediaHelper>()

    override fun beginWork() {}

    override fun destroy() {}

    fun setSaveMode(saveMode: SaveMode) {
        this.saveMode = saveMode
    }

    // ===== POSTING ====================================================================================================

    fun postObjectiveTextUpdate(objectiveText: String?, callback: EditResultCallback) =
        postWork(TaskEditUpdateRunnable(this, callback, objectiveText, 2))

    /**
     * The lists and maps are captured by reference in the closure, not copied, and reach
     * invokeObjectiveMediaUpdate when the worker runs it.
     */
    fun postObjectiveMediaUpdate(
        oldAttachmentMediaList: List<AttachmentMediaData>,
        newAttachmentMediaList: List<AttachmentMediaData>,
        ivrMediaData: AttachmentMediaData?,
        changesMap: HashMap<String, MediaEditEvent>,
        unknownsMap: HashMap<String, List<AttachmentMetaModel.Block>>,
        callback: EditResultCallback
    ) = postWork {
        invokeObjectiveMediaUpdate(this, callback, changesMap, oldAttachmentMediaList, ivrMediaData, newAttachmentMediaList, unknownsMap)
    }

    fun postPlaceUpdate(placeId: String?, taskPin: DoubleArray?, callback: EditResultCallback) =
        postWork { invokePlaceUpdate(this, callback, placeId, taskPin) }

    fun postAssetUpdate(assetId: String?, callback: EditResultCallback) =
        postWork(TaskEditUpdateRunnable(this, callback, assetId, 0))

    fun postPlaceAndAssetUpdate(assetId: String?, placeId: String?, callback: EditResultCallback) =
        postWork { invokePlaceAndAssetUpdate(this, callback, assetId, placeId) }

    fun postCategoryAndAssetUpdate(
        assetId: String?,
        categoryId: String?,
        subcategoryId: String?,
        setTaskToUrgent: Boolean,
        callback: EditResultCallback
    ) = postWork {
        // Category, asset and urgency changes form one edit reported under category, and all their
        // entries are saved or collected together.
        applyEdit(PROPERTY_CATEGORY, callback) { task, changeLogs ->
            changeLogs += classificationChange(task, categoryId, subcategoryId)
            changeAsset(task, assetId, changeLogs)
            // Urgency is only ever turned on here; a task already marked emergency gets no toggle
            // entry.
            if (setTaskToUrgent && task.isEmergency != true) {
                changeLogs += task.changeLogForUrgencyToggle(user, task.locationRoot)
            }
        }
    }

    fun postDocumentationUpdate(type: String?, configuration: Map<String, Any>?, callback: EditResultCallback) =
        postWork { invokeDocumentationUpdate(this, callback, type, configuration) }

    fun postWorkspaceUpdate(workspaceId: String?, callback: EditResultCallback) =
        postWork(TaskEditUpdateRunnable(callback, this, workspaceId))

    fun postCategorizationUpdate(
        categoryId: String?,
        subcategoryId: String?,
        setTaskToUrgent: Boolean,
        callback: EditResultCallback
    ) = postWork(TaskEditActionRunnable(this, callback, categoryId, subcategoryId, setTaskToUrgent))

    fun postScheduleUpdate(pendingSchedule: PendingSchedule, eventType: ScheduleEventType, callback: EditResultCallback) =
        postWork { invokeScheduleUpdate(this, callback, pendingSchedule, eventType) }

    fun postPTEUpdate(entryPermission: EntryPermission, entryInstructions: String?, callback: EditResultCallback) =
        postWork { invokePTEUpdate(this, callback, entryInstructions, entryPermission) }

    fun postTagsUpdate(tags: Map<String, Any>?, callback: EditResultCallback) = postWork {
        var result: Map<*, *>? = null
        var error: Throwable? = null
        try {
            // A null map becomes an empty one, so null tags clear the task's tags instead of
            // failing.
            result = tags ?: emptyMap<String, Any>()
        } catch (e: Throwable) {
            error = e
        }
        handleTagsUpdateResult(this, callback, result, error)
    }

    fun postAppointmentPreferenceUpdate(pendingAppointmentPreference: PendingAppointmentPreference?, callback: EditResultCallback) =
        postWork { handlePendingAppointment(this, callback, pendingAppointmentPreference) }

    /**
     * Assigns the task to a user and/or team. For a project, [overridingAssignQueue] lists the
     * project tasks that follow the new assignee; null means the task alone.
     */
    fun postAssigneeUpdate(
        assigneeUserId: String?,
        assigneeTeamId: String?,
        callback: EditResultCallback,
        overridingAssignQueue: List<String>?
    ) = postWork {
        // The edited task and each listed project task get the same assignee; entries for all go
        // into this one list, while each project task is saved or collected separately through
        // collectOrSave.
        applyEdit(PROPERTY_ASSIGNEE, callback) { task, changeLogs ->
            assign(task, assigneeUserId, assigneeTeamId, changeLogs)
            overridingAssignQueue?.forEach { projectTaskId ->
                val projectTask = ModelProvider.modelForId(projectTaskId) as? SPProgressItem ?: return@forEach
                assign(projectTask, assigneeUserId, assigneeTeamId, changeLogs)
                collectOrSave(projectTask)
            }
        }
    }

    /**
     * The tasks of the edited project that are not complete, which follow a project assignment.
     * Null when the edited item is not a project.
     */
    fun pushTasksForProjectTeamUpdate(assigneeUserId: String?, assigneeTeamId: String?): ArrayList<String>? {
        // Null both when the id names something other than a project and when no model is found.
        val project = ModelProvider.modelForId(taskId) as? SPProject ?: return null
        Timber.v("Assigning the tasks of project %s to user=%s team=%s", taskId, assigneeUserId, assigneeTeamId)
        val queue = ArrayList<String>()
        // Completed tasks keep their assignee; a project with tasks A open, B complete and C open
        // yields [A, C].
        project.tasks?.forEach { projectTaskId ->
            val projectTask = ModelProvider.modelForId(projectTaskId) as? SPProgressItem
            if (projectTask != null && !projectTask.isComplete) {
                queue.add(projectTaskId)
            }
        }
        return queue
    }

    /**
     * Claims the project and its open tasks for the current user.
     */
    fun handleClaimProject(project: SPProject, callback: EditResultCallback) {
        val userId = user?.docId()
        // Without a signed-in user the claim fails at once under assignee, and nothing is posted.
        if (userId == null) {
            callback.onEditAttemptCompleted(PROPERTY_ASSIGNEE, false, null)
            return
        }
        // The project's team is kept, so only the user changes, and the queue carries the claim to
        // the open project tasks.
        postAssigneeUpdate(userId, project.assignedToTeamId, callback, pushTasksForProjectTeamUpdate(userId, project.assignedToTeamId))
    }

    fun getScheduleConfirmationDialogType(progressItemId: String, event: ScheduleSelectionEvent): ScheduleDialogTypeValues =
        rescheduleTypeEvaluator.getScheduleConfirmationDialogType(progressItemId, event)

    // ===== IMMEDIATE SAVES ====================================================================================================

    fun saveTaskWorkspace(task: SPProgressItem, workspaceId: String?): Boolean {
        val oldWorkspace = task.getWorkSpaceId()
        // Returns false without writing when the workspace is unchanged; otherwise the result is
        // the batch's.
        if (oldWorkspace == workspaceId) return false
        return databaseManager.runBatch {
            task.setWorkSpaceId(workspaceId)
            task.save()
            SPChangeLogEntry(
                SPChangeLogEntry.CHANGE_LOG_TYPE_TASK_CLASSIFICATION_CHANGED, task, user, task.locationRoot,
                changeInfo("workspace", oldWorkspace, workspaceId), null, false
            ).save()
        }
    }

    fun saveTaskWorkspaceAndCategory(task: SPProgressItem, workspaceId: String?, categoryId: String?, subcategoryId: String?): Boolean {
        // The change info is built before the batch, so it records the task's old workspace,
        // category and subcategory before they are overwritten.
        val changeLog = SPChangeLogEntry(
            SPChangeLogEntry.CHANGE_LOG_TYPE_TASK_CLASSIFICATION_CHANGED, task, user, task.locationRoot,
            classificationChangeInfo(task, workspaceId, categoryId, subcategoryId), null, false
        )
        return databaseManager.runBatch {
            invokeSaveTaskWorkspaceAndCategory(this, task, workspaceId, categoryId, subcategoryId, changeLog)
        }
    }

    fun saveTaskWorkspaceAndCategoryWithoutChangeLog(task: SPProgressItem, workspaceId: String?, categoryId: String?, subcategoryId: String?): Boolean =
        databaseManager.runBatch {
            // Same writes as the method above, but no classification entry is saved.
            applyWorkspaceCategoryWithoutChangeLog(task, workspaceId, categoryId, subcategoryId)
        }

    /**
     * Saves the task, the other changed models, the media and the change-log entries collected
     * since the last save, in one batch. False when nothing was collected or the batch failed.
     */
    fun saveCollectedChanges(): Boolean {
        val task: SPProgressItem
        val models: List<SavableModel>
        val changeLogs: List<SPChangeLogEntry>
        val media: List<TaskEditMediaHelper>
        // The state is taken and reset under the lock and saved outside it, so edits that run
        // during the save start a new collection rather than join this batch.
        synchronized(lock) {
            // collectedTask is only set by currentTask in collect mode, so false here means no
            // such edit ran since the last save.
            task = collectedTask ?: return false
            models = collectedModels.toList()
            changeLogs = collectedChangeLogs.toList()
            media = mediaHelpers.toList()
            collectedTask = null
            collectedModels.clear()
            collectedChangeLogs.clear()
            mediaHelpers.clear()
        }
        return try {
            // Media helpers save first, then one batch writes the task, the other models and the
            // entries.
            media.forEach { it.saveChanges() }
            databaseManager.runBatch {
                task.save()
                // The task was saved just above, so the same object in the model set is skipped by
                // reference.
                models.filter { it !== task }.forEach { it.save() }
                changeLogs.forEach { it.save() }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to save the collected changes of task %s", taskId)
            false
        }
    }

    // ===== EDITING ====================================================================================================

    /**
     * Runs one edit on the task: the task is the collected one in CollectChanges mode, else the
     * stored one. The edit adds its change-log entries to the list; they are saved with the task,
     * or collected.
     */
    private fun applyEdit(
        property: String,
        callback: EditResultCallback?,
        edit: (SPProgressItem, MutableList<SPChangeLogEntry>) -> Unit
    ) {
        // True only when the task exists and commit returns true; an exception from the edit or
        // the save is logged and counted as failure.
        val succeeded = try {
            val task = currentTask()
            if (task == null) {
                Timber.e("No task for id %s, edit of %s dropped", taskId, property)
                false
            } else {
                val changeLogs = ArrayList<SPChangeLogEntry>()
                // The edit changes the task object in place and appends its entries to this list.
                edit(task, changeLogs)
                commit(task, changeLogs)
            }
        } catch (e: Exception) {
            Timber.e(e, "Edit of %s failed for task %s", property, taskId)
            false
        }
        // Called once per run, after the save or collection, whether or not it succeeded; with a
        // null callback the result is dropped.
        callback?.onEditAttemptCompleted(property, succeeded, null)
    }

    private fun currentTask(): SPProgressItem? {
        // In collect mode every edit works on one cached instance, so later edits see earlier
        // ones; in SaveOnEdit the task is fetched again each time.
        if (saveMode == SaveMode.CollectChanges) {
            synchronized(lock) {
                if (collectedTask == null) {
                    collectedTask = ModelProvider.modelForId(taskId) as? SPProgressItem
                }
                return collectedTask
            }
        }
        return ModelProvider.modelForId(taskId) as? SPProgressItem
    }

    private fun commit(task: SPProgressItem, changeLogs: List<SPChangeLogEntry>): Boolean {
        // Collect mode always returns true since nothing is written yet; save failures then show
        // up only in saveCollectedChanges.
        if (saveMode == SaveMode.CollectChanges) {
            synchronized(lock) {
                collectedChangeLogs.addAll(changeLogs)
            }
            return true
        }
        // Task and entries are written in one batch, and the result is the batch's.
        return databaseManager.runBatch {
            task.save()
            changeLogs.forEach { it.save() }
        }
    }

    /**
     * Models other than the edited task are written now in SaveOnEdit, or left for the batch in
     * collect mode.
     */
    private fun collectOrSave(model: SavableModel) {
        if (saveMode == SaveMode.CollectChanges) {
            synchronized(lock) { collectedModels.add(model) }
        } else {
            model.save()
        }
    }

    private fun assign(task: SPProgressItem, assigneeUserId: String?, assigneeTeamId: String?, changeLogs: MutableList<SPChangeLogEntry>) {
        val oldUser = task.assignedToId
        val oldTeam = task.assignedToTeamId
        // No change and no entry when user and team both match; any difference replaces both and
        // records old and new values of each.
        if (oldUser == assigneeUserId && oldTeam == assigneeTeamId) return
        // An id that does not resolve to the expected type leaves that assignee null.
        task.assignedTo = assigneeUserId?.let { ModelProvider.modelForId(it) as? SPUser }
        task.assignedToTeam = assigneeTeamId?.let { ModelProvider.modelForId(it) as? SPTeam }
        changeLogs += SPChangeLogEntry(
            SPChangeLogEntry.CHANGE_LOG_TYPE_TASK_ASSIGNED, task, user, task.locationRoot,
            hashMapOf<String, Any?>(
                "oldValue" to oldUser, "newValue" to assigneeUserId,
                "oldTeamValue" to oldTeam, "newTeamValue" to assigneeTeamId
            ),
            null, true
        )
    }

    private fun classificationChange(task: SPProgressItem, categoryId: String?, subcategoryId: String?): List<SPChangeLogEntry> {
        // An empty list when category and subcategory are unchanged; the workspace is kept and
        // recorded as both old and new value.
        if (task.getCategoryId() == categoryId && task.getSubCategoryId() == subcategoryId) return emptyList()
        // Built before the setters, so oldValue holds the previous classification.
        val info = classificationChangeInfo(task, task.getWorkSpaceId(), categoryId, subcategoryId)
        task.setCategoryId(categoryId)
        task.setSubcategory(subcategoryId)
        return listOf(
            SPChangeLogEntry(
                SPChangeLogEntry.CHANGE_LOG_TYPE_TASK_CLASSIFICATION_CHANGED, task, user, task.locationRoot,
                info, null, false
            )
        )
    }

    /**
     * Moving from category A to B in workspace W gives oldValue {workspace W, category A,
     * subcategory …} and newValue {workspace W, category B, subcategory …}.
     */
    private fun classificationChangeInfo(task: SPProgressItem, workspaceId: String?, categoryId: String?, subcategoryId: String?) =
        hashMapOf<String, Any?>(
            "oldValue" to hashMapOf("workspace" to task.getWorkSpaceId(), "category" to task.getCategoryId(), "subcategory" to task.getSubCategoryId()),
            "newValue" to hashMapOf("workspace" to workspaceId, "category" to categoryId, "subcategory" to subcategoryId)
        )

    private fun changeInfo(key: String, oldValue: Any?, newValue: Any?) =
        hashMapOf<String, Any?>("key" to key, "oldValue" to oldValue, "newValue" to newValue)

    private fun placeOf(placeId: String?): SPPlace? =
        placeId?.let { ModelProvider.modelForId(it) as? SPPlace }

    /**
     * A null place or pin leaves that part as it is, but a relocation entry is always added with
     * the given place id, null included.
     */
    private fun relocate(task: SPProgressItem, placeId: String?, taskPin: DoubleArray?, changeLogs: MutableList<SPChangeLogEntry>) {
        val oldPlaceId = task.getPlaceId()
        if (placeId != null) {
            task.setPlace(placeOf(placeId))
        }
        if (taskPin != null) {
            task.setTaskCoordinates(taskPin)
        }
        changeLogs += SPChangeLogEntry(
            SPChangeLogEntry.CHANGE_LOG_TYPE_TASK_RELOCATED, task, user, task.locationRoot,
            changeInfo("place", oldPlaceId, placeId), null, false
        )
    }

    private fun changeAsset(task: SPProgressItem, assetId: String?, changeLogs: MutableList<SPChangeLogEntry>) {
        val oldAssetId = task.getAssetDocIds()
        // Compares the asset ids as one value; on a change the old id gets a remove entry and the
        // new one an add entry, so X to Y gives two entries and X to null only the remove.
        if (oldAssetId == assetId) return
        task.setAssetIdData(assetId)
        if (oldAssetId != null) {
            changeLogs += SPChangeLogEntry(
                SPChangeLogEntry.CHANGE_LOG_TYPE_TASK_ASSET_REMOVE, task, user, task.locationRoot,
                changeInfo("asset", oldAssetId, null), null, false
            )
        }
        if (assetId != null) {
            changeLogs += SPChangeLogEntry(
                SPChangeLogEntry.CHANGE_LOG_TYPE_TASK_ASSET_ADD, task, user, task.locationRoot,
                changeInfo("asset", null, assetId), null, false
            )
        }
    }

    private fun applyModelChanges(values: ModelChangeReturnValues, task: SPProgressItem, changeLogs: MutableList<SPChangeLogEntry>) {
        // Models other than the task are saved or collected at once; the task itself is saved by
        // commit.
        values.models.filter { it !== task }.forEach { collectOrSave(it) }
        changeLogs += values.changelogs
    }

    companion object {
        /**
         * Names reported to the callback; saveEdits also reads its map by several of these keys.
         */
        const val PROPERTY_OBJECTIVE_TEXT = "objectiveText"
        const val PROPERTY_OBJECTIVE_MEDIA = "objectiveMedia"
        const val PROPERTY_PLACE = "place"
        const val PROPERTY_ASSET = "asset"
        const val PROPERTY_DOCUMENTATION = "documentation"
        const val PROPERTY_WORKSPACE = "workspace"
        const val PROPERTY_ASSIGNEE = "assignee"
        const val PROPERTY_TAGS = "tags"
        const val PROPERTY_CATEGORY = "category"
        const val PROPERTY_SCHEDULE = "schedule"
        const val PROPERTY_PTE = "permissionToEntry"
        const val PROPERTY_APPOINTMENT = "appointmentPreference"

        @JvmStatic
        fun invokeObjectiveTextUpdate(callback: EditResultCallback, helper: TaskEditHelper, objectiveText: String?) =
            helper.applyEdit(PROPERTY_OBJECTIVE_TEXT, callback) { task, changeLogs ->
                val oldText = task.objectiveText
                // An unchanged text adds no entry, but commit still runs, so in SaveOnEdit the
                // task is saved anyway.
                if (oldText == objectiveText) return@applyEdit
                task.objectiveText = objectiveText
                changeLogs += SPChangeLogEntry(
                    SPChangeLogEntry.CHANGE_LOG_TYPE_TASK_OBJECTIVE_TEXT_EDITED, task, helper.user, task.locationRoot,
                    helper.changeInfo("objectiveText", oldText, objectiveText), null, false
                )
            }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun invokeObjectiveMediaUpdate(
            helper: TaskEditHelper,
            callback: EditResultCallback,
            changesMap: HashMap<*, *>,
            oldAttachmentMediaList: List<*>,
            ivrMediaData: AttachmentMediaData?,
            newAttachmentMediaList: List<*>,
            unknownsMap: HashMap<*, *>
        ) = helper.applyEdit(PROPERTY_OBJECTIVE_MEDIA, callback) { task, changeLogs ->
            val currentUser = helper.user ?: throw IllegalStateException("No user to edit media")
            val mediaHelper = TaskEditMediaHelper(currentUser, task)
            changeLogs += mediaHelper.handleMediaChanges(
                oldAttachmentMediaList as List<AttachmentMediaData>,
                (newAttachmentMediaList as List<AttachmentMediaData>).toMutableList(),
                changesMap as HashMap<String, MediaEditEvent>,
                unknownsMap as HashMap<String, List<AttachmentMetaModel.Block>>
            )
            ivrMediaData?.let { mediaHelper.handleIvrMedia(it, task) }
            // In collect mode the media changes wait with the rest; otherwise they are saved here,
            // before commit writes the task.
            if (helper.saveMode == SaveMode.CollectChanges) {
                synchronized(helper.lock) { helper.mediaHelpers.add(mediaHelper) }
            } else {
                mediaHelper.saveChanges()
            }
        }

        @JvmStatic
        fun invokePlaceUpdate(helper: TaskEditHelper, callback: EditResultCallback, placeId: String?, taskPin: DoubleArray?) =
            helper.applyEdit(PROPERTY_PLACE, callback) { task, changeLogs ->
                helper.relocate(task, placeId, taskPin, changeLogs)
            }

        @JvmStatic
        fun invokeAssetUpdate(callback: EditResultCallback, helper: TaskEditHelper, assetId: String?) =
            helper.applyEdit(PROPERTY_ASSET, callback) { task, changeLogs ->
                helper.changeAsset(task, assetId, changeLogs)
            }

        @JvmStatic
        fun invokePlaceAndAssetUpdate(helper: TaskEditHelper, callback: EditResultCallback, assetId: String?, placeId: String?) =
            helper.applyEdit(PROPERTY_PLACE, callback) { task, changeLogs ->
                if (placeId != null && placeId != task.getPlaceId()) {
                    helper.relocate(task, placeId, null, changeLogs)
                }
                helper.changeAsset(task, assetId, changeLogs)
            }

        /**
         * Replaces the task's documentation step. Form and rating steps carry their configuration.
         */
        @JvmStatic
        fun invokeDocumentationUpdate(helper: TaskEditHelper, callback: EditResultCallback, type: String?, configuration: Map<String, Any>?) =
            helper.applyEdit(PROPERTY_DOCUMENTATION, callback) { task, changeLogs ->
                val oldType = task.currentCompletionStep?.type
                // The step is always replaced and an entry always added, even when the type stays
                // the same.
                val step = ItemCompletionStep(type)
                step.configurationInfo = configuration
                task.setCurrentCompletionStep(step)
                changeLogs += SPChangeLogEntry(
                    SPChangeLogEntry.CHANGE_LOG_TYPE_TASK_COMPLETION_TYPE_EDIT, task, helper.user, task.locationRoot,
                    helper.changeInfo("completionType", oldType, type), null, false
                )
            }

        @JvmStatic
        fun invokeWorkspaceUpdate(callback: EditResultCallback, helper: TaskEditHelper, workspaceId: String?) =
            helper.applyEdit(PROPERTY_WORKSPACE, callback) { task, changeLogs ->
                val oldWorkspace = task.getWorkSpaceId()
                if (oldWorkspace == workspaceId) return@applyEdit
                // Category and subcategory are passed as they are, so the entry shows only the
                // workspace moving.
                val info = helper.classificationChangeInfo(task, workspaceId, task.getCategoryId(), task.getSubCategoryId())
                task.setWorkSpaceId(workspaceId)
                changeLogs += SPChangeLogEntry(
                    SPChangeLogEntry.CHANGE_LOG_TYPE_TASK_CLASSIFICATION_CHANGED, task, helper.user, task.locationRoot,
                    info, null, false
                )
            }

        @JvmStatic
        fun invokeCategorizationUpdate(
            helper: TaskEditHelper,
            callback: EditResultCallback,
            categoryId: String?,
            subcategoryId: String?,
            setTaskToUrgent: Boolean
        ) = helper.applyEdit(PROPERTY_CATEGORY, callback) { task, changeLogs ->
            changeLogs += helper.classificationChange(task, categoryId, subcategoryId)
            if (setTaskToUrgent && task.isEmergency != true) {
                changeLogs += task.changeLogForUrgencyToggle(helper.user, task.locationRoot)
            }
        }

        @JvmStatic
        fun invokeScheduleUpdate(
            helper: TaskEditHelper,
            callback: EditResultCallback,
            pendingSchedule: PendingSchedule,
            eventType: ScheduleEventType
        ) = helper.applyEdit(PROPERTY_SCHEDULE, callback) { task, changeLogs ->
            helper.applyModelChanges(helper.rescheduleHelper.rescheduleProgressItem(pendingSchedule, task, eventType), task, changeLogs)
            helper.applyModelChanges(helper.rescheduleHelper.setUrgency(task, pendingSchedule.isUrgent), task, changeLogs)
            helper.applyModelChanges(
                helper.taskReminderSaveHelper.addRemindersToProgressItemsForEdit(pendingSchedule.allReminders, task),
                task, changeLogs
            )
            helper.applyModelChanges(helper.dateEventHelper.updateProgressItemForDateEvents(task), task, changeLogs)
        }

        @JvmStatic
        fun invokePTEUpdate(helper: TaskEditHelper, callback: EditResultCallback, entryInstructions: String?, entryPermission: EntryPermission) =
            helper.applyEdit(PROPERTY_PTE, callback) { task, changeLogs ->
                val oldPermission = task.entryPermission
                // An entry is always added, with the permissions stored in their string form.
                task.entryPermission = entryPermission
                task.updateEntryInstructions(entryInstructions)
                changeLogs += SPChangeLogEntry(
                    SPChangeLogEntry.CHANGE_LOG_TYPE_PTE_UPDATE, task, helper.user, task.locationRoot,
                    helper.changeInfo("permissionToEntry", oldPermission.toString(), entryPermission.toString()), null, false
                )
            }

        @JvmStatic
        fun handleTagsUpdateResult(helper: TaskEditHelper, callback: EditResultCallback, tags: Map<*, *>?, error: Throwable?) {
            // A failure is reported directly, without loading or touching the task.
            if (error != null || tags == null) {
                Timber.e(error, "Tags update failed for task %s", helper.taskId)
                callback.onEditAttemptCompleted(PROPERTY_TAGS, false, null)
                return
            }
            helper.applyEdit(PROPERTY_TAGS, callback) { task, changeLogs ->
                val oldTags = task.tags
                @Suppress("UNCHECKED_CAST")
                task.tags = tags as Map<String, Any?>
                changeLogs += SPChangeLogEntry(
                    SPChangeLogEntry.CHANGE_LOG_TYPE_TAG_UPDATE, task, helper.user, task.locationRoot,
                    helper.changeInfo("tags", oldTags, tags), null, false
                )
            }
        }

        /**
         * A null or default preference removes the task's appointment preference.
         */
        @JvmStatic
        fun handlePendingAppointment(helper: TaskEditHelper?, callback: EditResultCallback?, pending: PendingAppointmentPreference?) {
            helper ?: return
            helper.applyEdit(PROPERTY_APPOINTMENT, callback) { task, changeLogs ->
                val oldValue = task.rawAppointPref
                // A real preference is turned into a map by the serializer built from the
                // time-frame and date converters.
                val newValue: Map<String, Any?>? =
                    if (pending == null || pending == PendingAppointmentPreference.default) null
                    else SerializeAppointmentPreference(SerializeAppointmentPreferenceTimeFrame(), ConvertDateMillisToDateUTCString())
                        .invoke(pending)
                task.setAppointmentPref(newValue)
                changeLogs += SPChangeLogEntry(
                    "task-appt-edited", task, helper.user, task.locationRoot,
                    hashMapOf<String, Any?>("oldValue" to oldValue, "newValue" to newValue), null, false
                )
            }
        }

        /**
         * Applies a map of property name to value (objectiveText, workspace, category, subcategory,
         * asset, place) as one edit.
         */
        @JvmStatic
        fun saveEdits(helper: TaskEditHelper?, edits: MutableMap<Any?, Any?>?, callback: EditResultCallback?) {
            // A null helper returns without calling back; a null map still runs commit and reports
            // success.
            helper ?: return
            helper.applyEdit("edits", callback) { task, changeLogs ->
                edits ?: return@applyEdit
                (edits[PROPERTY_OBJECTIVE_TEXT] as? String)?.let { task.objectiveText = it }
                (edits[PROPERTY_WORKSPACE] as? String)?.let { task.setWorkSpaceId(it) }
                // Category and subcategory are applied together, so when only one key is present
                // the other becomes null.
                if (edits.containsKey(PROPERTY_CATEGORY) || edits.containsKey("subcategory")) {
                    changeLogs += helper.classificationChange(task, edits[PROPERTY_CATEGORY] as? String, edits["subcategory"] as? String)
                }
                if (edits.containsKey(PROPERTY_ASSET)) helper.changeAsset(task, edits[PROPERTY_ASSET] as? String, changeLogs)
                // A place key with a null value changes nothing but still records a relocation
                // entry.
                if (edits.containsKey(PROPERTY_PLACE)) helper.relocate(task, edits[PROPERTY_PLACE] as? String, null, changeLogs)
            }
        }

        @JvmStatic
        fun invokeSaveTaskWorkspaceAndCategory(
            helper: TaskEditHelper,
            task: SPProgressItem,
            workspaceId: String?,
            categoryId: String?,
            subcategoryId: String?,
            changeLog: SPChangeLogEntry
        ) {
            // Runs inside the caller's batch; the task is saved before its entry.
            applyWorkspaceCategoryWithoutChangeLog(task, workspaceId, categoryId, subcategoryId)
            changeLog.save()
        }

        @JvmStatic
        fun applyWorkspaceCategoryWithoutChangeLog(task: SPProgressItem, workspaceId: String?, categoryId: String?, subcategoryId: String?) {
            // All three are set even when null, so a null id clears that field.
            task.setWorkSpaceId(workspaceId)
            task.setCategoryId(categoryId)
            task.setSubcategory(subcategoryId)
            task.save()
        }

        @JvmStatic
        fun runSaveTaskAndUnsavedEntries(helper: TaskEditHelper) {
            // EditUiRunnable's default case comes here; a false result, whether nothing was
            // collected or the batch failed, is only logged.
            if (!helper.saveCollectedChanges()) {
                Timber.e("Nothing saved for task %s", helper.taskId)
            }
        }
    }
}
