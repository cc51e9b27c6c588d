/*
 * Keeps a repository and a lazily created validity flag the cost dialog shares.
 */
package app.click

import app.events.DisposableViewModel
import app.observable.ObservableLiveData

class CostViewModel (val repository: CostRepository) : DisposableViewModel() {

    val liveData: Lazy<ObservableLiveData<Boolean>> = lazy(CostStateFactory)

}
