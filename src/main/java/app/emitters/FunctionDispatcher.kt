package app.emitters

import dallaRix.MultiCallbackHandler
import app.appointment.AppointmentPreferenceHandler
import app.asset.view.AppointmentPreferenceModel
import app.rows.RowBuilderResults
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceUiTextForTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfUserCanCreateTask
import app.timetracking2.DispatchingListener
import app.assets.list.NoAssetFoundGroupedAssets
import app.assets3.NearestAssetsResponseValues
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import app.timetracking.RepositoryHolder
import app.timetracking.TimeTrackingUploadFunction
import com.obmevia.sightplanlib.db.time_tracking.TimeTrackingEvent
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

/**
 * Shared Rx step: [kind] selects which mapping runs on the incoming value with the captured
 * [target]. The kinds whose source the tree holds start that source:
 * 0 flattens a task list's groups (EmitterDispatcher kind 0, the target being the group state),
 * 1 sends the time tracking rows (SourceEmitter kind 3, the target being the time event sync holder),
 * 6 groups the nearby assets by asset type for the nearby-assets list, 8 the task detail's
 * appointment preference row, 9 its asset row,
 * 10 follows a new page controller (SourceEmitter kind 14), 13 turns a sync state into what the
 * sync status shows (SourceEmitter kind 15), 14 polls the upload work infos (DispatchingListener
 * kind 11), 16 joins the package details sections, 17 builds a package page controller from the
 * package list's source data (ObservableSupplier kind 0, the target being the PackageListState),
 * 20 formats the audio scrubber's position, 21 the task detail's prior documentation section;
 * the two-value form (kind -1, the second value being the SyncHandler) tells, on each tick of
 * the sign-out's wait, whether the sync is idle (SyncStateSource kind 0).
 * Any other kind has no known mapping here and fails the stream with an
 * IllegalStateException.
 */
@Suppress("UNCHECKED_CAST")
class FunctionDispatcher<T : Any, R : Any>(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function<T, R> {

    @JvmField
    var second: Any? = null

    /** A step built from two captured values (the target and a helper), with no kind of its own. */
    constructor(target: Any?, second: Any?) : this(target, -1) {
        this.second = second
    }

    /** A step built from a kind and two captured values. */
    constructor(kind: Int, target: Any?, second: Any?) : this(target, kind) {
        this.second = second
    }

    override fun apply(value: T): R {
        val result: Any = when (kind) {
            -1 -> Observable.create(app.sync.SyncStateSource(second as app.sync.SyncHandler, 0))
            0 -> {
                val pair = value as Pair<*, *>
                Observable.create(EmitterDispatcher(pair.first, 0, target, pair.second))
            }
            // The local time events not yet sent (SourceEmitter kind 3) go to the time event
            // endpoint: token, upload and TTL (TimeTrackingUploadFunction 0, 1), up to three
            // retries (3), then the failure result (4). Nothing is sent for an empty list.
            1 -> {
                val manager = (target as RepositoryHolder).repository
                Observable.create(SourceEmitter(3, value, manager))
                    .concatMap { events -> if ((events as List<TimeTrackingEvent>).isEmpty()) Observable.empty<Any>()
                        else Observable.just<Any>(TimeTrackingEvents(events))
                            .flatMap(TimeTrackingUploadFunction(manager, 0) as Function<Any, ObservableSource<Any>>)
                            .flatMap(TimeTrackingUploadFunction(manager, 1) as Function<Any, ObservableSource<Any>>)
                            .retryWhen(TimeTrackingUploadFunction(manager, 3) as Function<Observable<Throwable>, ObservableSource<Any>>)
                            .onErrorResumeNext(TimeTrackingUploadFunction(manager, 4) as Function<Throwable, ObservableSource<Any>>) }
            }
            6 -> {
                // Nearby assets of one asset type form one group, in the order they came; an asset
                // without a type stays a group of its own.
                val nearest = (value as NearestAssetsResponseValues).nearestAssets
                val groups = LinkedHashMap<String, List<SPSlimAsset>>()
                for (asset in nearest) {
                    val key = asset.getApplicableAssetTypeId() ?: asset.assetDocId
                    groups[key] = (groups[key] ?: emptyList()) + asset
                }
                Single.just(NoAssetFoundGroupedAssets(groups))
            }
            // The task detail's appointment preference row of the task in the change set: its
            // preference's long form, with the undo action behind it where the user may create
            // tasks; no rows when the task has no preference.
            8 -> {
                val handler = target as AppointmentPreferenceHandler
                val task = (value as ChangeSet).stringModelMap.values.firstOrNull { it is SPProgressItem } as SPProgressItem?
                val text = task?.docId()?.let { handler.buildUiText(BuildAppointmentPreferenceUiTextForTask.RequestValues(it, com.obmevia.sightplanmobile.R.attr.primaryText)) }
                val locationId = task?.locationRoot?.docId()
                if (task == null || text == null) handler.vendEmptyResultsObservable()
                else Observable.just(RowBuilderResults(handler.rowKey, listOf(AppointmentPreferenceModel(task, text,
                    locationId != null && handler.canCreateTask(CheckIfUserCanCreateTask.RequestValues(locationId))).apply { listener = handler })))
            }
            // The task detail's asset row of the task in the change set.
            9 -> (target as app.assets2.AssetIdsSection).buildRows(value as com.obmevia.sightplanlib.model.ChangeSet)
            10 -> Observable.create(SourceEmitter(14, value, target))
            11 -> Observable.create(MultiCallbackHandler(this, 9))
            13 -> Observable.create(SourceEmitter(15, value, target))
            14 -> Observable.create(DispatchingListener(target, 11) as ObservableOnSubscribe<Any>)
            // The package details screen: one section's rows replace that section and the joined
            // list of all sections goes on (EpoxyPackageDetailsRootController's map step).
            16 -> com.obmevia.sightplanmobile.packages.details.EpoxyPackageDetailsRootController.applyRowResults(
                target as com.obmevia.sightplanmobile.packages.details.EpoxyPackageDetailsRootController,
                value as app.rows.RowBuilderResults
            )
            17 -> Observable.create(SourceEmitter(24, value, target))
            // The audio scrubber: a playback position becomes the elapsed/remaining texts and the
            // seek bar position (ScrubbingConsumer 1).
            20 -> (target as com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubbingAudioPresenter)
                .formatTimes(value as app.playback.ActivePlaybackData)
            // The task detail's prior documentation section: hidden (tasks other than projects and
            // their subtasks) shows no rows, loading its loading row, a summary the prior item's rows
            // (the project's, or the subtask's own), as the prior documentation screen makes that
            // item; "none selected" shows no rows (its own rows are not written).
            21 -> {
                val section = target as app.solsano.models.PriorSummarySection
                when (value) {
                    app.solsano.models.PrideZaState.HIDDEN -> section.vendEmptyResultsObservable()
                    app.solsano.models.PrideZaState.NONE_SELECTED -> section.vendEmptyResultsObservable()
                    app.solsano.models.PrideZaState.LOADING -> Observable.just(app.rows.RowBuilderResults(section.rowKey,
                        listOf(app.solsano.models.AnnotatedPrideZaLoadingViewModel().apply { setLoadingId() })))
                    is app.solsano.models.ProgressSummary -> {
                        val item = com.obmevia.sightplanlib.model.ModelProvider.modelForId(section.itemId) as com.obmevia.sightplanlib.model.task.SPProgressItem
                        val prior = com.obmevia.sightplanlib.model.task.selection.PriorModelsFactory().priorSummaryToObtaRenItem(
                            value.priorSummary, item.isSubtask, if (item.isSubtask) item.docId() else null)
                        Observable.just(app.rows.RowBuilderResults(section.rowKey,
                            section.buildRows(prior, true, false, section.onRowClick) ?: emptyList<Any>()))
                    }
                    else -> throw IllegalStateException("No rows for prior documentation state $value")
                }
            }
            else -> throw IllegalStateException("No mapping for FunctionDispatcher kind $kind")
        }
        return result as R
    }
}
