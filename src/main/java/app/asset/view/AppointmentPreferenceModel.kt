/*
 * Epoxy model that draws one appointment preference row inside a SwipeLayout. buildView inflates
 * the swipe layout. bind fills the preference text from the optional DisplayText. Only when
 * showAction is set, bind also rebuilds the under-swipe area with one themed undo label and wires
 * that label and the row container to click listeners. Equality and hash depend only on the shown
 * text and the action flag, and that decides when Epoxy rebinds the row.
 */
package app.asset.view

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.click.SwitchClickListener
import app.datepicker.TaggedClickListener
import com.airbnb.epoxy.EpoxyModelWithView
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.appointment.AppointmentPreferenceRowClickListener
import app.status.DisplayText
import app.ui.ContextColorResolver

class AppointmentPreferenceModel constructor(
    val progressItem: SPProgressItem,
    val displayText: DisplayText?,
    val showAction: Boolean
) : EpoxyModelWithView<SwipeLayout>() {
    init {
        // Every instance gets this same fixed Epoxy id.
        id("appointment-pref")
    }

    var listener: AppointmentPreferenceRowClickListener? = null

    override fun buildView(parent: ViewGroup): SwipeLayout {
        val inflater = LayoutInflater.from(parent.context)
        // The layout's root must be a SwipeLayout, or this cast throws. attachToRoot is false
        // because the RecyclerView attaches the view itself.
        val view = inflater.inflate(R.layout.epoxy_appointment_preference, parent, false) as SwipeLayout
        return view
    }

    override fun bind(holder: SwipeLayout) {
        val prefTextView = holder.findViewById<TextView>(R.id.pref_textView_id)
        // A null displayText, or a null result from forDisplay, leaves the text empty rather than
        // showing "null".
        prefTextView.text = displayText?.forDisplay(holder.context)?.toString().orEmpty()

        if (showAction) {
            val actionView = holder.findViewById<LinearLayout>(R.id.action_undo)
            // Clearing first keeps repeated binds of a recycled view from stacking several undo
            // labels.
            actionView.removeAllViews()

            val textView = TextView(holder.context).apply {
                gravity = Gravity.CENTER_VERTICAL
                text = context.getString(R.string.undoTap)
                val tv = TypedValue()
                // resolveRefs is true, so tv.data holds the final colour value rather than a
                // reference to it.
                this.context.theme.resolveAttribute(R.attr.colorOnSecondaryContainer, tv, true)
                setTextColor(tv.data)
                setBackgroundColor(ContextColorResolver.getColor(context, R.color.swipe_action_background))
            }

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )

            // 32dp is converted to pixels for the current screen density and applied only on the
            // left and right.
            val padding: Int = Device.simpleDpToPx(holder.context, 32)
            textView.setPadding(padding, 0, padding, 0)

            textView.layoutParams = layoutParams
            actionView.addView(textView)
            // Clicks on the undo label go to a TaggedClickListener built from the constant 7, this
            // model and the holder.
            textView.setOnClickListener(TaggedClickListener(7, this, holder))
            holder.findViewById<ConstraintLayout>(R.id.appointment_preference)
                .setOnClickListener(SwitchClickListener(this, 19))
        }
    }

    /**
     * Only displayText and showAction count, so changes to progressItem or listener alone do not
     * make Epoxy rebind.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AppointmentPreferenceModel) {
            return false
        }
        return other.displayText == displayText && other.showAction == showAction
    }

    /**
     * Only displayText is hashed. This stays consistent with equals, because equal models share
     * displayText. Models that differ only in showAction hash alike but are not equal.
     */
    override fun hashCode(): Int {
        return displayText?.hashCode() ?: 0
    }
}
