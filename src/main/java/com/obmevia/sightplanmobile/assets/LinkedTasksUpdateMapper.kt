/*
 * Casts each value to a list of k0 and returns a one-item Observable of LinkedTasksUpdate; the
 * erased cast leaves elements unchecked.
 */
package com.obmevia.sightplanmobile.assets

import com.couchbase.lite.k0
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal object LinkedTasksUpdateMapper : Function<Any, Any> {

    override fun apply(result: Any): Any {
        @Suppress("UNCHECKED_CAST")
        return Observable.just(AssetDetailRefresh.LinkedTasksUpdate(result as List<k0>))
    }
}
