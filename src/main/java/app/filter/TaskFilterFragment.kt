/*
 * Supplies the task filter screen with its filter adapters on top of the shared base filter
 * fragment. Settings and the update listener are taken from the filter emitter in onCreateView and
 * used by both adapter builders. The root adapter holds an optional view mode category followed by
 * the labeled groups. A separate, decorated adapter is offered for the place grouping screen type.
 */
package app.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di2.AppSession
import app.dispatch.BaseFilterFragment
import taskfilter2.GroupingFilterAdapter
import taskfilter2.LabeledGroupsFilterAdapter
import taskfilter2.ViewModeCategory
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.FilterItemDecoration
import timber.log.Timber

class TaskFilterFragment : BaseFilterFragment<TaskFilterSettings, PlaceGroupingFilter>() {

    override fun createRootFilterAdapter(parent: ViewGroup?, context: Context?): FilterAdapter {
        val filterCategories = mutableListOf<FilterCategory>()

        // IVR-only locations get no view mode category
        if (!(AppSession.getInstance().location?.ivrOnly ?: false)) {
            // Read once into a local so the null check below covers every use of it.
            val categoryFilterSettings = filterSettings
            val category = ViewModeCategory()
            if (categoryFilterSettings != null) {
                category.headerContainer = parent
                category.filterSettings = categoryFilterSettings
                category.currentMode = categoryFilterSettings.viewMode
                category.context = context

                // Needs a non-null context once settings exist; icons are tinted gray when
                // unselected and with the selected action color when selected.
                val resources = context!!.resources
                val theme = category.context.theme
                category.unselectedIcon = category.getAndMutateDrawable(R.drawable.or)
                category.unselectedIcon.setTint(resources.getColor(R.color.gray, theme))
                category.selectedIcon = category.getAndMutateDrawable(R.drawable.fs)
                category.selectedIcon.setTint(resources.getColor(R.color.colorActionItemSelected, theme))
                category.headerTitle = resources.getString(R.string.filters_categories)
                category.listLabel = resources.getString(R.string.category_list_label)
                category.mapLabel = resources.getString(R.string.category_map_label)
            } else {
                Timber.e("No task filter settings for status; cannot continue!")
            }
            // The category is added even when settings were missing, just without its labels,
            // icons or current mode.
            filterCategories.add(category)
        }

        // Always added, after the view mode category when there is one; parent, context and
        // filterSettings must all be non-null here or this throws.
        filterCategories.add(LabeledGroupsFilterAdapter(parent!!, context!!, filterSettings!!))

        return FilterAdapter(filterCategories, this)
    }

    override fun configureAndProvideAdapter(
        newScreenType: PlaceGroupingFilter,
        groupLabel: String?,
        color: String?
    ): FilterAdapter? {
        val adapterList: MutableList<FilterCategory> = mutableListOf()
        // Only the place grouping type yields a category; any other value leaves the list empty.
        when (newScreenType) {
            PlaceGroupingFilter.PlaceGrouping -> adapterList += GroupingFilterAdapter(requireContext(), filterSettings!!)
        }
        // An empty list gives null instead of an adapter; otherwise the adapter gets an item
        // decoration built from itself.
        val newAdapter = adapterList.takeIf { it.isNotEmpty() }
            ?.run { FilterAdapter(this, this@TaskFilterFragment) }
            ?.run { this.itemDecoration = FilterItemDecoration(this); this }
        return newAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before calling super so both are set when the base view is built; a missing
        // emitter or settings of another type leave filterSettings null.
        filterSettings = filterEmitter?.filterSettings as? TaskFilterSettings
        filterUpdateListener = filterEmitter?.filterSettingsUpdateListener
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
