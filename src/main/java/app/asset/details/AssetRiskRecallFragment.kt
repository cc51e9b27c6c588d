/*
 * Fragment that renders asset content through an EpoxyAssetRiskRecallController built with this
 * fragment. onCreate must run before onCreateView. It builds the view model factory from the app's
 * storage component, reads the asset ID from the "bundleArgs" argument and resolves the
 * AlertViewModel. onCreateView then uses these to attach two AssetSpecsObserver instances, both
 * scoped to the view lifecycle: one observes the view model's loading LiveData and the other
 * observes the parent fragment's asset LiveData.
 */
package app.asset.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.di2.ViewModelProviderFactory
import app.sections.MultiLayoutAdapter
import com.airbnb.epoxy.EpoxyController
import app.sync.StorageComponentImpl
import app.viewmodel.AlertViewModel
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.epoxyControllers.EpoxyAssetRiskRecallController
import com.obmevia.sightplanmobile.assets.fragments.SPAssetFragmentSource
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.HeaderClickListener

class AssetRiskRecallFragment : BaseAssetFragment(),
    StickyHeaderHandler, HeaderClickListener {

    lateinit var viewModel: AlertViewModel

    lateinit var viewModelFactory: ViewModelProviderFactory

    val riskRecallController = EpoxyAssetRiskRecallController(this)

    override val epoxyController: EpoxyController
        get() = riskRecallController

    override fun getAdapterData(): List<*> = riskRecallController.adapter.copyOfModels

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the storage component is any other implementation.
        viewModelFactory =
            (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).createViewModelMap()
        // viewModels resolves lazily, so viewModelFactory must be assigned above before
        // lazyViewModel is first read below.
        val lazyViewModel by viewModels<AlertViewModel> { viewModelFactory }
        // A missing arguments bundle or a missing "bundleArgs" entry makes the !! throw, so this
        // fragment must be created with an AssetBundleArgs argument.
        assetId = arguments?.getParcelable<AssetBundleArgs>("bundleArgs")?.assetId!!
        viewModel = lazyViewModel
    }

    override fun buildLayoutConfig(): MultiLayoutAdapter {


        // Registers the risk recall header layout, paired with 10, as the only layout entry.
        return MultiLayoutAdapter(
            arrayListOf<Pair<Int, Int>>().apply {
                add(
                    Pair(
                        R.layout.epoxy_asset_risk_recall_header,
                        10
                    )
                )
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        viewModel.loadingLiveData.observe(
            viewLifecycleOwner,
            AssetSpecsObserver(host = this, type = 0)
        )

        (parentFragment as SPAssetFragmentSource?)!!.let {
            // The parent must be an SPAssetFragmentSource; a null parent throws at the !!, so this
            // fragment only works when nested in one.
            it.assetLiveData.observe(
                viewLifecycleOwner,
                AssetSpecsObserver(host = this, type = 1)
            )
        }

        return view
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onHeaderClick(headerEpoxyModelId: Long) {
    }

    override fun onClick(view: View) {
    }

}
