/*
 * Forwards each tag selection to the view model shared through the hosting activity, replacing the
 * stored tags map outright.
 */
package app.assetcreate.details

import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.details.TagsSelectionFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags.TagsSelectionView

class AssetTagsSelectionListener(private val tagsSelectionFragment: TagsSelectionFragment) : TagsSelectionView.OnTagsSelectionListener {

    override fun onTagsSelected(tagsList: Map<String, Any>) {

        // The cast throws if the activity does not implement the source interface, and
        // requireActivity throws if the fragment is detached.
        val source = tagsSelectionFragment.requireActivity() as AssetCreateEditViewModelSource
        val sharedViewModel = source.sharedViewModel

        sharedViewModel.selectedTags = tagsList

    }
}
