/*
 * Holds the repository plus the view-state and selection-state LiveData the fragment observes.
 */
package app.solsano

import androidx.lifecycle.MutableLiveData
import app.events.DisposableViewModel

class PrideZaSelectionViewModel(
    val repository: PrideZaSelectionRepository
) : DisposableViewModel() {

    val viewState: MutableLiveData<PrideZaViewState> = MutableLiveData()
    val selectionState: MutableLiveData<PlaceholderBase> = MutableLiveData()
}
