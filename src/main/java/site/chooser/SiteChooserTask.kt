/*
 * Runs one of three chooser view actions, chosen by mode. Mode 0 decides how a sync flag update
 * for the pending changes is requested: with a snackbar, an offline alert, a direct request, or a
 * confirmation dialog. Mode 1 reposts the loader's state, and any other mode scrolls the site list
 * to the top.
 */
package site.chooser

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import callbacks.ChooserCallback
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sites.SiteChooserView
import app.network.NetworkMonitor as Connectivity
import dialog.AlertConfig as DialogConfig

class SiteChooserTask(private val chooserView: SiteChooserView, private val mode: Int) : Runnable {

    override fun run() {
        val view = chooserView
        when (mode) {
            0 -> {
                val melriDex = view.melriDexMap
                // With no pending map there is nothing to send, so only a snackbar is shown.
                if (melriDex == null) {
                    view.showSnackbar(R.string.site_chooser_task_show_snackbar)
                    return
                }
                // Checked before the map is read: when offline, an alert is shown and no update is
                // requested.
                if (!Connectivity.instance.isConnected()) {
                    val context = view.context
                    val wrapper = ContextThemeWrapper(context, R.style.RapidCaptureClickListenerContextThemeWrapper)
                    val config = DialogConfig(wrapper)
                    config.titleResId = R.string.site_chooser_task_title_res_id
                    config.message = wrapper.getString(R.string.site_chooser_task_message)
                    config.positiveResId = R.string.multi_callback_handler_positive_res_id
                    com.facebook.imageutils.UiHelpers.showConfiguredAlert(config)
                    return
                }
                // If every pending change is WillSetSynced, or the map is empty, the update is
                // requested without asking. Any other value shows a confirmation dialog first.
                // The map holds the tracker's SyncChange values (SitesLoadConsumer kind 0 hands it on).
                val iterator = (melriDex as Map<*, *>).values.iterator()
                while(true) {
                    if (!iterator.hasNext()) {
                        view.requestSyncFlagUpdate(false)
                        return
                    }

                    if (iterator.next() != SyncChange.WillSetSynced) {
                        break
                    }
                }

                val context = view.context
                val wrapper = ContextThemeWrapper(context, R.style.RapidCaptureClickListenerContextThemeWrapper)
                val config = DialogConfig(wrapper)
                config.titleResId = R.string.site_chooser_task_title_res_id_2
                config.message = wrapper.getString(R.string.site_chooser_task_message_2)
                config.positiveResId = R.string.site_chooser_task_positive_res_id
                // Confirming runs ChooserCallback kind 6 on the view; no listener is set for the
                // negative button here.
                config.positiveListener = ChooserCallback(view, 6)
                config.negativeResId = R.string.multi_callback_handler_neutral_res_id
                com.facebook.imageutils.UiHelpers.showConfiguredAlert(config)
                return

            }
            1 -> {
                // Skipped once the view is detached from its window, so no state is posted for a
                // view that is gone.
                if(ViewCompat.isAttachedToWindow(view)) {
                    SiteChooserLoader.postState(view.siteChooserLoader)
                }
                return
            }
            else -> {
                // Any mode other than 0 and 1 lands here; with no layout manager nothing happens.
                view.siteRecyclerView.layoutManager?.scrollToPosition(0)
                return
            }
        }
    }
}
