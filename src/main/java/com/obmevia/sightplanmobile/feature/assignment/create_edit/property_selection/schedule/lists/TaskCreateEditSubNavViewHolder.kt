package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists

import android.util.TypedValue
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextIconBinding
import app.status.DisplayText
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskCreateEditSubNavListItem

/**
 * Defines an [RecyclerView.ViewHolder] for the assignment creation flow for a sub nav style view
 *
 * @param[binding] Locator for all necessary components needed to display this view
 */
class TaskCreateEditSubNavViewHolder(private val binding: TextIconBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Displays the given parameter to this [RecyclerView.ViewHolder]'s UI
     *
     * @param[item] The data to appear on this row
     */
    fun bind(item: TaskCreateEditSubNavListItem) {
        setMainText(item.mainText)

        // displayValue takes precedence over displayValueHint. The chevron shows only when neither
        // is set. Each branch sets all three views' visibility so recycled rows reset.
        setRowState(item)

        setEnabled(item.isEnabled())
    }

    /**
     * Sets the main text of this row
     *
     * @param[mainText] The user friendly text that'll be displayed
     */
    private fun setMainText(@StringRes mainText: Int) {
        binding.subtitleText.setText(mainText)
    }

    /**
     * Changes the UI of this [RecyclerView.ViewHolder] to reflect the current state of the associated TaskCreateEditSubNavListItem
     *
     * @param[item] The data holding the information to display
     */
    private fun setRowState(item: TaskCreateEditSubNavListItem) {
        val displayValue = item.displayValue

        if (displayValue != null) {
            bindValueState(displayValue)
        } else if (item.displayValueHint != null) {
            bindHintValueState(item.displayValueHint!!)
        } else {
            bindChevronOnlyState()
        }
    }

    /**
     * Adjusts the UI of this [RecyclerView.ViewHolder] to display only the chevron icon
     */
    private fun bindChevronOnlyState() {
        // getDrawable may return null; the !! below throws if the resource cannot be loaded.
        val chevron = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_keyboard_arrow_right)

        with(chevron!!) {
            // mutate gives this instance its own state, so the tint below does not change other
            // uses of the same drawable resource.
            mutate()
        }

        val colorValue = TypedValue()
        binding.root.context.theme.resolveAttribute(R.attr.colorIcon, colorValue, true)
        val color = colorValue.data

        chevron.setTint(color)

        with(binding.iconImage) {
            visibility = View.VISIBLE
            setImageDrawable(chevron)
        }

        binding.titleText.visibility = View.GONE
        binding.valueText.visibility = View.GONE
    }

    /**
     * Adjusts the UI of this [RecyclerView.ViewHolder] to display a simple text view for the [TaskCreateEditSubNavListItem.displayValueHint]
     */
    private fun bindHintValueState(@StringRes hintText: Int) {
        with(binding.titleText) {
            visibility = View.VISIBLE
            setText(hintText)
        }

        binding.valueText.visibility = View.GONE
        binding.iconImage.visibility = View.GONE
    }

    /**
     * Adjusts the UI of this [RecyclerView.ViewHolder] to display a simple text view for the [TaskCreateEditSubNavListItem.displayValue]
     */
    private fun bindValueState(displayValue: DisplayText) {
        with(binding.valueText) {
            visibility = View.VISIBLE
            text = displayValue.forDisplay(binding.root.context)
        }

        binding.titleText.visibility = View.GONE
        binding.iconImage.visibility = View.GONE
    }



    /**
     * Sets the clickability of the [binding]'s view.
     *
     * @param[isEnabled] `true`: The user can interact with this row; `false`: The row is frozen in
     * showing the displayed value
     */
    private fun setEnabled(isEnabled: Boolean) {
        with(binding) {
            // A disabled root still takes taps but does not invoke the listener set via
            // setClickListenerOnRoot. The children are toggled too so they draw in their disabled
            // state.
            root.isEnabled = isEnabled

            valueText.isEnabled = isEnabled

            titleText.isEnabled = isEnabled

            subtitleText.isEnabled = isEnabled

            iconImage.isEnabled = isEnabled
        }
    }

    /**
     * Properly sets the on click listener for this [RecyclerView.ViewHolder]
     *
     * @param[clickListener] The function to execute when the [binding.root] view is tapped
     */
    fun setClickListenerOnRoot(clickListener: (View?) -> Unit) {
        binding.root.setOnClickListener(clickListener)
    }
}
