/*
 * Runs the action picked by actionId when a row button is tapped or long-pressed, reading the
 * fragment and row model from the holder at click time. A tap opens the cost list dialog, starts
 * the prior-documentation screen, or launches the note or photo capture screen for a result. Every
 * tap action except prior documentation first asks fragment.viewModel.checkProgressItem and shows
 * the completion dialog instead if it fails. A long press on actions 0, 2 or 3 shows a
 * confirmation dialog only when the current completion already holds something to delete. The
 * constructor passes 1000L to DebouncedClickListener2.
 */
package app.melnevel.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.LocaleListCompat
import app.costlist.ui.CostListFragment
import app.solsano.models.PrideZaUtils
import app.status.DebouncedClickListener2
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.details.PrideZaDetailsActivity
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.capture.MelneVelRatingCaptureActivity
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelResourceCoordinator
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.note.MelneVelRatingNoteActivity
import com.obmevia.sightplanmobile.sharedui.ConfirmationDialogFragment
import java.util.Locale
import timber.log.Timber

// Action ids: 0 costs, 1 prior documentation, 2 rating note, 3 rating photos
class ItemActionClickListener(
    val holder: ListItemViewHolder,
    val actionId: Int
) : DebouncedClickListener2(1000L) {

    /**
     * The else branch serves action 3 and also any other id, so an unknown id launches photo
     * capture.
     */
    override fun onDebouncedClick(v: View) {
        val h = holder
        when (actionId) {
            0 -> {
                val fragment = h.listener
                // Throws if the holder has no bound row model; action 1 uses a safe call instead.
                val listItem = h.viewModel!!
                if (!fragment.viewModel.checkProgressItem(listItem.progressItem)) {
                    fragment.viewModel.showCompletionDialog()
                } else {
                    // Stays null whenever a lookup below fails, and the toolbar title then falls
                    // back to the generic string.
                    var categoryName: String? = null
                    val taskId = listItem.itemId
                    // The safe cast gives null both when no model exists for the id and when the
                    // model is not an SPProgressItem.
                    val item = ModelProvider.modelForId(taskId) as? SPProgressItem
                    if (item == null) {
                        Timber.e("Task is null!! Failed to get display name for task category!")
                    } else if (item.locationRoot == null) {
                        Timber.e("Task location is null! Failed to get display name for task category")
                    } else {
                        // The null check above does not smart-cast locationRoot, so it is read
                        // again with a safe call.
                        val categories = item.locationRoot?.categories
                        if (categories == null) {
                            Timber.e("Category doc is null! Failed to ger display name for task category")
                        } else if (item.shouldUseSuggestedWorkTypeDetail()) {
                            categoryName = item.suggestedWorkTypeDetailName
                        } else {
                            // Takes the first default locale's language, falling back to "en" when
                            // the list has no entry.
                            val locale = LocaleListCompat.getDefault().get(0)
                            val language = if (locale == null) Locale.ENGLISH.language else locale.language
                            // If no category matches item.categoryId, categoryName stays null.
                            val categoryWithId = categories.getCategoryWithId(item.categoryId)
                            if (categoryWithId != null) {
                                categoryName = categoryWithId.getDisplayNameForCategoryType(language)
                            }
                        }
                    }
                    // For example, a category named "Roof" fills the format argument of
                    // item_action_click_listener_2; with no name, item_action_click_listener is
                    // used unchanged.
                    val toolbarTitle = if (categoryName != null) {
                        fragment.getString(R.string.item_action_click_listener_2, categoryName)
                    } else {
                        fragment.getString(R.string.item_action_click_listener)
                    }
                    // The arguments travel under the literal keys "taskId" and "toolbarTitle", so
                    // a renamed key here and in the reader breaks the handoff.
                    val costListFragment = CostListFragment()
                    val bundle = Bundle()
                    bundle.putString("taskId", taskId)
                    bundle.putString("toolbarTitle", toolbarTitle)
                    costListFragment.arguments = bundle
                    costListFragment.show(fragment.childFragmentManager, "costListFragment")
                }
            }
            // No completion check here, and taskId is null when the holder has no row model.
            1 -> {
                val fragment = h.listener
                val taskId = h.viewModel?.itemId
                val context = fragment.requireContext()
                // The summary is encoded with PrideZaUtils.encodeSummary before it goes into the
                // intent.
                val priorSummary = PrideZaUtils.encodeSummary(fragment.priorSummary())
                val intent = Intent(context, PrideZaDetailsActivity::class.java)
                intent.putExtra("prior_summary", priorSummary)
                intent.putExtra("current_progress_item", taskId)
                context.startActivity(intent)
            }
            2 -> {
                val fragment = h.listener
                val listItem = h.viewModel!!
                if (!fragment.viewModel.checkProgressItem(listItem.progressItem)) {
                    fragment.viewModel.showCompletionDialog()
                } else if (listItem.progressItem != null) {
                    // The row's own detailText is preferred; otherwise the current completion's
                    // comment is used, and an empty string if both are missing.
                    val comment = listItem.detailText
                        ?: MelneVelResourceCoordinator.getCurrentCompletion(listItem.progressItem)?.comment
                    val context = fragment.requireContext()
                    val intent = Intent(context, MelneVelRatingNoteActivity::class.java)
                    intent.putExtra("initialText", comment ?: "")
                    intent.putExtra("taskID", listItem.itemId)
                    // Request code 26 marks the note result; capture below uses 25, so the
                    // fragment can tell them apart.
                    fragment.startActivityForResult(intent, 26)
                }
            }
            else -> {
                val fragment = h.listener
                val listItem = h.viewModel!!
                if (!fragment.viewModel.checkProgressItem(listItem.progressItem)) {
                    fragment.viewModel.showCompletionDialog()
                } else if (listItem.progressItem != null) {
                    // Flushes the shared pending holder before capture starts, the same flush the
                    // adapter runs when it leaves its RecyclerView.
                    fragment.viewModel.repository.listItemBuilder.pendingHolder.flushPending()
                    val context = fragment.requireContext()
                    val intent = Intent(context, MelneVelRatingCaptureActivity::class.java)
                    intent.putExtra("RATING_CAPTURE_TASK_ID_KEY", listItem.itemId)
                    val activity = fragment.requireActivity() as ActionBarActivityBase
                    // Orientation is set on the host activity before launch, using
                    // determineOrientation(true).
                    activity.requestedOrientation = activity.determineOrientation(true)
                    fragment.startActivityForResult(intent, 25)
                }
            }
        }
    }

    /**
     * Only actions 0, 2 and 3 react; each requires a non-null progressItem and throws otherwise.
     */
    override fun onLongClickAction(v: View) {
        val holder2 = holder
        when (actionId) {
            0 -> {
                val fragment = holder2.listener
                val listItem = holder2.viewModel!!
                val progressItem = listItem.progressItem!!
                // A dialog is offered only when a current completion exists for the item.
                if ((MelneVelResourceCoordinator.getCurrentCompletion(progressItem) != null)) {
                    val completion = MelneVelResourceCoordinator.getCurrentCompletion(listItem.progressItem)
                    val costEntries = completion?.costEntries
                    // Either cost entries or a status text is enough; for example, no entries but
                    // a non-null statusText still shows the dialog.
                    if (!costEntries.isNullOrEmpty() || listItem.statusText != null) {
                        val message = fragment.getString(R.string.item_action_click_listener_message)
                        val positiveButton = fragment.getString(R.string.item_action_click_listener_positive_button)
                        val negativeButton = fragment.getString(R.string.multi_callback_handler_neutral_res_id)
                        val dialog = ConfirmationDialogFragment()
                        val bundle = Bundle()
                        bundle.putString("message", message)
                        bundle.putString("positiveButtonText", positiveButton)
                        bundle.putString("negativeButtonText", negativeButton)
                        bundle.putString("title", "")
                        // returnData carries the row's itemId so the answer can be tied back to
                        // this row; the tag names which deletion was asked.
                        bundle.putString("returnData", listItem.itemId)
                        dialog.arguments = bundle
                        dialog.show(fragment.childFragmentManager, "deleteRatingCostDialog")
                    }
                }
            }
            2 -> {
                val fragment = holder2.listener
                val listItem = holder2.viewModel!!
                val progressItem = listItem.progressItem!!
                if ((MelneVelResourceCoordinator.getCurrentCompletion(progressItem) != null)) {
                    val completion = MelneVelResourceCoordinator.getCurrentCompletion(listItem.progressItem)
                    val comment = completion?.comment
                    // Either a stored comment or a non-empty row detailText is enough to offer
                    // deletion.
                    if (!comment.isNullOrEmpty() || !listItem.detailText.isNullOrEmpty()) {
                        val message = fragment.getString(R.string.item_action_click_listener_message_2)
                        val positiveButton = fragment.getString(R.string.item_action_click_listener_positive_button_2)
                        val negativeButton = fragment.getString(R.string.multi_callback_handler_neutral_res_id)
                        val dialog = ConfirmationDialogFragment()
                        val bundle = Bundle()
                        bundle.putString("message", message)
                        bundle.putString("positiveButtonText", positiveButton)
                        bundle.putString("negativeButtonText", negativeButton)
                        bundle.putString("title", "")
                        bundle.putString("returnData", listItem.itemId)
                        dialog.arguments = bundle
                        dialog.show(fragment.childFragmentManager, "deleteRatingNoteDialog")
                    }
                }
            }
            3 -> {
                val fragment = holder2.listener
                val listItem = holder2.viewModel!!
                val progressItem = listItem.progressItem!!
                if ((MelneVelResourceCoordinator.getCurrentCompletion(progressItem) != null)) {
                    val completion = MelneVelResourceCoordinator.getCurrentCompletion(listItem.progressItem)
                    // Returns only when there are no attachment ids and the row has no choices;
                    // either one alone shows the dialog.
                    if (completion?.attachmentIds.isNullOrEmpty() && listItem.choices.isEmpty()) {
                        return
                    }
                    val message = fragment.getString(R.string.item_action_click_listener_message_3)
                    val positiveButton = fragment.getString(R.string.item_action_click_listener_positive_button_3)
                    val negativeButton = fragment.getString(R.string.multi_callback_handler_neutral_res_id)
                    val dialog = ConfirmationDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("message", message)
                    bundle.putString("positiveButtonText", positiveButton)
                    bundle.putString("negativeButtonText", negativeButton)
                    bundle.putString("title", "")
                    bundle.putString("returnData", listItem.itemId)
                    dialog.arguments = bundle
                    dialog.show(fragment.childFragmentManager, "deleteRatingPhotosDialog")
                }
            }
            else -> return
        }
    }
}
