package site.chooser

import app.sitefilter.SiteFilterStore

/**
 * Each instance checks one dimension. An empty selection in the settings lets every model through.
 */
class SiteFilter(
        private val filterState: SiteFilterStore,
        private val index: Int
) : (AnnotatedSiteChooserListItemModel) -> Boolean {

    // 0 filters by site class, 1 by site style, anything else by resident type
    override fun invoke(model: AnnotatedSiteChooserListItemModel): Boolean {
        when (index) {
            0 -> {
                val siteClass = model.getFilterData().siteClass
                // A model without a site class passes only when no classes are selected.
                return filterState.getSettings().tierClasses.isEmpty() ||
                        (siteClass == null && filterState.getSettings().tierClasses.isEmpty()) ||
                        (siteClass != null && filterState.getSettings().tierClasses.contains(siteClass))
            }
            1 -> {
                val style = model.getFilterData().siteStyle
                return filterState.getSettings().siteStyles.isEmpty() ||
                        (style == null && filterState.getSettings().siteStyles.isEmpty()) ||
                        (style != null && filterState.getSettings().siteStyles.contains(style))
            }
            else -> {
                val styles = model.getFilterData().residentTypes
                // Passes when any of the model's resident types is selected. A null or empty list
                // passes only when nothing is selected.
                return filterState.getSettings().residentTypes.isEmpty() ||
                        ((styles == null || styles.isEmpty()) && filterState.getSettings().residentTypes.isEmpty()) ||
                        (styles?.any(filterState.getSettings().residentTypes::contains) ?: false)
            }
        }
    }
}
