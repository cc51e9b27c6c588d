/*
 * Wraps each incoming value, cast to a list of k0, in an Observable emitting one ChildAssetUpdate;
 * a non-list throws ClassCastException.
 */
package com.obmevia.sightplanmobile.assets

import com.couchbase.lite.k0
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal object ChildAssetUpdateMapper : Function<Any, Any> {

    override fun apply(result: Any): Any {
        @Suppress("UNCHECKED_CAST")
        return Observable.just(AssetDetailRefresh.ChildAssetUpdate(result as List<k0>))
    }
}
