package button

import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.widget.FrameLayout
import android.widget.TextView
import app.media2.SpanBuilder

/**
 * A status pill: a text view in its frame, with the fills of its state list background (pressed
 * and selected share the active colour, the default fill is the resting colour) and the reusable
 * text and span builder that restyling writes into.
 */
class ButtonWrapper(@JvmField val view: FrameLayout, @JvmField val textView: TextView) {

    @JvmField
    var pressedFill: GradientDrawable = GradientDrawable()

    @JvmField
    var selectedFill: GradientDrawable = GradientDrawable()

    @JvmField
    var defaultFill: GradientDrawable = GradientDrawable()

    @JvmField
    val spannableText: SpannableStringBuilder = SpannableStringBuilder()

    @JvmField
    val spanBuilder: SpanBuilder = SpanBuilder()

    /** The text view, under its shorter name. */
    val text: TextView
        get() = textView

    /** Setting its colour colours the pressed and the selected fill together. */
    @JvmField
    val activeBackground: Fill = Fill { listOf(pressedFill, selectedFill) }

    /** The resting fill. */
    @JvmField
    val background: Fill = Fill { listOf(defaultFill) }

    @JvmField
    val trailingBackground: Fill = background

    /** Colours the fills current at the time of the call. */
    class Fill(private val fills: () -> List<GradientDrawable>) {
        fun setColor(color: Int) {
            fills().forEach { it.setColor(color) }
        }
    }
}
