/*
 * Declares the interactor for GetAssetForDisplayUseCase, holding an asset API service, a slim
 * asset resolver and a user database manager, and adding no members of its own.
 */
package app.assets3

import app.assets2.SlimAssetResolver
import app.database2.UserDatabaseManager
import com.obmevia.sightplanlib.network.service.AssetApiService
import com.obmevia.sightplanmobile.assets.usecase.GetAssetForDisplayUseCase

class GetAssetForDisplayInteractor(val assetApiService: AssetApiService, val slimAssetQueryTransformer: SlimAssetResolver, val databaseHandler: UserDatabaseManager) : GetAssetForDisplayUseCase
