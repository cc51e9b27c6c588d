/*
 * List row that pairs a formatted date string with image request parameters.
 */
package app.jaldetor

import app.remotefetch.ImageRequestBuilder

class DateItem(
    val dateDisplayString: String,
    val imageDisplayParams: ImageRequestBuilder
) : PrideZaListItem()
