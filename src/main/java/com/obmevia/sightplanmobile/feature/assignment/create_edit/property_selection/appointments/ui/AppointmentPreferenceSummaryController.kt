/*
 * Shows the appointment preference summary for one location and lets the user open the timeframe
 * list, pick a date, save, or discard changes. On attach it sets the adapter and the info text,
 * subscribes to the view model's uiState and errors, and then calls init with the location id from
 * the args bundle. Each uiState emission refills the list, adds or clears the toolbar Save item,
 * and shows or hides the business-hours notice. Saving posts the pending preference on the default
 * EventBus and pops the parent router's current controller. A navigation click may first ask the
 * user to confirm discarding changes.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import app.databinding.TextRecyclerBinding
import app.status.StringResource
import app.status.TwoButtonDialogParams

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.NewTaskCreateEditComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel.AppointmentPreferenceSummaryViewModel
import com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker.DatePickerFragment
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sites.dagger.DaggerComponentSource

import transition.ControllerTransitionHandler

import kotlinx.parcelize.Parcelize

import org.greenrobot.eventbus.EventBus

class AppointmentPreferenceSummaryController(args: Bundle) :
    DataBindingConductorController<TextRecyclerBinding, AppointmentPreferenceSummaryViewModel>(args),
    AppointmentPreferencesListAdapter.Listener,
    DatePickerFragment.Listener,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener {

    // region type definitions
    @Parcelize
    data class BundleArgs(val locationId: String) : Parcelable
    // endregion

    // region member variables

    override fun getLayoutResId(): Int = R.layout.layout_appointment_pref_summary

    /**
     * The adapter is built with this controller as its listener, so row taps come back to
     * onListItemSelected.
     */
    private val adapter = AppointmentPreferencesListAdapter(this)

    /**
     * Every state replaces the list data, rebuilds or clears the toolbar menu according to
     * canSave, and sets the visibility of the business-hours notice.
     */
    val uiStateObserver = Observer<AppointmentPreferenceSummaryUiState> { state ->
        adapter.setData(state.listItems)
        handleSaveButtonState(state.canSave)
        setBusinessHoursDetailsInfoState(state.canViewOfficeHours)
    }

    /**
     * Errors appear as a short snackbar. The activity must be non-null when this runs, because
     * each access uses !!.
     */
    val errorObserver = Observer<StringResource> { messageRes ->
        val snackbar = Snackbar.make(binding.root, messageRes.forDisplay(activity!!), Snackbar.LENGTH_SHORT)
        // Resolve the snackbar colors from the current theme
        val backgroundColor = TypedValue()
        // With resolveRefs set to true, a theme attribute that points to another resource is
        // followed through, so data holds the final color value.
        activity!!.theme.resolveAttribute(R.attr.colorPrimary, backgroundColor, true)
        snackbar.setBackgroundTint(backgroundColor.data)
        val textColor = TypedValue()
        activity!!.theme.resolveAttribute(R.attr.colorOnPrimary, textColor, true)
        snackbar.setTextColor(textColor.data).show()
    }
    // endregion

    // region life cycle methods

    override fun onConfigureToolbar(toolbar: Toolbar) {
        toolbarHelper.setTitle(
            activity!!.getString(R.string.appointment_preference_toolbar_title),
            ResourcesCompat.getFont(activity!!, R.font.lato)
        )
        setToolbarAsBack()
    }

    /**
     * The hosting activity must implement DaggerComponentSource for NewTaskCreateEditComponent.
     * Otherwise the cast throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun initializeViewModel(): AppointmentPreferenceSummaryViewModel =
        ((activity as DaggerComponentSource<NewTaskCreateEditComponent>).getDaggerComponent() as NewTaskCreateEditComponent).appointmentPrefSummaryViewModel()

    /**
     * The adapter is set before the subscriptions so the first delivered state has a list to fill.
     * init runs last and takes the location id read from the args.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        binding.recyclerView.adapter = adapter
        configureInfoText()
        subscribeToViewModelEvents()
        viewModel.init(bundleArgs.locationId)
    }

    /**
     * Whether this is an edit is passed to the view model. If it asks for confirmation, the
     * discard dialog opens instead of the default click handling.
     */
    override fun onClick(v: View) {
        if (viewModel.shouldShowDiscardChangesConfirmation(isEdit)) {
            showDiscardChangesDialog()
        } else {
            super.onClick(v)
        }
    }

    /**
     * The date picker opens automatically only when a push-enter transition has finished and the
     * view model agrees. Pop-enter, such as returning from the timeframe list, does not trigger
     * it.
     */
    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        if (changeType == ControllerChangeType.PUSH_ENTER
            && viewModel.shouldLaunchDatePickerOnNavigation(isEdit)) {
            launchDatePicker()
        }
    }
    // endregion

    // region listeners / handlers

    override fun onListItemSelected(id: String) {
        // Ids that match neither constant are ignored.
        when(id) {
            AppointmentPreferenceSubNavListItem.APPT_PREF_ID_TIMEFRAME -> navigateToTimeFrameList()
            AppointmentPreferenceSubNavListItem.APPT_PREF_ID_DATE -> launchDatePicker()
        }
    }

    override fun onDateInputCanceled() {
        // no-op
    }

    override fun onStartDate(year: Int, month: Int, dayOfMonth: Int) {
        // no-op
    }

    /**
     * Only the end-date callback is forwarded to the view model. Start-date and cancel callbacks
     * are ignored.
     */
    override fun onEndDate(year: Int, month: Int, dayOfMonth: Int) {
        viewModel.onDatePickerResponse(year, month, dayOfMonth)
    }

    /**
     * Confirming the discard runs the normal back navigation. The negative button leaves the
     * screen unchanged.
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        dispatchBackEvent()
    }

    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        /* no-op */
    }
    // endregion

    // region private

    private fun onSaveClicked(): Boolean {
        val timeframeItem = viewModel.currentPendingAppointmentPreference
        // The event is posted before the pop so that subscribers receive the pending preference.
        // Returning true marks the menu click as consumed.
        EventBus.getDefault().post(PendingAppointmentPreferenceChangeEvent(timeframeItem))
        parentController?.router?.popCurrentController()
        return true
    }

    private val bundleArgs: BundleArgs
        get() {
            // On API 33 and later the typed getter is used. Older releases use the deprecated
            // untyped one with a safe cast. A missing or mistyped value becomes null, and !! then
            // throws, so the args must come from newInstance.
            val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("bundleArgs", BundleArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<Parcelable>("bundleArgs") as? BundleArgs
            }
            return parcelable!!
        }

    private fun launchLocationBusinessHoursDialog() {
        val locationId = bundleArgs.locationId
        // The dialog receives the same location id as this screen and is shown under the tag
        // "businessHours".
        val locationBusinessHoursArgs = BusinessHoursDialogFragment.BundleArgs(locationId)
        val dialogFragment = BusinessHoursDialogFragment.newInstance(locationBusinessHoursArgs)
        val activity = activityAsAppCompat()!!
        dialogFragment.show(activity.supportFragmentManager, "businessHours")
    }

    private fun configureInfoText() {
        val businessHours = activity!!.getString(R.string.appt_pref_view_office_business_hours_part1)
        val clickableText = activity!!.getString(R.string.appt_pref_view_office_business_hours_part2)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                launchLocationBusinessHoursDialog()
            }
        }
        val noticeText = SpannableString(
            "$businessHours $clickableText"
        )

        // The span starts after the joining space and ends at the string's end, so all of part2
        // is clickable. For example, a 5-char part1 and a 4-char part2 give a 10-char string with
        // the span covering indices 6 to 9.
        val startLocation = businessHours.length + 1
        val endLocation = noticeText.length

        noticeText.setSpan(clickableSpan, startLocation, endLocation, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.titleText.run {
            text = noticeText
            // Without LinkMovementMethod, the TextView does not pass touches to the ClickableSpan,
            // so the part2 text would not open the dialog.
            movementMethod = LinkMovementMethod()
        }
    }

    private fun navigateToTimeFrameList() {
        val locationId = bundleArgs.locationId
        // The timeframe controller is pushed on this controller's router, using
        // ControllerTransitionHandler for both the push and the pop animation.
        val timeframeController = AppointmentPreferenceTimeframeController.newInstance(
            AppointmentPreferenceTimeframeController.BundleArgs(locationId)
        )
        val controllerChange = RouterTransaction.with(timeframeController)
        controllerChange.pushChangeHandler(ControllerTransitionHandler())
        controllerChange.popChangeHandler(ControllerTransitionHandler())
        router.pushController(controllerChange)
    }

    private fun showDiscardChangesDialog() {
        // The positive button discards and the negative button cancels. Results reach
        // onPositiveClicked and onNegativeClicked because this controller is set as the listener.
        val dialog = TwoButtonBaseDialogFragment.newInstance(
            TwoButtonDialogParams(
                dialogTitleRes = R.string.discard_changes_dialog_title,
                dialogMessageRes = R.string.discard_changes_dialog_message,
                positiveMessageRes = R.string.discard,
                negativeMessageRes = R.string.cancel,
                // the style of the other discard dialogs of task editing
                dialogStyle = R.style.DispatchRunnableOneButtonDialogParams
            )
        )
        dialog.setListener(this)
        dialog.show(activityAsAppCompat()!!.supportFragmentManager, "discardChanges")
    }

    private fun handleSaveButtonState(canSave: Boolean) {
        if (canSave) showSaveButton() else hideSaveButton()
    }

    private fun hideSaveButton() {
        // Clearing removes every menu item, not only Save.
        toolbar?.menu?.clear()
    }

    private fun showSaveButton() {
        // The menu is cleared before Save is added, so repeated states never stack duplicate Save
        // items.
        toolbar?.menu?.let { menu ->
            menu.clear()
            menu.add(R.string.save).run {
                setOnMenuItemClickListener { onSaveClicked() }
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
    }

    /**
     * Edit mode depends only on the host activity type. It feeds the view model's discard and
     * auto-launch checks.
     */
    private val isEdit: Boolean
        get() = activity is TaskEditActivity

    private fun launchDatePicker() {
        // The picker's launch args come from the view model. This controller is set as the
        // picker's listener so that onEndDate returns here.
        val launchArgs = viewModel.getDatePickerLaunchArgs()

        DatePickerFragment().apply {
            arguments = bundleOf("bundleArgs" to launchArgs)
            listener = this@AppointmentPreferenceSummaryController
        }.show(activityAsAppCompat()!!.supportFragmentManager, "datePicker")
    }

    private fun setBusinessHoursDetailsInfoState(canViewBusinessHours: Boolean) {
        // GONE hides the notice and also removes its layout space.
        binding.titleText.visibility = if (canViewBusinessHours) View.VISIBLE else View.GONE
    }

    private fun subscribeToViewModelEvents() {
        // Both streams are observed with this controller as the lifecycle owner, so delivery
        // follows its lifecycle.
        viewModel.uiState.observe(this, uiStateObserver)
        viewModel.errors.observe(this, errorObserver)
    }
    // endregion

    // region companion

    companion object {
        fun newInstance(bundleArgs: BundleArgs): AppointmentPreferenceSummaryController {
            // The args are stored under "bundleArgs", the same key that the bundleArgs getter
            // reads.
            val bundle = bundleOf(
                "bundleArgs" to bundleArgs
            )
            return AppointmentPreferenceSummaryController(bundle)
        }
    }
    // endregion
}
