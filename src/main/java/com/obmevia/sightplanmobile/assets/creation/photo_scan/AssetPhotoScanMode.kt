/*
 * Names the two capture modes an asset page can use: photo or scan.
 */
package com.obmevia.sightplanmobile.assets.creation.photo_scan

import androidx.annotation.Keep

@Keep
enum class AssetPhotoScanMode {
    PHOTO,
    SCAN,
}
