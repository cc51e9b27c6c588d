/*
 * Runs one short deferred action per call to run(): the class is built with a target object and an
 * integer kind, and run() switches on the kind, casts the target to the type that kind expects,
 * and acts on it. The branches share no state; each one touches only its own target and the
 * singletons it calls, such as Device, SPDeployment, ModelProvider and AppSession. Kinds run from
 * 0 to 24 with no branch for 11, and the when has no else, so unmatched kinds return at once. A
 * caller must pair each kind with a target of the matching type.
 */
package app.timetracking

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.camera.core.impl.CameraStateRegistry
import androidx.camera.core.impl.DeferrableSurfaces
import androidx.core.content.res.ResourcesCompat
import app.assets.list.AssetIdInputFragment
import app.assets.filter2.AssetFilterSettings
import app.assets.filter2.AssetStatusCategoryFilter
import app.assets.filter2.AssetTypeCategory
import app.assets.filter2.StatusFilterCategory
import app.assets.filter2.AssetFormBinding as TemplateChoiceCategory
import app.auth.MobilePurchasingFragment
import app.di2.AppSession
import app.filtering.ScreenStateA as ClearAllItem
import app.filtering.ScreenStateF as SelectAllItem
import app.map.MapFragment
import app.packages.PackageViewModel
import app.paging.PageController
import app.scan.AssetPhotoScanFragmentArgs
import app.scan.AssetScanNotFound
import app.scan.LocationFound
import app.sites.priority.PriorityCalculator
import app.sites.priority.SitePriority
import app.subscriber.TaskDetailContainerFragment
import app.sync.SyncManager
import com.couchbase.lite.CouchbaseLiteException
import com.google.android.material.snackbar.Snackbar
import com.google.common.util.concurrent.ListenableFuture
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.MainActivity
import com.obmevia.sightplanmobile.assets.ModalAssetDetailActivity
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.MelteLixSerialDialog
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoScanFragment
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoScanMode
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanAddIDUnderSwipeActivity
import com.obmevia.sightplanmobile.assets.duplicate.AssetDuplicateActivity
import com.obmevia.sightplanmobile.assets.fragments.AssetDetailFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.workspaces.WorkSpaceSelectionProvider
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailRatingCompletionView
import com.obmevia.sightplanmobile.feature.assignment.details.detail.StatusTagsSelectionDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.MoreActionDialogFragment
import com.obmevia.sightplanmobile.mapping.FullScreenMapActivity
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import com.obmevia.sightplanmobile.sync.SyncActivity
import java.util.Locale
import timber.log.Timber

/**
 * Runs one of several deferred actions on [target]; [kind] selects the action.
 */
class DispatchRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Runnable {
    /**
     * The target is cast to the type that matches kind, so a target of any other type throws
     * ClassCastException. Kinds without a branch (the merged library lambdas) do nothing.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                val holder = this.target as TimeTrackingJsInterface
                // The template is filled by position with four values: OS info, the deployment id,
                // the device UUID as text and the hardware header. Locale.ENGLISH keeps any
                // locale-sensitive formatting the same whatever the device language is.
                val script = String.format(
                    Locale.ENGLISH,
                    holder.headerScriptTemplate,
                    Device.osInfoString(),
                    SPDeployment.appDeploymentId,
                    Device.getUUID().toString(),
                    Device.spHardwareHeaderString()
                )
                // The script's result is not needed, so the callback is null; evaluateJavascript
                // must be called on the thread that owns the WebView.
                holder.webView.evaluateJavascript(script, null)
            }

            1 -> {
                val syncManager = this.target as SyncManager
                // Holding syncManager.lock makes startSync wait for, and exclude, any other code
                // that synchronizes on the same lock object.
                synchronized(syncManager.lock) {
                    syncManager.syncHandler.startSync()
                }
            }

            2 -> {
                val controller = this.target as PageController
                val query = controller.context.query
                // The query is stored on the controller before the listener is added, so
                // controller.query and the registered listener refer to the same query object.
                controller.query = query
                // The token is kept on the controller even if execute fails below, so the listener
                // stays registered until the token is used to remove it.
                controller.token = query.addChangeListener(controller)
                try {
                    // explain() returns the query plan as text, which is written to the debug log
                    // before the first execution.
                    Log.d("Live Query explain: ", controller.query.explain())
                    controller.query.execute()
                } catch (e: CouchbaseLiteException) {
                    Timber.e("Error while trying to start the live query")
                }
            }

            // If no listener is set, the safe call skips the callback and nothing happens.
            3 -> (this.target as MelteLixSerialDialog).listener?.onSerialOptionSelected()
            4 -> (this.target as WorkSpaceSelectionProvider).buildWorkSpaceList()
            5 -> {
                val fragment = this.target as AssetPhotoScanFragment
                val arguments = fragment.arguments
                // The starting mode comes from the fragment's navigation arguments; with no
                // arguments bundle it falls back to SCAN, which selects page 1.
                val mode = arguments?.let { AssetPhotoScanFragmentArgs.fromBundle(it).startingMode }
                    ?: AssetPhotoScanMode.SCAN
                // Page 0 is the photo page, page 1 the scan page.
                val page = when (mode) {
                    AssetPhotoScanMode.PHOTO -> 0
                    AssetPhotoScanMode.SCAN -> 1
                }
                // For page 0 the page listener is told directly and the pager is left alone; for
                // page 1 the pager is moved and left to report the change itself.
                if (page == 0) {
                    fragment.pageChangeListener.onPageSelected(0)
                } else {
                    fragment.binding.pager.currentItem = page
                }
            }

            6 -> {
                val fragment = this.target as TaskDetailContainerFragment
                // configureUI runs only while the fragment is attached and visible; at any other
                // time this kind does nothing.
                if (fragment.isAdded && fragment.isVisible) {
                    fragment.configureUI()
                }
            }

            7 -> {
                val activity = this.target as AssetScanAddIDUnderSwipeActivity
                // The cast throws if no fragment is registered under the tag "scanFragment", so
                // this kind needs that fragment to be added first.
                val fragment = activity.supportFragmentManager
                    .findFragmentByTag("scanFragment") as AssetIdInputFragment
                // Any pending scan subscription is disposed before a new lookup starts, so an
                // earlier scan cannot deliver a result after this one.
                fragment.viewModel.scanDisposable?.dispose()
                // An empty string is used when the asset ids, the client entry or its id is null.
                val scannedCode = fragment.sharedViewModel.asset.assetIds?.client?.id ?: ""
                val destination = fragment.viewModel
                    .scanLocation(fragment.assetId, scannedCode, fragment.locationId)
                // A code that another asset holds asks first (duplicate check); a free one is
                // saved on the asset. Any other destination is ignored.
                if (destination is LocationFound) {
                    fragment.onLocationFound(destination)
                } else if (destination is AssetScanNotFound) {
                    activity.viewModel.refreshUi()
                }
            }

            // The error page is bundled in the app's assets, so it loads without network access.
            8 -> (this.target as MobilePurchasingFragment).webView
                .loadUrl("file:///android_asset/html/mobile_purchasing_loading_error.html")

            9 -> {
                val dialog = this.target as MoreActionDialogFragment
                // The listener gets only the id of the progress item that the dialog was opened
                // for.
                dialog.moreActionListener.onReassignRequested(dialog.progressItemId)
            }

            10 -> {
                val activity = this.target as AssetDuplicateActivity
                // The progress indicator is hidden before the snackbar that names the asset is
                // shown.
                activity.binding.progressIndicator.visibility = View.GONE
                val snackbar = Snackbar.make(
                    activity.binding.root,
                    activity.getString(R.string.dispatch_runnable, activity.viewModel.asset.name),
                    Snackbar.LENGTH_SHORT
                )
                snackbar.view.setBackgroundColor(
                    ResourcesCompat.getColor(activity.resources, R.color.dispatch_runnable, activity.theme)
                )
                snackbar.show()
                // The detail screen opens for the asset's document id and location id; finishing
                // afterwards removes the duplicate screen from the back stack.
                activity.startActivity(
                    ModalAssetDetailActivity.createIntent(
                        activity,
                        activity.viewModel.asset.assetDocId,
                        activity.viewModel.asset.assetLocationId
                    )
                )
                activity.finish()
            }

            12 -> {
                @Suppress("UNCHECKED_CAST")
                val priorities = this.target as HashMap<String, SitePriority?>
                for (id in priorities.keys) {
                    val item = ModelProvider.modelForId(id) as SPProgressItem
                    val priority = priorities[id]!!
                    item.priorityOffset = priority.offset.toDouble()
                    // The total is priority plus offset, rounded with
                    // PriorityCalculator.mathContext. For example, priority 10 and offset 2.5
                    // store priorityOffset 2.5 and a total of 12.5, and each item is saved on its
                    // own.
                    item.setTotalPriority(
                        priority.priority.add(priority.offset, PriorityCalculator.mathContext).toDouble()
                    )
                    item.save()
                }
            }

            13 -> {
                // AssetTypeMenuListener kind 1 (clearAction) selects every type, kind 0
                // (toggleAction) clears them.
                val category = this.target as AssetTypeCategory
                val selectedTypes = (category.filterSettings as AssetFilterSettings).types
                // An empty or null type selection always shows SelectAllItem. Otherwise the choice
                // depends on the parent and the counts: with no parent, a selection smaller than
                // countAllSubtypes gives SelectAllItem, and a full count gives ClearAllItem. With
                // a parent, the parent's children decide: if the parent has children {a, b} and
                // the selection is {a, b, c} out of 10 subtypes, the result is ClearAllItem.
                if (!selectedTypes.isNullOrEmpty()) {
                    val parentTypeId = category.parentAssetId
                    val assetTypes = category.typeFilterHelper
                    if (parentTypeId == null &&
                        (category.filterSettings as AssetFilterSettings).types.size != assetTypes.countAllSubtypes()
                    ) {
                        category.onRightMenuItemChanged(SelectAllItem(), category.clearAction)
                    } else if ((category.filterSettings as AssetFilterSettings).types.size == assetTypes.countAllSubtypes()) {
                        category.onRightMenuItemChanged(ClearAllItem(), category.toggleAction)
                    } else {
                        val selected = (category.filterSettings as AssetFilterSettings).types
                        // parentTypeId cannot be null here: a null parent with an unequal count
                        // took the first branch, and an equal count took the second.
                        val childTypeIds = assetTypes.getChildIds(parentTypeId!!)
                        if (selected.containsAll(childTypeIds!!)) {
                            category.onRightMenuItemChanged(ClearAllItem(), category.toggleAction)
                        } else {
                            category.onRightMenuItemChanged(SelectAllItem(), category.clearAction)
                        }
                    }
                } else {
                    category.onRightMenuItemChanged(SelectAllItem(), category.clearAction)
                }
            }

            14 -> {
                val category = this.target as TemplateChoiceCategory
                val selectedTemplates = (category.filterSettings as AssetFilterSettings).conditions
                // Here the template repository is counted after load(). With no parent, an unequal
                // count returns SelectAllItem at once. An equal count gives ClearAllItem whether
                // or not there is a parent. Otherwise the choice depends on whether the selection
                // holds every choice for the parent.
                if (!selectedTemplates.isNullOrEmpty()) {
                    val parentId = category.templateId
                    val templates = category.templateRepository
                    if (parentId == null) {
                        val size = (category.filterSettings as AssetFilterSettings).conditions.size
                        templates.load()
                        if (size != templates.count) {
                            category.onRightMenuItemChanged(SelectAllItem(), category.selectAllListener)
                            return
                        }
                    }
                    val size = (category.filterSettings as AssetFilterSettings).conditions.size
                    // The repository is loaded again before count is read, so the comparison uses
                    // the count from a fresh load.
                    templates.load()
                    if (size == templates.count) {
                        category.onRightMenuItemChanged(ClearAllItem(), category.clearAllListener)
                    } else {
                        val selected = (category.filterSettings as AssetFilterSettings).conditions
                        // parentId is non-null here, because a null parent with an unequal count
                        // has already returned above.
                        val templateIds = templates.choicesForValue(parentId!!)
                        if (selected.containsAll(templateIds!!)) {
                            category.onRightMenuItemChanged(ClearAllItem(), category.clearAllListener)
                        } else {
                            category.onRightMenuItemChanged(SelectAllItem(), category.selectAllListener)
                        }
                    }
                } else {
                    category.onRightMenuItemChanged(SelectAllItem(), category.selectAllListener)
                }
            }

            15 -> {
                val category = this.target as StatusFilterCategory
                // The tags are checked in order, and the first tag whose id is not selected shows
                // SelectAllItem and returns. If every tag is selected, ClearAllItem is shown, and
                // that includes the case where there are no tags.
                val size = category.tags.size
                for (i in 0 until size) {
                    if (!(category.filterSettings as AssetFilterSettings).selectedStatusIds
                            .contains(category.tags[i].tagId)
                    ) {
                        category.onRightMenuItemChanged(SelectAllItem(), category.onSelectAll)
                        return
                    }
                }
                category.onRightMenuItemChanged(ClearAllItem(), category.onClearAll)
            }

            // The filter settings are passed on unchanged, so this kind only triggers the
            // category's own change handling.
            16 -> (this.target as AssetStatusCategoryFilter).filterSettingsChanged()
            17 -> {
                val fragment = this.target as AssetDetailFragment
                val params = OneButtonDialogParams(R.string.dispatch_runnable_one_button_dialog_params, null, R.string.multi_callback_handler_neutral_res_id, R.style.DispatchRunnableOneButtonDialogParams)
                // Both names refer to the same statusTagHelper, and either !! throws if the view
                // model has none.
                val statusTagHelper = fragment.viewModel.statusTagHelper!!
                val transitionHelper = fragment.viewModel.statusTagHelper!!
                // The dialog lists the names and ids that namesAndIdsForTransactions returns for
                // getValidTransitions(false). It is shown in the fragment's child fragment manager
                // under the tag "onStatusTagButtonClicked".
                StatusTagsSelectionDialogFragment.newInstance(
                    params,
                    statusTagHelper.namesAndIdsForTransactions(transitionHelper.getValidTransitions(false)),
                    true
                ).show(fragment.childFragmentManager, "onStatusTagButtonClicked")
            }

            18 -> {
                val activity = this.target as SyncActivity
                val intent = Intent(activity, MainActivity::class.java)
                // The intent carries the boolean extra fromSyncScreen set to true; the sync screen
                // then finishes, so it drops off the back stack.
                intent.putExtra("fromSyncScreen", true)
                activity.startActivity(intent)
                activity.finish()
            }

            // This kind and kind 20 make the same resetNorth call on the map, once for the
            // full-screen map activity and once for the map fragment.
            19 -> (this.target as FullScreenMapActivity).mapboxMap.resetNorth()
            20 -> (this.target as MapFragment).mapboxMap.resetNorth()
            21 -> {
                val view = this.target as TaskDetailRatingCompletionView
                // The pager's current position is sent to the listener again, so the listener's
                // handling of that page runs even though the page has not changed.
                view.pageChangeListener.onPageSelected(view.viewPager.currentItem)
            }

            22 -> {
                val packageViewModel: PackageViewModel = this.target as PackageViewModel
                // The tracking number and carrier are copied from the view model into the package
                // model, and the model is saved before the change-log data is read.
                packageViewModel.packageModel.trackingNumber = packageViewModel.packageCode
                packageViewModel.packageModel.carrier = packageViewModel.carrier
                packageViewModel.packageModel.save()
                val hashMap = HashMap<String, Any?>()
                // The packageId entry and the document map are both null when the model has no
                // document.
                hashMap.put("packageId", packageViewModel.packageModel.document?.id)
                val `map` = packageViewModel.packageModel.document?.toMap()

                // The entry is built with the type "package-update", the model, the id map, the
                // document map, the current session user, the model's location and false.
                SPChangeLogEntry(
                    "package-update",
                    packageViewModel.packageModel,
                    hashMap,
                    `map`,
                    AppSession.getInstance().user,
                    packageViewModel.packageModel.location,
                    false
                )
            }

            // Kinds 23 and 24 only cast their target and pass it to a library callback or helper,
            // and they add no logic of their own.
            23 -> (this.target as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable()
            // The target is cast to a ListenableFuture of any type and passed to
            // DeferrableSurfaces.d.
            24 -> DeferrableSurfaces.d(this.target as ListenableFuture<*>)
        }
    }
}
