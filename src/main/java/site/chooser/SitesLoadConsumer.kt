/*
 * Handles two chooser streams, picked by kind. Kind 0 receives a map of flags, stores it, and
 * switches select mode and the bottom action button. Any other kind hides the blocking overlay and
 * shows an error snackbar.
 */
package site.chooser

import app.status.ActionButtonState
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sites.SiteChooserView
import io.reactivex.rxjava3.functions.Consumer

class SitesLoadConsumer(val chooser: SiteChooserView, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val flags = t as MutableMap<String?, Boolean>
                chooser.melriDexMap = flags
                // Select mode and the button's enabled state both follow whether the map has
                // entries. For example, an empty map turns select mode off and disables the
                // button.
                val isEditMode = flags.isNotEmpty()
                chooser.isSelectMode = isEditMode
                val newButtonState = ActionButtonState()
                newButtonState.subtitleResId = R.string.sites_load_consumer_title_res_id
                newButtonState.titleResId = R.drawable.pride_za_selection_repository_bottom_button_view_data
                newButtonState.onClickAction = SiteChooserTask(chooser, 0)
                newButtonState.useCustomEnabled = true
                newButtonState.customEnabled = isEditMode
                chooser.updateBottomActionButton(isEditMode, newButtonState)
            }
            else -> {
                chooser.animateBlockActionsOverlay(false)
                chooser.showSnackbar(R.string.site_chooser_task_show_snackbar)
            }
        }
    }
}
