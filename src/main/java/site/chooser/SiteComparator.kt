package site.chooser

import app.sitefilter.SiteFilterSettings
import app.sitefilter.SiteFilterStore

/**
 * Reads the sort type from the filter settings on every comparison, so a settings change
 * affects the next sort.
 */
class SiteComparator(
        private val engine: SiteChooserLoader,
        private val filterState: SiteFilterStore
) : Comparator<AnnotatedSiteChooserListItemModel> {

    override fun compare(
            a: AnnotatedSiteChooserListItemModel,
            b: AnnotatedSiteChooserListItemModel
    ): Int {
        return engine.compareModels(a, b, (filterState.getSettings() as SiteFilterSettings).sortType)
    }
}
