/*
 * Pairs a navigation icon drawable resource with its click listener.
 */
package app.toolbar

import android.view.View
import androidx.annotation.DrawableRes

data class NavigationItem(
    @DrawableRes val defaultNavigationIcon: Int,
    val navigationListener: View.OnClickListener,
)
