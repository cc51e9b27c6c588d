/*
 * Bundles a list of ImageData with an AssetDetailDisplayModel.
 */
package app.asset.view

import app.viewmodel.AssetDetailDisplayModel
import app.viewmodel.ImageData

class PhotosAssetModel(
    val photos: ArrayList<ImageData>,
    val asset: AssetDetailDisplayModel
) : AssetItemBase()
