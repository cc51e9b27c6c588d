/*
 * Carries an asset's name and doc id through Bundles as a Parcelable.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.os.Parcel
import android.os.Parcelable

data class AssetBundleArgs(val assetName: String, val assetDocId: String): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the name before the id. AssetBundleArgsCreator reads the fields back in this same
     * order, so the two must stay in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(assetName)
        out.writeString(assetDocId)
    }

    override fun toString(): String = "BundleArgs(assetName=$assetName, assetDocId=$assetDocId)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetBundleArgs> = AssetBundleArgsCreator()
    }
}
