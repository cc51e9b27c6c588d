package app.assets.viewmodel

import android.os.Parcel
import android.os.Parcelable
import app.scan.AssetCaptureMode
import app.scan.AssetScanFragmentArgs

class ArgsCreator : Parcelable.Creator<AssetScanFragmentArgs> {
    /**
     * Fields must be read in the order they were written: asset id (may be null), mode name,
     * location id, preview flag. valueOf throws on an unknown mode name.
     */
    override fun createFromParcel(parcel: Parcel): AssetScanFragmentArgs {
        return AssetScanFragmentArgs(
            parcel.readString(),
            AssetCaptureMode.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<AssetScanFragmentArgs?> = arrayOfNulls(size)
}
