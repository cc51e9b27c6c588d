/*
 * Header entry carrying a title and two color resource ids, each resolved once at construction
 * from theme attributes of a fixed app style wrapped around the application context, so the
 * current activity theme is not consulted.
 */
package app.asset.view

import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R

class SectionHeaderModel(val header: String) : AssetItemBase() {

    // resource ids resolved from the app theme
    val headerColor: Int = ContextThemeWrapper(AppAccess.appContext, R.style.ObmeviaTheme).let { cw ->
        val tv = TypedValue()
        cw.theme.resolveAttribute(R.attr.headerColor, tv, true)
        tv.resourceId
    }

    val textColor: Int = ContextThemeWrapper(AppAccess.appContext, R.style.ObmeviaTheme).let { cw1 ->
        val tv1 = TypedValue()
        cw1.theme.resolveAttribute(R.attr.assetDetailSectionTitleColor, tv1, true)
        tv1.resourceId
    }
}
