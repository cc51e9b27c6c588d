/*
 * Shows the tag picker during asset creation, bound to the selectedTags held in the activity's
 * shared view model. onAttach registers a back-press callback with the activity. onCreateView sets
 * the toolbar and inflates a TagsSelectionView for the session's location in Asset_Create mode.
 */
package com.obmevia.sightplanmobile.assets.creation.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.assetcreate.details.AssetTagsSelectionListener
import app.assetcreate.details.BackPressCallback
import app.di2.AppSession
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags.TagsSelectionView

class TagsSelectionFragment : Fragment() {
    private val backPressCallback = BackPressCallback(this, 1)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this fragment as LifecycleOwner means the callback is active only while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (requireActivity() as AssetNavToolbarConfigurator).apply {
            setToolbarTitle(R.string.tag_selection)
            setToolbarNavAsBack()
        }

        // No container means no view and a null result.
        return container?.let {
            val viewModel = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
            val location = AppSession.getInstance().location
            TagsSelectionView.inflate(
                it.context,
                location,
                viewModel.selectedTags,
                0,
                AssignmentOpenMode.Asset_Create,
                AssetTagsSelectionListener(this)
            )
        }
    }
}
