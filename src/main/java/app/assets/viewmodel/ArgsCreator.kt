package app.assets.viewmodel

import android.os.Parcel
import android.os.Parcelable
import app.scan.AssetCaptureMode

class ArgsCreator : Parcelable.Creator<AssetScanFragmentArgs> {
    /**
     * Fields must be read in the order they were written. valueOf throws on an unknown mode name.
     * The third string may be null.
     */
    override fun createFromParcel(parcel: Parcel): AssetScanFragmentArgs {
        return AssetScanFragmentArgs(
            parcel.readString()!!,
            AssetCaptureMode.valueOf(parcel.readString()!!),
            parcel.readString()
        )
    }

    override fun newArray(size: Int): Array<AssetScanFragmentArgs?> = arrayOfNulls(size)
}
