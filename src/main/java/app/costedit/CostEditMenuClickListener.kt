/*
 * Handles EditCostFragment's menu clicks: kind 0 saves the edited cost, and any other kind asks
 * the user to confirm deletion. Saving turns the fragment's fields and its journalId argument into
 * EditCostReturnData. It then replaces the matching model in the shared list data source, which
 * republishes its list.
 */
package app.costedit

import android.view.MenuItem
import com.facebook.imagepipeline.memory.AppHelpers
import com.obmevia.sightplanlib.model.costs.EditCostReturnData
import com.obmevia.sightplanmobile.R

class CostEditMenuClickListener(
        private val owner: EditCostFragment,
        private val kind: Int // 0 -> save cost handler, otherwise -> delete cost handler
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when(this.kind) {
            0 -> {
                val costList = owner.viewModelHolder
                if (costList != null) {
                    val description = owner.getDescriptionEditable()
                    val costString = owner.getCostText()
                    val args = owner.arguments
                    val journalId = args?.getString("journalId")
                        ?: throw IllegalStateException("You must pass initial journalId into this fragment!")
                    // Round to avoid floating point truncation (e.g. 19.99 -> 1998)
                    val costCents: Int = Math.round(costString.toDouble() * 100).toInt()

                    // Cost text "12.50" gives costCents 1250, and the raw text is carried
                    // alongside it.
                    val data = EditCostReturnData(description, costString, costCents, journalId)
                    val dataSource = costList.viewModel.repository.listModelDataSource
                    // The lookup, replacement and emission run under the data source's lock, so
                    // they do not interleave with other code that synchronizes on the same lock.
                    synchronized(dataSource.lock) {
                        val entry = dataSource.findIndexByJournalId(data.journalId)
                        // When no model matches this journalId the list stays unchanged, but the
                        // dialog is still dismissed below.
                        if (entry != null) {
                            val model = entry.first.editCost(data)
                            dataSource.pendingModels[entry.second] = model
                            dataSource.subject.onNext(dataSource.pendingModels)
                        }
                    }
                }
                owner.dismissDialog()
            }
            else -> {
                val deleteMessage = owner.getString(R.string.cost_edit_menu_click_listener_delete_message)
                val deleteTitle = owner.getString(R.string.cost_edit_menu_click_listener_delete_title)
                val confirmText = owner.getString(R.string.cost_edit_menu_click_listener_confirm_text)
                val cancelText = owner.getString(R.string.cost_edit_menu_click_listener_cancel_text)

                val dialog = AppHelpers.confirmationDialog(
                        deleteTitle,
                        deleteMessage,
                        confirmText,
                        16,
                        cancelText
                )

                dialog.show(owner.getChildFragmentManager(), "deleteDialog")
            }
        }
        // Returning true marks the click as handled in both branches.
        return true
    }
}
