/*
 * Casts each value to Permission and returns a one-item Observable of PermissionsChangeUpdate,
 * throwing ClassCastException for other types.
 */
package com.obmevia.sightplanmobile.assets

import com.obmevia.sightplanlib.model.user.Permission
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal object PermissionsChangeUpdateMapper : Function<Any, Any> {
    override fun apply(update: Any): Any {
        return Observable.just(AssetDetailRefresh.PermissionsChangeUpdate(update as Permission))
    }
}
