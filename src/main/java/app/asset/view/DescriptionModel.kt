/*
 * Data holder pairing a styled description label with its styled text.
 */
package app.asset.view

import android.text.SpannableStringBuilder

class DescriptionModel(
    val descriptionName: SpannableStringBuilder,
    val descriptionText: SpannableStringBuilder
) : AssetListItemBase()
