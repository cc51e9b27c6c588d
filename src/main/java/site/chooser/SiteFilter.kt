/*
 * Tests one list item against one category of the current filter settings, chosen by index, for
 * use as a sequence filter. An empty selection in the settings lets every item through. Otherwise
 * the item's value must be in the selection; for resident types, at least one of the item's types
 * must be.
 */
package site.chooser

import app.sitefilter.SiteFilterSettings
import app.sitefilter.SiteFilterStore

class SiteFilter(
        private val filterState: SiteFilterStore,
        private val index: Int
) : (AnnotatedSiteChooserListItemModel) -> Boolean {

    // 0 filters by site class, 1 by site style, anything else by resident type
    override fun invoke(model: AnnotatedSiteChooserListItemModel): Boolean {
        // Read on every call, so a settings change applies to the next filtering pass.
        val settings = filterState.getSettings() as SiteFilterSettings
        when (index) {
            0 -> {
                // filterData must be non-null or this throws; a null class fails any non-empty
                // selection.
                val siteClass = model.filterData!!.siteClass
                return settings.siteClasses.isEmpty() ||
                        (siteClass == null && settings.siteClasses.isEmpty()) ||
                        (siteClass != null && settings.siteClasses.contains(siteClass))
            }
            1 -> {
                val style = model.filterData!!.siteStyle
                return settings.siteStyles.isEmpty() ||
                        (style == null && settings.siteStyles.isEmpty()) ||
                        (style != null && settings.siteStyles.contains(style))
            }
            else -> {
                val styles = model.filterData!!.residentTypes
                // For example, types [A, B] pass a selection of {B}, while null or empty types
                // fail any non-empty selection.
                return settings.residentTypes.isEmpty() ||
                        ((styles == null || styles.isEmpty()) && settings.residentTypes.isEmpty()) ||
                        (styles?.any(settings.residentTypes::contains) ?: false)
            }
        }
    }
}
