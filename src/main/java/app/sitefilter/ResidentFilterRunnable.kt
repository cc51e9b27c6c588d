/*
 * Dispatches by mode: 0 runs owner.updateRightMenu(); any other value sets the resident-type title
 * and runs owner.menuUpdater.
 */
package app.sitefilter

import com.obmevia.sightplanmobile.R

class ResidentFilterRunnable(val owner: ResidentTypeFilterAdapter, val mode: Int): Runnable  {
    override fun run() {
        when (mode) {
            0 -> {
                owner.updateRightMenu()
            }
            else -> {
                owner.setTitle(R.string.resident_type_filter_title)
                owner.menuUpdater.run()
            }
        }
    }
}
