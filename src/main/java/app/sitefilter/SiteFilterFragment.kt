/*
 * Hosts the site filter screens. onCreate gets a view-model factory from the data storage
 * component and takes the filter settings and update listener from SiteFilterViewModel. The root
 * screen shows one SubCategoryFilterAdapter, and configureAndProvideAdapter builds a one-category
 * FilterAdapter for the Type, Class or ResidentType sub-screen. Every adapter receives the same
 * filterSettings object, so edits made in a sub-screen show up in the root screen's counts.
 */
package app.sitefilter

import android.view.ViewGroup
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.shared.filtering.AbstractFilterFragment
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.shared.filtering.FilterItemDecoration
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import app.di2.ViewModelProviderFactory
import app.sync.StorageComponentImpl

class SiteFilterFragment : AbstractFilterFragment<SiteFilterSettings, SubFilterScreen>() {
    lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var viewModel: SiteFilterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ObmeViaMobileApp.instance
        viewModelFactory =
            (AppAccess.getDataStorageComponent(requireActivity()) as StorageComponentImpl).createViewModelMap()
        // The ViewModel is scoped to this fragment, so its edited settings outlive configuration
        // changes.
        viewModel = ViewModelProvider(this, viewModelFactory)[SiteFilterViewModel::class.java]
        filterSettings = viewModel.settings
        // The cast is unchecked: the listener's generic type is not verified at runtime.
        @Suppress("UNCHECKED_CAST")
        updateListener = viewModel.listener as FilterSettingsUpdateListener<SiteFilterSettings>
    }

    override fun getBaseName(): String {
        return getString(R.string.site_filter_title)
    }

    override fun createRootFilterAdapter(
        parent: ViewGroup,
        context: Context
    ): FilterAdapter {
        val adapterList = listOf(
            SubCategoryFilterAdapter(requireActivity(), filterSettings)
        )
        val filterAdapter =
            FilterAdapter(adapterList, this, toolbar, rightMenuItem)

        return filterAdapter
    }

    override fun configureAndProvideAdapter(
        newScreenType: SubFilterScreenType,
        title: String?,
        subtitle: String?
    ): FilterAdapter {
        // Any other SubFilterScreenType makes this cast throw ClassCastException.
        val screenType = newScreenType as SubFilterScreen

        val adapterList = when (screenType) {
            SubFilterScreen.Type -> listOf(
                SiteStyleFilter(requireActivity(), filterSettings)
            )

            SubFilterScreen.Class -> listOf(
                SiteClassFilter(requireActivity(), filterSettings)
            )

            SubFilterScreen.ResidentType -> listOf(
                ResidentTypeFilterAdapter(requireActivity(), filterSettings)
            )
        }

        val filterAdapter =
            FilterAdapter(adapterList, this, toolbar, rightMenuItem)

        // Only sub-screen adapters get a FilterItemDecoration; the root adapter is built without
        // one.
        filterAdapter.itemDecoration = FilterItemDecoration(filterAdapter)

        return filterAdapter
    }
}
