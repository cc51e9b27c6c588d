/*
 * Feeds values from observed streams into the screens that own them: the integer behavior fixed at
 * construction selects one branch of onChanged, which casts the incoming value and the stored
 * owner to the types that branch needs, then updates that screen's menu, views, preference summary
 * or view model. The two constructor fields are the only state, so each call acts only on the
 * value it receives and on what the owner holds at that moment. Most branches read view bindings
 * or call requireContext, so they assume the owner still has its view and is attached when a value
 * arrives. Any behavior code without a matching branch falls through to the final photo branch.
 */
package app.click

import android.graphics.Color
import android.view.View
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import app.media2.RequestState
import app.scan.ResumeStopAction
import app.assets.list.AssetIdInputFragment
import app.asset.details.ActivityStreamFragment
import app.mediapreview.ImagePreviewFragment
import app.mediapreview.SelectionState
import app.mediapreview.CostEntryAdapter
import app.mediapreview.CostDetailFragment
import app.mediapreview.ContentLoaded
import app.mediapreview.ErrorReceived
import app.mediapreview.PreviewState
import app.costedit.EditCostFragment
import app.datepicker.TaggedClickListener
import app.assets.AssetDateFragment
import app.assets.PendingAssetLoadedStateMap
import app.tasklist.TaskListFragment
import app.packages2.PackageListFragment
import app.assignment.state.ResourceViewState
import app.settings.DiagnosticsSettingsFragment
import app.imaging.ImageRequestFactory
import app.ui.ContextColorResolver
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanlib.model.packages.PendingPackage
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.PendingAssetLoadedState
import com.obmevia.sightplanmobile.assets.creation.photo_scan.CreateEditAssetScanFragment
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetScanFragment
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment
import com.obmevia.sightplanmobile.packages.receive_package.CreatePackageDetailsFragment
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import timber.log.Timber

/**
 * Observer shared by many screens. The behavior code picks the branch, and the owner must be the
 * exact type that branch casts to, or onChanged throws ClassCastException. Use one instance per
 * owner and behavior pair. (Behaviors 2, 7, 9 and 14 - the time tracking, asset duplicate, asset
 * tabs and project-from-template observers, which those screens run inline - are built by nothing
 * in the project: left out.)
 */
class LifecycleChangeDispatcher(private val owner: LifecycleOwner, private val behavior: Int) : Observer<Any?> {

    /**
     * Runs once for each emitted value. Every branch casts the value before use, so a value of the
     * wrong type, or a null where a non-null cast or !! is applied, throws instead of being
     * skipped.
     */
    override fun onChanged(value: Any?) {
        when (behavior) {
            CALLBACK_SHOW_DIALOG -> {
                // A null value fails this non-null cast. True enables and tints the menu item
                // found by id 3, if the toolbar menu has one; false hands the item's state to
                // updateSaveMenuItem instead.
                if (value as Boolean) {
                    val fragment = owner as CostDialogFragment
                    val item = fragment.binding.toolbar.menu.findItem(3)
                    if (item != null) {
                        item.isEnabled = true
                        val drawable = ContextColorResolver.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_check_white
                        ).mutate()
                        // The drawable is mutated before tinting so that the green tint applies to
                        // this copy only and not to other users of the same drawable resource.
                        DrawableCompat.setTint(
                            drawable,
                            ContextCompat.getColor(fragment.requireContext(), R.color.synchro_green)
                        )
                        item.icon = drawable
                    }
                } else {
                    (owner as CostDialogFragment).updateSaveMenuItem()
                }
            }

            CALLBACK_SHOW_EDIT_FRAGMENT -> {
                val state = value as Boolean
                val fragment = owner as EditCostFragment
                // Here false does not reset the menu item: it dismisses the dialog, unlike the
                // CostDialogFragment branch, which keeps its dialog open.
                if (state) {
                    val item = fragment.binding.toolbar.menu.findItem(3)

                    if (item != null) {
                        item.isEnabled = true
                        // set icon
                        val drawable = ContextColorResolver.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_check_white
                        ).mutate()
                        DrawableCompat.setTint(drawable, ContextCompat.getColor(fragment.requireContext(), R.color.synchro_green))
                        item.icon = drawable
                    }
                } else {
                    fragment.dismissDialog()
                }
            }

            // the state's ordinal is mapped to the branch number of the original switch
            CALLBACK_ASSET_LOAD_SUCCESS -> when (PendingAssetLoadedStateMap.STATE_SWITCH_MAP[(value as PendingAssetLoadedState).ordinal]) {
                1 -> {
                    val fragment = owner as AssetDateFragment
                    val binding = fragment.binding
                    // invalidateAll makes the data binding re-evaluate all of its expressions; the
                    // !! requires the fragment's binding to exist when the value arrives.
                    binding!!.invalidateAll()
                }

                -1, 2 -> Timber.e("Unexpected error.")
                else -> {}
            }

            CALLBACK_SCAN -> {
                // A null value throws at the !!. Only RESUME acts, by resubscribing the view model
                // to scans; every other action is ignored here, so nothing is unsubscribed by this
                // observer.
                val availability = (value as ResumeStopAction?)!!
                val scanFragment = owner as CreateEditAssetScanFragment
                when (availability) {
                    ResumeStopAction.RESUME -> scanFragment.viewModel.subscribeToScans()
                    else -> {}
                }
            }

            // Same handling as the create-or-edit scan branch, but aimed at the asset id input
            // screen's view model.
            CALLBACK_BARCODE_SCAN -> {
                val status = (value as ResumeStopAction?)!!
                val listFragment = owner as AssetIdInputFragment
                when (status) {
                    ResumeStopAction.RESUME -> listFragment.viewModel.subscribeToScans()
                    else -> {}
                }
            }

            CALLBACK_SET_ACTIVE_FILTER -> {
                val filterState = value as RequestState?
                val taskListFragment = owner as TaskListFragment
                // A null state is stored as is, since the cast allows null. The filter is assigned
                // before publishState(false) runs.
                taskListFragment.activeFilter = filterState
                taskListFragment.publishState(false)
            }

            CALLBACK_ASSET_DETAILS_CHANGED -> {
                val streamFragment = owner as ActivityStreamFragment
                val streamViewModel = streamFragment.viewModel
                // viewLifecycleOwner throws if the fragment currently has no view. RESUMED is the
                // highest lifecycle state, so isAtLeast is true only while the view is resumed.
                val currentState = streamFragment.viewLifecycleOwner.lifecycle.currentState
                if (currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    streamViewModel.loadingLiveData.reset()
                } else {
                    // When the view is not resumed, the loading data is left alone and only the
                    // isLoading flag is raised.
                    streamViewModel.isLoading = true
                }
            }

            // Same RESUME-only handling as the other scan branches, here for the replacement scan
            // screen.
            CALLBACK_REPLACEMENT_SCAN -> {
                val status = (value as ResumeStopAction?)!!
                val scanFragment = owner as ReplaceAssetScanFragment
                when (status) {
                    ResumeStopAction.RESUME -> scanFragment.viewModel.subscribeToScans()
                    else -> {}
                }
            }

            CALLBACK_COST_DETAIL_STATE_OBSERVABLE -> {
                val state = value as PreviewState
                val fragment = owner as CostDetailFragment

                // Errors show a long snackbar only when a binding exists, so an error that arrives
                // with no view is dropped silently. Any state other than ErrorReceived or
                // ContentLoaded changes nothing.
                if (state is ErrorReceived) {
                    val binding = fragment.binding
                    if (binding != null) {
                        val root: View = binding.root
                        ContextColorResolver.makeSnackbar(root, R.string.snackbar_error_failed_load_link, Snackbar.LENGTH_LONG).show()
                    }
                } else if (state == ContentLoaded) {

                    // update list content
                    val listView: ListView? = fragment.binding?.listView
                    // A new adapter is built from the view model's items on every ContentLoaded,
                    // which replaces the list content rather than updating it in place.
                    if (listView != null) {
                        listView.adapter = CostEntryAdapter(fragment.viewModel.items)
                    }

                    // update sum
                    val titleView = fragment.binding?.title
                    if (titleView != null) {
                        // The total is the sum of unit cents times quantity. For example, entries
                        // of 250 cents times 2 and 1000 cents times 1 give 1500 cents, which is
                        // divided by 100.0 to 15.0 before formatting.
                        var costsInCent = 0
                        for (entry in fragment.viewModel.items) {
                            val listModel = entry as CostEntryListModel
                            costsInCent += listModel.getUnitCents() * listModel.getQuantity()
                        }
                        // The number style follows the device's default locale while the currency
                        // is fixed to US dollars, so 15.0 prints as $15.00 under an en-US default
                        // locale but may use other separators or symbol placement elsewhere.
                        val format = NumberFormat.getCurrencyInstance()
                        format.setCurrency(Currency.getInstance(Locale.US))
                        val formatted = format.format(costsInCent / 100.0)
                        titleView.text = formatted
                    }
                }
            }

            CALLBACK_CHANGE_SELECTED_OBSERVABLE -> {
                val selectionState = value as SelectionState
                val fragment = owner as ImagePreviewFragment
                val chosenOption = selectionState.choice

                val label = fragment.fragmentBinding.ratingButton
                // No choice makes the banner INVISIBLE, which keeps its layout space, while a
                // choice with an empty display name makes it GONE, which frees that space.
                if (chosenOption == null) {
                    label.container.visibility = View.INVISIBLE
                } else {
                    val text = chosenOption.displayName()
                    val textColor = chosenOption.textColor
                    val backgroundColor = chosenOption.color
                    if (text.isNotEmpty()) {
                        label.container.visibility = View.VISIBLE
                        val titleView = label.titleView
                        // A choice with a non-empty name must have both textColor and color set,
                        // or the !! here or below throws.
                        titleView.setTextColor(textColor!!)
                        titleView.text = text
                        // The textSize property is taken in scaled pixels, so the label follows
                        // the user's font size setting.
                        titleView.textSize = 16f

                        val background = ContextColorResolver.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_img_preview_banner_white_alpha50
                        )
                        background.setTint(backgroundColor!!)
                        label.container.background = background
                    } else {
                        label.container.visibility = View.GONE
                    }
                }
            }


            CALLBACK_PACKAGE_SESSION_UPDATE -> {
                val content = value as RequestState?
                val fragment = owner as PackageListFragment
                // The session info the package list's toolbar is built from.
                fragment.sessionInfo = content
                // The session info is assigned before updateToolbar(false) runs, and a null state
                // is stored as is.
                fragment.updateToolbar(false)
            }

            CALLBACK_RESOURCE_UPDATE -> {
                val viewState = value as ResourceViewState?
                val detailFragment = owner as TaskDetailFragment
                // The buttons are configured before the state reaches the subject. A null state
                // reaches neither (Rx subjects take no null).
                viewState?.let {
                    detailFragment.configureCompletionButtons(it)
                    detailFragment.viewModel.subject.onNext(it)
                }
            }

            CALLBACK_PACKAGE_DETAIL_CHANGE -> {
                val currentData = (value as PendingPackage?)!!
                val fragment = owner as CreatePackageDetailsFragment

                val currentCarrier = currentData.carrier
                // The binding must exist, or the !! throws. Each call rewrites the rows from the
                // current PendingPackage, so the whole form reflects the latest value rather than
                // only the field that changed.
                val binding = fragment.binding!!

                // Rows one to three get their labels on every call; row four gets its label only
                // when the tracking number is empty.
                binding.rowOne.labelView.text = fragment.resources.getString(R.string.label_package_carrier)

                if (currentCarrier != null) {
                    val placeholder = ContextCompat.getDrawable(
                        fragment.requireContext(),
                        currentCarrier.displayResourceId()
                    )
                    binding.rowOne.iconView.setImageDrawable(placeholder)
                    binding.rowOne.valueView.text = currentCarrier.displayString(fragment.resources)
                } else {
                    val initialImage =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_package_default)
                    binding.rowOne.iconView.setImageDrawable(initialImage)
                    binding.rowOne.valueView.text = fragment.resources
                        .getString(R.string.placeholder_package_carrier)
                }

                val trackingNumber = currentData.trackingNumber

                // The test is true for null and for an empty string: null gives null != false,
                // which is true, "" gives true != false, which is true, and "ABC" gives false !=
                // false, which is false.
                if (trackingNumber?.isEmpty() != false) {
                    binding.rowFour.labelView.text = fragment.resources
                        .getString(R.string.label_package_tracking_number)
                    val initialImage = ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.ic_add
                    )
                    binding.rowFour.iconView.setImageDrawable(initialImage)
                    binding.rowFour.valueView.hint =
                        fragment.resources.getString(R.string.hint_package_optional)
                } else {
                    // A non-empty tracking number only sets the text, leaving the label, icon and
                    // hint as earlier calls left them.
                    binding.rowFour.valueView.text = trackingNumber
                }

                val packageCondition = currentData.packageCondition
                binding.rowTwo.labelView.text = fragment.resources
                    .getString(R.string.label_package_condition)
                if (packageCondition != null) {
                    val placeholder = ContextCompat.getDrawable(
                        fragment.requireContext(),
                        packageCondition.displayResourceId()
                    )
                    binding.rowTwo.iconView.setImageDrawable(placeholder)
                    binding.rowTwo.valueView.text = packageCondition.displayString(fragment.resources)
                } else {
                    val initialImage = ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.ic_question_mark_with_fill
                    )
                    binding.rowTwo.iconView.setImageDrawable(initialImage)
                    binding.rowTwo.valueView.text = fragment.resources
                        .getString(R.string.placeholder_package_condition)
                }

                val subType = currentData.subType
                binding.rowThree.labelView.text = fragment.resources.getString(R.string.label_package_type)
                // Row three's icon gets an opaque white color filter before either image is set,
                // so both the type icon and the fallback QR icon are drawn white.
                binding.rowThree.iconView.setColorFilter(Color.argb(255, 255, 255, 255))
                if (subType != null) {
                    val placeholder = ContextCompat.getDrawable(
                        fragment.requireContext(),
                        subType.displayResourceId()
                    )
                    binding.rowThree.iconView.setImageDrawable(placeholder)
                    binding.rowThree.valueView.text = subType.displayString(fragment.resources)
                } else {
                    val initialImage =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_qr_code)
                    binding.rowThree.iconView.setImageDrawable(initialImage)
                    binding.rowThree.valueView.text = fragment.resources
                        .getString(R.string.placeholder_package_type)
                }

                val packageDescription = currentData.packageDescription

                // Uses the same null-or-empty test as the tracking number. With no description,
                // the caption stays INVISIBLE and cannot be focused or clicked, and the title
                // shows instead; with one, the title is removed and the caption shows the text.
                if (packageDescription?.isEmpty() != false) {
                    binding.title.visibility = View.VISIBLE
                    binding.caption.visibility = View.INVISIBLE
                    binding.caption.isFocusable = false
                    binding.caption.isClickable = false
                } else {
                    binding.title.visibility = View.GONE
                    binding.caption.visibility = View.VISIBLE
                    binding.caption.text = packageDescription
                    binding.caption.isFocusable = true
                    binding.caption.isClickable = true
                }

                val mediaData = currentData.mediaData

                // With media, the image is loaded from the photo's display preview URI and made
                // clickable, and the subtitle is removed. Without media, the image keeps its space
                // but is hidden and cannot be clicked, and the subtitle shows.
                if (mediaData != null) {
                    val requestBuilder = ImageRequestFactory.newRequest()
                    // The click listener receives the DETAIL_VIEW_WITH_MEDIA tag, the fragment and
                    // the media data, so a tap on the image is handled with this package's media.
                    requestBuilder.setClickListener(TaggedClickListener(DETAIL_VIEW_WITH_MEDIA, fragment, mediaData))
                    val imageURI = mediaData
                        .photo.previewParamsForDisplay.uri
                    requestBuilder.uri = imageURI
                    requestBuilder.applyUri()
                    binding.image.bind(requestBuilder)
                    binding.image.visibility = View.VISIBLE
                    binding.image.isFocusable = true
                    binding.image.isClickable = true
                    binding.subtitle.visibility = View.GONE
                } else {
                    binding.subtitle.visibility = View.VISIBLE
                    binding.image.visibility = View.INVISIBLE
                    binding.image.isFocusable = false
                    binding.image.isClickable = false
                }

                val viewModel = fragment.sharedViewModel
                val status = viewModel.packageStatus
                // The status comes from the shared view model, not from the emitted value. When it
                // is null nothing is changed, so the views keep whatever they showed before.
                if (status != null) {
                    binding.detail.text = status.url
                    binding.label.text = status.author
                    binding.actionButton.isEnabled = true
                    binding.icon.visibility = View.INVISIBLE
                    binding.profile.visibility = View.VISIBLE
                    binding.profile.setSettings(status.ringStyle)
                }
            }

            CALLBACK_ATTACHMENT_WORKINFO_LIVEDATA -> {

                // The value must be a list of WorkInfo; the unchecked cast does not check element
                // types, so a wrong element type only throws inside the loop.
                @Suppress("UNCHECKED_CAST") val workInfoList = value as List<WorkInfo>
                val fragment = owner as DiagnosticsSettingsFragment

                var failure = 0
                var running = 0
                var blocked = 0
                var enqueued = 0

                // Each worker is counted by state. For example, states ENQUEUED, ENQUEUED, FAILED
                // and SUCCEEDED give enqueued 2, running 0, blocked 0 and failure 1; SUCCEEDED and
                // CANCELLED workers are not counted at all.
                for (worker in workInfoList) {
                    when (worker.state) {
                        WorkInfo.State.BLOCKED -> blocked++
                        WorkInfo.State.RUNNING -> running++
                        WorkInfo.State.ENQUEUED -> enqueued++
                        WorkInfo.State.FAILED -> {
                            failure++
                            val data = worker.outputData
                            // getString returns null for a missing key and getLong falls back to
                            // the given 0, so a failed worker with empty output still logs, with
                            // null and 0 in place of the values.
                            val filePath = data.getString("file")
                            val purpose = data.getString("purpose")
                            val fileLength = data.getLong("fileLength", 0)
                            val assetId = data.getString("variantId")
                            val meta = data.getString("meta")
                            val taskDocId = data.getString("taskId")
                            val locationId = data.getString("taskLocationId")
                            val oldDocId = data.getString("revisionId")
                            val mimeType = data.getString("mimeType")
                            val docType = data.getString("docType")

                            Timber.v("**********     FAILED ATTACHMENT WORK INFO     **********")
                            Timber.v("ATTACHMENT WORK INFO - ID: [%s]", worker.id.toString())
                            Timber.v("ATTACHMENT WORK INFO - State: [%s]", worker.state.toString())
                            Timber.v("ATTACHMENT WORK INFO - Run Attempts: [%s]", worker.runAttemptCount)
                            Timber.v("ATTACHMENT WORK INFO - Filepath: [%s]", filePath)
                            Timber.v("ATTACHMENT WORK INFO - Purpose: [%s]", purpose)
                            Timber.v("ATTACHMENT WORK INFO - File Length: [%s]", fileLength.toString())
                            Timber.v("ATTACHMENT WORK INFO - Variant Id: [%s]", assetId)
                            Timber.v("ATTACHMENT WORK INFO - Form Field Id: [%s]", meta)
                            Timber.v("ATTACHMENT WORK INFO - Task Id : [%s]", taskDocId)
                            Timber.v("ATTACHMENT WORK INFO - Task Location Id: [%s]", locationId)
                            Timber.v("ATTACHMENT WORK INFO - Revision Id: [%s]", oldDocId)
                            Timber.v("ATTACHMENT WORK INFO - Mime Type: [%s]", mimeType)
                            Timber.v("ATTACHMENT WORK INFO - Doc Type: [%s]", docType)
                            Timber.v("**********   END ATTACHMENT WORK INFO   **********")
                        }
                        else -> {
                        }
                    }
                } //end loop

                // The format arguments are passed in the order enqueued, running, blocked,
                // failure, which must match the placeholders of the summary string. The preference
                // must already exist, or the !! throws.
                fragment.attachmentPreference!!.summary = fragment.getString(
                    R.string.pref_diagnostics_attachment_worker_summary,
                    enqueued,
                    running,
                    blocked,
                    failure
                )
            }

            else -> {
                // Every behavior code without its own branch ends up here, including 18. The
                // emitted value is not read at all; the photos come from the activity's shared
                // view model.
                val fragment = owner as TaskCompletionPhotoFragment
                // The hosting activity must implement AssetCreateEditViewModelSource, or this cast
                // throws.
                val activity = fragment.requireActivity() as AssetCreateEditViewModelSource
                val sharedViewModel = activity.sharedViewModel

                // The photos are copied into a new ArrayList, so later changes to the fragment's
                // list do not alter the shared view model's list, and the reverse.
                fragment.mediaDataList = ArrayList(sharedViewModel.photos)
                val binding = fragment.cameraViewBinding

                binding.cameraView.setInitialGalleryPreviewViewData(fragment.mediaDataList)

                // An empty list, or a first photo whose isPartnerPhoto is true, shows the capture
                // state; a first photo whose flag is false or null loads the gallery preview. Only
                // the first photo decides this.
                if (!fragment.mediaDataList.isEmpty()) {
                    val model = fragment.mediaDataList[0]
                    if (model.isPartnerPhoto == true) {
                        fragment.showCaptureState()
                    } else {
                        fragment.loadGalleryPreview()
                    }
                } else {
                    fragment.showCaptureState()
                }
            }
        }
    }

    /**
     * Behavior codes passed to the constructor; each value is matched against the branches of
     * onChanged.
     */
    companion object {

        const val CALLBACK_SHOW_DIALOG = 0
        const val CALLBACK_SHOW_EDIT_FRAGMENT = 1
        const val CALLBACK_TIME_TRACKING_TIME = 2
        const val CALLBACK_ASSET_LOAD_SUCCESS = 3
        const val CALLBACK_SCAN = 4
        const val CALLBACK_BARCODE_SCAN = 5
        const val CALLBACK_SET_ACTIVE_FILTER = 6
        const val CALLBACK_ASSET_DUPLICATE = 7
        const val CALLBACK_ASSET_DETAILS_CHANGED = 8
        const val CALLBACK_ASSET_DETAIL_TABS = 9
        const val CALLBACK_REPLACEMENT_SCAN = 10
        const val CALLBACK_COST_DETAIL_STATE_OBSERVABLE = 11
        const val CALLBACK_CHANGE_SELECTED_OBSERVABLE = 12
        const val CALLBACK_PACKAGE_SESSION_UPDATE = 13
        const val CALLBACK_ENTITY_SELECTION = 14
        const val CALLBACK_RESOURCE_UPDATE = 15
        const val CALLBACK_PACKAGE_DETAIL_CHANGE = 16
        const val CALLBACK_ATTACHMENT_WORKINFO_LIVEDATA = 17
        const val CALLBACK_MULTI_PHOTO_TAKER_SHOW_PHOTOS = 18

        /**
         * Tag passed to TaggedClickListener for the package media image in the package detail
         * branch.
         */
        private const val DETAIL_VIEW_WITH_MEDIA = 17
    }
}
