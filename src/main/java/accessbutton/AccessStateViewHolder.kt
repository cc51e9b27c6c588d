/*
 * Styles the shared button binding in one of four looks picked by viewType, with the text color
 * resolved once at construction. bind sets background, text and icon visibility for the chosen
 * look. Except in look 2, it also disables the root or the label. unbind sets the root or the
 * label back to enabled and does nothing for look 2, so bind and unbind are meant to be called in
 * pairs, as AccessStateController.switchTo does.
 */
package accessbutton

import app.attachment.video.FieldLabelProvider
import app.databinding.BottomButtonBinding2
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.obmevia.sightplanmobile.R

class AccessStateViewHolder(
    binding: BottomButtonBinding2,
    val viewType: Int,
) : FieldLabelProvider(binding) {

    /**
     * Resolved once per holder: viewType 1 gets blue text, and 0, 2, 3 or any other value gets
     * dark gray.
     */
    val tintList: ColorStateList? = ContextCompat.getColorStateList(
        binding.root.context,
        when (viewType) {
            1 -> R.color.sp_blue
            2 -> R.color.sp_dark_gray
            3 -> R.color.sp_dark_gray
            else -> R.color.sp_dark_gray
        },
    )

    override fun bind() {
        when (viewType) {
            // Look 0, used as offState, shows a green background and the "on" status text, and
            // removes both the icon and the label drawables. It keeps the whole button disabled
            // until unbind.
            0 -> {
                val binding = this.binding as BottomButtonBinding2
                binding.root.setBackgroundResource(R.drawable.btn_rounded_green)
                val tint = tintList
                binding.label.setTextColor(tint)
                binding.label.setText(R.string.access_sync_status_on)
                binding.icon.visibility = View.GONE
                binding.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.root.isEnabled = false
            }

            // Look 1, used as errorState, shows a blue background and the "off" status text, and
            // hides the error and plain icons. Both the label and the root are disabled; unbind
            // restores the label's enabled flag.
            1 -> {
                val binding = this.binding as BottomButtonBinding2
                binding.root.setBackgroundResource(R.drawable.btn_rounded_blue)
                val tint = tintList
                binding.label.setTextColor(tint)
                binding.label.setText(R.string.access_sync_status_off)
                binding.label.isEnabled = false
                binding.errorIcon.visibility = View.GONE
                binding.icon.visibility = View.GONE
                binding.root.isEnabled = false
            }

            // Look 2, used as iconState, makes the root visible again and does not change enabled
            // flags. The icon drawable is mutated before it is tinted white, so the tint stays on
            // this view's copy instead of reaching every view that shares the drawable.
            2 -> {
                val binding = this.binding as BottomButtonBinding2
                binding.root.visibility = View.VISIBLE
                binding.root.setBackgroundResource(R.drawable.btn_rounded_green)
                val tint = tintList
                binding.label.setTextColor(tint)
                binding.label.setText(R.string.access_request)
                binding.statusIcon.visibility = View.VISIBLE
                DrawableCompat.setTint(binding.icon.drawable.mutate(), Color.WHITE)
                binding.statusIcon.visibility = View.VISIBLE
            }

            else -> {
                // Any other value, which is 3 for countState, hides the hint and status icon and
                // disables the button. Label text and color are left for covertCount in the
                // controller to set.
                val binding = this.binding as BottomButtonBinding2
                binding.root.setBackgroundResource(R.drawable.btn_rounded_green)
                binding.hint.visibility = View.GONE
                binding.statusIcon.visibility = View.GONE
                binding.root.isEnabled = false
            }
        }
    }

    override fun unbind() {
        when (viewType) {
            0 -> {
                (this.binding as BottomButtonBinding2).root.isEnabled = true
            }

            1 -> {
                (this.binding as BottomButtonBinding2).label.isEnabled = true
            }

            2 -> {
                // nothing
            }

            else -> {
                (this.binding as BottomButtonBinding2).root.isEnabled = true
            }
        }
    }

    /** The message shown for this state; 0 when the state has none. */
    fun getMessageResId(): Int = when (viewType) {
        2 -> R.string.access_request_message
        else -> 0
    }
}
