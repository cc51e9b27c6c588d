package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.os.Parcel
import android.os.Parcelable

/**
 * Rebuilds AssetBundleArgs from a Parcel by reading its two strings in the order they were
 * written.
 */
class AssetBundleArgsCreator: Parcelable.Creator<AssetBundleArgs> {
    /**
     * A null string in either slot throws NullPointerException.
     */
    override fun createFromParcel(parcel: Parcel): AssetBundleArgs = AssetBundleArgs(parcel.readString()!!, parcel.readString()!!)

    override fun newArray(size: Int): Array<AssetBundleArgs?> = arrayOfNulls(size)
}
