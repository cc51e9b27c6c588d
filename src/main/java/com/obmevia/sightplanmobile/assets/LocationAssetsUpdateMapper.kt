/*
 * Requires a String input, otherwise ClassCastException, and returns a Single of the
 * LocationAssetsUpdate signal instead of an Observable.
 */
package com.obmevia.sightplanmobile.assets

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

internal object LocationAssetsUpdateMapper : Function<Any, Any> {
    override fun apply(it: Any): Any {
        it as String
        return Single.just(AssetDetailRefresh.LocationAssetsUpdate)
    }
}
