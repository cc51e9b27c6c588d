/*
 * Resolves one theme attribute from the list item's context into a color value, picked by kind.
 * Each branch reads the attribute into a TypedValue and loads the resource it references. Kind 0
 * and any kind above 3 return a color through ColorResources.getColor, while kinds 1 to 3 return a
 * ColorStateList. Callers receive Any? and must cast to match the kind.
 */
package site.chooser

import android.util.TypedValue
import colors.ColorResources
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sites.AnnotatedSiteChooserListItem
import kotlin.jvm.internal.Lambda
import androidx.appcompat.content.res.AppCompatResources

class ThemeColorLambda(val item: AnnotatedSiteChooserListItem, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke() : Any? {
        return when (kind) {
            0 -> {
                val context = item.context
                val themeAttr = intArrayOf(R.attr.task_detail_row_mapper_secondary_action_icon_color)
                val t = TypedValue()
                // Only resourceId is used, so the attribute must reference a color resource. A
                // literal color value leaves resourceId at 0.
                item.context.getTheme().resolveAttribute(themeAttr[0], t, true)
                ColorResources.getColor(context, t.resourceId)
            }
            1 -> {
                val context = item.context
                val themeAttr = intArrayOf(R.attr.layout_dispatch_listener_resolve_attribute_2)
                val t = TypedValue()
                item.context.getTheme().resolveAttribute(themeAttr[0], t, true)
                AppCompatResources.getColorStateList(context, t.resourceId)
            }
            2 -> {
                val context = item.context
                val themeAttr = intArrayOf(R.attr.success_action_resolve_attribute)
                val t = TypedValue()
                item.context.getTheme().resolveAttribute(themeAttr[0], t, true)
                AppCompatResources.getColorStateList(context, t.resourceId)
            }
            3 -> {
                val context = item.context
                val themeAttr = intArrayOf(R.attr.source_emitter_sync_status_for_display_3)
                val t = TypedValue()
                item.context.getTheme().resolveAttribute(themeAttr[0], t, true)
                AppCompatResources.getColorStateList(context, t.resourceId)
            }
            else -> {
                val context = item.context
                // Same attribute as kind 3, but returned as a single color instead of a state
                // list.
                val themeAttr = intArrayOf(R.attr.source_emitter_sync_status_for_display_3)
                val t = TypedValue()
                item.context.getTheme().resolveAttribute(themeAttr[0], t, true)
                ColorResources.getColor(context, t.resourceId)
            }
        }
    }

}
