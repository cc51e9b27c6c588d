/*
 * Gives the shared button its warning look, which AccessStateController uses for ActiveUpdate.
 * That look has a blue background, blue error text, no label drawables, a hidden hint and a
 * red-tinted icon with the status icon shown. Both colors are resolved once at construction, and
 * unbind changes nothing.
 */
package accessbutton

import app.attachment.video.FieldLabelProvider
import app.databinding.BottomButtonBinding2
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.obmevia.sightplanmobile.R

/**
 * Error state of the access button: error label, hidden hint and a tinted trailing icon.
 */
class WarningStateViewHolder(
    binding: BottomButtonBinding2,
) : FieldLabelProvider(binding) {

    val tintList = ContextCompat.getColorStateList(
        binding.root.context,
        R.color.sp_blue
    )

    val tintColor = ContextCompat.getColor(binding.root.context, R.color.sp_red)

    override fun bind() {
        val binding = this.binding as BottomButtonBinding2
        binding.root.visibility = View.VISIBLE
        binding.root.setBackgroundResource(R.drawable.btn_rounded_blue)
        val tintList1 = this.tintList
        binding.label.setTextColor(tintList1)
        binding.label.setText(R.string.access_error)
        binding.label.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        binding.hint.visibility = View.GONE
        // mutate() keeps the red tint on this view's copy of the drawable. bind sets no enabled
        // flags, so the button keeps whatever enabled state the previous holder's unbind left.
        DrawableCompat.setTint(binding.icon.drawable.mutate(), tintColor)
        binding.statusIcon.visibility = View.VISIBLE
    }

    override fun unbind() {
        // nothing to restore
    }

    fun getMessageResId(): Int {
        return R.string.access_sync_status_error_message
    }
}
