/*
 * Shows a searchable list of makes for one location and lets the user pick one. The view model is
 * constructed directly and lives with this fragment instance. The binding is data-bound to it, and
 * a list adapter, search and name listeners, and a LiveData observer are attached before the make
 * list is requested for the location from the arguments. Back presses are intercepted through a
 * callback registered at attach time.
 */
package com.obmevia.sightplanmobile.assets.creation.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.assetcreate.details.BackPressCallback
import app.assetcreate.details.MakeListAdapter
import app.assetcreate.details.MakeSelectionCallback
import app.assetcreate.details.MakeSelectionFragmentArgs
import app.assetcreate.details.ObserverFunctionAdapter
import app.click.SwitchClickListener
import app.databinding.MakeSelectionBaseBinding
import app.epoxy.rows.FieldTextWatcher
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.make.MakeSelectionViewModel

class MakeSelectionFragment : Fragment() {
    /**
     * It is built by the constructor rather than through a ViewModelProvider, so a new fragment
     * instance gets a fresh model with no retained state.
     */
    val viewModel: MakeSelectionViewModel = MakeSelectionViewModel()
    lateinit var makeAdapter: MakeListAdapter
    private lateinit var _binding: MakeSelectionBaseBinding
    private lateinit var locationId: String

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Property initializers run during construction, so onBackPressedCallback declared below
        // is already set here; tying it to this fragment removes it when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without arguments, locationId stays uninitialized and getMakeList below throws.
        arguments?.also { locationId = MakeSelectionFragmentArgs.fromBundle(it).locationId }

        (requireActivity() as AssetNavToolbarConfigurator).apply {
            setToolbarTitle(R.string.manage_asset_make)
            setToolbarNavAsBack()
        }

        _binding = MakeSelectionBaseBinding.inflate(inflater, container, false).apply {
            // The view lifecycle owner lets the layout's bindings observe the view model's
            // LiveData.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@MakeSelectionFragment.viewModel
        }

        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts with an empty list.
        makeAdapter = MakeListAdapter(arrayListOf(), MakeSelectionCallback(this, 1)).apply {
            _binding.recyclerView.adapter = this
        }
        _binding.apply {
            searchEdit.setOnClickListener(SwitchClickListener(this@MakeSelectionFragment, 6))
            // Attach FieldTextWatcher to detect text changes
            nameEdit.addTextChangedListener(FieldTextWatcher(this@MakeSelectionFragment, 4))
        }

        viewModel.currentDisplayedMake.observe(viewLifecycleOwner, ObserverFunctionAdapter(MakeSelectionCallback(this, 0)))

        // The load is requested after the observer is attached.
        viewModel.getMakeList(locationId)
    }

    private val onBackPressedCallback = BackPressCallback(this, 0)
}
