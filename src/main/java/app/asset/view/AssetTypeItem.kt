/*
 * Detail list item pairing a styled asset type name with the image request for its icon.
 */
package app.asset.view

import android.text.SpannableStringBuilder
import app.remotefetch.ImageRequestBuilder

class AssetTypeItem(
    val typeName: SpannableStringBuilder,
    val typeIconParams: ImageRequestBuilder
) : AssetItemBase() {
}
