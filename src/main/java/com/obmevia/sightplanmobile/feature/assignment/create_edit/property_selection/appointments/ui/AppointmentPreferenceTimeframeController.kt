/*
 * Shows the appointment timeframes for one location and lets the user pick one. On attach, it
 * binds the recycler to its adapter and subscribes to the view model's state, error and success
 * streams. It then calls init with the location id taken from its arguments. A tapped row's id
 * goes to the view model. New state replaces the adapter's rows, errors appear as a themed
 * snackbar, and a success event pops this screen.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.NewTaskCreateEditComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel.AppointmentPreferenceTimeframeViewModel
import com.obmevia.sightplanmobile.sites.dagger.DaggerComponentSource
import app.databinding.RecyclerBinding
import kotlinx.parcelize.Parcelize
import app.observable.EventState
import app.status.StringResource

class AppointmentPreferenceTimeframeController(bundle: Bundle) :
    DataBindingConductorController<RecyclerBinding, AppointmentPreferenceTimeframeViewModel>(bundle), 
    AppointmentPreferencesListAdapter.Listener {
    
    /**
     * The controller passes itself as the listener, so row taps arrive at onListItemSelected.
     */
    private val adapter = AppointmentPreferencesListAdapter(this)

    val uiStateObserver = Observer<AppointmentPreferenceTimeFrameUiState> { uiState ->
        adapter.setData(uiState.listItems)
    }

    /**
     * The snackbar's background uses the theme's colorAccent and its text uses colorPrimary, both
     * resolved from the activity theme each time an error arrives.
     */
    val errorObserver = Observer<StringResource> { error ->
        val snackbar = Snackbar.make(binding.root, error.forDisplay(activity!!), Snackbar.LENGTH_SHORT)
        val backgroundColor = TypedValue()
        // With resolveRefs set to true, references are followed, so data holds the final color
        // value rather than a reference id.
        activity!!.theme.resolveAttribute(R.attr.colorAccent, backgroundColor, true)
        val textColor = TypedValue()
        activity!!.theme.resolveAttribute(R.attr.colorPrimary, textColor, true)
        snackbar.setBackgroundTint(backgroundColor.data)
            .setTextColor(textColor.data)
            .show()
    }

    /**
     * The event payload is ignored; every success event pops the current controller.
     */
    val successObserver = Observer<EventState> {
        router.popCurrentController()
    }
    
    @Parcelize
    data class BundleArgs(val locationId: String) : Parcelable
    
    /**
     * The value is read from args on every access. It must be stored under the "bundleArgs" key,
     * as newInstance does, or the !! throws.
     */
    private val bundleArgs: BundleArgs
        get() = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The typed getParcelable overload exists only from API 33, so older versions use the
            // untyped call with a safe cast.
            args.getParcelable("bundleArgs", BundleArgs::class.java)
        } else {
            args.getParcelable<Parcelable>("bundleArgs") as? BundleArgs
        })!!
    
    override fun getLayoutResId(): Int = R.layout.layout_appointment_pref_timeframes
    
    override fun initializeViewModel(): AppointmentPreferenceTimeframeViewModel {
        // The hosting activity must be a DaggerComponentSource whose component is a
        // NewTaskCreateEditComponent, which supplies the view model.
        val component = (activity as DaggerComponentSource<NewTaskCreateEditComponent>).getDaggerComponent() as NewTaskCreateEditComponent
        return component.appointmentPreferenceTimeframeViewModel()
    }
    
    override fun onAttach(view: View) {
        super.onAttach(view)
        binding.recyclerView.adapter = adapter
        subscribeToViewModelEvents()
        // This runs on every attach, so init receives the location id again whenever the view is
        // re-attached.
        viewModel.init(bundleArgs.locationId)
    }
    
    override fun onConfigureToolbar(toolbar: Toolbar) {
        toolbarHelper.setTitle(
            activity!!.getString(R.string.appointment_preference_choose_an_appointment_time),
            ResourcesCompat.getFont(activity!!, R.font.font_proxima_nova_bold)
        )
    }
    
    override fun onListItemSelected(id: String) {
        // The tapped row's id is passed on unchanged, and the view model decides what selecting it
        // means.
        viewModel.onTimeframeSelected(id)
    }
    
    /**
     * onAttach calls this before viewModel.init, so all three observers are registered before init
     * runs.
     */
    private fun subscribeToViewModelEvents() {
        viewModel.uiState.observe(this, uiStateObserver)
        viewModel.errors.observe(this, errorObserver)
        viewModel.successEvents.observe(this, successObserver)
    }
    
    companion object {
        /**
         * Stores the args under the same key that the bundleArgs getter reads back.
         */
        fun newInstance(bundleArgs: BundleArgs): AppointmentPreferenceTimeframeController {
            return AppointmentPreferenceTimeframeController(
                bundleOf("bundleArgs" to bundleArgs)
            )
        }
    }
}
