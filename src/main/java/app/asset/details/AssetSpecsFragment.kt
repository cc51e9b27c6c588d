/*
 * Shows an asset's specs list on top of the shared asset base screen. onCreate builds a view model
 * factory from the app's storage component, reads the asset id from the "bundleArgs" arguments and
 * resolves DateLabelViewModel. onCreateView then inflates the base layout and subscribes two
 * observers: one to the view model's display data and one to the parent's asset data. The parent
 * fragment must implement SPAssetFragmentSource, and onCreate must run before onCreateView so that
 * the view model exists.
 */
package app.asset.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.di2.ViewModelProviderFactory
import app.sections.MultiLayoutAdapter
import app.sync.StorageComponentImpl
import app.viewmodel.DateLabelViewModel
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.epoxyControllers.EpoxyAssetSpecsController
import com.obmevia.sightplanmobile.assets.fragments.SPAssetFragmentSource

class AssetSpecsFragment : BaseAssetFragment(), StickyHeaderHandler {

    lateinit var viewModel: DateLabelViewModel

    override val epoxyController = EpoxyAssetSpecsController()

    lateinit var viewModelFactory: ViewModelProviderFactory

    override fun getAdapterData(): List<*> {
        return epoxyController.adapter.copyOfModels
    }

    override fun onClick(v: View?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        //TODO: need to handle a null storage component.
        viewModelFactory = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).createViewModelMap()

        // Reading value further down creates the view model through this factory, so the factory
        // must already be assigned at that point.
        val viewModelLazy = viewModels<DateLabelViewModel> { viewModelFactory }

        val bundleArgs =
                arguments?.getParcelable<AssetIdArgs>(
                        "bundleArgs"
                )

        // Throws if the arguments hold no parcelable AssetIdArgs under "bundleArgs".
        assetId = bundleArgs?.assetId!!

        viewModel = viewModelLazy.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // Both observers are bound to the view lifecycle, so they stop receiving updates when the
        // view is destroyed.
        viewModel.displayLiveData.observe(viewLifecycleOwner, AssetSpecsObserver2(this, 0))

        val parent = parentFragment as SPAssetFragmentSource

        parent.assetLiveData.observe(viewLifecycleOwner, AssetSpecsObserver2(this, 1))

        return rootView
    }

    override fun buildLayoutConfig(): MultiLayoutAdapter {
        val viewConfigs = mutableListOf<Pair<Int, Int>>()

        // The placeholder config shown while loading is built from this single layout entry.
        viewConfigs.add(R.layout.layout_asset_specs_content to 10)

        return MultiLayoutAdapter(ArrayList(viewConfigs))
    }

    override fun onBackPressed(): Boolean {
        return true
    }
}
