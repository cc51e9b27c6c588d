/*
 * Dispatches one callback per screen, chosen by callbackConstant. Each branch casts target to the
 * screen or object it acts on and casts the argument to the value it expects, so a mismatched
 * pairing fails with ClassCastException. Most branches act for their side effects and return Unit:
 * they render asset rows and toolbars, finish activities with results, open activities, save pane
 * state into a Bundle and set a settings switch. Branches 7 and 8 return Booleans that act as
 * filters, 14 returns a formatted resident label and 15 returns a nullable short place name. No
 * state is kept between calls beyond the two constructor values.
 */
package app.scan

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat

import com.google.mlkit.vision.barcode.common.Barcode
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.ModalTaskDetailActivity
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.PendingAssetLoadedState
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetDuplicateFoundFragment
import com.obmevia.sightplanmobile.assets.creation.photo_scan.CreateEditAssetScanFragment
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanAddIDUnderSwipeActivity
import com.obmevia.sightplanmobile.assets.duplicate.AssetDuplicateActivity
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetScanFragment
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.details.PrideZaDetailController
import com.obmevia.sightplanmobile.packages.edit_package.EditPackageActivity
import com.obmevia.sightplanmobile.sites.SiteChooserActivity
import com.obmevia.sightplanmobile.sites.data.UpdatedMelriDexResponse
import com.obmevia.sightplanmobile.sync.SyncActivity
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment

import app.asset.details.ActivityStreamFragment
import app.asset.details.AssetActivityArgs
import app.asset.details.AssetMenuItemClickListener
import app.assetcreate.details.AssetDetailContainerViewState
import asset.media.AssetCreateEditActivityResult
import asset.media.AssetTaskType
import app.biometrics.ToggleState
import app.solsano.SimpleBottomButtonViewData
import app.click.MenuItemClickHandler
import app.click.SwitchClickListener
import app.timetracking.DispatchRunnable
import app.observable.EventState
import app.nav.AssetListState
import app.nav.PackageListState
import app.nav.PlaceholderState
import app.mediapreview.ImageParamsHolder
import app.mediapreview.ImagePreviewFragment
import app.packagefilter.resident.PackageFilterResidentSection
import app.ui.ContextColorResolver
import app.settings.BiometricsSettingsFragment
import site.chooser.AnnotatedSiteChooserListItemModel
import site.chooser.SiteChooserLoader
import app.auth2.SyncTrigger
import app.toolbar.NavigationItem
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarItem
import app.toolbar.ToolbarTitleConfig
import app.filtering.UserModel

import io.reactivex.rxjava3.core.ObservableEmitter

import java.io.IOException
import java.util.Locale

import timber.log.Timber

/**
 * Single-argument callback whose behaviour is selected by [callbackConstant]; [target] is the object the selected branch works on.
 */
class MultiCallback(val target: Any, val callbackConstant: Int) : (Any?) -> Any? {
    override fun invoke(thing: Any?): Any? {
        when (callbackConstant) {
            // Renders the duplicate-found fragment from an AssetAttachmentViewData. Any subtype
            // other than the two handled below leaves the views as they are.
            0 -> {
                val viewState = thing as AssetAttachmentViewData

                val fragment = target as AssetDuplicateFoundFragment

                when (viewState) {
                    // In scan mode the row is made INVISIBLE, so it keeps its space in the layout,
                    // and the bottom button becomes the search action handled by the fragment.
                    ScanModeHolder.INSTANCE -> {
                        fragment.binding.assetItem.root.visibility = View.INVISIBLE
                        val data = SimpleBottomButtonViewData(
                            R.string.search, R.drawable.ic_search_24dp,
                            false, android.R.color.white, false
                        )
                        fragment.binding.bottomButton.setState(data)
                        fragment.binding.bottomButton.setClickHandler(fragment)
                    }
                    is ListItemLoaded -> {
                        val item = viewState.listItem
                        val notes = item.name
                        // A null or empty name hides the title line instead of showing a blank
                        // one.
                        if (notes.isNullOrEmpty()) {
                            fragment.binding.assetItem.titleText.visibility = View.GONE
                        } else {
                            fragment.binding.assetItem.titleText.text = notes
                            fragment.binding.assetItem.titleText.visibility = View.VISIBLE
                        }
                        val condition = fragment.binding.assetItem.assetCondition
                        val conditionColor = item.conditionColor
                        val conditionTextColor = item.conditionTextColor
                        val conditionText = item.conditionText
                        // The badge appears only when both colours and a non-empty text are
                        // present; if any one is missing, the whole badge is hidden.
                        if (conditionColor != null && conditionTextColor != null &&
                            conditionText != null && !conditionText.isEmpty()
                        ) {
                            condition.conditionBadge.visibility = View.VISIBLE
                            condition.conditionLabel.setTextColor(conditionTextColor)
                            condition.conditionLabel.text = conditionText
                            condition.conditionLabel.textSize = 13F
                            val bgPlainDrawable =
                                ContextColorResolver.getDrawable(fragment.requireContext(), R.drawable.bg_asset_healthy)
                            bgPlainDrawable.setTint(conditionColor)
                            condition.conditionBadge.background = bgPlainDrawable
                        } else {
                            condition.conditionBadge.visibility = View.GONE
                        }
                        fragment.binding.assetItem.nameText.text = item.name
                        val statusIcon = item.statusIcon
                        // statusIcon holds a drawable resource id, and null hides the icon.
                        if (statusIcon == null) {
                            fragment.binding.assetItem.statusIcon.visibility = View.GONE
                        } else {
                            fragment.binding.assetItem
                                .statusIcon.visibility = View.VISIBLE
                            fragment.binding.assetItem
                                .statusIcon.setImageDrawable(
                                    ContextCompat.getDrawable(fragment.requireContext(), statusIcon)
                                )
                        }
                        val timeDelta = item.timeDelta
                        if (timeDelta.isNullOrEmpty()) {
                            fragment.binding.assetItem.timeDeltaText.visibility = View.GONE
                        } else {
                            fragment.binding.assetItem.timeDeltaText.visibility = View.VISIBLE
                            fragment.binding.assetItem
                                .timeDeltaText.text = timeDelta
                        }
                        val mainView = fragment.binding.assetItem.assetImage
                        val context = fragment.binding.root.context
                        val typedValue = TypedValue()
                        val theme = context.theme
                        // With resolveRefs true, resolveAttribute follows references to the final
                        // resource. If the theme lacks the attribute, the TypedValue stays unset
                        // and resourceId reads 0.
                        theme.resolveAttribute(R.attr.placeholder, typedValue, true)
                        val attr = typedValue.resourceId

                        val imgParams = item.imageParams

                        // The item's own params object is changed in place: its placeholder
                        // drawable is cleared and the themed placeholder id is set before the
                        // params are applied to the image view.
                        imgParams.placeholderDrawable = null
                        imgParams.placeholderResId = attr

                        mainView.applyAttachment(imgParams)
                        val data =
                            SimpleBottomButtonViewData(
                                R.string.edit,
                                R.drawable.ic_outline_edit_24px,
                                true,
                                android.R.color.white,
                                false
                            )
                        fragment.binding.bottomButton.setState(data)

                        fragment.binding.bottomButton.setClickHandler(fragment)

                        // The row and its details area are made visible only after all fields
                        // above are bound.
                        fragment.binding.assetItem.root.visibility = View.VISIBLE
                        fragment.binding.assetItem
                            .detailsArea.visibility = View.VISIBLE
                    }
                }
                return Unit
            }
            1 -> {
                // Handles a location scan result. The pending scan subscription, if any, is
                // disposed first so it delivers nothing more. Found and not-found states then go
                // to their handlers, and any other destination does nothing beyond the dispose.
                val locationState = thing as AssetNavDestination
                (target as BarcodeScanFragment).apply {
                    viewModel.scanDisposable?.dispose()
                    when (locationState) {
                        is LocationFound ->
                            onLocationFound(locationState)
                        is AssetScanNotFound ->
                            onLocationError(locationState)
                    }
                }
                return Unit
            }
            2 -> {
                // The loaded state itself is not read. The header is refreshed from the shared
                // view model of the host activity, which must implement
                // AssetCreateEditViewModelSource, and binding must still exist.
                val loadingState = thing as PendingAssetLoadedState
                val scanFragment = target as CreateEditAssetScanFragment
                scanFragment.binding!!.scanHeader
                    .setText((scanFragment.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.headerText())
                return Unit
            }
            3 -> {
                // The success log uses error level, and the barcode list is handed straight to the
                // scanner fragment.
                val barcodesFound = thing as List<Barcode>
                Timber.e("CameraX. Scan success.")
                (target as ScannerFragment)
                    .onSuccess(barcodesFound)
                return Unit
            }
            4 -> {
                // The string is not read. The activity returns RESULT_OK with an ASSET_EDIT result
                // carrying the asset's subtype, which must not be null, and then closes.
                val loadingState = thing as String

                target as AssetScanAddIDUnderSwipeActivity
                val intent = Intent()
                val taskType = AssetTaskType.ASSET_EDIT
                val assetSubtype = target.viewModel.asset.assetSubtype!!
                intent.putExtra(
                    "activityResultAsset",
                    AssetCreateEditActivityResult(taskType, assetSubtype)
                )
                target.setResult(Activity.RESULT_OK, intent)
                target.finish()

                return Unit
            }
            5 -> {
                val query = thing as String
                target as AssetDuplicateActivity
                // The progress bar shows at once. The runnable runs 700 ms later, on
                // the looper of the thread that called this.
                target.binding.progressBar.visibility = View.VISIBLE
                // The query is not read. Handler() with no argument binds to the calling thread's
                // Looper and throws on a thread without one.
                Handler().postDelayed(DispatchRunnable(target, 10), 700L)
                return Unit
            }
            6 -> {
                // The response is not read. SyncActivity starts in SITE_CHANGES mode with
                // FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above it if it is already
                // in the task; the chooser then finishes.
                val results = thing as UpdatedMelriDexResponse
                target as SiteChooserActivity
                val intent = Intent(target, SyncActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("syncMode", SyncTrigger.SITE_CHANGES)
                intent.putExtras(bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                target.startActivity(intent)
                target.finish()
                return Unit
            }
            7 -> {
                // Acts as a filter that keeps items only while the emitter is not disposed; the
                // item itself is ignored.
                val item = thing as AnnotatedSiteChooserListItemModel
                return !(target as ObservableEmitter<*>).isDisposed
            }
            8 -> {
                val item = thing as AnnotatedSiteChooserListItemModel
                val model = target as SiteChooserLoader
                // A blank filter accepts every item. Otherwise UiHelpers.containsIgnoreCase decides, using the item's
                // filter text and the current filter text.
                return when {
                    // isBlank treats whitespace-only text as blank, so a filter of two spaces also
                    // accepts every item. With real filter text, an item whose filterData is null
                    // throws.
                    model.filterText.isBlank() -> {
                        true
                    }
                    else -> com.facebook.imageutils.UiHelpers.containsIgnoreCase(
                        item.filterData!!.text,
                        model.filterText
                    )
                }
            }
            9 -> {
                val loadingState = thing as EventState
                // Loads the asset's activity feed into the web view. The arguments must hold an
                // AssetActivityArgs under bundleArgs, and missing arguments or a missing parcel
                // end in a NullPointerException.
                val fragment = target as ActivityStreamFragment
                val viewModel = fragment.viewModel
                val bundleArgs: AssetActivityArgs = fragment.let {
                    if (it.arguments != null) it.requireArguments()
                        .getParcelable<AssetActivityArgs>("bundleArgs") else null
                }!!
                val assetId = bundleArgs.assetId
                // errorMessage holds the feed URL here. The URL is built only while that field is
                // null, so later calls reload the same URL even for another asset id.
                if (viewModel.errorMessage == null) {
                    // appendEncodedPath adds the path as is, while appendQueryParameter encodes
                    // the id. For a base ending in /api and id 42, the result ends in
                    // /api/mobile/activity_feed_assets/index?assetId=42.
                    val uri =
                        Uri.parse(viewModel.baseApiUrl)
                            .buildUpon()
                            .appendEncodedPath("mobile/activity_feed_assets/index")
                    val url = with(uri) {
                        appendQueryParameter("assetId", assetId)
                        build().toString()
                    }
                    viewModel.errorMessage = url
                }
                val computedUrl = viewModel.errorMessage!!
                with(fragment.binding!!.webView) {
                    loadUrl(computedUrl)
                }
                return Unit
            }
            10 -> {
                val viewState = thing as AssetDetailContainerViewState
                // Builds the asset details toolbar from the view state and pushes it to the
                // fragment's two subjects.
                val fragment = target as AssetTabsFragment

                val navItem = NavigationItem(
                    R.drawable.ic_arrow_back_24px,
                    SwitchClickListener(fragment, 17)
                )

                // Items are added in a fixed order. Online with every flag set gives five items:
                // edit, create task, duplicate, replace and delete. Offline with the same flags
                // gives only edit, with its offline icon, and create task.
                val items: MutableList<ToolbarItem> = mutableListOf()
                val accessEdit = viewState.shouldShowEdit
                val isOnline = viewState.networkConnected
                // Edit is the only item always shown as an action; every other item goes to the
                // overflow menu.
                if (accessEdit) {
                    val iconId =
                        if (isOnline)
                            R.drawable.ic_asset_details_toolbar_edit_single
                        else R.drawable.ic_asset_details_toolbar_edit_single_offline
                    val title = fragment.getString(R.string.asset_menu_edit)
                    val listener: MenuItem.OnMenuItemClickListener =
                        AssetMenuItemClickListener(viewState, target, 3)

                    items.add(
                        ToolbarItem(
                            groupId = 1,
                            menuItemName = title,
                            menuItemClickListener = listener,
                            menuItemIcon = iconId,
                            showAsActionTypes = MenuItem.SHOW_AS_ACTION_ALWAYS
                        )
                    )
                }
                if (viewState.canCreateTask) {
                    val title = fragment.getString(R.string.asset_menu_create_task)
                    val listener: MenuItem.OnMenuItemClickListener =
                        MenuItemClickHandler(target, 5)

                    items.add(
                        ToolbarItem(
                            groupId = 1,
                            menuItemName = title,
                            menuItemClickListener = listener,
                            menuItemIcon = 0,
                            showAsActionTypes = MenuItem.SHOW_AS_ACTION_NEVER
                        )
                    )
                }
                if (viewState.canDuplicate) {
                    // Duplicate needs both the flag and a connection. Offline it is left out
                    // altogether rather than shown disabled.
                    if (isOnline) {
                        val title = fragment.getString(R.string.asset_menu_duplicate)
                        val listener: MenuItem.OnMenuItemClickListener =
                            AssetMenuItemClickListener(viewState, target, 0)

                        items.add(
                            ToolbarItem(
                                groupId = 2,
                                menuItemName = title,
                                menuItemClickListener = listener,
                                menuItemIcon = 0,
                                showAsActionTypes = MenuItem.SHOW_AS_ACTION_NEVER
                            )
                        )
                    }
                }
                // Replace and delete share one condition, so they are added as a pair, in groups 3
                // and 4.
                if (viewState.shouldShowEdit && isOnline) {
                    val title = fragment.getString(R.string.replace_asset_menu_title)
                    val listener: MenuItem.OnMenuItemClickListener =
                        AssetMenuItemClickListener(viewState, target, 2)

                    items.add(
                        ToolbarItem(
                            groupId = 3,
                            menuItemName = title,
                            menuItemClickListener = listener,
                            menuItemIcon = 0,
                            showAsActionTypes = MenuItem.SHOW_AS_ACTION_NEVER
                        )
                    )


                    val title2 = fragment.getString(R.string.asset_menu_delete_reason)
                    val titleTest = SpannableStringBuilder(title2)
                    val lenTitle = titleTest.length
                    val bgColor = ContextColorResolver.getColor(fragment.requireContext(), R.color.color_error)
                    // The colour span covers the whole delete title; an empty title gets no span.
                    if (lenTitle != 0)
                        androidx.core.content.HashAndTextUtils.setForegroundColor(bgColor, titleTest, 0, lenTitle, 0)
                    val listener2: MenuItem.OnMenuItemClickListener = AssetMenuItemClickListener(
                        viewState, target, 1
                    )

                    items.add(
                        ToolbarItem(
                            groupId = 4,
                            menuItemName = titleTest,
                            menuItemClickListener = listener2,
                            menuItemIcon = 0,
                            showAsActionTypes = MenuItem.SHOW_AS_ACTION_NEVER
                        )
                    )

                }
                val toolbarConfig = ToolbarConfig(
                    navigationItem = navItem,
                    toolbarItems = items,
                    searchItem = null
                )

                val assetId = viewState.friendlyId
                // The toolbar title is the friendly id only when UiHelpers.hasText accepts it; otherwise the
                // title is empty.
                val titleToSet = when (com.facebook.imageutils.UiHelpers.hasText(assetId)) {
                    true -> assetId
                    else -> ""
                }
                // The title is emitted before the action config, so subscribers receive them in
                // that order.
                val titleConfig = ToolbarTitleConfig(titleToSet, 16)
                fragment.toolbarMenuSubject.onNext(titleConfig)
                fragment.toolbarActionSubject.onNext(toolbarConfig)
                return Unit
            }
            11 -> {
                val loadingState = thing as PendingAssetLoadedState
                val scanFragment = target as ReplaceAssetScanFragment
                scanFragment.binding!!.scanHeader.setText((scanFragment.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.headerText())
                return Unit
            }
            12 -> {
                // Replaces the preview pager's items with the holder's params and redraws them.
                // cyclic is read before the new items are set. When it is true, the pager jumps to
                // startingPosition and onPageSelected is called for the page now shown.
                val loadingState = thing as ImageParamsHolder

                val fragment = target as ImagePreviewFragment
                fragment.run {
                    with(pageAdapter) {
                        val hasCloses = cyclic
                        items = loadingState.params
                        notifyDataSetChanged()
                        if (hasCloses) {
                            fragmentBinding.viewPager.currentItem = startingPosition
                            onPageSelected(fragmentBinding.viewPager.currentItem)
                        }
                    }
                }
                return Unit
            }
            13 -> {
                val success = thing as Boolean

                target as EditPackageActivity
                // Both outcomes close the editor; a failure only adds a short toast first.
                if (success) {
                    target.finish()
                } else {
                    Toast.makeText(
                        target,
                        R.string.asset_update_failed_message,
                        Toast.LENGTH_SHORT
                    ).show()
                    target.finish()
                }

                return Unit
            }
            14 -> {
                // Builds the resident label, and the pair's second value is not read. Null names
                // count as empty. First X with last Y gives "Y X", only X gives "X", and only Y
                // gives "Y".
                val residentInfo = thing as Pair<UserModel?, *>

                target as PackageFilterResidentSection
                val context = target.context
                val resStringNobodyAssigned = context.getString(R.string.asset_package_list_no_one)
                val resStringResidentOnly = context.getString(R.string.asset_package_list_residents_only)
                val firstName = residentInfo.first?.firstName ?: ""
                val lastName = residentInfo.first?.lastName ?: ""

                val resident: String = when {
                    lastName == "" -> {
                        when {
                            // With both names empty, the label is the nobody-assigned text when
                            // isResident is true. It is the residents-only text when the user is
                            // null or isResident is not true.
                            firstName == "" -> {
                                if (residentInfo.first?.isResident == true)
                                    resStringNobodyAssigned
                                else resStringResidentOnly
                            }
                            else -> {
                                firstName
                            }
                        }
                    }
                    else -> {
                        when {
                            firstName != "" -> {
                                // The last name comes first, then a space and the first name,
                                // formatted with the first default locale, or English when there
                                // is none.
                                String.format(
                                    LocaleListCompat.getDefault().get(0) ?: Locale.ENGLISH, "%s %s",
                                    lastName,
                                    firstName
                                )
                            }

                            else -> {
                                lastName
                            }
                        }
                    }
                }


                return resident
            }
            15 -> {
                // Looks up the short name for the place key held in the pair's second value. Null
                // comes back when the location has no site or the site has no place names.
                val placeDetails = thing as Pair<*, String>


                target as SPLocation
                return target.site?.run {
                    sitePlaceNames?.shortNameForPlace(placeDetails.second)
                }
            }
            16 -> {
                // Opens ModalTaskDetailActivity from the controller's context, passing the
                // document id under the MODAL_DETAILS_PROGRESS_ITEM_ID_BUNDLE_KEY extra.
                val docId = thing as String

                target as PrideZaDetailController
                val extras = Bundle().also {
                    it.putString("MODAL_DETAILS_PROGRESS_ITEM_ID_BUNDLE_KEY", docId)
                }
                val intent =
                    Intent(
                        target.context,
                        ModalTaskDetailActivity::class.java
                    ).also {
                        it.putExtras(extras)
                    }

                target.context.startActivity(intent)
                return Unit
            }
            17 -> {
                // Branches 17 to 19 store the target state object itself in the given Bundle, all
                // under the master-pane-state key, so a later save replaces an earlier one in the
                // same Bundle.
                val viewState = thing as Bundle

                target as AssetListState
                viewState.putSerializable("master-pane-state", target)
                return Unit
            }
            18 -> {
                val viewState = thing as Bundle

                target as PackageListState
                viewState.putSerializable(
                    "master-pane-state",
                    target
                )
                return Unit
            }
            19 -> {
                val viewState = thing as Bundle

                target as PlaceholderState
                viewState.putSerializable(
                    "master-pane-state",
                    target
                )
                return Unit
            }
            // 20 was an I/O error flag on a tracker class of a library (built nowhere in the app).
            else -> {
                // Any constant outside 0 to 20 lands here and expects the biometrics state that
                // the settings view model posts: the requested one when the update was stored,
                // the previous one when it failed.
                val result = thing as ToggleState
                target as BiometricsSettingsFragment

                // The switch is found by its preference key, and a missing preference makes the
                // cast fail. It is checked only for ENABLED; every other state unchecks it.
                val biometricSwitch: SwitchPreferenceCompat =
                    target.findPreference<Preference>(
                        target.getString(R.string.preference_key_biometrics)
                    ) as SwitchPreferenceCompat

                biometricSwitch.isChecked = result == ToggleState.ENABLED
                return Unit
            }
        }
    }
}
