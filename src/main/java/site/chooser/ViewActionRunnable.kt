/*
 * Runs one action with a single int argument on a target whose type depends on mode. The actions
 * are a snackbar on the site chooser view, a font failure callback, a side sheet state, an
 * onboarding bottom button, or a sticker panel call. The target must match the cast for its mode,
 * or run throws ClassCastException.
 */
package site.chooser

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.google.android.material.sidesheet.SideSheetBehavior
import com.obmevia.sightplanmobile.authentication.marketing.OnBoardingTabFragment
import com.obmevia.sightplanmobile.sites.SiteChooserView
import com.google.android.material.snackbar.Snackbar as SnackbarFactory
import ly.img.android.pesdk.ui.panels.StickerToolPanel

// This class generalizes the handling of 'action' executions
class ViewActionRunnable(private val target: Any, private val argument: Int, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val view = target as SiteChooserView
                if(ViewCompat.isAttachedToWindow(view)) {
                    // The argument is the text resource id; duration 0 is Snackbar.LENGTH_LONG,
                    // and nothing is shown unless the view is attached.
                    SnackbarFactory.make(view, argument, 0).show()
                }
            }
            1 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrievalFailed(argument)
            }
            2 -> {
                (target as SideSheetBehavior<*>).setState(argument)
            }
            3 -> {
                (target as OnBoardingTabFragment).setBottomButton(argument)
            }
            else -> {
                StickerToolPanel.e(target as StickerToolPanel, argument)
            }
        }
    }
}
