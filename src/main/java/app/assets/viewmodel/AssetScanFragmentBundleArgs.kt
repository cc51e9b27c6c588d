/*
 * Parcelable arguments for the scan screen: an optional asset id, the capture mode and the
 * location id.
 */
package app.assets.viewmodel

import android.os.Parcelable
import app.scan.AssetCaptureMode
import kotlinx.parcelize.Parcelize

@Parcelize
data class AssetScanFragmentBundleArgs(
        val assetId : String?,
        val mode : AssetCaptureMode,
        val locationId : String) : Parcelable
