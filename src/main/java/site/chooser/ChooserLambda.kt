/*
 * Runs one of two UI actions on the site chooser, picked by kind. Kind 0 casts the argument to a
 * string resource id and shows it as a snackbar. Any other kind casts it to an AlertConfig and
 * shows that alert. An argument of the wrong type fails the cast with ClassCastException.
 */
package site.chooser

import android.os.Looper
import androidx.appcompat.view.ContextThemeWrapper
import app.epoxy.rows.TaskDispatcher
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sites.SiteChooserView
import kotlin.jvm.internal.Lambda
import dialog.AlertConfig

class ChooserLambda(val chooser: SiteChooserView, val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(t: Any?) {
        when (kind) {
            0 -> {
                val message = t as Int
                chooser.showSnackbar(message)
            }
            else -> {
                t as AlertConfig
                val context = chooser.context
                // Both paths show the alert with the chooser's context wrapped in this fixed
                // theme.
                t.context = ContextThemeWrapper(context, R.style.RapidCaptureClickListenerContextThemeWrapper)
                // The alert has to be shown on the main thread
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    com.facebook.imageutils.UiHelpers.showConfiguredAlert(t)
                } else {
                    chooser.post(TaskDispatcher(9, chooser, t))
                }
            }
        }
    }


}
