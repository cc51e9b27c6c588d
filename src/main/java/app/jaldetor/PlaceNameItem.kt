/*
 * List row that pairs a styled long-form place name with its icon image request.
 */
package app.jaldetor

import android.text.SpannableStringBuilder
import app.remotefetch.ImageRequestBuilder

class PlaceNameItem(
	val longFormPlaceName: SpannableStringBuilder,
	val placeIconParams: ImageRequestBuilder
) : PrideZaListItem()
