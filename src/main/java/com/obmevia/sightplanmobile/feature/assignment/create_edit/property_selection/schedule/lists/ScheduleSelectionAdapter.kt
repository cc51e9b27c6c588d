/*
 * Shows the schedule picker's rows in a RecyclerView and passes user actions to an ActionListener.
 * An AsyncListDiffer holds the rows: setData only submits a new list, and the differ works out the
 * changes and updates the visible rows. Each row's ScheduleUIModelType maps to one of four view
 * types, and that view type decides both the binding inflated in onCreateViewHolder and the holder
 * cast in each bind. A bind with a Boolean payload refreshes only the checked state and texts of
 * selection and switch rows, while a bind without a payload rebuilds the row fully.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AttachmentRadioItemBinding
import app.databinding.SwitchRowBinding
import app.databinding.TextIconBinding
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSubNavListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSubNavType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSwitchListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleUIModelType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskCreateEditSelectionListItem

/**
 * View-type ids returned by getItemViewType and matched again in onCreateViewHolder. Each must
 * stay distinct and have its own branch there.
 */
private const val VIEW_TYPE_SELECTION = 0
private const val VIEW_TYPE_SWITCH = 1
private const val VIEW_TYPE_SUBNAV = 2
private const val VIEW_TYPE_DIVIDER = 3

class ScheduleSelectionAdapter(private val actionListener: ActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The differ owns the current list and sends change notifications to this adapter. Every
     * position lookup reads its currentList, so lookups match what it last sent.
     */
    private val listDiffer = AsyncListDiffer(this, ScheduleSelectionListDiffCallback())

    /** Used to hold action handlers for views in this adapter. */
    interface ActionListener {

        // Each action has an empty default body, so an implementer overrides only the ones it
        // handles.
        fun onScheduleGroupSelected(scheduleGroup: SPOpenScheduleGroup) {}

        fun onSubNavClicked(type: ScheduleSubNavType) {}

        fun onAdvancedModeToggled() {}

        fun onUrgencyToggled() {}

    }

    /** Retrieves the list item at the provided [position]. */
    private fun getListItemForPosition(position: Int): ScheduleSelectionUIModel {
        return listDiffer.currentList[position]
    }

    override fun getItemCount() = listDiffer.currentList.size

    override fun getItemViewType(position: Int): Int {
        // This when covers every ScheduleUIModelType, so a new model type needs its own view type
        // here.
        return when (getListItemForPosition(position).type) {
            ScheduleUIModelType.SELECTION -> VIEW_TYPE_SELECTION
            ScheduleUIModelType.SWITCH -> VIEW_TYPE_SWITCH
            ScheduleUIModelType.SUB_NAV -> VIEW_TYPE_SUBNAV
            ScheduleUIModelType.DIVIDER -> VIEW_TYPE_DIVIDER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewModel = getListItemForPosition(position)

        when (viewModel.type) {
            ScheduleUIModelType.SELECTION -> {
                // These casts depend on getItemViewType and onCreateViewHolder pairing each model
                // type with its holder. A mismatch throws ClassCastException.
                val selectionViewHolder = holder as TaskCreateEditSingleSelectionViewHolder
                selectionViewHolder.bind((viewModel as ScheduleSelectionListItem))

                selectionViewHolder.setSelectionClickListeners {
                    // The row id must be the exact name of an SPOpenScheduleGroup constant, or
                    // enumValueOf throws IllegalArgumentException. The lookup runs when the row is
                    // clicked, not when it is bound.
                    val scheduleGroup = enumValueOf<SPOpenScheduleGroup>(viewModel.id)
                    actionListener.onScheduleGroupSelected(scheduleGroup)
                }
            }

            ScheduleUIModelType.SWITCH -> {
                val switchViewHolder = holder as ScheduleSwitchViewHolder
                // Switch toggles are not wired here, because the holder received the
                // ActionListener when it was created.
                switchViewHolder.bind((viewModel as ScheduleSwitchListItem))
            }

            ScheduleUIModelType.SUB_NAV -> {
                val subNavViewHolder = holder as TaskCreateEditSubNavViewHolder
                subNavViewHolder.bind((viewModel as ScheduleSubNavListItem))
                subNavViewHolder.setClickListenerOnRoot {
                    actionListener.onSubNavClicked(viewModel.subNavType)
                }
            }

            ScheduleUIModelType.DIVIDER -> {
                // Divider rows carry no data, so there is nothing to bind.
                val dividerViewHolder = holder as ScheduleDividerViewHolder
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            VIEW_TYPE_SELECTION -> {
                val binding = AttachmentRadioItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TaskCreateEditSingleSelectionViewHolder(binding)
            }

            VIEW_TYPE_SWITCH -> {
                val binding = SwitchRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ScheduleSwitchViewHolder(binding, actionListener)
            }

            VIEW_TYPE_SUBNAV -> {
                val binding = TextIconBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TaskCreateEditSubNavViewHolder(binding)
            }

            VIEW_TYPE_DIVIDER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.schedule_divider_list_item, parent, false)
                ScheduleDividerViewHolder(view)
            }

            else -> {
                val binding = TextIconBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TaskCreateEditSubNavViewHolder(binding)
            }
        }
    }

    /** Binds the [listItems] to this adapter. Calling this will perform a diff on the old list of items, triggering the appropriate cell animations. */
    fun setData(listItems: List<ScheduleSelectionUIModel>) {
        // submitList returns at once, and getItemCount keeps reporting the old list until the
        // differ sends the computed changes. Submitting the same list instance again does nothing.
        listDiffer.submitList(listItems)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

        // If the payloads array is empty, treat this as a full view bind and call super to perform that operation.
        if (payloads.isEmpty()) {
            // The base RecyclerView implementation calls the two-argument onBindViewHolder above,
            // which does a full bind.
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Only the first payload is read. It must be a Boolean and is used as the row's checked
        // state; a payload of any other type throws ClassCastException.
        val isPartialBind = payloads[0] as Boolean
        val viewModel = getListItemForPosition(position)

        when (viewModel.type) {
            ScheduleUIModelType.SELECTION -> {
                val item = viewModel as TaskCreateEditSelectionListItem
                val singleSelectionViewHolder = holder as TaskCreateEditSingleSelectionViewHolder
                // Updating only the checked state and texts leaves the rest of the row as it is,
                // including the click listener set during the last full bind.
                singleSelectionViewHolder.setCheckedState(isPartialBind)
                singleSelectionViewHolder.setHeaderText(item.headerText)
                singleSelectionViewHolder.setMainText(item.mainText)
            }

            ScheduleUIModelType.SWITCH -> {
                val switchViewHolder = holder as ScheduleSwitchViewHolder
                switchViewHolder.setSwitchCheckedState(isPartialBind)
            }

            // Other view types have no partial bind, so perform a full view bind.
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }
}
