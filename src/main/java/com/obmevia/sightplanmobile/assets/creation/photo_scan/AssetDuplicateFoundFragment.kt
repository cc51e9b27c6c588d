/*
 * Dialog that loads one asset's list item by asset and location id, shows it, and lets the user
 * confirm with a bottom button. onAttach requires the host context to implement Listener. onCreate
 * builds the factory that the lazy viewModel delegate needs. onViewCreated reads both ids from the
 * "bundleArgs" parcelable, wires the state observer and click handlers, starts the load and
 * configures the button. Confirming notifies the host, then closes the dialog.
 */
package com.obmevia.sightplanmobile.assets.creation.photo_scan

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.assetcreate.details.ObserverFunctionAdapter
import app.solsano.SimpleBottomButtonViewData
import app.databinding.SelectionBaseBinding
import app.di2.ViewModelProviderFactory
import app.scan.MultiCallback as AssetItemStateHandler
import app.scan.AssetListItemViewModel
import app.scan.BundleArgs
import app.scan.DuplicateFoundClickListener
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler
import com.obmevia.sightplanmobile.shared.lifecycle_component.TabletAwareDialogFragment

class AssetDuplicateFoundFragment : TabletAwareDialogFragment(),
    SimpleBottomButtonClickHandler {

    interface Listener {
        fun onDuplicateConfirmed()
    }

    /**
     * The factory producer runs on first access of viewModel, so viewModelFactory must already be
     * set in onCreate before onViewCreated touches it.
     */
    private val viewModel by viewModels<AssetListItemViewModel>(factoryProducer = { viewModelFactory })

    lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var listener: Listener
    lateinit var binding: SelectionBaseBinding

    lateinit var assetId: String
    lateinit var locationId: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host context that does not implement Listener throws ClassCastException here.
        listener = context as Listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModelFactory = AppAccess.appComponent(requireContext()).viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectionBaseBinding.inflate(inflater, null, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments?.getParcelable<BundleArgs>("bundleArgs")

        // Both ids are required; a missing bundle or id throws NullPointerException.
        assetId = args?.assetId!!
        locationId = args?.locationId!!

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed;
        // each state is asserted non-null before being handled.
        viewModel.state.observe(viewLifecycleOwner, ObserverFunctionAdapter { state -> AssetItemStateHandler(this, 0).invoke(state!!) })

        binding.iconImage.setOnClickListener(DuplicateFoundClickListener(this, 0))
        binding.assetListItem.itemContainer.setOnClickListener(DuplicateFoundClickListener(this, 1))
        // The load starts only after the observer is attached, so its state reaches the handler.
        viewModel.loadAssetListItem(assetId, locationId)
        binding.bottomButton.setViewData(SimpleBottomButtonViewData(
            R.string.change_type_dialog_agree, R.drawable.pride_za_selection_fragment_bottom_button_view_data, false,
            android.R.color.black, true
        ))
    }

    /**
     * The host is told before dismiss, while this dialog is still attached.
     */
    override fun onBottomButtonClick(view: View) {
        listener.onDuplicateConfirmed()
        dismiss()
    }
}
