/*
 * Declares an interactor for AssetReplaceInnerListUseCase that holds an AssetSearchUseCase and a
 * SlimAssetResolver, adding no members of its own.
 */
package app.assets3

import app.assets.viewmodel.AssetSearchUseCase
import app.assets2.SlimAssetResolver
import com.obmevia.sightplanmobile.assets.usecase.AssetReplaceInnerListUseCase

class AssetReplaceInnerListInteractor(val listItemRetriever: AssetSearchUseCase, val slimAssetQueryTransformer: SlimAssetResolver) : AssetReplaceInnerListUseCase
