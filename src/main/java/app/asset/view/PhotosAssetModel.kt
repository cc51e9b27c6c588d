package app.asset.view

import app.viewmodel.AssetDetailDisplayModel

/**
 * Keeps the photo list together with the asset display model it belongs to.
 */
class PhotosAssetModel(
    val photos: ArrayList<String>,
    val asset: AssetDetailDisplayModel
) : AssetItemBase()
