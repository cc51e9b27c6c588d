/*
 * Detail list row pairing a styled specification name with its styled value.
 */
package app.asset.view

import android.text.SpannableStringBuilder

class SpecRowItem(
    val specName: SpannableStringBuilder,
    val specValue: SpannableStringBuilder
) : AssetItemBase() {
}
