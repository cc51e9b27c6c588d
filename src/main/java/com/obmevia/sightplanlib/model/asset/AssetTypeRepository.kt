/*
 * Declares asset type lookups by location or document id, most in a blocking form with a nullable
 * result plus an RxJava Single form.
 */
package com.obmevia.sightplanlib.model.asset

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface AssetTypeRepository {
    fun getAllAssetTypesWithUpdates(assetDocId: String):Observable<List<SPAssetType>>
    fun getAllAssetTypes(locationId: String): List<SPAssetType>?
    fun getAllAssetTypesAsync(locationId: String): Single<List<SPAssetType>>
    fun getAssetTypeForId(assetTypeId: String, locationId: String?): SPAssetType?
    fun getAssetTypeForIdAsync(assetTypeId: String, locationId: String?): Single<SPAssetType>
    /**
     * Differs from getAssetTypeForId by taking an asset types document id rather than an optional
     * location id.
     */
    fun getAssetTypeForIdSpecific(assetTypeId: String, assetTypesDocId: String): SPAssetType?
    fun getAssetTypeForIdSpecificAsync(assetTypeId: String,assetTypesDocId: String): Single<SPAssetType>
    fun getAllAssetTypesCollection(locationId: String): SPAssetTypesCollection?
}
