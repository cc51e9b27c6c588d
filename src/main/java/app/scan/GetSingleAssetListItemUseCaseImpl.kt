/*
 * Implements GetSingleAssetListItemUseCase, holding a location asset use case and a
 * slim-asset-to-list-item transformer; the class body declares no members.
 */
package app.scan

import app.asset.view.SlimAssetToAssetListItemTransformer
import app.assets3.LocationAssetUseCaseImpl
import com.obmevia.sightplanmobile.assets.creation.photo_scan.GetSingleAssetListItemUseCase

class GetSingleAssetListItemUseCaseImpl(
    val getLocationAssetUseCase: LocationAssetUseCaseImpl,
    val transformerSlimAssetToAssetListItem: SlimAssetToAssetListItemTransformer,
) : GetSingleAssetListItemUseCase {
}
