/*
 * Shows a list of appointment preference models as either sub-navigation rows or single-selection
 * rows, and reports taps to the Listener by item id. setData hands each new list to an
 * AsyncListDiffer, which diffs it against the current list off the main thread using
 * AppointmentPreferencesListDiffCallback and then sends the row updates to this adapter. Every
 * read of rows goes through the differ's currentList, so item counts, view types and bindings all
 * see the same snapshot. When only a selection row's checked state changes, the callback's Boolean
 * payload lets the payload overload update the checkmark without a full rebind.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AttachmentRadioItemBinding
import app.databinding.TextIconBinding
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists.TaskCreateEditSingleSelectionViewHolder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists.TaskCreateEditSubNavViewHolder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskCreateEditSelectionListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskCreateEditSubNavListItem

private const val VIEW_TYPE_SUBNAV = 0
private const val VIEW_TYPE_SELECTION = 1

class AppointmentPreferencesListAdapter(
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the id of the tapped row, and both row kinds call it the same way.
     */
    interface Listener {

        fun onListItemSelected(id: String)

    }

    /**
     * Owns the displayed list, and the adapter keeps no copy of its own, so the list is replaced
     * only through setData.
     */
    private val listDiffer: AsyncListDiffer<AppointmentPreferenceUIModel> =
        AsyncListDiffer(this, AppointmentPreferencesListDiffCallback())

    /**
     * Any view type other than VIEW_TYPE_SUBNAV falls to the selection branch, so these constants
     * must stay in step with getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SUBNAV -> {
                val binding: TextIconBinding =
                    TextIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TaskCreateEditSubNavViewHolder(binding)
            }
            else -> {
                val binding: AttachmentRadioItemBinding =
                    AttachmentRadioItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TaskCreateEditSingleSelectionViewHolder(binding)
            }
        }
    }

    /**
     * The casts rely on getItemViewType having created a holder that matches the model's type at
     * the same position. The click lambdas capture this model's id, and each full bind replaces
     * them, so a recycled holder reports the id of the row it now shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model: AppointmentPreferenceUIModel = getModelForPosition(position = position)

        when (model.type) {
            AppointmentPreferenceUIModelType.SUB_NAV -> {
                val vh = holder as TaskCreateEditSubNavViewHolder
                vh.bind(model as TaskCreateEditSubNavListItem)
                vh.setClickListenerOnRoot {
                    listener.onListItemSelected(model.id)
                }
            }
            AppointmentPreferenceUIModelType.SELECTION -> {
                val vh = holder as TaskCreateEditSingleSelectionViewHolder
                vh.bind(model as TaskCreateEditSelectionListItem)
                vh.setSelectionClickListeners {
                    listener.onListItemSelected(model.id)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        // An empty payload list means a full rebind, and the super call routes to the two-argument
        // onBindViewHolder above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read, and it is the Boolean isChecked from
            // getChangePayload. For example, a selection row that goes from unchecked to checked
            // under the same id arrives as true and only calls setCheckedState(true). The existing
            // click listener stays in place and still carries the same id.
            val selected = payloads.first() as Boolean
            if (holder is TaskCreateEditSingleSelectionViewHolder) {
                holder.setCheckedState(isSelected = selected)
            }
        }
    }

    override fun getItemCount(): Int {
        return listDiffer.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        val model: AppointmentPreferenceUIModel = getModelForPosition(position = position)

        return when (model.type) {
            AppointmentPreferenceUIModelType.SUB_NAV -> VIEW_TYPE_SUBNAV
            AppointmentPreferenceUIModelType.SELECTION -> VIEW_TYPE_SELECTION
        }
    }

    /**
     * submitList returns at once, and currentList and getItemCount change only after the diff
     * completes.
     */
    fun setData(list: List<AppointmentPreferenceUIModel>) {
        listDiffer.submitList(list)
    }

    private fun getModelForPosition(position: Int): AppointmentPreferenceUIModel {
        return listDiffer.currentList[position]
    }

}
