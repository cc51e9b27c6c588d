/*
 * Binds one empty-list row onto a four-text layout: an emoji, a main message with a themed or
 * explicit color, an optional secondary line and an optional clickable action. The two optional
 * texts are shown with their text when present and set to GONE when null. When they are null, the
 * old text stays in the hidden view until a later bind supplies new text.
 */
package app.assets.list

import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.datepicker.TaggedClickListener
import app.ui.ContextColorResolver
import app.databinding.FourTextBaseBinding
import app.source.SelectableAssetEmptyListItem
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundEmptyViewHolder

class EmptyStateViewHolder(
    val binding: FourTextBaseBinding,
    val listener: NoAssetFoundEmptyViewHolder.ActionListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bindEmptyState(emptyData: SelectableAssetEmptyListItem) {
        binding.run {
            secondText.run {
                // emojiUnicode is a code point; Character.toChars returns one char for values up
                // to U+FFFF and a surrogate pair of two chars above that.
                text = String(Character.toChars(emptyData.emojiUnicode))
                visibility = View.VISIBLE
            }
            thirdText.run {
                val mainText = emptyData.mainText
                setText(mainText)
                // without an explicit color, use the resource resolved from the theme attribute
                val mainTextColor = emptyData.mainTextColor ?: run {
                    val value = TypedValue()
                    root.context.theme.resolveAttribute(R.attr.textColorPrimary, value, true)
                    value.resourceId
                }
                // The value is handled as a color resource ID in both branches, whether it came
                // from the item or from the theme attribute, and the resolver turns it into a
                // color for this context.
                setTextColor(ContextColorResolver.resolveColor(root.context, mainTextColor))
            }
            fourthText.run {
                val btnText = emptyData.secondaryText
                if (btnText == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setText(btnText)
                }
            }
            firstText.run {
                val btnText = emptyData.clickableActionText
                if (btnText == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setText(btnText)
                    // The listener is replaced on each bind, so a recycled holder reports the
                    // current item's action text rather than an earlier one.
                    setOnClickListener(TaggedClickListener(3, btnText, this@EmptyStateViewHolder))
                }
            }
        }
    }
}
