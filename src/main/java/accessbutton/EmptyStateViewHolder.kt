/*
 * Gives the shared button a red connection-error look, with a dark gray text color resolved once
 * at construction. bind hides the hint and status icon and clears the label's compound drawables.
 * unbind only re-enables the root.
 */
package accessbutton

import app.attachment.video.FieldLabelProvider
import app.databinding.BottomButtonBinding2
import android.view.View
import androidx.core.content.ContextCompat
import com.obmevia.sightplanmobile.R

class EmptyStateViewHolder(
    binding: BottomButtonBinding2,
) : FieldLabelProvider(binding) {

    val textColor: Int = ContextCompat.getColor(
        binding.root.context, R.color.sp_dark_gray
    )

    override fun bind() {
        val binding = this.binding as BottomButtonBinding2
        binding.root.setBackgroundResource(R.drawable.btn_rounded_red)
        binding.hint.visibility = View.GONE
        binding.statusIcon.visibility = View.GONE
        val textColor = this.textColor
        binding.label.setTextColor(textColor)
        binding.label.setText(binding.root.context.getString(R.string.access_connection_error))
        binding.label.setCompoundDrawables(null, null, null, null)
    }

    override fun unbind() {
        (binding as BottomButtonBinding2).root.isEnabled = true
    }
}
