package com.obmevia.sightplanmobile.assets

import androidx.annotation.Keep
import com.couchbase.lite.k0
import com.obmevia.sightplanlib.model.user.Permission
import app.network.ConnectionState

/**
 * Sealed class to denote the type of updates that can be sent to the asset detail view
 */
@Keep
sealed class AssetDetailRefresh {

    /**
     * Update denoting that the network state has changed
     */
    @Keep
    data class NetworkStateUpdate(val state: ConnectionState) : AssetDetailRefresh()

    /**
     * Update denoting that the linked tasks attached to the asset have changed
     */
    @Keep
    data class LinkedTasksUpdate(val results: List<k0>) : AssetDetailRefresh()

    /**
     * Update denoting that the child assets attached to the asset have changed
     */
    @Keep
    data class ChildAssetUpdate(val results: List<k0>) : AssetDetailRefresh()

    /**
     * Signal to load assets for the location attached to the asset detail view
     */
    @Keep
    object LocationAssetsUpdate : AssetDetailRefresh()

    /**
     * Signal that the permission for the asset detail view has changed
     */
    @Keep
    data class PermissionsChangeUpdate(val permission: Permission) : AssetDetailRefresh()

    /**
     * No operation
     */
    @Keep
    object NoOp : AssetDetailRefresh()
}
