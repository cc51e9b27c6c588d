package app.rows

import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.task.SPProgressItem
import io.reactivex.rxjava3.core.Observable

/**
 * A section of rows in a list, known by [rowKey]; the sections build their rows from the models
 * of a change set.
 */
abstract class BaseRowItem(val rowKey: String) {

    /** The result a section gives when it has no rows to show. */
    fun vendEmptyResultsObservable(): Observable<RowBuilderResults> = Observable.just(RowBuilderResults(rowKey, emptyList<Any>()))

    companion object {
        /** The progress item with [docId] in [models], or null when it is not there. */
        @JvmStatic
        fun findProgressItem(docId: String?, models: Map<String, BaseModel>?): SPProgressItem? =
            if (docId == null || models == null) null else models[docId] as? SPProgressItem

        @JvmStatic
        fun findItem(docId: String?, models: Map<String, BaseModel>?): SPProgressItem? = findProgressItem(docId, models)
    }
}
