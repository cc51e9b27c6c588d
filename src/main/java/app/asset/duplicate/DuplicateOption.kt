/*
 * Lists the two duplicate choices and builds each choice's label from a string resource, coloured
 * through a theme attribute resolved in the given context.
 */
package app.asset.duplicate

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.TypedValue
import com.obmevia.sightplanmobile.R

enum class DuplicateOption {
    DUPLICATE_CHILDREN,
    DUPLICATE_JUST_PARENT;

    // Label tinted with the colour resolved from theme attribute R.attr.success_action_resolve_attribute
    fun toString(
        context : Context
    ) : CharSequence = when (this) {
        DUPLICATE_CHILDREN -> {
            val builder = SpannableStringBuilder(context.getString(R.string.duplicate_option_builder))
            val length = builder.length
            val value : TypedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
            context.theme.resolveAttribute(R.attr.success_action_resolve_attribute, value, true)
            // resolveAttribute with resolveRefs set to true follows references, so data holds the
            // final value rather than a resource reference.
            val data = value.data
            // An empty label skips the colouring call, and the builder is returned either way.
            if (length != 0) {
                androidx.core.content.HashAndTextUtils.setForegroundColor(data, builder, 0, length, 0)
            }
            builder
        }
        // Same steps as the branch above, using the second label string.
        DUPLICATE_JUST_PARENT -> {
            val builder = SpannableStringBuilder(context.getString(R.string.duplicate_option_builder_2))
            val length = builder.length
            val value : TypedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
            context.theme.resolveAttribute(R.attr.success_action_resolve_attribute, value, true)
            val data = value.data
            if (length != 0) {
                androidx.core.content.HashAndTextUtils.setForegroundColor(data, builder, 0, length, 0)
            }
            builder
        }
        else -> this.toString()
    }
}
