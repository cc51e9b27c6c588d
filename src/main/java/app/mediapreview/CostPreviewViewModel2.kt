/*
 * Holds cost preview state: the entry converter, the loaded items, their CostPreviewData and a
 * result stream, where result delegates to mutableResult so both read the same object.
 */
package app.mediapreview

import app.costs.list.CompletionCostEntryConverter
import app.events.DisposableViewModel
import app.observable.ObservableLiveData

class CostPreviewViewModel2(
    val completionCostTransformer: CompletionCostEntryConverter,
) : DisposableViewModel() {
    val mutableResult: ObservableLiveData<Any> =
        ObservableLiveData<Any>()
    val result: ObservableLiveData<Any> by this::mutableResult
    var items: List<Any> = emptyList()
    var costPreviewData: CostPreviewData? = null
}
