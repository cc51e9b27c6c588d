package app.costedit

import app.events.DisposableViewModel
import app.observable.ObservableLiveData

/**
 * Holds the initial values and the save-enabled state for one edit dialog.
 */
class CostEditViewModel(val repository: CostEditRepository): DisposableViewModel() {
    // Whether the current input differs from the initial values and can be saved
    val resultLiveData: ObservableLiveData<Boolean> by lazy { ObservableLiveData<Boolean>() }
}
