package theme

import android.content.Context
import android.util.TypedValue

/**
 * Theme attribute lookups for code that stores the result in a resource slot.
 */
object ThemeUtils {

    /**
     * Resolves [attr] against the context's theme: the referenced resource id when the attribute
     * points at a resource, otherwise the raw value (a literal colour, for example). 0 when the
     * theme does not define it.
     */
    @JvmStatic
    fun getThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            return 0
        }
        return if (value.resourceId != 0) value.resourceId else value.data
    }
}
