/*
 * Hosts the appointment preference flow inside a child router that starts at the summary screen
 * for one location. It reads its BundleArgs from the Conductor args and gets its view model from
 * the hosting activity's Dagger component. On attach it installs the summary controller, then
 * passes any pending preference to the view model. Pressing back posts a dismissal event on the
 * default EventBus.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.RouterTransaction
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.AppointmentPreferenceSelectionDismissalEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.NewTaskCreateEditComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel.AppointmentPreferenceParentViewModel
import com.obmevia.sightplanmobile.sites.dagger.DaggerComponentSource
import transition.ControllerTransitionHandler
import transition.EditTransitionHandler
import app.databinding.FrameLayoutBinding
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus

class AppointmentPreferenceParentController(
    args: Bundle
) : DataBindingConductorController<FrameLayoutBinding, AppointmentPreferenceParentViewModel>(args) {

    override fun getLayoutResId(): Int {
        return R.layout.layout_appointment_pref_parent
    }

    override fun initializeViewModel(): AppointmentPreferenceParentViewModel {
        // The hosting activity must implement DaggerComponentSource for
        // NewTaskCreateEditComponent. The controller must also be attached to an activity, or the
        // non-null assertion throws.
        return ((activity!! as DaggerComponentSource<NewTaskCreateEditComponent>).getDaggerComponent() as NewTaskCreateEditComponent).appointmentPrefParentViewModel()
    }

    /**
     * The args are unpacked again on every read. API 33 and later use the typed getParcelable
     * overload. Older versions use a safe cast. A missing or wrong-typed entry throws on the final
     * assertion.
     */
    private val bundleArgs: BundleArgs
        get() {
            val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("bundleArgs", BundleArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<Parcelable>("bundleArgs") as? BundleArgs
            }
            return parcelable!!
        }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // onAttach can run many times for one controller. The child router is only given a root
        // when it has none, so reattaching does not stack duplicate summary screens.
        setUpControllers(binding)

        // The pending preference may be null, which is passed on as is.
        viewModel.init(bundleArgs.apptPrefInfo)
    }

    override fun handleBack(): Boolean {
        // The event is posted before deciding whether the back press is consumed. Listeners hear
        // about it on every back press, even one that only pops an inner screen.
        EventBus.getDefault().post(AppointmentPreferenceSelectionDismissalEvent())
        return super.handleBack()
    }

    private fun setUpControllers(binding: FrameLayoutBinding) {
        val router = getChildRouter(binding.container)
        if (!router.hasRootController()) {
            router.setRoot(getAppointmentPreferenceSummaryController())
        }
    }

    private fun getAppointmentPreferenceSummaryController(): RouterTransaction {
        // Edit and create flows use different transitions, based on whether the host is
        // TaskEditActivity. One handler serves both push and pop.
        val handler = if (isEdit()) EditTransitionHandler() else ControllerTransitionHandler()

        val controller = AppointmentPreferenceSummaryController
            .newInstance(AppointmentPreferenceSummaryController.BundleArgs(bundleArgs.locationId))
        return RouterTransaction.with(controller)
            .pushChangeHandler(handler)
            .popChangeHandler(handler)
    }

    private fun isEdit() = activity is TaskEditActivity

    @Parcelize
    data class BundleArgs(val locationId: String, val apptPrefInfo: PendingAppointmentPreference?) : Parcelable

    companion object {
        /**
         * Stores the args under the key that bundleArgs reads back.
         */
        fun newInstance(bundleArgs: BundleArgs): AppointmentPreferenceParentController {
            val bundle = bundleOf("bundleArgs" to bundleArgs)
            return AppointmentPreferenceParentController(bundle)
        }
    }
}
