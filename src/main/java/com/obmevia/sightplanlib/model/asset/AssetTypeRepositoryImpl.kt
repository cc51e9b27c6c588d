/*
 * Finds asset types by reading asset-type collections from ModelProvider under ids of the form
 * "assettypes:<scope>". The scopes are tried in order: the location, then its organization, then
 * global. The synchronous methods return null on a miss. The Async variants wrap the same lookups
 * in Single.create, so each lookup runs when a subscriber subscribes and a miss becomes an
 * AssetNotFoundException. The Specific variants read exactly one given document id with no
 * fallback. getAllAssetTypesWithUpdates re-reads one document every time
 * ProvidedModelChangeObservable reports a change to it.
 */
package com.obmevia.sightplanlib.model.asset

import app.buildinfo.AssetNotFoundException
import app.database2.ModelRepository
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.location.SPLocation
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import javax.inject.Inject

class AssetTypeRepositoryImpl @Inject constructor
(
        private val syncModelRepository: ModelRepository
): AssetTypeRepository {

    // Looks in the location's collection, then the organization's, then the global one.
    override fun getAssetTypeForId(assetTypeId: String, locationId: String?): SPAssetType? {
        // A null locationId is interpolated as the text "null", giving the key "assettypes:null".
        // Fallback here happens when the collection is missing or lacks assetTypeId, so a type
        // absent locally but present globally is still found.
        var assetType = getAssetTypeFromCollection("assettypes:$locationId", assetTypeId)
        if(assetType == null) {
            // If locationId names no model or a model that is not an SPLocation, location is null
            // and the organization key also becomes "assettypes:null".
            val location = ModelProvider.modelForId(locationId) as? SPLocation
            assetType = getAssetTypeFromCollection("assettypes:${location?.organizationId}", assetTypeId)
        }
        if(assetType == null) {
            assetType = getAssetTypeFromCollection("assettypes:global", assetTypeId)
        }
        return assetType
    }

    override fun getAssetTypeForIdAsync(assetTypeId: String, locationId: String?): Single<SPAssetType> {
        return Single.create(AssetTypeSingleSubscriber(this, locationId, assetTypeId))
    }

    // Unlike getAssetTypeForId, fallback here depends only on whether a collection exists. An
    // existing location collection ends the search even if it holds no types, and its list is
    // returned as is.
    override fun getAllAssetTypes(locationId: String): List<SPAssetType>? {
        var collection: SPAssetTypesCollection? = ModelProvider.modelForId("assettypes:$locationId") as? SPAssetTypesCollection
        if (collection == null) {
            val location = ModelProvider.modelForId(locationId) as? SPLocation
            collection = ModelProvider.modelForId("assettypes:${location?.organizationId}") as? SPAssetTypesCollection
        }
        if (collection == null) {
            collection = ModelProvider.modelForId("assettypes:global") as? SPAssetTypesCollection
        }
        return collection?.allAssetTypes
    }

    override fun getAllAssetTypesAsync(locationId: String): Single<List<SPAssetType>> {
        return Single.create(AssetTypeEmitterSubscriber(this, locationId))
    }

    // Runs the same three-scope chain as getAllAssetTypes but returns the collection itself, so
    // callers can query it further.
    override fun getAllAssetTypesCollection(locationId: String): SPAssetTypesCollection? {
        var collection: SPAssetTypesCollection? = ModelProvider.modelForId("assettypes:$locationId") as? SPAssetTypesCollection
        if (collection == null) {
            val location = ModelProvider.modelForId(locationId) as? SPLocation
            collection = ModelProvider.modelForId("assettypes:${location?.organizationId}") as? SPAssetTypesCollection
        }
        if (collection == null) {
            collection = ModelProvider.modelForId("assettypes:global") as? SPAssetTypesCollection
        }
        return collection
    }

    override fun getAllAssetTypesWithUpdates(assetDocId: String): Observable<List<SPAssetType>> {
        // switchMap drops the inner Observable of the previous change set when a new one arrives.
        // The inner Observable never completes. Its onError, sent when the changed model is not a
        // collection with a type list, ends the whole stream.
        return ProvidedModelChangeObservable.fromIds(listOf(assetDocId), true)
                .switchMap { modelChangeSet ->
                    Observable.create<List<SPAssetType>> { e ->
                        val collection = modelChangeSet.changedModel as? SPAssetTypesCollection
                        collection?.allAssetTypes?.let { assetTypes ->
                            e.onNext(assetTypes)
                        } ?: run {
                            e.onError(AssetNotFoundException("Failed to get all AssetTypes from doc $assetDocId"))
                        }
                    }
                }
    }

    // Uses assetTypesDocId as the full model id, for example "assettypes:global", with no scope
    // fallback.
    override fun getAssetTypeForIdSpecific(assetTypeId: String, assetTypesDocId: String): SPAssetType? {
        return getAssetTypeFromCollection(assetTypesDocId, assetTypeId)
    }

    override fun getAssetTypeForIdSpecificAsync(assetTypeId: String, assetTypesDocId: String):  Single<SPAssetType>  {
        return Single.create<SPAssetType> { e ->
            val assetType = getAssetTypeFromCollection(assetTypesDocId, assetTypeId)
            assetType?.let {
                e.onSuccess(it)
            } ?: run {
                e.onError(AssetNotFoundException("Failed to get AssetType for id: $assetTypeId"))
            }
        }
    }

    // Returns null both when collectionId is not an SPAssetTypesCollection and when the collection
    // has no such type, so callers cannot tell the two cases apart.
    private fun getAssetTypeFromCollection(collectionId: String, assetTypeId: String): SPAssetType? {
        val collection = ModelProvider.modelForId(collectionId) as? SPAssetTypesCollection
        return collection?.getAssetTypeForId(assetTypeId)
    }

    // Holds the arguments so the fallback lookup is deferred until subscribe, and each subscriber
    // triggers a fresh lookup.
    private class AssetTypeSingleSubscriber(
            private val impl: AssetTypeRepositoryImpl,
            private val locationId: String?,
            private val assetTypeId: String,
    ) : SingleOnSubscribe<SPAssetType> {
        override fun subscribe(e: SingleEmitter<SPAssetType>) {
            val assetType = impl.getAssetTypeForId(assetTypeId, locationId)
            assetType?.let {
                e.onSuccess(it)
            } ?: run {
                e.onError(AssetNotFoundException("Failed to get AssetType for id: $assetTypeId"))
            }
        }
    }

    private class AssetTypeEmitterSubscriber(
            private val impl: AssetTypeRepositoryImpl,
            private val locationId: String,
    ) : SingleOnSubscribe<List<SPAssetType>> {
        /**
         * A null list, meaning no collection at any of the three scopes, becomes an
         * AssetNotFoundException, while an empty list is still delivered as a success.
         */
        override fun subscribe(e: SingleEmitter<List<SPAssetType>>) {
            val assetTypes = impl.getAllAssetTypes(locationId)
            assetTypes?.let {
                e.onSuccess(it)
            } ?: run {
                e.onError(AssetNotFoundException("Failed to get all AssetTypes from doc $locationId"))
            }
        }
    }

}
