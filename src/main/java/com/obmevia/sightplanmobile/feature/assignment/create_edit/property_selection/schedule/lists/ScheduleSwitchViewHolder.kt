package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SwitchRowBinding
import app.remotefetch.ImageRequestBuilder
import app.scaling.ScaleType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSwitchListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSwitchListItemType

/**
 * Defines an [RecyclerView.ViewHolder] for the [ScheduleSelectionAdapter] to utilize
 * for the
 * [com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleUIModelType.SWITCH]
 *
 * @property[binding] Locator for all necessary components needed to display this view
 * @property[listener] Callback for click events on this [RecyclerView.ViewHolder]
 */
class ScheduleSwitchViewHolder(val binding: SwitchRowBinding, val listener: ScheduleSelectionAdapter.ActionListener) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Displays the given parameter to this [RecyclerView.ViewHolder]'s UI
     *
     * @param[item] The data to appear on this row
     */
    fun bind(item: ScheduleSwitchListItem) {
        setMainText(item.mainTextRes)
        setSupplementaryText(item.subTextRes)
        setLeftIcon(item.leftIconRes)
        configureSwitch(item)
    }

    /**
     * Displays the given parameter to this [RecyclerView.ViewHolder]'s UI
     *
     * @param[isChecked] `true`: Displays a checked switch; `false`: An unchecked switch
     */
    fun setSwitchCheckedState(isChecked: Boolean) {
        // Both switches are set because either one may be the visible one. Changing isChecked
        // fires the listener installed by configureSwitch whenever the value actually changes.
        binding.primarySwitch.isChecked = isChecked
        binding.secondarySwitch.isChecked = isChecked
    }

    /**
     * Sets the icon to display on the left side of this switch.
     *
     * @param[iconResId] The resource id of the icon to display, or -1 if no icon should be displayed.
     */
    private fun setLeftIcon(@DrawableRes iconResId: Int) {
        // -1 means no icon. Both branches set visibility, so a recycled row never keeps a previous
        // row's icon showing.
        if (iconResId == -1) {
            binding.photoView.visibility = View.GONE
        } else {
            binding.photoView.visibility = View.VISIBLE
            binding.photoView.applyAttachment(ImageRequestBuilder().apply {
                val icon = ContextCompat.getDrawable(binding.root.context, iconResId)
                prepare()
                drawable = icon

                scaleType = ScaleType.ICON_FIT
            })
        }
    }

    /**
     * Displays the main text on the left side of this switch.
     *
     * @param[mainTextRes] The resource id of the string to display.
     */
    private fun setMainText(@StringRes mainTextRes: Int) {
        binding.titleText.setText(mainTextRes)
    }

    /**
     * Displays the supplementary text underneath the [setMainText] text on the left side of this switch.
     *
     * @param[supplementaryTextRes] The resource id of the string to display, or -1 if no text should be displayed.
     */
    private fun setSupplementaryText(@StringRes supplementaryTextRes: Int) {
        // -1 means no subtitle. Visibility is set either way so recycled rows reset.
        if (supplementaryTextRes == -1) {
            binding.subtitleText.visibility = View.GONE
        } else {
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.setText(supplementaryTextRes)
        }
    }

    /**
     * Configures what [android.widget.Switch] should be enabled based on the attributes in the [item]
     */
    private fun configureSwitch(item: ScheduleSwitchListItem) {
        // For any other switch type, both switches and the row click listener keep whatever an
        // earlier bind left on them.
        when (item.switchType) {
            ScheduleSwitchListItemType.ADVANCED -> setBlueSwitchState(item)
            ScheduleSwitchListItemType.URGENT -> setRedSwitchState(item)
            else -> {}
        }
    }

    /**
     * Enables the secondary [android.widget.Switch] and establishes its UI state based on the [item]
     */
    private fun setRedSwitchState(item: ScheduleSwitchListItem) {
        // Only one switch is shown per row. Reuse may have left the primary one visible.
        binding.primarySwitch.visibility = View.GONE
        binding.primarySwitch.setOnCheckedChangeListener(null)

        with(binding.secondarySwitch) {
            visibility = View.VISIBLE
            setOnCheckedChangeListener(null)
            isChecked = item.switchEnabled

            // Reacts to the `urgency` switch being tapped
            setOnCheckedChangeListener { _, _ -> listener.onUrgencyToggled() }
        }

        // Tapping anywhere on the row toggles the red switch
        binding.root.setOnClickListener {
            with(binding.secondarySwitch) {
                // Flipping isChecked fires the switch's own change listener, so a row tap reports
                // through onUrgencyToggled just like a tap on the switch.
                isChecked = isChecked.not()
            }
        }
    }

    /**
     * Enables the primary [android.widget.Switch] and establishes its UI state based on the [item]
     */
    private fun setBlueSwitchState(item: ScheduleSwitchListItem) {
        // Only one switch is shown per row. Reuse may have left the secondary one visible.
        binding.secondarySwitch.visibility = View.GONE
        binding.secondarySwitch.setOnCheckedChangeListener(null)

        with(binding.primarySwitch) {
            visibility = View.VISIBLE
            setOnCheckedChangeListener(null)
            isChecked = item.switchEnabled

            // Reacts to the `advanced mode` switch being tapped
            setOnCheckedChangeListener { _, _ -> listener.onAdvancedModeToggled() }
        }

        // Tapping anywhere on the row toggles the blue switch
        binding.root.setOnClickListener {
            with(binding.primarySwitch) {
                // Flipping isChecked fires the switch's own change listener, so a row tap reports
                // through onAdvancedModeToggled just like a tap on the switch.
                isChecked = isChecked.not()
            }
        }
    }
}
