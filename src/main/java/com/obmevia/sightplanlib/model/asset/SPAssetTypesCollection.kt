/*
 * Wraps a stored document as a model and exposes the asset types it holds through a factory that
 * is created once per instance.
 */
package com.obmevia.sightplanlib.model.asset

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel

class SPAssetTypesCollection(doc: z_2) : BaseModel(doc) {

    companion object {
        const val TYPE: String = "asset-types"
        const val ASSET_TYPES_GLOBAL_ID = "assettypes:global"

        fun getByDoc(doc: z_2): SPAssetTypesCollection {
            return SPAssetTypesCollection(doc)
        }
    }

    /**
     * Built on first use, so parsing happens only when a lookup or list is first requested. A null
     * document passes null to parse, which leaves the factory empty.
     */
    private val assetTypeFactory: SPAssetTypeFactory by lazy {
        SPAssetTypeFactory().apply { parse(document?.h("assetTypes")) }
    }

    fun getAssetTypeForId(id: String): SPAssetType? {
        return assetTypeFactory.getAssetTypeForId(id)
    }

    val allAssetTypes: List<SPAssetType>
        get() = assetTypeFactory.allAssetTypes
}
