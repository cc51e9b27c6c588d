package app.consumers

import app.packagelist.ListModeMapper
import app.paging.PageController
import app.paging.RowsLoaded
import app.tasklist.ComplexityMode
import io.reactivex.rxjava3.functions.Consumer
import pagecontroller.PackagePageControllerSourceData

/**
 * Applies the list display mode (the stored "advanced list" flag, or a ComplexityMode) to a page
 * controller. Kind 1 is the package list: SourceEmitter's package page controller subscribes it to
 * the "obmevia_package_list_advanced" preference. The mode is set on the controller's row builder
 * (PackagePageControllerSourceData.sourceTransformer) and, when rows were already loaded, those rows
 * are posted again so the shown pages are rebuilt in the new mode. [source] (the package list state
 * that built the controller) is kept for the caller; the mode needs nothing from it.
 */
class PageModeConsumer(
    @JvmField val sourceData: Any?,
    @JvmField val kind: Int,
    @JvmField val source: Any?,
    @JvmField val pageController: PageController
) : Consumer<Any> {

    override fun accept(value: Any) {
        val mode: ComplexityMode = when (value) {
            is ComplexityMode -> value
            is Boolean -> ListModeMapper.invoke(value)
            else -> throw IllegalArgumentException("Unknown list mode: $value")
        }
        when (kind) {
            1 -> {
                val builder = (sourceData as PackagePageControllerSourceData).sourceTransformer
                if (builder.listDisplayMode == mode) return
                builder.listDisplayMode = mode
            }
            else -> throw IllegalStateException("PageModeConsumer kind $kind has no list mode target")
        }
        // The first mode arrives before any rows (the preference stream starts with the stored
        // value): nothing to rebuild then.
        val lastRows = pageController.stateBus.processor.value as? RowsLoaded ?: return
        pageController.stateBus.processor.onNext(RowsLoaded(ArrayList<Any?>(lastRows.rows)))
    }
}
