/*
 * Supplies the adapters for the asset filter stack. The root list holds one category binder, and
 * the place-grouping screen gets a grouping list with item decoration. The settings and update
 * listener are taken from the filter emitter when the view is created, before the base class
 * builds the view.
 */
package app.asset.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.assets.filter2.AssetFilterSettings
import app.assets.filter2.FilterCategoryItemBinder
import app.assets.filter2.FilterScreen
import app.assets.filter2.FilterStackFragment
import app.assets.filter2.GroupingCategory
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.shared.filtering.FilterItemDecoration
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener

class AssetSubFilterFragment : FilterStackFragment<AssetFilterSettings, FilterScreen>() {

    /**
     * Only PLACE_GROUPING gets an adapter; every other screen type returns null. The parent and
     * category IDs are not read.
     */
    override fun configureAndProvideAdapter(filterScreenType: FilterScreen, filterScreenParentId: String?, filterScreenCategoryId: String?): FilterAdapter? {
        return when (filterScreenType) {
            FilterScreen.PLACE_GROUPING -> {
                FilterAdapter(listOf(GroupingCategory(requireContext(), filterSettings!!)), this).also { adapter ->
                    adapter.itemDecoration = FilterItemDecoration(adapter)
                }
            }
            else -> null
        }
    }

    override fun createRootFilterAdapter(parent: ViewGroup?, context: Context?): FilterAdapter {
        val items = mutableListOf<FilterCategoryItemBinder>()
        // The parent must be non-null. requireContext() is used in place of the context argument.
        items.add(FilterCategoryItemBinder(parent!!, requireContext(), filterSettings!!))
        return FilterAdapter(items, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // filterSettings has to be set before either adapter method runs, since both dereference
        // it with !!. A missing emitter throws here.
        val emitter = filterEmitter!!
        filterSettings = emitter.filterSettings as AssetFilterSettings
        filterSettingsUpdateListener = emitter.filterSettingsUpdateListener
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
