/*
 * Implements AssetMediaRepository over a LocalAssetMediaDataSource, which it keeps as a public
 * property.
 */
package app.assets.filter

import com.obmevia.sightplanmobile.assets.dataSources.AssetMediaRepository

class AssetMediaRepositoryImpl(val dataSource: LocalAssetMediaDataSource):
    AssetMediaRepository
