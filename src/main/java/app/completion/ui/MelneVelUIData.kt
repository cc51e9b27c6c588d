/*
 * Holds the values the completion screen shows: titles, names, choice items, preview and cost
 * text.
 */
package app.completion.ui

import app.completion3.SelectionChoiceListItem
import app.remotefetch.ImageRequestBuilder

data class MelneVelUIData(
    val toolbarTitle: String?,
    val descriptionText: String?,
    val placeName: String?,
    val groupName: String?,
    val listItems: ArrayList<SelectionChoiceListItem>,
    val imagePreviewParams: ImageRequestBuilder?,
    val completionText: String?,
    val costDisplayText: String?
)
