/*
 * Holds the text, compound drawables, drawable padding and click listener from which each new
 * toolbar title view is built.
 */
package app.toolbar

import android.graphics.drawable.Drawable
import android.view.View

data class ToolbarTitleConfig(
    val titleText: CharSequence,
    val paddingDp: Int = 0,
    val onClickListener: View.OnClickListener? = null,
    val leftDrawable: Drawable? = null,
    val topDrawable: Drawable? = null,
    val rightDrawable: Drawable? = null,
    val bottomDrawable: Drawable? = null,
)
