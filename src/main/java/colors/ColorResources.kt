package colors

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Colour resource lookups against a context's theme.
 */
object ColorResources {

    @JvmStatic
    fun getColor(context: Context, resourceId: Int): Int = ContextCompat.getColor(context, resourceId)
}
