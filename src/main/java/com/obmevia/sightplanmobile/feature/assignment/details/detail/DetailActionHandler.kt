/*
 * Dispatches actions from the task detail screen for a TaskDetailFragment. The mode, fixed at
 * construction, decides how the one untyped argument is read and whether a navigation, activity
 * launch or dialog follows. Each branch casts value to the type it expects, String or Intent, so a
 * mismatched value throws ClassCastException. Several branches dereference fragment state with !!:
 * the progress item and its location root, the activity, the context and the recycler view. invoke
 * always returns null.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf

import app.solsano.PrideZaSelectionFragment
import app.status.AlertMessageDialogFragment
import app.status.TwoButtonDialogParams
import app.event.AssetListClickEvent

import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.ModalTaskDetailActivity

class DetailActionHandler (val fragment: TaskDetailFragment, val mode: Int): (Any?) -> Any?{
    override fun invoke(value: Any?): Any? {
        when (mode) {
            // Mode 0 navigates only when the hosting activity is a NavigationDelegate; otherwise
            // it does nothing.
            0 -> {
                val itemId = value as String
                val navDelegate = fragment.activity
                if (navDelegate is NavigationDelegate) {
                    val locationId = fragment.progressItem!!.locationRoot!!.docId()
                    navDelegate.openItem(itemId, locationId)
                }
            }
            1 -> {
                val intent = value as Intent
                // An intent without the REQUEST_CODE extra is started with request code -1.
                val requestCode = intent.getIntExtra("REQUEST_CODE", -1)
                fragment.startActivityForResult(intent, requestCode)
            }
            // Unlike mode 0, this branch casts the activity without checking it, so a host that is
            // not a NavigationDelegate throws.
            2 -> {
                val itemId = value as String
                val projectId = fragment.progressItem!!.locationRoot!!.docId()
                (fragment.requireActivity() as NavigationDelegate).navigateTo(
                        AssetListClickEvent(
                                isSubAssetOrReplacement = false,
                                isTypeGroup = false,
                                assetId = itemId,
                                location = projectId!!,
                                isFromTaskClosure = false,
                                assetTypeId = ""
                        )
                )
            }
            3 -> {
                val intent = value as Intent
                fragment.startActivity(intent)
            }
            // The String value becomes the message text; the title and OK label come from
            // resources.
            4 -> {
                val details = value as String
                val title = fragment.resources.getString(R.string.preference_info_title)
                val positiveButton = fragment.resources.getString(R.string.ok)
                AlertMessageDialogFragment().apply {
                    arguments = bundleOf(
                        "message" to details,
                        "positiveButtonText" to positiveButton,
                        "title" to title
                    )
                }.show(fragment.childFragmentManager, "infoDialogFragment")
            }
            5 -> {
                val dialogInfo = TwoButtonDialogParams(
                    R.string.task_details_appointment_preference_delete_title,
                    R.string.task_details_appointment_preference_delete_message,
                    R.string.confirm_and_continue,
                    R.string.cancel,
                    R.style.ObmeViaMobile_Buttons_Pink
                )
                // This dialog is shown on the activity's supportFragmentManager, not on the
                // fragment's child manager used by the other dialogs.
                AppointmentPreferenceDeleteConfirmationDialog().apply {
                    arguments = bundleOf(Pair(
                        "dialogInfo",
                        dialogInfo
                    ))
                    // Registers the fragment as the dialog's listener through setListener.
                    setListener(fragment)
                }.show(fragment.activity!!.supportFragmentManager, "removeAppointmentPreference")
            }
            6 -> {
                val itemId = value as String
                // The progress item id travels as an extra on the intent for
                // ModalTaskDetailActivity.
                val bundle = bundleOf(Pair("MODAL_DETAILS_PROGRESS_ITEM_ID_BUNDLE_KEY", itemId))
                val intent = Intent(fragment.context, ModalTaskDetailActivity::class.java).apply {
                    putExtras(bundle)
                }
                fragment.context!!.startActivity(intent)
            }
            else -> {
                val itemId = value as String
                val progressItem =
                    ModelProvider.modelForId(itemId) as SPProgressItem
                // The project id here comes from the fragment's own progress item, not from its
                // location root as in modes 0 and 2.
                val projectId = fragment.progressItem!!.docId()
                // The fragment keeps its NetworkMonitor as featureFlags: offline, a snackbar is shown
                // instead of the prior-documentation dialog.
                if (fragment.featureFlags.isConnected()) {
                    val priorSelectionDialog = PrideZaSelectionFragment()
                    val args = Bundle()
                    args.putString("projectId", projectId)
                    args.putBoolean("canCancel", true)
                    priorSelectionDialog.arguments = args
                    priorSelectionDialog.show(fragment.childFragmentManager, "priorSelection")
                } else {
                    // Needs the fragment's recyclerView to be non-null as the anchor for the
                    // snackbar.
                    Snackbar.make(fragment.recyclerView!!, R.string.feature_disabled_on_server, Snackbar.LENGTH_SHORT).show()
                }
            }
        }
        return null
    }
}
