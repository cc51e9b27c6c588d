/*
 * Routes a view click to one of many screen-specific handlers: each listener holds a target object
 * and an integer kind, and onClick casts the target to the type that kind expects and calls into
 * it. The listener keeps no state of its own. Handlers read or change their target's own fields,
 * such as bindings, view models, pager adapters and navigation controllers. Several kinds share
 * one pattern: first try to pop a nested filter view stack, and cancel the filter only when
 * nothing was popped.
 */
package app.click

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.navigation.fragment.findNavController
import app.appointment.AppointmentPrefClickEvent
import app.asset.view.AppointmentPreferenceModel
import app.assets.AssetDateFragment
import app.assets.DateSetterReference
import app.assets.filter2.FilterStackFragment
import app.assets.filter2.FilterTabsFragment
import app.cost.CurrencyHelper
import app.costedit.EditCostFragment
import app.dispatch.BaseFilterFragment
import app.dispatch.TaskFilterFragment
import app.mediapreview.CostDetailFragment
import app.mediapreview.CostPreviewFragment
import app.mediapreview.PreviewBaseFragment
import app.packagedetails.PackageDetailsFragment
import app.packages2.PackageListFragment
import app.scan.ScannerFragment
import app.subscriber.TaskDetailContainerFragment
import app.tasklist.TaskListFragment
import app.tasklist2.CommentsPresenter
import com.facebook.imagepipeline.memory.AppHelpers
import com.obmevia.sightplanlib.AutoFitTextView
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.details.MakeSelectionFragment
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanAddIDUnderSwipeActivity
import com.obmevia.sightplanmobile.assets.epoxyControllers.EpoxyAssetDetailController
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment
import com.obmevia.sightplanmobile.packages.package_list.filtering.ModalFilterActivity
import com.obmevia.sightplanmobile.sites.SiteChooserView
import com.obmevia.sightplanmobile.sync.SyncActivity

/** Shared click listener; [kind] selects which click handling is run for [target]. */
class SwitchClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * target must be of the type that its kind casts to; a mismatch throws ClassCastException on
     * the first click, not at construction. Any kind outside 0 to 28, including negative values,
     * falls to the last branch and is cast to PackageListFragment. (Kinds 4, 5, 20, 22, 27 and
     * 28 - row clicks that their screens and models handle in their own listeners, and the
     * navigation library's internal click - are built by nothing: left out.)
     */
    override fun onClick(view: View) {
        // Kinds are compared as plain integers, so the number passed at construction alone picks
        // the branch and the target cast.
        when (kind) {
            0 -> {
                val fragment = target as CostDialogFragment
                // Fails fast while the view model is not yet set
                fragment.viewModel
                val description = fragment.getDescriptionText()
                val costText = fragment.getCostText()
                // Only ask for confirmation when something was entered
                if (description.length > 0 || costText.length > 0) {
                    // The dialog is shown under the tag "confirmationDialog", while kind 1 uses
                    // "discardDialog", so any lookup of it by tag must use the tag of its own
                    // kind.
                    AppHelpers.confirmationDialog(
                        fragment.getString(R.string.cost_edit_menu_click_listener_delete_title),
                        fragment.getString(R.string.cost_edit_menu_click_listener_delete_message),
                        fragment.getString(R.string.cost_edit_menu_click_listener_confirm_text),
                        16,
                        fragment.getString(R.string.cost_edit_menu_click_listener_cancel_text)
                    ).show(fragment.childFragmentManager, "confirmationDialog")
                } else {
                    fragment.hideKeyboardAndDismiss()
                }
            }
            1 -> {
                val fragment = target as EditCostFragment
                val viewModel = fragment.viewModel
                val description = fragment.getDescriptionEditable()
                val costText = fragment.getCostText()
                val editState = viewModel.repository
                // Nothing changed: close without asking
                if (description.toString() == editState.oldDescription &&
                    CurrencyHelper.isSameCost(editState.oldCostString, costText)
                ) {
                    fragment.dismissDialog()
                    return
                }
                AppHelpers.confirmationDialog(
                    fragment.getString(R.string.cost_edit_menu_click_listener_delete_title),
                    fragment.getString(R.string.cost_edit_menu_click_listener_delete_message),
                    fragment.getString(R.string.cost_edit_menu_click_listener_confirm_text),
                    16,
                    fragment.getString(R.string.cost_edit_menu_click_listener_cancel_text)
                ).show(fragment.childFragmentManager, "discardDialog")
            }
            2 -> {
                val fragment = target as BaseFilterFragment<*, *>
                // tryCancel runs only when popViewStack returns false; when it returns true, this
                // click does nothing more.
                if (!fragment.popViewStack()) {
                    fragment.tryCancel()
                }
            }
            3 -> {
                val fragment = target as TaskFilterFragment
                val currentItem = fragment.getViewPager().currentItem
                // The pager adapter may be null and may have no fragment at the current index;
                // either way the click is ignored.
                val filterFragment = fragment.pagerAdapter?.getFragmentAt(currentItem)
                if (filterFragment != null && !filterFragment.popViewStack()) {
                    filterFragment.tryCancel()
                }
            }
            6 -> {
                val fragment = target as MakeSelectionFragment
                // The clicked view itself must be an AppCompatEditText; any other view throws
                // ClassCastException here.
                val make = (view as AppCompatEditText).text.toString()
                // Hand the selected make back to the previous screen
                fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set("makeSelected", make)
                fragment.findNavController().navigateUp()
            }
            7 -> {
                val fragment = target as AssetDateFragment
                val id = view.id
                // Each date has two clickable views, its text input layout and its edit text. Both
                // open the picker on the same edit text but pass a different second argument to
                // DateSetterReference. The binding and its asset must be non-null, or the !!
                // operators throw. A click on any other view id does nothing.
                if (id == fragment.binding!!.casManufactureDateTil.id) {
                    fragment.showDatePicker(fragment.binding!!.casManufactureDateEt, DateSetterReference(fragment.binding!!.asset!!, 0))
                } else if (id == fragment.binding!!.casManufactureDateEt.id) {
                    fragment.showDatePicker(fragment.binding!!.casManufactureDateEt, DateSetterReference(fragment.binding!!.asset!!, 1))
                } else if (id == fragment.binding!!.casDatePurchaseTil.id) {
                    fragment.showDatePicker(fragment.binding!!.casDatePurchaseEt, DateSetterReference(fragment.binding!!.asset!!, 2))
                } else if (id == fragment.binding!!.casDatePurchaseEt.id) {
                    fragment.showDatePicker(fragment.binding!!.casDatePurchaseEt, DateSetterReference(fragment.binding!!.asset!!, 3))
                } else if (id == fragment.binding!!.casInstallationTil.id) {
                    fragment.showDatePicker(fragment.binding!!.casInstallationEt, DateSetterReference(fragment.binding!!.asset!!, 4))
                } else if (id == fragment.binding!!.casInstallationEt.id) {
                    fragment.showDatePicker(fragment.binding!!.casInstallationEt, DateSetterReference(fragment.binding!!.asset!!, 5))
                }
            }
            8 -> {
                val fragment = target as ScannerFragment
                // Toggle the torch
                if (fragment.scanState == 2) {
                    fragment.scanState = 1
                    fragment.cameraControl.enableTorch(true)
                } else {
                    fragment.scanState = 2
                    fragment.cameraControl.enableTorch(false)
                }
            }
            9 -> (target as TaskDetailContainerFragment).navigateBack()
            10 -> AssetScanAddIDUnderSwipeActivity.handleClick(target as AssetScanAddIDUnderSwipeActivity)
            11 -> (target as TaskListFragment).toggleDrawer()
            12 -> EpoxyAssetDetailController.addSubAssetRowClick(target as EpoxyAssetDetailController, view)
            13 -> {
                val siteChooserView = target as SiteChooserView
                // While the chooser is locked, the click is swallowed and onUpPressed is not
                // invoked.
                if (!siteChooserView.isLocked) {
                    siteChooserView.onUpPressed.invoke()
                }
            }
            14 -> {
                val textView = target as AutoFitTextView
                // The modal is started from the text view's own context and opened with the
                // site-list filter type string.
                ModalFilterActivity.start(textView.context, "FILTER_TYPE_SITE_LIST")
            }
            15 -> {
                val fragment = target as FilterTabsFragment
                val currentItem = fragment.viewPager.currentItem
                // fragmentAt may return null for the current page, and then nothing happens.
                val filterFragment = fragment.viewPagerAdapter.fragmentAt(currentItem)
                if (filterFragment != null && !filterFragment.popViewStack()) {
                    filterFragment.tryCancel()
                }
            }
            16 -> {
                val fragment = target as FilterStackFragment<*, *>
                if (!fragment.popViewStack()) {
                    fragment.tryCancel()
                }
            }
            17 -> (target as AssetTabsFragment).navigateBack()
            18 -> {
                val presenter = target as CommentsPresenter
                val context = presenter.context
                // If the context is not a NavigationDelegate, the click is dropped. Otherwise it
                // opens the task's full comments list, without the keyboard.
                if (context is NavigationDelegate) {
                    context.showMessage(presenter.taskId, false)
                }
            }
            19 -> {
                val model = target as AppointmentPreferenceModel
                // A null listener drops the click; otherwise the row's progress item is wrapped in
                // a click event.
                model.listener?.onRowClicked(AppointmentPrefClickEvent(model.progressItem))
            }
            21 -> {
                val activity = target as SyncActivity
                val viewModel = activity.viewModel
                val value = viewModel.stateLiveData.value
                // A null state is left alone. Otherwise a copy with the flag inverted is posted,
                // so each click flips it, for example from true to false. Setting value directly
                // is allowed because onClick runs on the main thread.
                if (value != null) {
                    viewModel.stateLiveData.value = value.copyWith(!value.flag)
                }
            }
            // Kinds 23 to 25 each close the screen by calling back on the hosting activity.
            // requireActivity throws if the fragment is no longer attached.
            23 -> (target as PreviewBaseFragment).requireActivity().onBackPressed()
            24 -> (target as CostPreviewFragment).requireActivity().onBackPressed()
            25 -> (target as CostDetailFragment).requireActivity().onBackPressed()
            26 -> (target as PackageDetailsFragment).navigateBack()
            else -> (target as PackageListFragment).toggleDrawer()
        }
    }
}
