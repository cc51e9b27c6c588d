/*
 * Hosts the tabbed asset-details screen: a two-page-deep pager, the toolbar, and a bottom action
 * button that adapts to create or edit mode. The view binding exists from onCreateView to
 * onDestroyView, and every use of it asserts non-null. A soft-keyboard monitor is created in
 * onResume and torn down in onPause, and it hides the bottom button while the keyboard is up.
 * Shared view model LiveData is observed through the view lifecycle. A bottom-button click either
 * posts an offline message into uploadState, which is observed here, or shows progress and calls
 * refreshUi.
 */
package com.obmevia.sightplanmobile.assets.creation.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.assetcreate.details.CreateAssetPageChangeCallback
import app.assetcreate.details.DetailsMessageLambda
import app.assetcreate.details.DetailsStateObserver
import app.assetcreate.details.LambdaObserverAdapter
import app.assetcreate.details.TabPagerAdapter
import app.solsano.SimpleBottomButtonViewData
import app.databinding.TabPagerBinding2
import app.timetracking2.DispatchingListener
import app.network.NetworkMonitor
import com.google.android.material.tabs.TabLayoutMediator
import com.obmevia.sightplanlib.util.ui.SoftKeyboard
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler

class CreateAssetDetailsMainFragment : Fragment(), SimpleBottomButtonClickHandler, SoftKeyboard.SoftKeyboardListener {

    /**
     * This is null outside the view's lifetime, so a keyboard callback or button click arriving
     * after onDestroyView throws NullPointerException.
     */
    var binding: TabPagerBinding2? = null

    /** Reports soft keyboard visibility changes to this fragment */
    private var keyboardMonitor: SoftKeyboardHelper? = null

    /**
     * One instance is kept so that the same object can be unregistered in onDestroyView.
     */
    private val pageChangeCallback = CreateAssetPageChangeCallback(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabPagerBinding2.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The callback is unregistered and the adapter cleared before binding is nulled, because
        // both steps reach the pager through binding.
        binding!!.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding!!.viewPager.adapter = null
        binding = null
    }

    override fun onKeyboardHidden() {
        // Restore bottom button
        binding!!.bottomButton.root.visibility = View.VISIBLE
    }

    override fun onKeyboardShown() {
        // Hide the bottom button while the keyboard is shown
        binding!!.bottomButton.root.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()

        // The monitor is removed and stopped here and rebuilt on every resume, so at most one
        // instance listens at a time.
        keyboardMonitor?.removeListener(this)
        keyboardMonitor?.stop()
        keyboardMonitor = null
    }

    override fun onResume() {
        super.onResume()

        // Listen for soft keyboard visibility changes
        keyboardMonitor = SoftKeyboardHelper(binding!!.root).apply { addListener(this@CreateAssetDetailsMainFragment) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AssetNavToolbarConfigurator).apply {
            // The title depends only on isEditing(), which is read on each view creation.
            val toolbarTitleId = if ((requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.isEditing())
                    R.string.edit_asset_number
                else R.string.create_asset_number
            setToolbarTitle(toolbarTitleId)
            clearToolbarMenu()
            setToolbarNavAsClose()
        }

        binding!!.apply {
            viewPager.adapter = TabPagerAdapter(this@CreateAssetDetailsMainFragment)
            // The pager keeps up to two pages on each side of the current one alive.
            viewPager.offscreenPageLimit = 2
            viewPager.registerOnPageChangeCallback(pageChangeCallback)

            // The mediator links the tab strip to the pager and must be attached after the adapter
            // is set.
            TabLayoutMediator(tabLayout, viewPager, DispatchingListener(this@CreateAssetDetailsMainFragment, 2)).attach()
        }
        // The button state is set once here; it changes again only if updateBottomButton is called
        // again.
        updateBottomButton()
        binding!!.buttonBinding.root.visibility = View.VISIBLE
        binding!!.buttonBinding.label.text = getString(R.string.bottombutton_section_complete)

        // Connect view model LiveData to observers
        (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.apply {
            // All observers use viewLifecycleOwner, so they stop when the view is destroyed,
            // matching the point where binding becomes null.
            validityState.observe(viewLifecycleOwner, DetailsStateObserver(this@CreateAssetDetailsMainFragment, 0))
            navigationEvents.observe(viewLifecycleOwner, DetailsStateObserver(this@CreateAssetDetailsMainFragment, 1))
            serialNumberLiveData.observe(viewLifecycleOwner, LambdaObserverAdapter(
                DetailsMessageLambda(this@CreateAssetDetailsMainFragment, 0), 1)
            )
            uploadState.observe(viewLifecycleOwner, LambdaObserverAdapter(
                DetailsMessageLambda(this@CreateAssetDetailsMainFragment, 1), 1)
            )
        }
    }

    override fun onBottomButtonClick(view: View) {
        val sharedViewModel = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
        // When offline, the string resource id is posted to uploadState, which reaches the
        // observer registered above; no progress is shown and refreshUi is not called.
        if (!NetworkMonitor.instance.isConnected) {
            sharedViewModel.uploadState.postValue(R.string.connectivity_save_dialog_offline_message)
        } else {
            // The progress bar is only made visible here.
            binding!!.bottomButton.progressBar.visibility = View.VISIBLE
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.refreshUi()
        }
    }

    /**
     * When editing, the button shows the remove-asset label with the trash_red icon; otherwise it
     * shows the create label with circle_add.
     */
    fun updateBottomButton() {
        val sharedViewModel = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
        val isEditing = sharedViewModel.isEditing()
        val titleText = if (isEditing) R.string.asset_remove_asset_button else R.string.bottombutton_create_asset
        val imageId = if (isEditing) R.drawable.trash_red else R.drawable.circle_add
        val buttonData = SimpleBottomButtonViewData(titleText, imageId, false, R.color.create_asset_details_main_fragment_simple_bottom_button_view, false)
        binding!!.bottomButton.setState(buttonData)
    }
}
