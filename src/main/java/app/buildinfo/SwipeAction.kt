/*
 * Describes one swipe button by label, color resource and click listener, and builds the TextViews
 * shown for swipe actions. equals and hashCode use all three fields, so two actions match only
 * when their listeners are equal too. Both factory methods build the same layout: centered text,
 * height matching the parent, width wrapping the text and 20 dp side padding. createSwipeButton
 * also routes clicks through ClickActionListener with the swiper and the action.
 */
package app.buildinfo

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import app.views.ClickActionListener
import app.ui.ContextColorResolver
import com.obmevia.sightplanlib.ListUnderswipeItem.Swiper
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import android.content.Context

class SwipeAction(
    val label: String?,
    @param:ColorRes val colorRes: Int,
    val clickListener: View.OnClickListener?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as SwipeAction
        if (colorRes != other.colorRes) return false
        if (label != other.label) return false
        return clickListener == other.clickListener
    }

    /**
     * Combines the same three fields as equals with the usual 31 multiplier; a null label or
     * listener counts as 0.
     */
    override fun hashCode(): Int {
        var result = label?.hashCode() ?: 0
        result = 31 * result + colorRes
        result = 31 * result + (clickListener?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * textColorRes is a theme attribute resolved through ContextColorResolver, while
         * backgroundColorRes is a color resource resolved against the current theme.
         */
        fun createLabelView(context: Context, @StringRes stringRes: Int, @AttrRes textColorRes: Int, @ColorRes backgroundColorRes: Int): TextView =
            TextView(context).apply {
                gravity = Gravity.CENTER
                setText(stringRes)
                setTextColor(ContextColorResolver.getColorFromAttr(context, textColorRes))
                setBackgroundColor(
                    ResourcesCompat.getColor(context.resources, backgroundColorRes, context.theme)
                )

                layoutParams = LinearLayout.LayoutParams(
                    WRAP_CONTENT,
                    MATCH_PARENT
                )

                // Converts 20 dp to pixels for the left and right padding; top and bottom padding
                // stay at zero.
                val padding = Device.simpleDpToPx(context, 20)
                setPadding(padding, 0, padding, 0)

            }

        fun createSwipeButton(context: Context, action: SwipeAction, swiper: Swiper): TextView =
            TextView(context).apply {
                this.gravity = Gravity.CENTER
                this.text = action.label
                // Resolves the colorTextPrimary attribute with reference resolution on and uses
                // its data as the text color, rather than taking a color argument as
                // createLabelView does.
                var typedValue = TypedValue()
                context.theme.resolveAttribute(R.attr.colorTextPrimary, typedValue, true)
                this.setTextColor(typedValue.data)
                this.setBackgroundColor(
                    ResourcesCompat.getColor(context.resources, action.colorRes, context.theme)
                )
                setOnClickListener(ClickActionListener(swiper, action))
                layoutParams = LinearLayout.LayoutParams(
                    WRAP_CONTENT,
                    MATCH_PARENT
                )
                val padding = Device.simpleDpToPx(context, 20)
                setPadding(padding, 0, padding, 0)
            }
    }
}
