/*
 * Casts each value to ConnectionState and returns an Observable emitting one NetworkStateUpdate;
 * any other type throws ClassCastException.
 */
package com.obmevia.sightplanmobile.assets

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import app.network.ConnectionState

internal object NetworkStateUpdateMapper : Function<Any, Any> {

    override fun apply(value: Any): Any {
        return Observable.just(AssetDetailRefresh.NetworkStateUpdate(value as ConnectionState))
    }
}
