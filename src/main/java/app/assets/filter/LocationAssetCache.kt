/*
 * Keeps the slim assets of one location in memory, split by page number, and serves single assets
 * or the whole set from them. Only updateCache fills it. A change of location discards every page.
 * Then each query result whose revision differs from the cached page's is read from its document,
 * converted with the temp-asset updates applied, and stored under its page. getCachedAsset and
 * getAllCachedAssets only read pages, so they find nothing until updateCache has run.
 */
package app.assets.filter

import android.util.SparseArray
import androidx.core.util.forEach
import app.assets3.GroupedAssetsMedia
import app.database2.ModelRepository
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.SPLocationAssetCollection
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAssetFactory
import com.obmevia.sightplanlib.model.asset.SPTempAssetToSlimAssetTransformer
import com.obmevia.sightplanmobile.assets.dataSources.LocationAssetDataSource
import com.obmevia.sightplanmobile.assets.dataSources.LocationAssetUpdate
import timber.log.Timber

class LocationAssetCache
(
    private val syncModelRepository: ModelRepository,
    assetFactory : SPSlimAssetFactory,
    private val spTempAssetToSlimAssetTransformer : SPTempAssetToSlimAssetTransformer,
    private val assetTypeCollectionIdRetriever: AssetTypeCollectionIdRetriever
) : LocationAssetDataSource {

    // Stays null until the first update, so the first update always starts from an empty cache.
    private var currentLocationId: String? = null
    // Keyed by pageNumber. A location change replaces it rather than clearing it.
    private var pageCache : SparseArray<LocationAssetCacheItem> =
        SparseArray()

    fun getAllCachedAssets() : java.util.ArrayList<SPSlimAsset>
    {
        val assets = java.util.ArrayList<SPSlimAsset>()
        // SparseArray keeps keys sorted, so assets come out page by page in ascending page order.
        pageCache.forEach { key, locationAssetCacheItem ->
            pageCache[key]?.assets?.values?.let { assets.addAll(it) }
        }
        return assets
    }

    fun getCachedAsset(id : String) : SPSlimAsset?
    {
        // If two pages hold the same id, the lower page number wins.
        pageCache.forEach { key, locationAssetCacheItem ->
            pageCache[key]?.assets?.get(id)?.let { return it }
        }

        return null
    }

    fun updateCache(locationAssetsUpdate: LocationAssetUpdate, groupedAssetsMedia: GroupedAssetsMedia)
    {
        if (locationAssetsUpdate.locationId != this.currentLocationId){
            this.currentLocationId = locationAssetsUpdate.locationId
            pageCache = SparseArray()
        }

        val queryResults = locationAssetsUpdate.queryResults
        // Resolved once per update, before any page is parsed.
        val assetTypeId = assetTypeCollectionIdRetriever.resolveAssetTypesId(locationAssetsUpdate.locationId)

        queryResults.forEach {
            val cachedItem = pageCache[it.pageNumber]
            // A page missing from the cache has a null revision, so it counts as changed; an
            // unchanged revision skips the document read entirely.
            val pageContainsUpdates = it.revisionId != cachedItem?.revisionId
            if (pageContainsUpdates){

                // A document that is not an SPLocationAssetCollection, or that has no raw assets,
                // leaves updated null.
                val parsed = ModelProvider.modelForId(it.docId) as? SPLocationAssetCollection
                val updated =
                    parsed?.rawAssets?.let { raw->
                    spTempAssetToSlimAssetTransformer.parseWithTempAssetsUpdate(
                        rawAssets = raw,
                        locationId = parsed.locationId!!,
                        assetTypeCollectionId = assetTypeId,
                        tempAssetUpdates = groupedAssetsMedia.updateMap as Map<String, List<String>>
                    )
                }

                // On a null result, any old entry stays with its old revision, so the page is read
                // again on the next update.
                if (updated == null) Timber.e("Raw assets are null on location assets doc: ${it.docId}")
                else pageCache.put(
                    it.pageNumber,
                    LocationAssetCacheItem(it.revisionId, updated)
                )


            }
        }
    }
}
