/*
 * Detail list item holding an asset's serial number, its photos, and whether any photos exist.
 */
package app.asset.view

import app.viewmodel.ImageData

class AssetSerialPhotosItem(
    val serialNumber: String,
    val hasPhotos: Boolean,
    val photos: ImageData
) : AssetItemBase()
