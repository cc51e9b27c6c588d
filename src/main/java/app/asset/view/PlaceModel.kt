/*
 * Data holder pairing a styled place name with its icon image request.
 */
package app.asset.view

import android.text.SpannableStringBuilder
import app.remotefetch.ImageRequestBuilder

class PlaceModel(val placeName: SpannableStringBuilder, val placeIconParams: ImageRequestBuilder) : AssetItemBase()
