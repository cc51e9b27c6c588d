/*
 * Warranty list entry with a styled header, styled detail text and a flag marking description
 * rows.
 */
package app.asset.view

import android.text.SpannableStringBuilder

data class AssetWarrantyDetailItem(val id: String, val header: SpannableStringBuilder, val detail: SpannableStringBuilder, val isDescription: Boolean) : AssetWarrantyItem2()
