/*
 * Describes one menu action. By default it has no icon (id 0), always shows as an action, and gets
 * a colorIcon tint only in night mode.
 */
package app.toolbar

import android.view.MenuItem
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class ToolbarItem @JvmOverloads constructor(
    val groupId: Int,
    val menuItemName: CharSequence,
    val menuItemClickListener: MenuItem.OnMenuItemClickListener?,
    @DrawableRes val menuItemIcon: Int = 0,
    val showAsActionTypes: Int = MenuItem.SHOW_AS_ACTION_ALWAYS,
    @ColorInt val menuItemColor: Int? = null,
)
