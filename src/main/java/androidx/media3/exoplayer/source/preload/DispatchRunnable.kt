/*
 * Runs one action chosen by an integer task id against a target object, both fixed at
 * construction. run() switches on the id, casts target to the type that branch expects, and then
 * does one of three things: calls the target directly, calls a private library lambda by
 * reflection, or runs one of the private helpers below. The helpers refresh a live query, load a
 * project's task rows into a worker grouped by group name, save a call-start change log entry, and
 * take one item off a queue guarded by a latch. No state is shared between branches apart from the
 * two constructor fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.media3.exoplayer.source.preload

import app.status.RowState

import app.filtering.ScreenStateA as ClearAllScreenState
import app.filtering.ScreenStateB as EmptyScreenState
import app.filtering.ScreenStateF as SelectAllScreenState

import app.assets.filter2.EmptyMenuItemListener

import app.media2.ActiveCall

import app.solsano.models.PrideZaUtils

import app.packagefilter.resident.PackageCarrierFilter
import app.packagefilter.resident.PackageConditionFilter
import app.packagefilter.resident.PackageTypeFilterCategory
import app.packagefilter.resident.PackageFilterResidentSection

import app.scan.SwitchLambda

import app.sort.ItemComparator

import app.query3.TaskQueries

import app.database2.DatabaseManager

import app.melnevel.ProgressItemRow
import app.melnevel.list.RowItem

import android.app.Activity
import android.widget.Toast

import androidx.paging.LivePagedList
import androidx.room.InvalidationTracker
import androidx.work.CoroutineWorker

import com.couchbase.lite.A_2
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.LiveQuery
import com.couchbase.lite.LogDomain
import com.couchbase.lite.f0_2 as QueryChange
import com.couchbase.lite.l0_2 as ResultSet
import com.couchbase.lite.T_2
import com.couchbase.lite.W
import com.couchbase.lite.internal.d_2
import com.couchbase.lite.internal.core.C4Log
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.installations.FirebaseInstallations
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnOrganizationLookupFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationPhotoScanTabController
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelSaveWorker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelWorker
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView

import io.intercom.android.sdk.blocks.views.VideoPreviewView
import io.reactivex.rxjava3.disposables.Disposable

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch

import logging.CblLogger

import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter

import timber.log.Timber

/**
 * target is cast differently in each branch, so a target whose type does not match the branch for
 * taskId fails with ClassCastException when run() is called.
 */
class DispatchRunnable(val target: Any, val taskId: Int) : Runnable {

    /**
     * Ids 0, 3, 10 and 11 are compiled lambda bodies of served libraries (media3, work, datatransport,
     * firebase-installations), which the libraries keep private: they are run by name.
     */
    private fun runLibraryLambda(receiver: Any, owner: Class<*>, name: String) {
        // getDeclaredMethod(name) with no parameter types only finds a zero-argument method
        // declared on owner itself. A missing name throws NoSuchMethodException, and errors thrown
        // by the lambda arrive wrapped in InvocationTargetException; both escape from run().
        owner.getDeclaredMethod(name).apply { isAccessible = true }.invoke(receiver)
    }

    // The task id selects which action is run against the target.
    override fun run() {
        // The else branch catches every id not listed, including negative ids and ids above 28, so
        // a wrong id quietly runs the DataSourceListAdapter action.
        when (taskId) {
            0 -> runLibraryLambda(target as DefaultPreloadManager, DefaultPreloadManager::class.java, "lambda\$releaseInternal\$1")
            1 -> LivePagedList.a(target as LivePagedList)
            2 -> (target as InvalidationTracker).onAutoCloseCallback()
            // Unlike the other reflective ids, this lambda takes the worker as a parameter, so it
            // is looked up with a CoroutineWorker parameter type and invoked with a null receiver
            // and the target as its argument.
            3 -> CoroutineWorker::class.java.getDeclaredMethod("_init_\$lambda\$0", CoroutineWorker::class.java)
                .apply { isAccessible = true }
                .invoke(null, target as CoroutineWorker)
            // logCallStart rethrows any failure as IllegalStateException, so this branch can throw
            // out of run().
            4 -> logCallStart(target as ActiveCall)
            5 -> (target as com.couchbase.lite.c).n()
            6 -> {
                val purger = target as A_2
                // When flag d is set, the branch returns before touching e, skipping the purge,
                // the log line and the call to a(1000L).
                synchronized(purger.a) {
                    if (purger.d) {
                        return
                    }
                    purger.e = null
                }
                // Purge expired documents only while the database is still open.
                val purgedCount: Long = synchronized(purger.b_2.b_2) {
                    if (!purger.b_2.l()) {
                        // This return leaves run() entirely, so the log line and a(1000L) below
                        // are only reached after a purge has run.
                        return
                    }
                    val database = purger.b_2
                    synchronized(database.b_2) {
                        database.m()
                        database.k.o()
                    }
                }
                CblLogger.info(LogDomain.DATABASE, "Purged %d expired documents", purgedCount)
                purger.a(1000L)
            }
            7 -> refreshLiveQuery()
            8 -> dispatchNextTask(target as d_2)
            9 -> C4Log.a(target as W)
            10 -> runLibraryLambda(target as WorkInitializer, WorkInitializer::class.java, "lambda\$ensureContextsScheduled\$1")
            11 -> runLibraryLambda(target as FirebaseInstallations, FirebaseInstallations::class.java, "lambda\$getId\$1")
            12 -> SingleSignOnOrganizationLookupFragment.handleDelayedInputFocus(target as SingleSignOnOrganizationLookupFragment)
            13 -> MainDetailsProvider.runBeginWork(target as MainDetailsProvider)
            14 -> ProjectCreationFromTemplateDetailsController.createProjectFromTemplate(target as ProjectCreationFromTemplateDetailsController)
            15 -> TaskCreationPhotoScanTabController.selectStartingTab(target as TaskCreationPhotoScanTabController)
            16 -> (target as SwitchLambda).invoke()
            17 -> loadProjectTasks()
            18 -> (target as MelneVelSaveWorker).replayLastCommand()
            19 -> BaseCameraView.onImageUploadFailed(target as BaseCameraView)
            20 -> {
                val filter = target as PackageCarrierFilter
                val carriers = filter.carriers
                // Cases 20 to 23 share one rule for the right menu item. If the list is null or
                // empty, the empty state is shown. If the settings count equals the list size, the
                // clear state is shown. Otherwise the select state is shown. For example, with 5
                // carriers, a carrierSize() of 5 gives the clear state and 3 gives the select
                // state.
                if (carriers == null || carriers.isEmpty()) {
                    filter.onRightMenuItemChanged(EmptyScreenState(), EmptyMenuItemListener(2))
                } else if ((filter.filterSettings as PackageFilterSettings).carrierSize() == carriers.size) {
                    filter.onRightMenuItemChanged(ClearAllScreenState(), filter.clearListener)
                } else {
                    filter.onRightMenuItemChanged(SelectAllScreenState(), filter.selectAllListener)
                }
            }

            21 -> {
                val filter = target as PackageConditionFilter
                val conditions = filter.conditions
                if (conditions == null || conditions.isEmpty()) {
                    filter.onRightMenuItemChanged(EmptyScreenState(), EmptyMenuItemListener(3))
                } else if ((filter.filterSettings as PackageFilterSettings).conditionsSize() == conditions.size) {
                    filter.onRightMenuItemChanged(ClearAllScreenState(), filter.clearListener)
                } else {
                    filter.onRightMenuItemChanged(SelectAllScreenState(), filter.selectAllListener)
                }
            }

            22 -> {
                val filter = target as PackageTypeFilterCategory
                val subTypes = filter.subTypes
                if (subTypes == null || subTypes.isEmpty()) {
                    filter.onRightMenuItemChanged(EmptyScreenState(), EmptyMenuItemListener(4))
                } else if ((filter.filterSettings as PackageFilterSettings).packageTypesSize() == subTypes.size) {
                    filter.onRightMenuItemChanged(ClearAllScreenState(), filter.clearAllListener)
                } else {
                    filter.onRightMenuItemChanged(SelectAllScreenState(), filter.selectAllListener)
                }
            }

            23 -> {
                val filter = target as PackageFilterResidentSection
                val residentItems = filter.mResidentItems
                if (residentItems == null || residentItems.isEmpty()) {
                    filter.onRightMenuItemChanged(EmptyScreenState(), EmptyMenuItemListener(5))
                } else if ((filter.filterSettings as PackageFilterSettings).residentIdSize() == residentItems.size) {
                    filter.onRightMenuItemChanged(ClearAllScreenState(), filter.clearAllAction)
                } else {
                    filter.onRightMenuItemChanged(SelectAllScreenState(), filter.selectAllAction)
                }
            }

            24 -> VideoPreviewView.a(target as VideoPreviewView)
            25 -> (target as Disposable).dispose()
            26 -> {
                val activity = target as Activity
                // Toast.makeText needs a thread with a Looper, so this id must run on such a
                // thread, usually the main thread.
                Toast.makeText(activity, "You must be online to reset your session.", Toast.LENGTH_LONG).show()
            }
            27 -> GlTexture.a(target as GlTexture)
            28 -> RoxOperator.a(target as RoxOperator)
            else -> DataSourceListAdapter.b(target as DataSourceListAdapter)
        }
    }

    private fun refreshLiveQuery() {
        val liveQuery = target as LiveQuery
        try {
            var currentResult: ResultSet? = null
            // The loop repeats only when the compare-and-set fails while the state still reads
            // SCHEDULED. If any other state is read, the refresh is abandoned without running the
            // query.
            synchronized(liveQuery.d) {
                while (true) {
                    if (liveQuery.b_2.compareAndSet(T_2.SCHEDULED, T_2.STARTED)) {
                        currentResult = liveQuery.f
                        break
                    }
                    if (liveQuery.b_2.get() != T_2.SCHEDULED) {
                        return
                    }
                }
            }
            // The first refresh has no earlier result and executes the query. Later refreshes call
            // d() on the stored result instead.
            val newResult = if (currentResult == null) {
                liveQuery.c.execute()
            } else {
                currentResult!!.d()
            }
            CblLogger.debug(LiveQuery.g, "LiveQuery refresh: %s > %s", currentResult, newResult)
            // A null result publishes nothing, so listeners are only told about real results or
            // errors.
            if (newResult != null) {
                var changeChange = false
                synchronized(liveQuery.d) {
                    // The state is checked again because the query ran outside the lock. If the
                    // query was stopped meanwhile, the new result is dropped and no change is
                    // sent. Listeners are notified after the lock is released.
                    if (liveQuery.b_2.get() != T_2.STOPPED) {
                        liveQuery.f = newResult
                        changeChange = true
                    }
                }
                if (changeChange) {
                    val change = QueryChange(liveQuery.c, newResult, null)
                    liveQuery.a_5.p(change)
                }
            }
        } catch (err: CouchbaseLiteException) {
            // A query failure is still delivered to listeners, as a change with a null result and
            // the exception.
            val change = QueryChange(liveQuery.c, null, err)
            liveQuery.a_5.p(change)
        }
    }

    private fun loadProjectTasks() {
        val worker = target as MelneVelWorker
        val project = ModelProvider.modelForId(worker.projectId) as SPProject?
        if (project == null) {
            Timber.e("Project could not be loaded with id=%s", worker.projectId)
            return
        }
        // This registers the worker for updates on the project summary key before any rows are
        // built. It runs even if the location root check below then returns early.
        ModelProvider.modelWithUpdatesForId(PrideZaUtils.solsaNoSummaryKey(worker.projectId), worker)
        val projectRoot = project.locationRoot
        if (projectRoot == null) {
            Timber.e("Project Location root is null! Failed to load list for Project: %s", worker.projectId)
            return
        }
        val queryResults: ResultSet
        try {
            queryResults = TaskQueries(DatabaseManager.getInstance().database).queryTaskByParent(projectRoot.docId(), worker.projectId).execute()
        } catch (e: CouchbaseLiteException) {
            Timber.e(e, "Failed to run query for project tasks!")
            return
        }

        var groupNames = ArrayList<String?>()
        var count = 0
        val projectGroups = project.projectGroups
        // One empty bucket is created per project group, keyed by caseInsensitiveHash of its name.
        // A project without groups gets a single null group stored under key -1.
        if (projectGroups != null && projectGroups.size != 0) {
            count = projectGroups.size
            groupNames.addAll(projectGroups)
            for (i in 0 until count) {
                worker.modelsByGroupKey[MelneVelWorker.caseInsensitiveHash(groupNames[i])] = ArrayList<ProgressItemRow>()
            }
        } else {
            groupNames.add(null as String?)
            worker.modelsByGroupKey[-1L] = ArrayList<ProgressItemRow>()
            count = 1
        }

        // Each result is wrapped in its own try, so one bad document is logged and skipped while
        // the rest still load.
        for (result in queryResults) {
            try {
                val modelId = result.g("id")
                val model = ModelProvider.modelWithUpdatesForId(modelId, worker) as SPProgressItem?

                if (model == null) {
                    Timber.e("Failed to get model for ProgressItem with id: %s", modelId)
                } else {
                    var modelVersionId: String? = null
                    // The pending completion id becomes the row's sortKey; rows without a pending
                    // completion get a null sortKey. A missing completion model is only logged and
                    // does not drop the row.
                    if (model.hasPendingCompletion()) {
                        modelVersionId = model.currentPendingCompletionStep!!.completionID
                        val version = ModelProvider.modelWithUpdatesForId(modelVersionId, worker) as SPItemCompletion?
                        if (version == null) {
                            Timber.e("Failed to get model for Pending Completion with id: %s", modelVersionId)
                        }
                    }

                    if (MelneVelWorker.canActOnItem(model, false, false, true)) {
                        val row = worker.buildRow(model)
                        row.sortKey = modelVersionId
                        val groupName = model.groupName

                        if (groupName != null) {
                            (worker.modelsByGroupKey[MelneVelWorker.caseInsensitiveHash(model.groupName)] as ArrayList<ProgressItemRow>).add(row)
                        } else {
                            (worker.modelsByGroupKey[-1L] as ArrayList<ProgressItemRow>).add(row)
                        }
                    } else {
                        Timber.v("Skipping task [%s] - permissions do not allow viewing.", modelId)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to build a subtask row for document [%s]", result.g("id"))
            }
        }

        var groupIndex = 0
        while (groupIndex < count) {
            val userName = groupNames[groupIndex]
            val list = worker.modelsByGroupKey[MelneVelWorker.caseInsensitiveHash(userName)] as ArrayList<ProgressItemRow>
            // Each group is sorted with the comparator and then reversed, so its rows are added in
            // the reverse of the comparator's order.
            Collections.sort(list, ItemComparator(11))
            Collections.reverse(list)
            val listSize = list.size
            // Group names with text are shown upper-cased in the default locale. Null or blank
            // names are kept as they are.
            var groupName = if (com.facebook.imageutils.UiHelpers.hasText(userName)) {
                val locale = Locale.ENGLISH
                ("" + userName).uppercase(Locale.getDefault())
            } else {
                userName
            }
            val pinned = ArrayList<RowState>(listSize)
            var groupVisibleCount = 0
            for (index in 0 until listSize) {
                val rows = list[index]
                // Every row gets its own RowState carrying the group label, the group hash and
                // sortKey set to the group size. groupVisibleCount counts the rows whose progress
                // item is complete.
                val pin = RowState()
                pin.label = groupName
                pin.rowId = MelneVelWorker.caseInsensitiveHash(userName)
                pin.selected = true
                pin.sortKey = listSize

                rows.imageRequest = pin
                val subtask = rows.progressItem
                if (subtask != null && subtask.isComplete) {
                    groupVisibleCount++
                }
                pinned.add(rows.imageRequest)
            }

            // Headers can only get the completed count after the whole group has been counted. The
            // tracker is told the group is complete when that count equals the group size: a group
            // of 4 rows with 4 complete gives true, with 3 complete gives false.
            for (header in pinned) {
                header.sortGroup = groupVisibleCount
                worker.groupTracker.updateGroupCompletion(header.rowId, groupVisibleCount == header.sortKey)
            }

            // models and visibleModels are changed only under worker.lock, one group at a time.
            synchronized(worker.lock) {
                worker.models.addAll(list)
                worker.visibleModels.addAll(list)
                groupIndex++
            }
        }
        // isLoaded is set before maybeRefreshSummary is asked. When that returns false, rows are
        // regrouped with an empty list.
        synchronized(worker.lock) {
            worker.summaryHelper.isLoaded = true
            if (!worker.maybeRefreshSummary()) {
                worker.regroupRows(worker.settingsProvider.tracker, ArrayList<RowItem>())
            }
        }
    }

    private fun logCallStart(call: ActiveCall) {
        try {
            val metadataMap = HashMap<String, Any?>()
            val currentUser = call.fromUser
            val itemId = call.progressItemId
            val toUser = call.toUser

            val toNumber = call.toPhoneNumber.rawNumber
            metadataMap.put("fromUserId", currentUser.docId())
            metadataMap.put("toUserId", toUser.docId())
            metadataMap.put("toNumber", toNumber)
            metadataMap.put("numberToCall", call.numberToCall)
            metadataMap.put("locationId", call.location.docId())
            metadataMap.put("progressItemId", itemId)
            metadataMap.put("progressItemType", call.progressItemType)
            metadataMap.put("fromUserMaskNumber", call.fromUserMaskNumber)
            metadataMap.put("directCall", call.directCall)

            // The change log code depends only on whether the called user is a resident.
            val code = if (toUser.isResident()) "user-to-resident-call-start" else "user-to-user-call-start"

            // The change log entry is tied to the model for the progress item id and records the
            // calling user and the location.
            val entry = SPChangeLogEntry(code,
                    ModelFactory.modelForDocumentId(itemId),
                    metadataMap, null, call.fromUser, call.location, false)
            entry.save()
            return
        } catch (e: Exception) {
            Timber.e(e, "Failed to save call log information!")
            throw IllegalStateException(e)
        }
    }

    private fun dispatchNextTask(queue: d_2) {
        var terminus: CountDownLatch?
        synchronized(queue) {
            // The head item is removed and handed to a() while the queue's lock is held, so other
            // threads using that lock cannot interleave with it.
            queue.a(queue.b_2.remove() as com.couchbase.lite.internal.c)
            // The latch is only captured when this call left the queue empty. For example, with
            // two items queued, the first call leaves one and does not count down, while the
            // second leaves none and does.
            terminus = if (queue.b_2.size > 0) {
                null
            } else {
                queue.c
            }
        }
        // countDown is called after the lock is released, so threads woken by the latch are not
        // held up by this thread's lock on the queue.
        if (terminus != null) {
            terminus!!.countDown()
        }
    }

}
