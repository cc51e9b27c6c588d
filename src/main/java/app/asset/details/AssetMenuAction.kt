/*
 * Lists the actions of an asset's menu and turns each into a localized title tinted for display.
 * toString resolves the theme's colorOnSurface attribute to a color resource for every action
 * except REMOVE, which uses the accent color. It passes that color with the action's title string
 * to coloredString, which spans the whole text in that color.
 */
package app.asset.details

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.obmevia.sightplanmobile.R

enum class AssetMenuAction {
    EDIT_ASSET,
    EDIT_TAGS,
    DUPLICATE,
    REPLACE,
    ADD_SUB,
    REMOVE;

    /**
     * Each of the six constants has its own branch, so the null start value is returned only if a
     * branch is missing.
     */
    fun toString(context: Context): SpannableStringBuilder? {
        var ss: SpannableStringBuilder? = null

        if (this === EDIT_ASSET) {
            val typedValue = TypedValue()
            // resourceId is later used as a color resource id, so colorOnSurface must resolve in
            // the theme to a resource reference, not to an inline color.
            context.theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
            ss = coloredString(
                context,
                R.string.edit_asset_menu_title,
                typedValue.resourceId
            )
        } else if (this === EDIT_TAGS) {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
            ss = coloredString(
                context,
                R.string.edit_tag_menu_title,
                typedValue.resourceId
            )
        } else if (this === DUPLICATE) {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
            ss = coloredString(
                context,
                R.string.duplicate_asset_menu_title,
                typedValue.resourceId
            )
        } else if (this === REPLACE) {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
            ss = coloredString(context, R.string.replace_asset_menu_title, typedValue.resourceId)
        } else if (this === ADD_SUB) {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
            ss = coloredString(context, R.string.add_sub_asset_menu_title, typedValue.resourceId)
        } else if (this === REMOVE) {
            // REMOVE skips theme lookup and always uses the accent color.
            ss =
                coloredString(context, R.string.remove_asset_menu_title, R.color.colorAccent)
        }

        return ss
    }

    private fun coloredString(
        context: Context,
        @StringRes stringRes: Int,
        @ColorRes colorRes: Int
    ): SpannableStringBuilder {
        val string = SpannableStringBuilder(context.getText(stringRes))
        val len = string.length
        val color = ResourcesCompat.getColor(
            context.resources,
            colorRes,
            context.theme
        )

        // Empty titles get no span; for a six-character title, the span covers indexes 0 to 6.
        if (len != 0) {
            string.setSpan(ForegroundColorSpan(color), 0, len, 0)
        }

        return string
    }
}
