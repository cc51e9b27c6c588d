/*
 * Shows a dialog with a location's office hours. newInstance stores the location id in the
 * arguments bundle under ARG. When the dialog is built, onCreateDialog takes the use case from the
 * hosting activity's Dagger component and calls it with that id to get a DisplayText. It then
 * renders that text as the message of an AlertDialog with a single OK button.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.status.DisplayText
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetLocationOfficeHoursForDisplay
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.NewTaskCreateEditComponent
import com.obmevia.sightplanmobile.sites.dagger.DaggerComponentSource
import kotlinx.parcelize.Parcelize

class BusinessHoursDialogFragment : DialogFragment() {

    @Parcelize
    data class BundleArgs(
        val locationId: String,
    ) : Parcelable

    companion object {

        fun newInstance(args: BundleArgs): BusinessHoursDialogFragment {
            val arguments: Bundle = bundleOf(ARG to args)
            return BusinessHoursDialogFragment().apply {
                this.arguments = arguments
            }
        }

        private const val ARG: String = "bundleArgs"

    }

    /**
     * Assigned in onCreateDialog from the component, so reading it any earlier throws.
     */
    lateinit var getLocationOfficeHoursForDisplay: GetLocationOfficeHoursForDisplay

    /**
     * Reads the arguments back with the typed getParcelable on API 33 and later, and with the
     * older untyped call plus a safe cast below that. The !! throws if the fragment was created
     * without the bundle that newInstance builds.
     */
    private val bundleArgs: BundleArgs
        get() {
            return (
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                        arguments?.getParcelable(ARG, BundleArgs::class.java)

                    else ->
                        (arguments?.getParcelable<Parcelable>(ARG) as? BundleArgs)
                }
            )!!
        }

    /**
     * The hosting activity must implement DaggerComponentSource for this component, or the cast
     * throws.
     */
    private val daggerComponent: NewTaskCreateEditComponent
        get() {
            return (requireActivity() as DaggerComponentSource<NewTaskCreateEditComponent>).getDaggerComponent() as NewTaskCreateEditComponent
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        getLocationOfficeHoursForDisplay = daggerComponent.getOfficeHoursForDisplay()
        val displayText: DisplayText =
            getLocationOfficeHoursForDisplay(requestValues = bundleArgs.locationId)

        // A null listener on the positive button still dismisses the dialog when OK is tapped.
        return AlertDialog.Builder(requireContext(), R.style.BusinessHoursDialog)
            .setTitle(R.string.business_hours_dialog_title)
            .setMessage(displayText.forDisplay(requireContext()))
            .setPositiveButton(R.string.ok, null)
            .create()
    }

}
