/*
 * Declares an interactor that holds an AssetApiService and implements AddAssetIdToAssetUseCase,
 * adding no members of its own.
 */
package app.assets3

import com.obmevia.sightplanlib.network.service.AssetApiService
import com.obmevia.sightplanmobile.assets.usecase.AddAssetIdToAssetUseCase

class AddAssetIdToAssetInteractor(val apiService: AssetApiService) : AddAssetIdToAssetUseCase
