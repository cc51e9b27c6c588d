package app.sync2

import app.network.NetworkStateStream
import com.obmevia.sightplanmobile.assets.usecase.BaseUseCase

/**
 * Holds the network, work and push replication sources that GetSyncStatusForDisplay combines.
 */
class GetCurrentSyncStatusState(val workManagerChangeListener: WorkManagerChangeListener,
                                val networkChangeListener: NetworkStateStream,
                                val pushReplicationChangeListener: PushReplicationChangeListener) : BaseUseCase<GetCurrentSyncStatusState> {

    /** The held sources, for callers that take it as a use case. */
    override fun invoke(): GetCurrentSyncStatusState = this
}
