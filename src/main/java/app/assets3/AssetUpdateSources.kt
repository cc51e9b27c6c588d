/*
 * Bundles the media update source and the location asset update use case into one value.
 */
package app.assets3

import app.assets.filter.DefaultSingleUseCase

class AssetUpdateSources(val assetMediaUpdateSource: AssetMediaUpdateSource, val locationAssetUpdateSource: DefaultSingleUseCase)
