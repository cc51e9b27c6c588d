package com.obmevia.sightplanmobile.assets.duplicate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.scan.MultiCallback
import com.obmevia.sightplanlib.model.asset.AssetDuplicateRequest
import com.obmevia.sightplanmobile.R

/**
 * The duplicate screen (asset_duplicate_graph's start): loads the asset named by the activity's
 * DuplicateArgs and, on its button, asks the server for a copy in the same place (with the
 * children when the args say so). The copy's id (assetIdLiveData) opens its detail
 * (MultiCallback 5).
 */
class DuplicateContainerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(requireContext()).apply { setText(R.string.asset_menu_duplicate) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as AssetDuplicateActivity
        val args = activity.args!!
        activity.setToolbarTitle(R.string.title_clone_asset)
        activity.setToolbarNavAsBack()
        activity.viewModel.currentAssetId = args.assetId
        // The source asset's record (its place) is read from the server.
        activity.viewModel.locateAssetRecord()
        activity.viewModel.assetIdLiveData.observe(viewLifecycleOwner) { MultiCallback(activity, 5).invoke(it) }
        view.setOnClickListener {
            activity.viewModel.assetDuplicateRequest =
                AssetDuplicateRequest(args.duplicateChildren, activity.viewModel.asset.place!!)
            activity.viewModel.refreshUi()
        }
    }
}
