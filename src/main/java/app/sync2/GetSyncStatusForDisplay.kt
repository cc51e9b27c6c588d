/*
 * Builds the sync status shown to the user. Network state and two polled sources are merged into
 * one SyncState by SyncStatusCombiner: WorkManager work info and push-replicator status, each read
 * once a second and deduplicated. That state is then mapped into a SyncStatusForDisplay. Failures
 * are caught at two points: before mapping they become SyncState.Error, and after mapping they
 * become a fixed alert display.
 */
package app.sync2

import androidx.work.WorkInfo
import app.emitters.FunctionDispatcher
import app.network.ConnectionState
import app.sync.StorageComponentImpl
import app.timetracking.ChainedMapperFunction
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.usecase.BaseUseCase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

/**
 * Needed because the ChainedMapperFunction below is cast to Function<Long,
 * Observable<PushReplicatorStatusState>>.
 */
@Suppress("UNCHECKED_CAST")
class GetSyncStatusForDisplay(val getCurrentSyncStatusState: GetCurrentSyncStatusState) :
    BaseUseCase<Observable<SyncStatusForDisplay>> {

    /**
     * Each call builds a new stream with its own interval timers; nothing is shared between
     * subscribers.
     */
    override fun invoke(): Observable<SyncStatusForDisplay> = observeSyncStatus()

    fun observeSyncStatus(): Observable<SyncStatusForDisplay> {
        // combineLatest emits only once all three sources have emitted, then re-runs the combiner
        // whenever any of them emits. distinctUntilChanged keeps repeated identical poll results
        // from triggering recombination. The second onErrorResumeWith ends the stream with the
        // alert display.
        return Observable.combineLatest<ConnectionState,
                List<WorkInfo>,
                PushReplicatorStatusState,
                SyncState>(
                getCurrentSyncStatusState.networkChangeListener.observeNetworkState(),
                Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                        .flatMap(FunctionDispatcher<Long, Observable<List<WorkInfo>>>(getCurrentSyncStatusState.workManagerChangeListener, 14))
                        .distinctUntilChanged(),
                Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                        .flatMap<PushReplicatorStatusState>(
                                ChainedMapperFunction(7,
                                        getCurrentSyncStatusState.pushReplicationChangeListener,
                                        (AppAccess.getDataStorageComponent(getCurrentSyncStatusState.pushReplicationChangeListener.context)
                                                as StorageComponentImpl).syncManager())
                                        as Function<Long, Observable<PushReplicatorStatusState>>)
                        .distinctUntilChanged(),
                SyncStatusCombiner())
                .onErrorResumeWith(ErrorSyncStatusSource())
                .flatMap<SyncStatusForDisplay>(FunctionDispatcher<SyncState, Observable<SyncStatusForDisplay>>(this, 13))
                .onErrorResumeWith(Observable.just(SyncStatusForDisplay(R.drawable.cloud_circle_solid_alert,
                        R.attr.bane,
                        R.string.sync_status_error_name,
                        R.string.sync_status_error_description)))
    }
}
