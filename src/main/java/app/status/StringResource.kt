/*
 * Holds a string resource ID with format arguments and resolves them into display text through the
 * given context.
 */
package app.status

import android.content.Context
import androidx.annotation.StringRes

data class StringResource(@StringRes val resId: Int, val args: List<@JvmSuppressWildcards Any> = emptyList()) :
    DisplayText() {
    constructor(@StringRes resId: Int) : this(resId, emptyList())

    override fun forDisplay(context: Context): CharSequence {
        return context.getString(resId, *args.toTypedArray())
    }
}
