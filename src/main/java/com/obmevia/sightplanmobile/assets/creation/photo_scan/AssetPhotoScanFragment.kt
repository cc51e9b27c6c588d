/*
 * Hosts a two-page tab pager for the asset create and edit flow: page 0 is a
 * TaskCompletionPhotoFragment and page 1 a CreateEditAssetScanFragment, both served by
 * TimeTrackingPagerAdapter. onCreateView sets the toolbar from the shared view model and the nav
 * argument, and onViewCreated builds the adapter, tabs and page listener. The activity is expected
 * to be an AssetNavToolbarConfigurator, an AssetCreateEditViewModelSource and a
 * PhotoProcessingFinalizedListener. The public methods reach into the child pages by index, so
 * they must run only after onViewCreated has set pagerAdapter.
 */
package com.obmevia.sightplanmobile.assets.creation.photo_scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.camera.CameraDefaultState
import app.databinding.TabPagerBinding3
import app.navigation2.CaptureNavigationOrigin
import app.scan.AssetNavDestination
import app.scan.AssetPhotoPageListener
import app.scan.AssetPhotoScanFragmentArgs
import app.scan.AssetScanNotFound
import app.timetracking2.TimeTrackingPagerAdapter
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment

class AssetPhotoScanFragment : Fragment() {

    lateinit var binding: TabPagerBinding3
    /**
     * Assigned in onViewCreated; onResume, finishProcessing, hasUnsavedChanges and
     * createScanRequest throw UninitializedPropertyAccessException if called before that.
     */
    lateinit var pagerAdapter: TimeTrackingPagerAdapter

    /**
     * One instance lives for the whole fragment, so the remove in onDestroyView matches the add in
     * onViewCreated even when the view is recreated.
     */
    val pageChangeListener = AssetPhotoPageListener(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = TabPagerBinding3.inflate(inflater, container, false)

        val navToolbarConfigurator = requireActivity() as AssetNavToolbarConfigurator
        val editViewModel =
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel

        // Picks the title from the shared view model: an existing asset gets the asset page title,
        // a new one the create title.
        val title = if (editViewModel.isEditing()) R.string.title_asset_page
        else R.string.create_asset_title

        navToolbarConfigurator.setToolbarTitle(title)
        navToolbarConfigurator.resetToolbar()

        // if true then nav button will show up as an arrow
        // (defaults to close X)
        // and make sure we clear toolbar menus (if any)
        if (arguments?.let { AssetPhotoScanFragmentArgs.fromBundle(it).isNavAsArrow } == true) {
            navToolbarConfigurator.setToolbarNavAsBack()
            navToolbarConfigurator.clearToolbarMenu()
            navToolbarConfigurator.setupBackNavigation()
        } else {
            // Add close icon to toolbar
            // make sure we dont have a leftover toolbar menu
            navToolbarConfigurator.setToolbarNavAsClose()
            navToolbarConfigurator.clearToolbarMenu()
            navToolbarConfigurator.resetToolbar()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener from the old pager so a recreated view does not leave it
        // registered twice.
        binding.pager.removeOnPageChangeListener(pageChangeListener)
    }

    override fun onResume() {
        super.onResume()

        // Restart the camera preview if the photo page is the visible one
        val visibleFragment = pagerAdapter.getFragment(binding.pager.currentItem)
        // Only the photo page restarts its preview; if the scan tab is showing, nothing happens
        // here.
        if (visibleFragment is TaskCompletionPhotoFragment) {
            visibleFragment.startCameraPreview()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when there are no arguments; only an explicit false hides the tabs below, so null
        // keeps them visible.
        val addScanTab = arguments?.let { AssetPhotoScanFragmentArgs.fromBundle(it).isAddScanTab }

        val activityActionsViewModel =
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel

        pagerAdapter =
            TimeTrackingPagerAdapter(
                childFragmentManager,
                requireContext(),
                assetId = activityActionsViewModel.pendingTempId,
                locationId = activityActionsViewModel.asset.locationId!!,
            )

        binding.pager.adapter = pagerAdapter

        // must be done here AFTER setting adapter
        binding.tabLayout.setupWithViewPager(binding.pager)

        if (addScanTab == false) {
            binding.tabLayout.visibility = View.GONE
        }

        binding.pager.addOnPageChangeListener(pageChangeListener)

        // make sure camera gets called
        binding.pager.post {
            // ViewPager does not report its initial page to listeners, so page 0 is selected by
            // hand; posting defers this until after the current setup pass.
            pageChangeListener.onPageSelected(0)
        }
    }

    /**
     * Returns quietly if page 0 is not a photo fragment, and does nothing while the camera is in
     * CameraDefaultState. Each unfinalized item is queued, the camera moves to its timer state and
     * the photo path goes to the camera view for final processing. For example, with destination
     * ASSETS and every item already finalized, the queue stays empty (if nothing was queued
     * earlier) and the activity gets onProcessingFinished(false).
     */
    fun finishProcessing(destination: CaptureNavigationOrigin) {
        val fragment = pagerAdapter.getFragment(0) as? TaskCompletionPhotoFragment ?: return

        if (fragment.cameraStateController.currentState !is CameraDefaultState) {
            // this will hold our capture data
            val photosToFinalize = fragment.photosToFinalize

            fragment.mediaDataList.forEach {
                // only do stuff if we havent already
                // finalized this photo
                if (!it.photoIsFinalized()) {
                    photosToFinalize.add(it)

                    fragment.captureDestination = CaptureNavigationOrigin.ASSETS
                    fragment.cameraStateController.transitionTo(
                        fragment.cameraStateController.timerState
                    )

                    // The cast throws if the item's photo is not a PendingAttachmentPhotos; a null
                    // path skips the camera-view step but the item stays queued.
                    val (path) = it.photo as PendingAttachmentPhotos
                    path?.let { photoPath ->
                        fragment.cameraViewBinding.cameraView.handleFinalExternalProcessPhotoManipulation(
                            photoPath
                        )
                    }
                }
            }

            // Nothing left to finalize: notify the activity
            if (fragment.mediaDataList.isEmpty() || photosToFinalize.isEmpty()) {
                (fragment.requireActivity() as PhotoProcessingFinalizedListener).onProcessingFinished(
                    destination != CaptureNavigationOrigin.ASSETS
                )
            }
        }
    }

    fun hasUnsavedChanges(): Boolean {
        val frag = pagerAdapter.getFragment(0) as? TaskCompletionPhotoFragment
        // False when page 0 is not a photo fragment or it has no edit tracker.
        return frag?.editTracker?.hasChanges() ?: false
    }

    fun createScanRequest(): AssetNavDestination {
        // Null when no fragment exists at index 1; a fragment of another type there makes the cast
        // below throw.
        if (pagerAdapter.getFragment(1) != null) {
            val scanFragment = pagerAdapter.getFragment(1) as CreateEditAssetScanFragment
            // dispose the pending subscription before building the request
            scanFragment.viewModel.scanDisposable?.dispose()
            // Read from the shared view model, which the scan page's search field keeps updated as
            // the user types.
            val clientAssetId = scanFragment.sharedViewModel.getClientAssetId()
            return scanFragment.viewModel.scanLocation(
                scanFragment.assetId,
                clientAssetId,
                scanFragment.locationId,
            )
        }
        // Fallback result with an empty scan id when there is no scan page.
        return AssetScanNotFound("")
    }
}
