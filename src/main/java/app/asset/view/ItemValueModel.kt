/*
 * Data holder pairing a styled item name with its styled value.
 */
package app.asset.view

import android.text.SpannableStringBuilder

class ItemValueModel(
    val itemName: SpannableStringBuilder,
    val itemValue: SpannableStringBuilder
) : AssetListItemBase()
