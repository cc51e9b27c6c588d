/*
 * Implements AssetMediaDataSource over the given temporary asset document store, which it exposes
 * as a property.
 */
package app.assets.filter

import com.obmevia.sightplanlib.model.asset.TempAssetDocumentStore
import com.obmevia.sightplanmobile.assets.dataSources.AssetMediaDataSource

class LocalAssetMediaDataSource(val localDocumentStore: TempAssetDocumentStore): AssetMediaDataSource
