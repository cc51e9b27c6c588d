/*
 * An Rx function that wraps an incoming list of CostEntryListModel in a Single created from a
 * SourceEmitter that uses the repository's item builder; every kind value produces the same
 * Single.
 */
package app.costlist.ui

import app.emitters.SourceEmitter
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class CostListMapper(val repository: CostListRepository, val kind: Int) : Function<Any,Any> {

    override fun apply(source: Any): Any = when(kind) {
        0-> Single.create(
            SourceEmitter(5, repository.itemBuilder, source as List<CostEntryListModel>))
        else -> Single.create(
            SourceEmitter(5, repository.itemBuilder, source as List<CostEntryListModel>))
    }

}
