/*
 * Data holder pairing a styled link name with its styled value.
 */
package app.asset.view

import android.text.SpannableStringBuilder

class LinkInfoModel(
    val linkName: SpannableStringBuilder,
    val linkValue: SpannableStringBuilder
) : AssetListItemBase()
