/*
 * Switches one PageBaseBinding page between a cleared state, an error state and a
 * no-resident-found state by setting visibility, images, texts and colours on its views. Each
 * state setter first calls resetResidentViewState, so nothing shown by an earlier state stays
 * visible, and then turns on only the views it needs. Both setters show the bottom button with the
 * OK label in red and hide the button's icon. No click handling is set here.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import android.content.Context
import android.view.View
import com.obmevia.sightplanmobile.R
import app.databinding.BottomButtonBinding2 as BottomButtonBinding
import app.databinding.PageBaseBinding

class ResidentSelectionStateView(
    private val binding: PageBaseBinding,
    private val context: Context
) {

    /**
     * Hides all nine views that the state setters touch, including the bottom button's root, so
     * the page stays blank until a setter runs.
     */
    fun resetResidentViewState() {
        binding.errorIcon.visibility = View.GONE
        binding.propertyIcon.visibility = View.GONE
        binding.residentIcon.visibility = View.GONE
        binding.createResidentIcon.visibility = View.GONE
        binding.licenseIcon.visibility = View.GONE
        binding.loadingView.visibility = View.GONE
        binding.titleText.visibility = View.GONE
        binding.messageText.visibility = View.GONE
        binding.residentBottomButton.root.visibility = View.GONE
    }

    /**
     * Shows the error icon, the red taking-longer title, the create-resident icon and the OK
     * button; the message text and the property, resident and licence icons stay hidden.
     */
    fun setErrorStateView() {
        resetResidentViewState()
        val residentBottomButton: BottomButtonBinding = binding.residentBottomButton

        binding.errorIcon.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.createResidentIcon.visibility = View.VISIBLE
        residentBottomButton.root.visibility = View.VISIBLE
        residentBottomButton.buttonIcon.visibility = View.GONE

        binding.errorIcon.setImageResource(R.drawable.ic_error_residents_red)
        binding.titleText.setText(R.string.actions_taking_longer_than_usual)
        binding.titleText.setTextColor(context.getColor(R.color.error_state_red))

        // Same border box, OK text and red text colour as the button in
        // setNoResidentFoundStateView.
        residentBottomButton.buttonContainer.setBackgroundResource(R.drawable.grey_border_box_2dp_radius)
        val text: String = context.getString(R.string.ok)
        residentBottomButton.buttonText.text = text
        residentBottomButton.buttonText.setTextColor(context.getColor(R.color.error_state_red))
    }

    /**
     * placeShortName is passed as the format argument of the no_resident_found string, and the
     * result becomes the red message text.
     */
    fun setNoResidentFoundStateView(placeShortName: String?) {
        resetResidentViewState()
        val residentBottomButton: BottomButtonBinding = binding.residentBottomButton
        val noResidentFoundForProperty: String =
            context.getResources().getString(R.string.no_resident_found, placeShortName)

        binding.errorIcon.visibility = View.GONE
        // Four icons are shown here, and each gets its own drawable below.
        binding.propertyIcon.visibility = View.VISIBLE
        binding.residentIcon.visibility = View.VISIBLE
        binding.createResidentIcon.visibility = View.VISIBLE
        binding.licenseIcon.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.messageText.visibility = View.VISIBLE
        residentBottomButton.root.visibility = View.VISIBLE
        residentBottomButton.buttonIcon.visibility = View.GONE

        binding.propertyIcon.setImageResource(R.drawable.ic_house_item_detected_grey)
        binding.residentIcon.setImageResource(R.drawable.ic_residents_item_not_detected_grey)
        binding.createResidentIcon.setImageResource(R.drawable.ic_create_resident)
        binding.licenseIcon.setImageResource(R.drawable.ic_rental_licenses_grey)

        binding.titleText.setText(R.string.add_resident_to_the_property)
        binding.titleText.setTextColor(context.getColor(R.color.error_state_red))

        binding.messageText.text = noResidentFoundForProperty
        binding.messageText.setTextColor(context.getColor(R.color.error_state_red))

        residentBottomButton.buttonContainer.setBackgroundResource(R.drawable.grey_border_box_2dp_radius)
        val text: String = context.getString(R.string.ok)
        residentBottomButton.buttonText.text = text
        residentBottomButton.buttonText.setTextColor(context.getColor(R.color.error_state_red))
    }
}
