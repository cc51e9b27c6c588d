/*
 * Handles long presses either by forwarding them to a SwipeLayout's private long-press handler or,
 * for list rows, by offering to reopen a completed or pending item through a confirmation dialog.
 * The int type picks the path and decides how obj is cast, so the two must be set together. The
 * dialog's title, message and button labels come from ProgressItemText and the host fragment's
 * string resources.
 */
package com.daimajia.swipe

import android.os.Bundle
import android.view.View
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelResourceCoordinator
import com.obmevia.sightplanmobile.sharedui.ConfirmationDialogFragment
import app.display.ProgressItemText
import app.melnevel.list.ListItemViewHolder
import app.melnevel.ProgressItemRow as ListItemViewModelStringData
import app.melnevel.ProgressItemStatus

/**
 * obj must be a SwipeLayout when type is 0 and a ListItemViewHolder for any other value; a
 * mismatch throws ClassCastException inside onLongClick.
 */
class CompletionLongClickListener(
    @JvmField val obj: Any,
    @JvmField val type: Int
) : View.OnLongClickListener {

    /**
     * Returns true on every path, so the press is consumed even when no dialog is shown.
     */
    override fun onLongClick(view: View): Boolean {
        when (type) {
            0 -> {
                // SwipeLayout's own long press (performAdapterViewItemLongClick), which the library
                // keeps private.
                SwipeLayout::class.java.getDeclaredMethod("performAdapterViewItemLongClick")
                    .apply { isAccessible = true }
                    .invoke(obj as SwipeLayout)
            }
            else -> {
                // holder.viewModel and its progressItem are asserted non-null below, so a row
                // without them throws NullPointerException.
                val holder = obj as ListItemViewHolder

                val melneVelFragment = holder.listener
                val item: ListItemViewModelStringData = holder.viewModel!!
                val progItem = item.progressItem
                // Only items that can be reopened and are not required subcategories get the dialog
                if (!MelneVelResourceCoordinator.canReopenAssignment(progItem!!) ||
                    item.status == ProgressItemStatus.SUBCAT_REQ
                ) {
                    return true
                }
                // Only a step whose type is exactly "checkmark" is excluded; a null step counts as
                // non-checkmark, so a complete item with no current step still gets the dialog.
                val completionStep = progItem.currentCompletionStep
                val isCheckmark = (completionStep != null && completionStep.type == "checkmark")
                // Equivalent to !isCheckmark.
                val isNotCheckmark: Boolean = isCheckmark xor true
                // True when the item is complete or has a pending completion.
                val isCompleteOrPending =
                    progItem != null && progItem.isComplete || (progItem != null && progItem.hasPendingCompletion())

                // Completed or pending non-checkmark items can be reopened after confirmation
                if (isNotCheckmark && MelneVelResourceCoordinator.canReopenAssignment(progItem) &&
                    isCompleteOrPending
                ) {
                    if (item.progressItem != null) {
                        // requireContext throws if the fragment is detached when the press
                        // arrives.
                        val context = melneVelFragment.requireContext()
                        val info = ProgressItemText.buildProgressItemInfo(progItem, context)
                        val message = info.message
                        val title = melneVelFragment.getString(info.titleResId)
                        val cancelText = melneVelFragment.getString(R.string.cancel)
                        val neutralText = melneVelFragment.getString(info.neutralResId)

                        val confirmationDialogFragment = ConfirmationDialogFragment()
                        val bundle = Bundle().apply {
                            putString("message", message)
                            putString("positiveButtonText", neutralText)
                            putString("negativeButtonText", cancelText)
                            putString("title", title)
                            // Passes the row's itemId through as returnData alongside the dialog texts.
                            putString("returnData", item.itemId)
                        }
                        confirmationDialogFragment.arguments = bundle
                        // Shown in the fragment's child fragment manager under the tag
                        // "reopenTaskDialog".
                        confirmationDialogFragment.show(melneVelFragment.childFragmentManager, "reopenTaskDialog")
                    }
                }
            }
        }
        return true
    }
}
