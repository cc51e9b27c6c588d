/*
 * Runnable that does nothing for kind 0; any other kind resets the owner's right menu item with a
 * fresh state and EmptyMenuItemListener.
 */
package app.assets.filter2

import app.filtering.ScreenStateB

class FilterRefreshTask(
    private val owner: OpenTaskTypeCategory,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Nothing to refresh for this kind
            }

            else -> {
                owner.onRightMenuItemChanged(ScreenStateB(), EmptyMenuItemListener(0))
            }
        }
    }
}
