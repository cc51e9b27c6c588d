/*
 * Carries the status use case and the LiveData that SyncStatusFragment renders.
 */
package app.sync2

import androidx.lifecycle.MutableLiveData
import app.events.DisposableViewModel

class SyncStatusViewModel(val getSyncStatusForDisplay: GetSyncStatusForDisplay) : DisposableViewModel() {
    val statusLiveData = MutableLiveData<SyncStatusForDisplay>()
}
