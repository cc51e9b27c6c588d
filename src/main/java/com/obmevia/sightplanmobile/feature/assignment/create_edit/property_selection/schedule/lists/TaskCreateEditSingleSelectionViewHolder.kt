package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists

import android.util.TypedValue
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AttachmentRadioItemBinding
import app.imaging.ImageRequestFactory
import app.scaling.ScaleType
import app.status.DisplayText
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskCreateEditSelectionListItem

/**
 * Defines an [RecyclerView.ViewHolder] for the assignment creation flow for a single selection row
 *
 * @property[binding] Locator for all necessary components needed to display this view
 */
class TaskCreateEditSingleSelectionViewHolder(val binding: AttachmentRadioItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Displays the given parameter to this [RecyclerView.ViewHolder]'s UI
     *
     * @param[item] The data to appear on this row
     */
    fun bind(item: TaskCreateEditSelectionListItem) {
        setChevronState(item.showChevron())

        setMainText(item.mainText)

        setIcon(item.iconRes())

        setCheckedState(item.getIsChecked())

        setDefaultRadioButtonState()

        setHeaderText(item.headerText)
    }

    /**
     * Displays / Hides the chevron displayed on this [RecyclerView.ViewHolder]'s UI
     *
     * @param[show] `true`: Displays the chevron icon; `false`: Hides the chevron icon
     */
    private fun setChevronState(show: Boolean) {
        binding.rootLayout.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Makes the radio button of this row not clickable on its own
     */
    private fun setDefaultRadioButtonState() {
        binding.selectRadio.isClickable = false
    }

    /**
     * Displays this row's radio button with a specific checked state
     */
    fun setCheckedState(isSelected: Boolean) {
        // The adapter's payload path calls this alone, so it must update everything that depends
        // on the checked state: the radio, the icon tint and the text color.
        binding.selectRadio.isChecked = isSelected

        if (isSelected) {
            setSelectedRowColors()
        } else {
            setNormalRowColors()
        }
    }

    /**
     * Sets the text at the top of this row to be displayed
     */
    fun setHeaderText(displayValue: DisplayText?) {
        // A null DisplayText, or one whose forDisplay gives null, hides the header instead of
        // leaving stale text.
        val text = displayValue?.forDisplay(binding.root.context)

        if (text == null) {
            binding.titleText.visibility = View.GONE
        } else {
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = text
        }
    }

    /**
     * Sets the text to be displayed in the middle of the row
     */
    fun setMainText(displayValue: DisplayText?) {
        // The main text is written to subtitleText, while the header uses titleText.
        val text = displayValue?.forDisplay(binding.root.context)

        if (text == null) {
            binding.subtitleText.visibility = View.GONE
        } else {
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = text
        }
    }

    /**
     * Sets the icon image for the row
     */
    private fun setIcon(@DrawableRes drawableRes: Int?) {
        // With no icon, the photo and its container are both hidden so the row collapses the
        // space. Both are made visible again in the other branch for recycled rows.
        if (drawableRes == null) {
            binding.photoView.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
        } else {
            val icon = ContextCompat.getDrawable(binding.root.context, drawableRes)
            val imageBuilder = ImageRequestFactory.newBuilder().apply {
                drawable = icon

                scaleType = ScaleType.ICON_FIT
            }

            binding.photoView.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.VISIBLE

            binding.photoView.applyAttachment(imageBuilder)
        }
    }

    /**
     * Changes this viewholder's colors to align the typical standard row color scheme (non-checked)
     */
    private fun setNormalRowColors() {
        val context = binding.root.context

        val colorValue = TypedValue()
        // Passing true follows attribute references, so data holds the final color rather than a
        // reference id.
        context.theme.resolveAttribute(R.attr.colorIcon, colorValue, true)
        val color = colorValue.data

        val textColorValue = TypedValue()
        context.theme.resolveAttribute(R.attr.color_text_main, textColorValue, true)
        val textColor = textColorValue.data

        // Modifies the image picking up the color on the theme instead of what is defined in XML
        binding.photoView.setColorFilter(color)

        // Only the subtitle is recolored; titleText keeps its layout color in both states.
        binding.subtitleText.setTextColor(textColor)
    }

    /**
     * Changes this viewholder's colors to align the selected row color scheme (checked)
     */
    private fun setSelectedRowColors() {
        val context = binding.root.context

        val colorValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorPrimaryVariant, colorValue, true)
        val color = colorValue.data

        // Modifies the image picking up the color on the theme instead of what is defined in XML
        binding.photoView.setColorFilter(color)

        // The selected state uses one theme color for both the icon tint and the subtitle text.
        binding.subtitleText.setTextColor(color)
    }

    /**
     * Binds the given handler to respond to the [binding] [View] being clicked.
     */
    fun setSelectionClickListeners(onSelectionClick: (View) -> Unit) {
        // Both root and radio take the handler, so a tap on either one selects the row.
        binding.root.setOnClickListener(onSelectionClick)
        binding.selectRadio.setOnClickListener(onSelectionClick)
    }
}
