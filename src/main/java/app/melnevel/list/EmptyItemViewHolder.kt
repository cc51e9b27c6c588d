/*
 * Shows a text row item's code point as a character, its text resource and its label in a
 * four-text layout.
 */
package app.melnevel.list

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FourTextBaseBinding

class EmptyItemViewHolder(val binding: FourTextBaseBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: TextRowItem) = with(binding) {
        // Character.toChars gives one or two UTF-16 chars, so code points above U+FFFF become a
        // surrogate pair.
        secondText.text = String(Character.toChars(item.codePoint))
        secondText.isVisible = true
        thirdText.setText(item.textRes)
        fourthText.isVisible = true
        fourthText.text = item.label
    }
}
