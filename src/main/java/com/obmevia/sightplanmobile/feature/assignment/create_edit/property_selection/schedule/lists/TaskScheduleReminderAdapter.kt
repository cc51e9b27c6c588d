package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AttachmentRadioItemBinding
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskScheduleReminderListItem

/**
 * An [RecyclerView.Adapter] rendering the task schedule reminder choices a user can select
 *
 * @property[actionListener] Interface for the screen which created this adapter to interact with user actions that happens in the
 * [RecyclerView.ViewHolder] this adapter creates
 */
class TaskScheduleReminderAdapter(private val actionListener: ActionListener) : RecyclerView.Adapter<TaskCreateEditSingleSelectionViewHolder>() {
    /**
     * A utility class to compare the lists provided to this adapter on a background thread to determine what was added,
     * removed, or updated to dispatch the appropriate change event to the [RecyclerView.Adapter]
     */
    private val listDiffer = AsyncListDiffer(this, TaskScheduleReminderListDiffCallback())

    fun setData(list: List<TaskScheduleReminderListItem>) {
        // Diffing runs off the main thread. currentList and getItemCount reflect the new list only
        // once the result is dispatched.
        listDiffer.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskCreateEditSingleSelectionViewHolder {
        with(LayoutInflater.from(parent.context)) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val binding = AttachmentRadioItemBinding.inflate(this, parent, false)

            return TaskCreateEditSingleSelectionViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: TaskCreateEditSingleSelectionViewHolder, position: Int) {
        val item = getListItemForPosition(position)

        holder.bind(item)

        // The listener is replaced on every full bind, so the captured item matches the current
        // position. valueOf throws IllegalArgumentException if item.id is not a
        // TaskScheduleReminderChoice constant name.
        holder.setSelectionClickListeners { clickedView ->
            actionListener.onReminderSelected(TaskScheduleReminderChoice.valueOf(item.id))
        }
    }

    override fun onBindViewHolder(holder: TaskCreateEditSingleSelectionViewHolder, position: Int, payloads: MutableList<Any>) {
        // No payloads means a full rebind. super routes to the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the checked state is patched. The diff callback's payload must be a Boolean, or
            // this cast throws.
            val updatedState = payloads.first() as Boolean

            holder.setCheckedState(updatedState)
        }
    }

    /**
     * Retrieves a single list item with the [position] from the data set provided.
     *
     * @param[position] The position of the list item to retrieve
     * @return Data object to be used to render the information on the row at [position]
     */
    private fun getListItemForPosition(position: Int) = listDiffer.currentList[position]

    override fun getItemCount() = listDiffer.currentList.size

    /**
     * Notifies the screen that created this [RecyclerView.Adapter] of user interactions performed on this RecyclerView
     */
    interface ActionListener {
        /**
         * Reacts to a [com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskScheduleReminderListItem]
         * being selected by the user
         *
         * @param[reminderChoice] The newly selected reminder choice
         */
        fun onReminderSelected(reminderChoice: TaskScheduleReminderChoice)
    }
}
