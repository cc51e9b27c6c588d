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
import java.util.concurrent.TimeUnit

class GetSyncStatusForDisplay(val getCurrentSyncStatusState: GetCurrentSyncStatusState) :
    BaseUseCase<Observable<SyncStatusForDisplay>> {

    override fun invoke(): Observable<SyncStatusForDisplay> = observeSyncStatus()

    fun observeSyncStatus(): Observable<SyncStatusForDisplay> {
        // combineLatest emits nothing until every source has emitted once. The intervals start at
        // zero, so the network stream is what delays the first status.
        return Observable.combineLatest<ConnectionState,
                List<WorkInfo>,
                PushReplicatorStatusState,
                SyncState>(
                getCurrentSyncStatusState.networkChangeListener.observeNetworkState(),
                Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                        .flatMap(FunctionDispatcher(getCurrentSyncStatusState.workManagerChangeListener, 14))
                        .distinctUntilChanged(),
                Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                        .flatMap<PushReplicatorStatusState>(
                                ChainedMapperFunction(7,
                                        getCurrentSyncStatusState.pushReplicationChangeListener,
                                        (AppAccess.getAppComponent(getCurrentSyncStatusState.pushReplicationChangeListener.context)
                                                as StorageComponentImpl).syncManager()))
                        .distinctUntilChanged(),
                SyncStatusCombiner())
                .onErrorResumeWith(ErrorSyncStatusSource())
                .flatMap<SyncStatusForDisplay>(FunctionDispatcher(this, 13))
                .onErrorResumeWith(Observable.just(SyncStatusForDisplay(R.drawable.cloud_circle_solid_alert,
                        R.attr.bane,
                        R.string.sync_status_error_name,
                        R.string.sync_status_error_description)))
    }
}
