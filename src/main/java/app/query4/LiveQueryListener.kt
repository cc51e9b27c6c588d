/*
 * Receives query change callbacks and republishes non-empty row lists through a lazily created
 * BehaviorSubject. Late subscribers get the latest list, and an empty result never replaces it.
 */
package app.query4

import app.timetracking3.LocalStore
import com.couchbase.lite.f0_2 as QueryChange
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.q
import com.couchbase.lite.q0
import io.reactivex.rxjava3.subjects.BehaviorSubject

class LiveQueryListener(val localDocumentStore: LocalStore) :
    QueryChangeListener {
    var query: q0? = null
    var listenerToken: q? = null

    val resultsSubject: BehaviorSubject<ArrayList<*>> by lazy {
        BehaviorSubject.create<ArrayList<*>>()
    }

    override fun changed(change: QueryChange) {
        change.b?.let {
            val rows = it.a()
            if (rows.isNotEmpty()) {
                // Source changed
                resultsSubject.onNext(rows)
            }
        }
    }
}
