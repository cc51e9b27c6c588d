/*
 * Makes the shared button show loading text, disappear, or swap its label for a separate
 * placeholder view. For the hidden look and the placeholder look, unbind reverses the visibility
 * changes that bind made.
 */
package accessbutton

import app.attachment.video.FieldLabelProvider
import app.databinding.BottomButtonBinding2
import android.util.TypedValue
import android.view.View
import com.obmevia.sightplanmobile.R

/**
 * Row states selected by [viewType]: 0 shows the placeholder text, 1 hides the row,
 * any other value swaps the label for the placeholder view.
 */
class PlaceholderStateViewHolder(
    binding: BottomButtonBinding2,
    val viewType: Int,
) : FieldLabelProvider(binding) {

    override fun bind() {
        when (viewType) {
            0 -> {
                val binding = this.binding as BottomButtonBinding2
                binding.root.visibility = View.VISIBLE
                binding.root.setBackgroundResource(R.drawable.btn_rounded_transparent_bottom)
                binding.label.setText(R.string.sync_status_placeholder_loading)
                val label = binding.label
                val context = binding.root.context
                // The text color comes from the current theme's colorOnSurfaceVariant attribute
                // rather than from a fixed color resource. Passing true resolves references, so
                // value.data holds the final color.
                val value = TypedValue()
                context.theme.resolveAttribute(
                    com.google.android.material.R.attr.colorOnSurfaceVariant,
                    value,
                    true
                )
                label.setTextColor(value.data)
            }
            // Hiding the root hides the whole button; unbind makes it visible again.
            1 -> {
                (binding as BottomButtonBinding2).root.visibility = View.GONE
            }
            else -> {
                val binding = this.binding as BottomButtonBinding2
                binding.statusIcon.visibility = View.GONE
                binding.hint.visibility = View.GONE
                binding.label.visibility = View.GONE
                binding.placeholder.visibility = View.VISIBLE
            }
        }
    }

    override fun unbind() {
        when (viewType) {
            // Look 0 restores nothing, so its background, text and color stay until another
            // holder's bind sets them.
            0 -> {

            }
            1 -> {
                (binding as BottomButtonBinding2).root.visibility = View.VISIBLE
            }
            else -> {
                val binding = this.binding as BottomButtonBinding2
                binding.label.visibility = View.VISIBLE
                binding.placeholder.visibility = View.GONE
            }
        }
    }
}
