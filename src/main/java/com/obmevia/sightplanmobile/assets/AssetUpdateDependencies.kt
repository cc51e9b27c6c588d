package com.obmevia.sightplanmobile.assets

import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import app.assets.filter.DefaultSingleUseCase
import app.network.NetworkStateStream
import app.model.update.ModelUpdateSourceHolderC

/**
 * Dependencies required for updating assets.
 */
class AssetUpdateDependencies(
    val locationAssetUpdateSource: DefaultSingleUseCase,
    val localDatabaseManager: LocalDatabaseManager,
    val networkChangeListener: NetworkStateStream,
    val userPermissionListener: ModelUpdateSourceHolderC
)
