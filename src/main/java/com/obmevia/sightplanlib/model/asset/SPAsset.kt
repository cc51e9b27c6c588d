/*
 * Abstract asset model exposing ids, modification date, display attachment and inactive flag,
 * where equality and hashing use only the document id.
 */
package com.obmevia.sightplanlib.model.asset

import java.util.Objects

abstract class SPAsset {
    abstract val assetDocId: String
    abstract val assetLocationId: String
    abstract val assetPlaceId: String
    abstract val assetTypeId: String
    abstract val lastModifiedDate: String

    /**
     * Retrieves the first attachment id to use for display, if any
     */
    abstract val firstAttachmentIdForDisplay: String?

    abstract val isInactiveAsset: Boolean

    /**
     * Any two SPAsset instances with equal assetDocId are equal, whatever their subclass or other
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SPAsset) return false
        return assetDocId == other.assetDocId
    }

    override fun hashCode(): Int {
        return Objects.hashCode(assetDocId)
    }
}
