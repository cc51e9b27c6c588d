/*
 * Runnable whose actionId picks one action on the owner. 0 reports the settings to
 * filterUpdateListener and then finishes the activity. 1 disables the first toolbar menu item. 2
 * shows filterButton only when the settings differ from their origin. Any other id updates the
 * page menu item for non-default settings or clears it otherwise.
 */
package app.dispatch

import android.view.View

/**
 * Runs one of the owner's filter actions, selected by [actionId].
 */
class FilterRootRunnable(val owner : TaskFilterFragment, val actionId : Int) : Runnable {

    override fun run() {

        when (actionId) {
            0 -> {
                owner.filterUpdateListener.onFilterSettingsUpdated(owner.filterSettings)
                owner.requireActivity().finish()
            }
            1 -> {
                owner.getToolbar().menu.getItem(0)?.run {
                    isEnabled = false
                }
            }
            2 -> {
                if (owner.filterSettings.isMutatedFromOrigin()) {
                    owner.filterButton.visibility = View.VISIBLE
                } else {
                    owner.filterButton.visibility = View.GONE
                }
            }
            else -> {
                if (owner.filterSettings.isNotDefault()) {
                    owner.updateMenuItemForPage()
                } else {
                    owner.clearMenuItemAction()
                }
            }
        }

    }

}
