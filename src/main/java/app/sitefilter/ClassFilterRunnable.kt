/*
 * Dispatches by mode: 0 refreshes the owner's menu state; any other value sets the class-filter
 * title and runs owner.settingsListener.
 */
package app.sitefilter

import com.obmevia.sightplanmobile.R

class ClassFilterRunnable(val owner: SiteClassFilter, val mode: Int): Runnable  {
    override fun run() {
        when (mode) {
            0 -> {
                SiteClassFilter.updateMenuState(owner)
            }
            else -> {
                owner.setTitle(R.string.site_class_filter_title)
                owner.settingsListener.run()
            }
        }
    }
}
