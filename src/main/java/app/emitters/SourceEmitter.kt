/*
 * Supplies RxJava sources for many list, detail and preview screens from a single class: the
 * integer `kind` picks a branch, and that branch casts the untyped `first` and `second` arguments
 * to the types it expects. Observable kinds build page controllers tied to list-mode preferences,
 * assemble Epoxy row models under sticky headers, sort time-tracking events by their document TTL,
 * save a captured photo, and turn sync, preview and package data into display state. Single kinds
 * group cost rows, find or build asset detail models, and prepare asset update and
 * replacement-list data. The only shared state touched here is
 * `TimeTrackingManager.pendingEvents`, which kinds 3 and 4 change under a lock on that list. Kind
 * 4 sets the TTLs that kind 3 later checks to tell closed events that are still pending from
 * foreign ones.
 */
package app.emitters

import app.taskdetail.AccessRowsSource
import accesscontrol.PermissionsUpdate
import app.appointment.AppointmentPreferenceHandler
import app.asset.details.AssetFetchResult
import app.asset.details.AssetFetchResultType
import app.assets.list.GetAssetTasksForLocationUseCase
import app.assets2.AssetIdsSection
import app.assets.viewmodel.AssetReplaceInnerListRequestValues
import app.assets.filter.AssetSyncDependencies
import app.asset.images.AssetImageListBuilder
import app.assets3.BuildAssetWarrantyListItemsInteractor as AssetDetailsInteractor
import app.assets3.AssetMediaGrouper
import app.assets3.AssetReplaceInnerListInteractor
import app.callbacks.CallbackAdapter
import app.completion2.CompletionModelVendor
import app.consumers.PageModeConsumer
import app.costlist.ui.CostItemBuilder
import app.costlist2.HeaderCostItem
import app.database2.DatabaseManager
import app.views.ClickActionListener as DetailClickListener
import app.asset.view.AppointmentPreferenceModel
import app.asset.view.AssetListItemModel
import app.filetransfer.ConnectivityState
import app.filetransfer.FileListChangeEvent
import app.headers.StickyHeaderEpoxyModel
import com.obmevia.sightplanmobile.R
import imagepager.ImagePagerAdapterData
import imagepager.ImagePagerAdapterPreviewData
import app.remotefetch.AssetImageRequest
import app.remotefetch.ImageRequestBuilder
import app.remotefetch.SlimRemoteFetchParams
import app.scaling.ScaleType as ImageScaleType
import app.mediapreview.AssetImagePreviewData
import app.mediapreview.ImageParamsHolder
import app.mediapreview.ImagePreviewData
import app.mediapreview.MenuState
import app.mediapreview.NotePreviewData
import app.mediapreview.CostPreviewRepository as NotePreviewRepository
import app.mediapreview.HeaderState as NoteState
import app.mediapreview.PreviewRepository
import app.mediapreview.PriorImagePreviewData
import app.mediapreview.SelectionState
import app.packagedetails.EditPackageClickListener
import app.packagedetails.DescriptionRowsSection as PackageDescriptionRows
import app.packagedetails.PackageInfoRows
import app.packagelist.ListModeMapper
import app.packagelist.PackageListState as PackagePageControllerSource
import app.packagelist.TaskListPageController as TaskPageControllerSource
import pagecontroller.PackagePageControllerSourceData
import pagecontroller.TaskPageControllerSourceData
import app.paging.SortSettings as ItemComparator
import app.paging.LoggingConsumer
import app.paging.PageController
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.rows.BaseRowItem as PreviewData
import app.ui.ContextColorResolver
import app.rows.RowBuilderResults
import app.status.StatusButtons
import app.util.SubscribableObservable
import app.status.RowState
import app.di2.AppSession
import app.imaging.ImageRequestFactory
import app.sort.ItemComparator as ListComparator
import app.sync2.GetSyncStatusForDisplay
import app.sync2.SyncState
import app.sync2.SyncStatusForDisplay
import asset.media.DisplayableTag as TagDisplay
import app.paging.RowsLoaded
import app.tasklist.ComplexityMode
import app.tasks.TaskListConsumer
import app.tasklist.TaskListFragment
import app.tasklist.ListEventConsumer
import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.TaskListItemBuilder
import app.tasks.AssetItem as TaskListItem
import app.tasks.TaskListConsumer as TaskListUpdateConsumer
import app.tasks.TaskListProvider as TasksListProvider
import metadata.ImageMetadataReader
import app.timetracking.TimeTrackingManager
import app.timetracking3.LocalTimeTrackingData
import app.timetracking3.TransferState2
import app.toolbar.NavigationItem
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarItem
import app.epoxy.rows.MaterialTwoLineViewModel
import app.media2.AppDate
import app.media2.TypefaceSpan as CustomTypefaceSpan
import app.viewmodel.AssetDetailDisplayModel

import com.airbnb.epoxy.EpoxyModel
import com.couchbase.lite.k0 as Result
import com.couchbase.lite.l0_2 as ResultSet
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.asset.AssetResponse
import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest
import com.obmevia.sightplanlib.model.asset.SPAsset
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagHistoryItem
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.asset.SPSlimStatusTag
import com.obmevia.sightplanlib.model.asset.Warranty
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModelType
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.status.helpers.StatusTagHelper
import com.obmevia.sightplanlib.model.status.helpers.TagSelectCallback
import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.SortingEnums
import com.obmevia.sightplanlib.model.task.selection.PriorMediaUrls
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.db.time_tracking.TimeTrackingEvent
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoFragment
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.TaskListItemBuilder as IvrTaskListItemBuilder
import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.EpoxyTaskListController
import com.obmevia.sightplanmobile.shared.bottombutton.BottomActionButtonHelper
import com.obmevia.sightplanmobile.shared.main_lists.TaskListViewModelBuilder
import com.obmevia.sightplanmobile.sharedui.sharedDetails.AnnotatedDetailDescriptionViewModel
import com.obmevia.sightplanmobile.sharedui.sharedDetails.AnnotatedDetailImageDescriptionViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import org.joda.time.DateTime

import timber.log.Timber

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Objects
import java.util.TreeSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * `kind` decides which branch of either `subscribe` runs, and which types `first` and `second`
 * must have; a mismatched argument fails with a ClassCastException at the branch's first cast. The
 * same instance can also serve as a `TagSelectCallback`, where `first` must be a `CallbackAdapter`
 * and `second` an `SPProgressItem`.
 */
class SourceEmitter(val kind: Int, val first: Any?, val second: Any?) : ObservableOnSubscribe<Any>, TagSelectCallback, SingleOnSubscribe<Any> {
    /**
     * Kind 24: builds a paged package list and keeps its display mode in step with the
     * advanced-list preference for as long as the returned source stays subscribed.
     */
    private fun buildPackagePageController(emitter: ObservableEmitter<Any>) {
        val sourceData: PackagePageControllerSourceData = first as PackagePageControllerSourceData

        val source: PackagePageControllerSource = second as PackagePageControllerSource

        Timber.v("PackagePageControllerSource building new page controller from sourceData = $sourceData")
        // Uses the source data's own transformer, sectioner and page size, a fixed
        // `ListComparator(9)` for row order, and a `true` flag that the task variant below does
        // not pass.
        val pageController = PageController(
            sourceData,
            sourceData.sourceTransformer,
            ListComparator(9),
            sourceData.sourceSectioner,
            true,
            sourceData.pageSize
        )
        // Reads the app-wide default preferences, not a preferences object held by the source; a
        // null result ends the subscription with a NullPointerException before any controller is
        // emitted.
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppAccess.getAppContext())
            ?: throw NullPointerException("preferences == null")
        // The stored advanced-list flag, then each change of it (rx-preferences over the shared
        // stream of changed keys), repeated values dropped.
        val listModeSource = RxSharedPreferences.create(preferences)
            .getBoolean("obmevia_package_list_advanced", false)
            .asObservable()
            .distinctUntilChanged()
        // The mode subscription is given to the emitter as its disposable, so disposing the
        // downstream subscriber also stops preference updates; errors in the mode stream are only
        // logged and never reach the emitter.
        emitter.setDisposable(
            SubscribableObservable(listModeSource).subscribe(
                PageModeConsumer(sourceData, 1, source, pageController),
                Consumer<Throwable> { Timber.e(it, "Failed to apply the package list mode") }
            )
        )
        // The controller is emitted after the mode subscription is attached, and no onComplete
        // follows, so the preference link stays open until the downstream disposes.
        emitter.onNext(pageController)
    }

    /**
     * Kind 25: builds a paged task list whose row order comes from the filter's sort mode and the
     * current session site and location, and rebuilds loaded rows whenever the advanced-list
     * preference changes.
     */
    private fun buildTaskPageController(emitter: ObservableEmitter<Any>) {
        val sourceData: TaskPageControllerSourceData = first as TaskPageControllerSourceData

        val source: TaskPageControllerSource = second as TaskPageControllerSource

        Timber.v("TaskPageControllerSource building new page controller from sourceData = $sourceData")
        val location: SPLocation? = AppSession.getInstance().location
        // A session without a location gives an empty name, which the comparator still receives.
        val names: String = location?.shortName ?: ""
        val site: SPSite? = AppSession.getInstance().site
        val sortMode: SortingEnums.SortMode = sourceData.filters.sortMode
        // The comparator is fixed when the controller is built; a later change of sort mode, site
        // or location is not applied to this controller.
        val rowComparator = ItemComparator(sortMode, site, names)
        val taskPageController = PageController(
            sourceData,
            sourceData.sourceTransformer,
            rowComparator,
            sourceData.sourceSectioner,
            sourceData.pageSize
        )
        // Unlike kind 24, the preference stream comes from the source's own `rxPreferences`
        // instance, not from the default shared preferences.
        val rxPreferences = source.rxPreferences
        val distinctValues = rxPreferences.getBoolean("obmevia_task_list_advanced", false)
            .asObservable()
            .distinctUntilChanged()
        // Maps the advanced-mode flag to the list mode
        val listModeSource = distinctValues.map { ListModeMapper.invoke(it) }
        emitter.setDisposable(
            SubscribableObservable(listModeSource).subscribe(
                // The row builder takes the new mode; rows already loaded are posted again so the
                // shown pages are rebuilt in it (the first mode arrives before any rows).
                Consumer<ComplexityMode> { mode ->
                    sourceData.sourceTransformer.onEvent(mode)
                    // Only a `RowsLoaded` state is posted again; when the processor has no value
                    // yet, or holds any other state, the handler returns after the transformer has
                    // taken the new mode.
                    val lastRows = taskPageController.stateBus.processor.value as? RowsLoaded ?: return@Consumer
                    // A new list copy inside a new `RowsLoaded` is posted, so subscribers get a
                    // separate event object that holds the same row items.
                    taskPageController.stateBus.processor.onNext(RowsLoaded(ArrayList<Any?>(lastRows.rows)))
                },
                Consumer<Throwable> { Timber.e(it, "Failed to apply the task list mode") }
            )
        )
        // As in kind 24, there is no onComplete, so the mode subscription lives until the
        // downstream disposes.
        emitter.onNext(taskPageController)
    }

    /**
     * Applies a chosen status tag to the progress item through the helper and, depending on the
     * result, asks the hosting fragment (`handler.target`) to run its primary action or to open
     * the item's document. The target must implement `BottomActionButtonHelper.ActionListener`, or
     * the cast throws.
     */
    override fun onStatusTagSelected(tagSelectHelper: StatusTagHelper?, statusTag: StatusTag?) {
        val handler: CallbackAdapter = first as CallbackAdapter

        val progressItem: SPProgressItem = second as SPProgressItem

        // A null tag or helper throws at these non-null assertions; tags that require
        // documentation take the longer path below.
        if (statusTag!!.isDocumentationRequired()) {
            val helper = tagSelectHelper!!
            // Documentation-required tags need a current completion step; a progress item with
            // none throws here.
            val currentCompletionStep: ItemCompletionStep = progressItem.getCurrentCompletionStep()!!
            // For a checkmark step the status is applied right away, and the primary action runs
            // only when that transition fails.
            val isCheckmark = com.facebook.imageutils.UiHelpers.areEqual(currentCompletionStep.type, "checkmark")
            val fragment = handler.target as Fragment
            if (isCheckmark) {
                val status = helper.transitionToNewStatus(statusTag, AppSession.getInstance().user)
                if (!status.success) {
                    (fragment as BottomActionButtonHelper.ActionListener).onPrimaryAction()
                }
            } else {
                // For other step types the status is pushed without a transition result to check,
                // and the fragment is always notified afterwards.
                helper.pushNewStatus(statusTag)
                // With no document id the fragment gets the primary action; otherwise it gets the
                // id of `progressItem.document`, which must then be non-null.
                if (progressItem.docId() == null) {
                    (fragment as BottomActionButtonHelper.ActionListener).onPrimaryAction()
                } else {
                    (fragment as BottomActionButtonHelper.ActionListener).onActionTriggered(progressItem.document!!.getId())
                }
            }
        } else {
            // Tags without a documentation requirement are only transitioned; success needs no
            // further call, and failure falls back to the primary action.
            val status = tagSelectHelper!!.transitionToNewStatus(statusTag, AppSession.getInstance().user)
            if (!status.success) {
                (handler.target as Fragment as BottomActionButtonHelper.ActionListener).onPrimaryAction()
            }
        }
    }

    /**
     * Observable branches: most emit once and complete, but the page-controller and subscription
     * kinds (7, 14, 24, 25) keep the source open so their inner subscriptions stay alive, and a
     * few kinds emit without completing.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when(kind) {
            // Kind 0 resets the list state held by the `ChangeBus` (groups, group headers, loaded
            // flag) and then passes the builder data through unchanged, so downstream work starts
            // from an empty state.
            0 -> {
                val repository: ChangeBus = first as ChangeBus

                val data: ProjectTaskListItemBuilderData = second as ProjectTaskListItemBuilderData
                val state = repository.state
                state.taskGroups.clear()
                state.groupHeaders.clear()
                state.isLoaded = false
                emitter.onNext(data)
                emitter.onComplete()
            }
            1 -> {
                // Kind 1 groups a project's tasks that the current user may see into sorted sets
                // per group name, with a header row state for each group and the completed and
                // total counts.
                val project: SPProject = first as SPProject
                val optionSubscriptions: SharedPrefsHolder = second as SharedPrefsHolder
                // Both the user's permissions for the project's location root and the current user
                // id are required; either one missing ends the source with an
                // IllegalStateException.
                val userPermission: Permission = AppSession.getInstance().user?.getCurrentPermissions(project.locationRoot)
                    ?: throw IllegalStateException("User permission is null. Failed to build Project Task list")
                val currentUserId = (AppSession.getInstance().user as BaseModel?)?.docId()
                    ?: throw IllegalStateException("Current User Id is null. Failed to build Project Task list!")
                val rxPreferences = optionSubscriptions.sharedPrefs
                // The advanced flag is read once with `get()` here, so a later preference change
                // does not rebuild this list.
                val isAdvancedModeEnabled = rxPreferences.getBoolean("obmevia_task_list_advanced", false).get()
                val complexityMode = if (isAdvancedModeEnabled) ComplexityMode.ADVANCED else ComplexityMode.SIMPLE
                val locationRoot: SPLocation? = project.locationRoot
                // An ivr-only location root uses the builder imported under the Ivr alias; any
                // other case needs a non-null location root and throws on null at the `!!`.
                val rowBuilder: TaskListViewModelBuilder = if (locationRoot != null && locationRoot.ivrOnly) {
                    IvrTaskListItemBuilder(TaskFilterSettings(), complexityMode, locationRoot)
                } else {
                    TaskListItemBuilder(TaskFilterSettings(), complexityMode, project.locationRoot!!)
                }
                // A LinkedHashMap keeps groups in insertion order: declared project groups first,
                // then groups that first appear on a task.
                val filteredTaskMap = LinkedHashMap<String?, TreeSet<TaskListItem>>()
                val filteredTaskMetaMap = HashMap<String?, RowState>()
                val projectGroups = project.projectGroups
                val groups: ArrayList<String> = if (projectGroups == null) ArrayList() else ArrayList(projectGroups)
                // Group header ids start at 5000
                var idCounter = 5000L
                // Each declared group gets its own header id in list order. For example, groups
                // ["A", "B"] get 5000 and 5001, and the counter ends at 5002.
                for (group in groups) {
                    // Each group's rows sit in a TreeSet ordered by `ProgressItemComparator`
                    // through the wrapper, so rows come out sorted rather than in task-id order.
                    filteredTaskMap[group] = TreeSet(ComparatorWrapper(ProgressItemComparator, 0))
                    val groupMeta = RowState()
                    groupMeta.rowId = idCounter
                    groupMeta.label = group ?: ""
                    groupMeta.selected = true
                    filteredTaskMetaMap[group] = groupMeta
                    idCounter += 1L
                }
                var numCompletedTasks = 0
                var numTotalTasks = 0
                val tasks: List<String> = project.tasks ?: emptyList()
                for (taskId in tasks) {
                    // Ids that resolve to nothing, or to a model other than a progress item, are
                    // skipped without affecting the counts.
                    val task = ModelProvider.modelForId(taskId) as? SPProgressItem
                    if (task != null) {
                        val createdById = task.createdById
                        val assignedTo = task.assignedToId
                        // Visibility depends on the user's permissions, the user's id and the
                        // task's creator and assignee; hidden tasks are left out of both counters.
                        if (TaskFilterSettings.permissionsAllowUserToSee(
                                userPermission,
                                currentUserId,
                                createdById,
                                assignedTo
                            )) {
                            val listItem = rowBuilder.toTaskListItem(task)
                            listItem.progressItem = task

                            // A group that was not declared is created when first seen, and the
                            // counter is raised before it is used. Following the example above, a
                            // first task in group "C" raises 5002 to 5003 and "C" gets 5003.
                            val groupTreeSetPair: Pair<TreeSet<TaskListItem>?, RowState?> = if (filteredTaskMap[task.groupName] == null) {
                                idCounter += 1L
                                val newSet = TreeSet<TaskListItem>(ComparatorWrapper(ProgressItemComparator, 0))
                                filteredTaskMap[task.groupName] = newSet
                                val newMeta = RowState()
                                newMeta.rowId = idCounter
                                newMeta.label = task.groupName ?: ""
                                newMeta.selected = true
                                filteredTaskMetaMap[task.groupName] = newMeta
                                Pair(newSet, newMeta)
                            } else {
                                Pair(filteredTaskMap[task.groupName], filteredTaskMetaMap[task.groupName])
                            }
                            val rowSet = groupTreeSetPair.first
                            val groupMetaData = groupTreeSetPair.second
                            // `sortGroup` counts completed tasks in the group and `sortKey` counts
                            // all visible ones. A group with three visible tasks, one of them
                            // complete, ends with sortKey 3 and sortGroup 1.
                            if (task.isComplete) {
                                groupMetaData!!.sortGroup++
                                numCompletedTasks++
                            }
                            groupMetaData!!.sortKey++
                            numTotalTasks++
                            rowSet!!.add(listItem)
                        }
                    }
                }
                // The counts cover the whole project, not a single group; only one value is
                // emitted for the grouped result.
                emitter.onNext(ProjectTaskListItemBuilderData(
                    filteredTaskMap, filteredTaskMetaMap, numCompletedTasks, numTotalTasks
                ))
            }
            3 -> {
                // Kind 3 rebuilds each time-tracking row from its document map. Closed events
                // whose document has a TTL become the manager's pending events; closed events
                // without a TTL are returned as foreign events. Rows in any other state are
                // ignored.
                val eventQueryRows: List<Result> = first as List<Result>

                val viewModel: TimeTrackingManager = second as TimeTrackingManager
                val foreignEvents = ArrayList<TimeTrackingEvent>()
                val closedEvents = ArrayList<TimeTrackingEvent>()
                for (row in eventQueryRows) {
                    val docData = row.toMap()
                    // The state string must match a `TransferState2` constant name, or `valueOf`
                    // throws IllegalArgumentException; required fields cast with `as String` throw
                    // when they are missing or not strings.
                    val status: TransferState2 = TransferState2.valueOf(docData["state"] as String)
                    val eventId = docData["id"] as String
                    val docId = docData["docId"] as String
                    // Only the parent id, start, end and note may be absent, because they use safe
                    // `as?` casts and turn into nulls.
                    val localEvent = LocalTimeTrackingData(
                        status, TimeTrackingEvent(
                        eventId,
                        docData["sessionId"] as String,
                        docData["type"] as String,
                        docData["subType"] as String,
                        docData["createdAt"] as String,
                        docData["createdById"] as String,
                        docData["eventUserId"] as String,
                        docData["locationId"] as String,
                        docId,
                        docData["docParentId"] as? String,
                        docData["docType"] as String,
                        docData["startTime"] as? String,
                        docData["endTime"] as? String,
                        docData["note"] as? String
                    ))
                    // The TTL is looked up by the event id, and kind 4 sets TTLs with the same id,
                    // so an event that kind 4 handled counts here as having a TTL.
                    val hasTtlForEvent = viewModel.dataSource.localDocumentStore.getTtlOnDocument(eventId) != null
                    if (status == TransferState2.CLOSED) {
                        if (hasTtlForEvent) {
                            closedEvents.add(localEvent.timeTrackingEvent)
                        } else {
                            foreignEvents.add(localEvent.timeTrackingEvent)

                            // For a foreign closed event, the task named by the event's `docId` is
                            // marked as having time events and saved, but only when the flag is
                            // currently false; a failed save is logged and does not stop the loop.
                            val task = ModelProvider.modelForId(docId)
                            if (task != null && task is SPProgressItem) {
                                if (task.hasTimeEvents == false) {
                                    try {
                                        task.hasTimeEvents = true
                                        task.save()
                                    } catch (e: Exception) {
                                        Timber.e(
                                            e,
                                            "Failed to set hasTimeEvents on task with id: $docId"
                                        )
                                    }
                                }
                            } else {
                                Timber.e("Failed to check if task has time events. SPProgressItem is null")
                            }
                        }
                    }
                }

                // The pending list is replaced, not extended, under its own lock, because kind 4
                // adds to the same list and may run at another time.
                synchronized(viewModel.pendingEvents) {
                    viewModel.pendingEvents.clear()
                    viewModel.pendingEvents.addAll(closedEvents)
                }
                // Only foreign events are emitted; the closed events with a TTL are reachable only
                // through `pendingEvents`.
                emitter.onNext(foreignEvents)
                emitter.onComplete()
            }
            4 -> {
                // Kind 4 gives each pending event's document a TTL five minutes from now, adds the
                // events whose TTL was set to the manager's pending list, and re-emits the input.
                val viewModel: TimeTrackingManager = first as TimeTrackingManager

                val pendingEvents: TimeTrackingEvents = second as TimeTrackingEvents

                val ttlSettedEvents = ArrayList<TimeTrackingEvent>()
                for (event in pendingEvents.events) {
                    val dataSource = viewModel.dataSource
                    // The expiry time is computed again for each event, so events in a long batch
                    // get slightly later expiries.
                    val ttl: Date = DateTime.now().plusMinutes(5).toDate()
                    val success = dataSource.localDocumentStore.setTtlOnDocument(event.id, ttl)
                    // An event whose TTL could not be set is logged and left out of
                    // `pendingEvents`, but it still stays in the emitted `pendingEvents` input.
                    if (!success) {
                        Timber.e("Failed to set ttl on doc with id: ${event.id}")
                        continue
                    }
                    ttlSettedEvents.add(event)
                }
                // Appends under the same lock that kind 3 uses when it replaces the list.
                synchronized(viewModel.pendingEvents) {
                    viewModel.pendingEvents.addAll(ttlSettedEvents)
                }
                emitter.onNext(pendingEvents)
                emitter.onComplete()
            }
            6 -> {
                // Kind 6 writes the bitmap as a full-quality JPEG into the fragment's files
                // directory and emits the resulting File.
                val fragment: AssetPhotoFragment = first as AssetPhotoFragment

                val bitmap: Bitmap = second as Bitmap

                // Without a session user nothing is written and nothing is emitted, and the source
                // does not complete.
                if (AppSession.getInstance().user == null) {
                    Timber.e("Failed to upload asset partner image.  User is null.")
                } else {
                    val date: Date = AppDate()
                    // The file name comes from the files-directory path plus a pattern with one
                    // numeric slot, filled from `date.time`, so every call at a different
                    // millisecond writes a new file.
                    val pattern = fragment.context?.filesDir.toString() + "/asset_partner_photo_%d.jpg"
                    val fileName = androidx.compose.foundation.text.contextmenu.internal.FormatUtils.formatFirst(
                        arrayOf<Any>(date.time), 1, pattern, "format(...)"
                    )
                    // Listing the directory needs an attached context; a fragment without one
                    // throws here, before any file is written.
                    val allFiles = fragment.context?.filesDir?.list()!!
                    for (f in allFiles) {
                        Timber.e("FileName %s", f)
                    }
                    val imageFile = File(fileName)
                    try {
                        val os: OutputStream = FileOutputStream(imageFile)
                        // `use` closes the stream even when compression throws, and an IOException
                        // becomes `onError` after being logged.
                        os.use {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                            os.flush()
                        }
                    } catch (e: IOException) {
                        Timber.e(e, "Failed to save asset partner image from image source!")
                        emitter.onError(e)
                        return
                    }
                    // The file is emitted only when the write succeeded. A failed write is signalled as onError.
                    emitter.onNext(imageFile)
                }
            }
            7 -> {
                // Kind 7 forwards the controller's page results to the task list fragment,
                // debounced by 500 ms, computed on the computation scheduler and delivered on the
                // Android main thread.
                val fragment: TaskListFragment = first as TaskListFragment

                val pageController: PageController = second as PageController

                // Setting the subscription as the emitter's disposable ties its lifetime to the
                // downstream subscriber; page-result errors go to a logging consumer, not to the
                // emitter.
                emitter.setDisposable(
                    pageController.pageResultFlow
                        .debounce(500L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ListEventConsumer(fragment, 1), LoggingConsumer(4))
                )
                // The controller is passed downstream after the result subscription is attached,
                // and the source stays open.
                emitter.onNext(pageController)
            }
            9 -> {
                // Kind 9 puts a sticky section header at the front of the passed rows and tags the
                // result with the source's row key.
                val source: AccessRowsSource = first as AccessRowsSource

                val rows: MutableList<EpoxyModel<*>> = second as MutableList<EpoxyModel<*>>
                // An empty row list gets no header, so an empty section produces no lone title;
                // the passed list itself is changed in place.
                if (rows.size > 0) {
                    rows.add(
                        0, StickyHeaderEpoxyModel.fromTitle(
                            source.context.getString(R.string.source_emitter_6)
                        )
                    )
                }
                emitter.onNext(RowBuilderResults(source.rowKey, rows))
            }
            10 -> {
                // Kind 10 emits whether the user may view access control codes at the given
                // location id.
                val locationId: String = second as String

                val user: SPUser? = first as SPUser?

                val currentPermissions: Permission? = user?.getCurrentPermissions(locationId)
                // A null user, or no permissions for the location, counts as not allowed.
                val canViewAccessControlCodes = currentPermissions != null && currentPermissions.viewAccessControlCodes
                emitter.onNext(PermissionsUpdate(canViewAccessControlCodes))
            }
            11 -> {
                // Kind 11 leaves the emitter fully to the controller's own page-result
                // subscription logic.
                EpoxyTaskListController.subscribePageResults(
                    first as EpoxyTaskListController,
                    second as PageController,
                    emitter
                )
            }
            12 -> {
                // Kind 12 shows the appointment preference under an upper-case sticky header, or
                // no rows at all when no preference exists.
                val source: AppointmentPreferenceHandler = first as AppointmentPreferenceHandler

                // Kotlin's `uppercase()` does not depend on the locale, so the header's casing is
                // the same in every device language.
                val header = StickyHeaderEpoxyModel.fromTitle(
                    source.context.getString(R.string.source_emitter).uppercase()
                )
                val preference: AppointmentPreferenceModel? = second as AppointmentPreferenceModel?

                val models: List<EpoxyModel<*>> = if (preference == null) emptyList() else listOf<EpoxyModel<*>>(
                    header!!,
                    preference
                )

                // With a null preference the section is an empty list, so it still replaces any
                // earlier rows under the same row key.
                emitter.onNext(RowBuilderResults(source.rowKey, models))
            }
            13 -> {
                // Kind 13 always emits two rows, a sticky header followed by the asset list item,
                // under the section's row key.
                val model: AssetListItemModel = first as AssetListItemModel

                val source: AssetIdsSection = second as AssetIdsSection

                val header = StickyHeaderEpoxyModel.fromTitle(AppAccess.getAppContext().getString(R.string.source_emitter_header_2))
                val models: List<EpoxyModel<*>> = listOf<EpoxyModel<*>>(header!!, model)

                emitter.onNext(RowBuilderResults(source.rowKey, models))
            }
            14 -> {
                // Kind 14 passes the controller's section info updates to the task list provider
                // and emits the controller, leaving the source open.
                val controller: PageController = first as PageController

                val source: TasksListProvider = second as TasksListProvider

                emitter.setDisposable(
                    controller.sectionInfos.subscribe(
                        TaskListUpdateConsumer(source, 0),
                        LoggingConsumer(4)
                    )
                )
                emitter.onNext(controller)
            }
            15 -> {
                // Kind 15 maps a sync state to its display model: a drawable, a theme attribute
                // and two strings per state.
                val syncStatus: SyncState = first as SyncState

                val statusHelper: GetSyncStatusForDisplay = second as GetSyncStatusForDisplay

                // This `when` has no else branch, so it covers every `SyncState`. Syncing and
                // Paused share one attribute, and Offline and Error share another.
                val statusForDisplay = when (syncStatus) {
                    SyncState.Syncing -> SyncStatusForDisplay(R.drawable.source_emitter_sync_status_for_display_5, R.attr.source_emitter_sync_status_for_display_3, R.string.source_emitter_sync_status_for_display_10, R.string.source_emitter_sync_status_for_display_9)
                    SyncState.Synced -> SyncStatusForDisplay(R.drawable.source_emitter_sync_status_for_display_4, R.attr.source_emitter_sync_status_for_display_2, R.string.source_emitter_sync_status_for_display_8, R.string.source_emitter_sync_status_for_display_7)
                    SyncState.Offline -> SyncStatusForDisplay(R.drawable.source_emitter_sync_status_for_display_2, R.attr.source_emitter_sync_status_for_display, R.string.source_emitter_sync_status_for_display_4, R.string.source_emitter_sync_status_for_display_3)
                    SyncState.Paused -> SyncStatusForDisplay(R.drawable.source_emitter_sync_status_for_display_3, R.attr.source_emitter_sync_status_for_display_3, R.string.source_emitter_sync_status_for_display_6, R.string.source_emitter_sync_status_for_display_5)
                    SyncState.Error -> SyncStatusForDisplay(R.drawable.source_emitter_sync_status_for_display, R.attr.source_emitter_sync_status_for_display, R.string.source_emitter_sync_status_for_display_2, R.string.source_emitter_sync_status_for_display)
                }
                emitter.onNext(statusForDisplay)
            }
            17 -> {
                // Kind 17 places a sticky header at index 0 of the passed rows and emits them
                // under the vendor's row key.
                val viewModel: CompletionModelVendor = first as CompletionModelVendor

                val header = StickyHeaderEpoxyModel.fromTitle(
                    viewModel.context.getString(R.string.source_emitter_5)
                )
                val rows: ArrayList<EpoxyModel<*>> = second as ArrayList<EpoxyModel<*>>
                // Unlike kind 9, the header is added even when the list is empty, and the caller's
                // list is changed in place.
                rows.add(0, header)

                emitter.onNext(RowBuilderResults(viewModel.rowKey, rows))
            }
            18 -> {
                // Kind 18 turns preview data into image requests and a selection state. It emits
                // the request holder first, then the selection state, then completes.
                val viewModel: PreviewRepository = first as PreviewRepository

                val data: PreviewData = second as PreviewData

                // Asset-image previews are recorded here because they later skip the selection
                // lookup entirely.
                val isAssetImages = data is AssetImagePreviewData
                val listRequest: ArrayList<ImageRequestBuilder>
                // Asset images load from remote URLs with cache keys, are fitted inside the view,
                // and show a grey drawable when loading fails.
                if (data is AssetImagePreviewData) {
                    listRequest = ArrayList()
                    for (item in data.params) {
                        // Every parameter must be a `SlimRemoteFetchParams`; any other entry
                        // throws a ClassCastException.
                        val requestData = item as SlimRemoteFetchParams
                        val request = ImageRequestBuilder()
                        val imageRequest = AssetImageRequest(requestData.remoteUrl, requestData.cacheKey)
                        request.prepare()
                        request.imageRequest = imageRequest
                        request.scaleType = ImageScaleType.FIT_CENTER
                        request.withGreyFailureDrawable()
                        listRequest.add(request)
                    }
                } else {
                    val cropScale = ImageScaleType.CENTER_CROP
                    // Attachment images load each id's best available preview, cropped to fill,
                    // and are marked editable without card captions.
                    if (data is ImagePreviewData) {
                        listRequest = ArrayList()
                        for (id in data.imageAttachmentIds) {
                            val request = ImageRequestBuilder()
                            val bestPreview = ImageAttachmentFactory.getBestPreview(id)
                            request.loadImages()
                            request.source = bestPreview
                            request.editablePreview = true
                            request.cardCaptions = false
                            request.scaleType = cropScale
                            listRequest.add(request)
                        }
                    } else {
                        // Only the three known preview types are accepted; any other `PreviewData`
                        // ends the source with an IllegalStateException.
                        if (data !is PriorImagePreviewData) {
                            throw IllegalStateException("Invalid PreviewData was passed for data.")
                        }
                        listRequest = ArrayList()
                        for (pmu in data.imageUrls as List<PriorMediaUrls?>) {
                            // A null entry or a null url falls back to a fixed URI string. The id
                            // then still needs a non-null entry and id, and throws otherwise.
                            val uri = Uri.parse(pmu?.url ?: "http:mocking-no-op")
                            val id: String = pmu?.id!!
                            val imageRequest = AssetImageRequest(uri, id)
                            val request = ImageRequestFactory.newRequest()
                            request.imageRequest = imageRequest
                            request.editablePreview = true
                            request.cardCaptions = false
                            request.scaleType = cropScale
                            listRequest.add(request)
                        }
                    }
                }
                val imageParams = ImageParamsHolder(listRequest)
                // Selection state is empty for asset images; for the other two types it depends on
                // the template and choice ids they carry.
                val selectionState: SelectionState = if (isAssetImages) {
                    SelectionState(null)
                }
                else {
                    val (selectionId, selectionChoiceId) = if (data is ImagePreviewData) {
                        data.templateId to data.ratingChoiceId
                    } else if (data is PriorImagePreviewData) {
                        data.templateId to data.ratingChoiceId
                    } else throw IllegalStateException("Invalid PreviewData was passed for data.")

                    // A missing template id, an unknown template, or a choice that the template
                    // cannot resolve all give an empty selection state instead of an error.
                    if (selectionId == null) {
                        SelectionState(null)
                    }
                    else {
                        val template: SPSelectionTemplate? = SPSelectionTemplate.getById(selectionId)
                        val choice: SelectionChoice? = template?.getChoice(selectionChoiceId)
                        if (choice == null) SelectionState(null)
                        else SelectionState(choice)
                    }
                }
                // Both values are emitted on the same emitter, so subscribers tell them apart by
                // type.
                emitter.onNext(imageParams)
                emitter.onNext(selectionState)
                emitter.onComplete()
            }
            19 -> {
                // Kind 19 builds image requests from the changed model's attachments and then a
                // menu state derived from the same model.
                val changeSet: ChangeSet = first as ChangeSet

                val viewModel: PreviewRepository = second as PreviewRepository

                val model: BaseModel? = changeSet.changedModel
                // A change set without a model ends the source with a NullPointerException through
                // `onError`, and nothing else is emitted.
                if (model == null) emitter.onError(
                    NullPointerException("Failed to subscribe to model updates. Model is null"))
                else {
                    // Only attachment blocks matching "image" and "objective" are loaded; each
                    // one's best preview is cropped to fill.
                    val images: List<AttachmentMetaModel.Block> = model.getAttachmentBlocks("image", "objective")
                    val requestList = ArrayList<ImageRequestBuilder>()
                    for (image in images) {
                        val request = ImageRequestBuilder()
                        val bestPreview = ImageAttachmentFactory.getBestPreview(image.attachmentId)
                        request.prepare()
                        request.source = bestPreview
                        request.editablePreview = true
                        request.cardCaptions = false
                        request.scaleType = ImageScaleType.CENTER_CROP
                        requestList.add(request)
                    }
                    emitter.onNext(ImageParamsHolder(requestList))

                    // The menu title and description switch on the image count: two or more images
                    // choose one string pair, and zero or one choose the other.
                    val hasMultipleImages = images.size > 1
                    val menuTitle = if (hasMultipleImages) R.string.source_emitter_menu_title else R.string.source_emitter_3
                    val menuDescription = if (hasMultipleImages) R.string.source_emitter_menu_description else R.string.source_emitter_2
                    val allowsDelete = model.isEditablePreview
                    val previewNote: CharSequence? = model.previewNote
                    // A note counts only when it is non-null and has at least one character.
                    val hasNote = !(previewNote == null || previewNote.length == 0)
                    // No onComplete follows the two emissions.
                    emitter.onNext(MenuState(menuTitle, menuDescription, allowsDelete, hasNote))
                }
            }
            20 -> {
                // Kind 20 emits the selection state for a note preview when it carries both a
                // template id and a choice id, then the note's header state, then completes.
                val viewModel: NotePreviewRepository = second as NotePreviewRepository

                val notePreview: NotePreviewData? = first as NotePreviewData?

                try {
                    if (notePreview != null) {
                        val selectionChoiceId = notePreview.ratingChoiceId
                        val selectionTemplateId = notePreview.templateId
                        // When either id is missing, the selection step is skipped and only the
                        // note state is sent.
                        if (selectionTemplateId != null && selectionChoiceId != null) {
                            val template: SPSelectionTemplate? = SPSelectionTemplate.getById(selectionTemplateId)
                            val choice: SelectionChoice? = template?.getChoice(selectionChoiceId)
                            val selectionState: SelectionState? = if (choice != null) SelectionState(choice) else null
                            // Once both ids are present, an unknown template or choice is an
                            // error: the NullPointerException thrown here is caught below and sent
                            // to `onError`.
                            if (selectionState == null) {
                                throw NullPointerException("Selection Choice is null. Failed to get preview updates")
                            }
                            emitter.onNext(selectionState)
                        }
                    }
                    // A null preview still produces a note state, with a null note.
                    emitter.onNext(NoteState(notePreview?.note))
                    emitter.onComplete()
                } catch (e: Exception) {
                    // Any exception from the lookups, or from emitting, becomes `onError`, so the
                    // source ends without completing.
                    emitter.onError(e)
                }
            }
            21 -> {
                // Kind 21 emits two package detail rows under the section's row key: a description
                // header and a type row.
                val viewModel: PackageDescriptionRows = first as PackageDescriptionRows

                val packageModel: SPPackage = second as SPPackage

                val photoCount = packageModel.photoAttachmentIds.size
                val context: Context = viewModel.context
                // Image header when the first photo has a preview, plain description header otherwise
                val descriptionModel: EpoxyModel<*> = run {
                    // The image header is chosen only when the package has a photo and its first
                    // photo resolves to a preview; otherwise the code falls through to the plain
                    // description header.
                    if (photoCount != 0) {
                        val photoId = packageModel.photoAttachmentIds[0]
                        val bestPreview = ImageAttachmentFactory.getBestPreview(photoId)
                        if (bestPreview != null) {
                            val headerModel = AnnotatedDetailImageDescriptionViewModel()
                            // Both header variants use the same id, so either one replaces the
                            // other in the list when the photo state changes.
                            headerModel.assignId("package-details-main-description")
                            val request = ImageRequestFactory.newRequest()
                            request.source = bestPreview
                            request.zoomable = true
                            request.showBorder = false
                            request.editablePreview = true
                            request.cardCaptions = false
                            val description = packageModel.packageDescription
                            // The pager shows the single first photo, zoomable and without a
                            // border, captioned with the package description.
                            headerModel.viewPagerData = mutableListOf(ImagePagerAdapterData(request, description, null))
                            val noteTitle = context.getString(R.string.source_emitter_note_title)
                            headerModel.viewPagerNotePreviewData =
                                ImagePagerAdapterPreviewData(false,
                                    NotePreviewData(noteTitle, packageModel.packageDescription, null, null)
                                )
                            // Only the first photo id goes into the media preview, even when the
                            // package has more photos.
                            val photoIds = ArrayList<String>(1)
                            photoIds.add(photoId)
                            headerModel.viewPagerMediaPreviewData = ImagePagerAdapterPreviewData(false,
                                ImagePreviewData("", photoIds, null, null, null)
                            )
                            // Both header variants carry exactly one status button built for the
                            // package.
                            headerModel.statusTags = Collections.singletonList(StatusButtons.buildPackageButton(context, packageModel))
                            return@run headerModel
                        }
                    }
                    // The text-only header opens the note preview through the click listener,
                    // while the image header provides it through pager preview data.
                    val headerModel = AnnotatedDetailDescriptionViewModel()
                    headerModel.withStringId("package-details-main-description")
                    val infoButton = StatusButtons.buildPackageButton(context, packageModel)
                    headerModel.descriptionText = packageModel.packageDescription
                    val noteTitle = context.getString(R.string.source_emitter_note_title)
                    headerModel.clickListener =
                        DetailClickListener(
                            2,
                            viewModel,
                            NotePreviewData(noteTitle, packageModel.packageDescription, null, null)
                        )
                    headerModel.statusTags = Collections.singletonList(infoButton)
                    headerModel
                }
                val typeRow = MaterialTwoLineViewModel()
                typeRow.withId("package-details-main-package-type")
                val packageId = packageModel.docId()
                // The title's size, color and font spans are applied only when the title string is
                // not empty.
                val title = SpannableStringBuilder(context.getString(R.string.source_emitter_title_4))
                val length = title.length
                val textSize = context.resources.getDimensionPixelSize(R.dimen.source_emitter_text_size)
                if (length != 0) {
                    title.setSpan(AbsoluteSizeSpan(textSize, false), 0, length, 0)
                }
                // The foreground color is the raw `data` of a theme attribute resolved with
                // reference following, so the attribute must resolve to a color value.
                val colorValue: TypedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                context.theme.resolveAttribute(R.attr.source_emitter_resolve_attribute, colorValue, true)
                val color = colorValue.data
                if (length != 0) {
                    androidx.core.content.HashAndTextUtils.setForegroundColor(color, title, 0, length, 0)
                }
                // The font resource must load; a null font throws here before the row is built.
                val font: Typeface = Objects.requireNonNull(ResourcesCompat.getFont(context, R.font.source_emitter_font))!!
                if (length != 0) {
                    val typefaceSpan = CustomTypefaceSpan(font)
                    typefaceSpan.fakeStyleEnabled = false
                    title.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Subtype is required; a package without one throws at this assertion, and again
                // when its icon resource is read below.
                val subtitle = SpannableStringBuilder(packageModel.subType!!.displayString(context.resources))
                ImageMetadataReader.applyTextStyle(context, subtitle)
                typeRow.title(title)
                typeRow.setTitleStyleAttr(R.attr.source_emitter_set_title_style_attr)
                typeRow.subtitle(subtitle)
                typeRow.setSubtitleStyleAttr(R.attr.image_metadata_reader_resolve_attribute)
                val icon = ImageRequestBuilder()
                // The icon is the subtype's drawable resource, centered inside the view and tinted
                // with the resource id from a theme attribute, with any tint color list cleared.
                val iconUri = ContextColorResolver.fromResource(packageModel.subType!!.displayResourceId())
                icon.prepare()
                icon.uri = iconUri
                icon.scaleType = ImageScaleType.CENTER_INSIDE
                val tintValue: TypedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, tintValue, true)
                val tintResId = tintValue.resourceId
                icon.tintColorStateList = null
                icon.tintResId = tintResId
                typeRow.image(icon)
                // Completed packages get no click listener, so their type cannot be opened for
                // editing.
                if (!packageModel.isComplete()) {
                    typeRow.clickListener(DetailClickListener(3, viewModel, packageId))
                }
                val items: List<EpoxyModel<*>> = Arrays.asList(descriptionModel, typeRow)
                emitter.onNext(RowBuilderResults(viewModel.rowKey, items))
            }
            22 -> {
                // Kind 22 wraps the navigation item and menu items in a toolbar config; the menu
                // list is cast without checking its elements, so a non-`ToolbarItem` entry fails
                // only later, when it is read.
                val viewState: NavigationItem = first as NavigationItem

                val menuItems: ArrayList<*> = second as ArrayList<*>

                emitter.onNext(ToolbarConfig(viewState, menuItems as List<ToolbarItem?>, null))
            }
            23 -> {
                // Kind 23 emits a sticky header and three info rows (tracking number, carrier,
                // condition), each with a themed icon and, for incomplete packages, an edit
                // listener.
                val viewModel: PackageInfoRows = first as PackageInfoRows

                val context: Context = viewModel.context
                val header = StickyHeaderEpoxyModel.fromTitle(context.getString(R.string.source_emitter_header))
                val packageModel: SPPackage = second as SPPackage

                val packageId = packageModel.docId()
                val trackingRow = PackageInfoRows.createInfoSection("tracking-number")
                trackingRow.title(context.getString(R.string.source_emitter_title_3))
                trackingRow.singleLineTitle()
                val trackingDesc = packageModel.trackingNumber
                // A tracking number with no text shows a fixed placeholder string instead of a
                // blank subtitle.
                trackingRow.subtitle(
                    if (!com.facebook.imageutils.UiHelpers.hasText(trackingDesc)) context.getString(R.string.source_emitter_4)
                    else trackingDesc
                )
                trackingRow.singleLineSubtitle()
                val trackingIcon = ImageRequestBuilder()
                val trackingUri = ContextColorResolver.fromResource(R.drawable.source_emitter_from_resource)
                trackingIcon.prepare()
                trackingIcon.uri = trackingUri
                val trackingTint: TypedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, trackingTint, true)
                val trackingTintResId = trackingTint.resourceId
                trackingIcon.tintColorStateList = null
                trackingIcon.tintResId = trackingTintResId
                val iconScale = ImageScaleType.CENTER_INSIDE
                trackingIcon.scaleType = iconScale
                trackingRow.icon(trackingIcon)
                if (!packageModel.isComplete()) {
                    // Index 0, 1 and 2 on the edit listeners tell the tracking, carrier and
                    // condition rows apart.
                    trackingRow.clickListener(EditPackageClickListener(viewModel, packageId, 0))
                }

                val carrierDoc = packageModel.docId()
                val carrierRow = PackageInfoRows.createInfoSection("carrier")
                carrierRow.title(context.getString(R.string.source_emitter_title))
                carrierRow.singleLineTitle()
                // Carrier is required; a package without one throws here.
                val carrier: SPPackageCarrier = packageModel.carrier!!
                carrierRow.subtitle(carrier.displayString(context.resources))
                carrierRow.singleLineSubtitle()
                val carrierIcon = ImageRequestBuilder()
                val carrierUri = ContextColorResolver.fromResource(carrier.displayResourceId())
                carrierIcon.prepare()
                carrierIcon.uri = carrierUri
                carrierIcon.scaleType = iconScale
                // Only the OTHER and NOT_SPECIFIED carrier icons get the theme tint; every other
                // carrier icon keeps its own colors.
                if (carrier == SPPackageCarrier.OTHER || carrier == SPPackageCarrier.NOT_SPECIFIED) {
                    val carrierTint: TypedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                    context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, carrierTint, true)
                    carrierIcon.withTint(carrierTint.resourceId)
                }
                carrierRow.icon(carrierIcon)
                if (!packageModel.isComplete()) {
                    carrierRow.clickListener(EditPackageClickListener(viewModel, carrierDoc, 1))
                }

                val conditionDoc = packageModel.docId()
                val conditionRow = PackageInfoRows.createInfoSection("condition")
                conditionRow.title(context.getString(R.string.source_emitter_title_2))
                conditionRow.singleLineTitle()
                // A missing condition is shown as `SPPackageCondition.DEFAULT`, so this row never
                // throws on null.
                val condition: SPPackageCondition = packageModel.packageCondition ?: SPPackageCondition.DEFAULT
                conditionRow.subtitle(condition.displayString(context.resources))
                conditionRow.singleLineSubtitle()
                val conditionIcon = ImageRequestBuilder()
                val conditionUri = ContextColorResolver.fromResource(condition.displayResourceId())
                conditionIcon.prepare()
                conditionIcon.uri = conditionUri
                val conditionTint: TypedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, conditionTint, true)
                val conditionTintResId = conditionTint.resourceId
                conditionIcon.tintColorStateList = null
                conditionIcon.tintResId = conditionTintResId
                conditionIcon.scaleType = iconScale
                conditionRow.icon(conditionIcon)
                if (!packageModel.isComplete()) {
                    conditionRow.clickListener(EditPackageClickListener(viewModel, conditionDoc, 2))
                }
                // The row order in the list is the display order: header, tracking, carrier,
                // condition.
                val items: List<EpoxyModel<*>> = Arrays.asList(header, trackingRow, carrierRow, conditionRow)
                emitter.onNext(RowBuilderResults(viewModel.rowKey, items))
            }
            // Kinds 24 and 25 keep their emitters open; see the two builder methods above.
            24 -> buildPackagePageController(emitter)
            25 -> buildTaskPageController(emitter)
            else -> {
                // Kind 2, and any observable kind not listed above, emits one file list event for
                // the asset's transfers and then completes.
                val interactor: AssetDetailsInteractor = first as AssetDetailsInteractor

                val assetId: String = second as String

                val repository = interactor.warrantyListUpdateDataSource
                // The asset's file transfers (their target is the asset). Throws when no query
                // can be built for the asset.
                val query = repository.attachmentTransferQueryManager.queryByTaskId(assetId)!!
                // The query runs right away on the subscribing thread, so the result rows are a
                // snapshot taken at subscription time.
                val resultSet = query.execute()
                // Connectivity is sampled once here; a later network change does not update this
                // event.
                val status = if (!repository.networkChangeListener.network.isConnected()) ConnectivityState.NO_INTERNET else ConnectivityState.NORMAL
                val initialData: List<Any> = emptyList()
                val rawData = resultSet.allResults()
                // The event starts from an empty initial list, with all transfer rows as its raw
                // data and the boolean flag set to true.
                val event = FileListChangeEvent(initialData, rawData, true, status)
                emitter.onNext(event)
                emitter.onComplete()
            }
        }
    }

    /**
     * Single branches: each branch that finishes reports through `onSuccess` exactly once, and
     * exceptions thrown inside a branch propagate out of `subscribe`.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        when(kind) {
            // Kind 5 builds cost rows: fixed and quantifiable entries first in input order, then a
            // header and the custom entries, but only when custom entries exist.
            5 -> {
                val builder: CostItemBuilder = first as CostItemBuilder

                val costs: List<CostEntryListModel> = second as List<CostEntryListModel>

                val fixedCostItems = ArrayList<CostEntryListModel>()
                val customCostItems = ArrayList<CostEntryListModel>()
                for (item in costs) {
                    // Entries of any other type are dropped. For input [custom A, fixed B,
                    // quantifiable C] the rows are [B, C, header, A].
                    when(item.type) {
                        CostEntryListModelType.CUSTOM -> {
                            customCostItems.add(item)
                        }
                        CostEntryListModelType.FIXED -> {
                            fixedCostItems.add(item)
                        }
                        CostEntryListModelType.QUANTIFIABLE -> {
                            fixedCostItems.add(item)
                        }
                        else -> {}
                    }
                }
                val rows = ArrayList<Any?>()
                for (fixedCost in fixedCostItems) {
                    rows.add(builder.buildItem(fixedCost))
                }

                // A list with no custom entries ends without a header, so no empty custom section
                // appears.
                if (customCostItems.isNotEmpty()) {
                    rows.add(HeaderCostItem())
                    for (customCost in customCostItems)
                        rows.add(builder.buildItem(customCost))
                }
                emitter.onSuccess(rows)
            }
            8 -> {
                // Kind 8 keeps the first query row that returns a non-null value when looked up
                // with the asset id, giving a list with that one row or an empty list.
                val query: List<Result> = first as List<Result>

                val assetId: String = second as String

                val assetRow = query.find { slim -> slim.e(assetId) != null }
                emitter.onSuccess(if (assetRow != null) listOf(assetRow) else emptyList())
            }
            16 -> {
                // Kind 16 turns a fetched asset into an `AssetDetailDisplayModel`; how complete
                // the model is depends on whether the asset came from the cache or from the
                // database.
                val fetchResult: AssetFetchResult = first as AssetFetchResult

                val interactor: AssetImageListBuilder = second as AssetImageListBuilder

                val fetchedAsset: SPAsset = fetchResult.asset
                // This `when` is an expression without else, so both result types are covered, and
                // the cast in each branch must match the type it names.
                val assetDetailDisplayModel: AssetDetailDisplayModel = when (fetchResult.resultType) {
                    AssetFetchResultType.CachedItem -> {
                        // A cached result must hold a slim asset. Make, model, replacement and
                        // description are not available here, so they are null or empty, and the
                        // tag list is empty.
                        val asset: SPSlimAsset = fetchedAsset as SPSlimAsset
                        val place = SPPlace.getById(asset.placeId)
                        // The asset's location id is required for the task query; a slim asset
                        // without one throws, and its id may still be null.
                        val placeTags = interactor.assetTaskRepository.queryAssetTasks(asset.locationId!!, asset.id)
                        // The slim status tag is converted to a full status tag only when present;
                        // otherwise the status is null.
                        val status: SPAssetStatusTag? = if (asset.statusTag != null) {
                            val slimStatusTag: SPSlimStatusTag = asset.statusTag!!
                            interactor.statusTagTransformer.transform(slimStatusTag)
                        } else {
                            null
                        }
                        AssetDetailDisplayModel(
                            asset.id ?: "",
                            asset.name ?: "",
                            place,
                            asset.assetType,
                            asset.assetSubtype,
                            null,
                            null,
                            asset.serialNumber,
                            asset.selectionChoiceId,
                            asset.selectionTemplateId,
                            status,
                            emptyList<Any>(),
                            placeTags,
                            null,
                            fetchResult.recalls,
                            interactor.buildImageRequests(asset),
                            "",
                            asset.assetLocationId.let { id ->
                                val perm = AppSession.getInstance().user?.getCurrentPermissions(id)
                                // Edit rights come from the user's `modifyAssets` permission at
                                // the asset's own location id; a missing user or missing
                                // permissions means read-only.
                                perm != null && perm.modifyAssets
                            },
                            asset.locationId!!,
                            asset.parentId
                        )
                    }
                    // A database result must hold a full asset, and both its location id and id
                    // are required for the task query.
                    AssetFetchResultType.Database -> {
                        val asset: SPFullAsset = fetchedAsset as SPFullAsset
                        val place = SPPlace.getById(asset.place)
                        val placeTags = interactor.assetTaskRepository.queryAssetTasks(asset.locationId!!, asset.id!!)
                        val assetLocationId = fetchedAsset.assetLocationId
                        val replacedBy = asset.replacedBy
                        // A replacement asset is looked up only when `replacedBy` is set, using
                        // the asset's location id to find the slim record.
                        val replacement: SPSlimAsset? = if (replacedBy != null) {
                            val db = DatabaseManager.getInstance().db
                            interactor.slimAssetQueryTransformer.findSlimAsset(db, replacedBy, assetLocationId)
                        } else {
                            null
                        }
                        val tagStatus: List<SPAssetStatusTagHistoryItem>? = asset.tagStatus
                        // Status comes from the first tag history entry only; an empty or missing
                        // history gives no status.
                        val statusTag: SPAssetStatusTag? = if (tagStatus != null && !tagStatus.isEmpty()) {
                            interactor.statusTagTransformer.transform(asset.tagStatus!![0])
                        } else {
                            null
                        }

                        val tags = ArrayList<Any?>()
                        val tagIds = asset.tagIds
                        // The LinkedHashSet keeps first-seen order and drops any entry equal to
                        // one already added; asset tags and place tags are deduplicated
                        // separately, then appended in that order.
                        val assetTagIdsAndDisplay = LinkedHashSet<TagDisplay>()
                        if (tagIds != null) {
                            for (tagId in tagIds) {
                                // Tag ids that do not resolve to an `SPTag` are skipped silently.
                                val tag = ModelProvider.modelForId(tagId) as? SPTag
                                if (tag != null) {
                                    assetTagIdsAndDisplay.add(TagDisplay(tagId, tag.displayNames))
                                }
                            }
                        }
                        tags.addAll(assetTagIdsAndDisplay.toList())

                        // The place is resolved a second time through the model provider for its
                        // raw tag keys; when that lookup returns no place, the place tag part is
                        // empty.
                        val place2 = ModelProvider.modelForId(asset.place) as? SPPlace
                        val data2: List<TagDisplay> = if (place2 == null) emptyList() else {
                            val placeTagIdsAndDisplay = LinkedHashSet<TagDisplay>()
                            for (tagId in place2.rawTags.keys) {
                                val tag = ModelProvider.modelForId(tagId) as? SPTag ?: continue
                                placeTagIdsAndDisplay.add(TagDisplay(tagId, tag.displayNames))
                            }
                            placeTagIdsAndDisplay.toList()
                        }
                        tags.addAll(data2)
                        AssetDetailDisplayModel(
                            asset.id ?: "",
                            asset.name ?: "",
                            place,
                            asset.assetType,
                            asset.assetSubtype,
                            asset.make,
                            asset.model,
                            asset.serialNumber,
                            asset.selectionChoiceId,
                            asset.selectionTemplateId,
                            statusTag,
                            tags,
                            placeTags,
                            replacement,
                            fetchResult.recalls,
                            interactor.buildImageRequests(asset),
                            asset.description,
                            asset.assetLocationId.let { id ->
                                val perm = AppSession.getInstance().user?.getCurrentPermissions(id)
                                // Same edit-rights rule as the cached branch, at the asset's own
                                // location id.
                                perm != null && perm.modifyAssets
                            },
                            asset.locationId!!,
                            asset.parentId
                        )
                    }
                }
                // Only the chosen branch's model is emitted; no partial model is sent when a
                // required field throws.
                emitter.onSuccess(assetDetailDisplayModel)
            }
            26 -> {
                // Kind 26 wraps the response's asset and warranties into an update request. It
                // first replaces the asset's id set with one that holds only the given id as the
                // client asset id.
                val assetResponse: AssetResponse = first as AssetResponse

                val assetId: String = second as String

                val asset: SPFullAsset = assetResponse.asset
                // This changes the asset object held by the response, so the response's asset
                // carries the new id set from here on.
                asset.assetIds = SPFullAsset.AssetIdSet(SPFullAsset.AssetIdSet.ClientAssetId(id = assetId))
                val warranties: List<Warranty>? = assetResponse.warranties
                emitter.onSuccess(
                    AssetUpdateRequest(
                        asset,
                        warranties,
                        emptyList(),
                        null,
                        null
                    )
                )
            }
            else -> {
                // Any single kind not listed above builds the sorted slim-asset list for a
                // location, used in the asset replacement list.
                val interactor: AssetReplaceInnerListInteractor = first as AssetReplaceInnerListInteractor

                val requestValues: AssetReplaceInnerListRequestValues = second as AssetReplaceInnerListRequestValues

                val repository = interactor.slimAssetQueryTransformer
                val db = DatabaseManager.getInstance().db
                val location = requestValues.locationId
                // The location's asset task query runs right away on the subscribing thread, and
                // all of its rows are loaded at once.
                val assetPhotoList: List<Result> = GetAssetTasksForLocationUseCase.query(
                    location,
                    db).execute().allResults()
                val filteredList = ArrayList<Result>()
                for (item in assetPhotoList) {
                    val docData = item.toMap()
                    // Rows whose document map is empty are dropped, and only the kept rows go to
                    // both the media grouping and the parsing below.
                    if (!docData.isEmpty()) {
                        filteredList.add(item)
                    }
                }

                // Asset type ids for the location are resolved once and then passed to the parser
                // along with the rows.
                val tagDataMap = repository.assetTypeCollectionIdRetriever.resolveAssetTypesId(location)

                // The grouping's `updateMap` is cast to a map from asset id to media id lists
                // without checking its contents.
                val photoData = AssetMediaGrouper.groupMediaByAssetId(filteredList).updateMap as Map<String, List<String>>

                // The parsed slim assets are sorted with `ListComparator(6)` before the single
                // result is emitted.
                emitter.onSuccess(
                    repository.spAssetQueryResultToSlimAssetTransformer
                        .parseResultForSlimAssetForList(
                        filteredList,
                        location,
                        tagDataMap,
                        photoData
                    ).sortedWith(ListComparator(6))
                )
            }
        }
    }
}
