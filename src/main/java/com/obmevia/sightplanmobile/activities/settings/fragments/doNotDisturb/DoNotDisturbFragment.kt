package com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.useCases.mapping.cartography.SwitchingCallback
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import app.ui.ContextColorResolver
import app.sync.StorageComponentImpl
import app.di2.ViewModelProviderFactory
import app.donotdisturb.CustomToggleListener
import app.donotdisturb.DoNotDisturbConsumer
import app.donotdisturb.SettingsFragmentAction as DoNotDisturbObserverCallback
import app.donotdisturb.DoNotDisturbViewModel
import app.donotdisturb.LocationToggleListener
import app.donotdisturb.SaveSettings2
import app.donotdisturb.ScheduleToggleListener
import app.donotdisturb.SnoozeToggleListener
import app.events.Event
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.assetcreate.details.LambdaObserverAdapter
import timber.log.Timber

/**
 * Do-not-disturb settings screen. Preferences come from XML and all state goes through
 * DoNotDisturbViewModel.
 */
class DoNotDisturbFragment : PreferenceFragmentCompat(), DoNotDisturbOneButtonDialogFragment.DoNotDisturbDialogInterface {
    /**
     * The ViewModel for this fragment.
     */
    lateinit var viewModel: DoNotDisturbViewModel

    /**
     * A reference to the snooze alerts preference in the preferences list.
     */
    var snoozePreference: Preference? = null

    /**
     * A reference to the snooze alerts switch preference in the preferences list.
     */
    var masterSwitch: SwitchPreference? = null

    /**
     * A reference to the schedule switch preference in the preferences list.
     */
    var secondarySwitch: SwitchPreference? = null

    /**
     * A reference to the location checkbox in the preferences list.
     */
    var firstCheckBox: CheckBoxPreference? = null

    /**
     * A reference to the time preference checkbox in the preferences list.
     */
    var secondCheckBox: CheckBoxPreference? = null

    /**
     * A reference to the time preference in the preferences list
     */
    var timePreference: FromToTimePreference? = null

    /**
     * A reference to the snooze option preference
     */
    var snoozeOptionPreference: Preference? = null

    /**
     * The factory used to get an instance of the viewModel for this fragment.
     */
    lateinit var viewModelFactory: ViewModelProviderFactory


    /**
     * Connects the snooze dialog to this fragment whenever it is attached, so a dialog restored by
     * the fragment manager still reports back here.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is DoNotDisturbOneButtonDialogFragment) {
            childFragment.setListener(this)
        }
    }

    /**
     * Any dialog button turns the master switch back off, whatever buttonId was pressed.
     */
    override fun onButtonClicked(dialogInterface: DialogInterface, buttonId: Int, vararg otherArgs: Any?) {
        masterSwitch?.isChecked = false
    }

    override fun onSnoozeOptionSelected(snoozeOptionIndex: Int, stringSnoozeOption: String) {
        viewModel.toggleSnooze(snoozeOptionIndex, stringSnoozeOption)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Create the view model factory.
        viewModelFactory = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).createViewModelMap()

        // Load the preferences from an XML resource.
        addPreferencesFromResource(R.xml.do_not_disturb_preferences)

        // Needs viewModelFactory to be assigned above, and the XML must be loaded before the
        // lookups below.
        viewModel = ViewModelProvider(this, viewModelFactory).get(DoNotDisturbViewModel::class.java)

        // Bind the preference fields to their representations.
        snoozePreference = findPreference(getString(R.string.do_not_disturb_snooze_alerts_key))
        // Each lookup gives null if its key is missing from the XML, and every later use is
        // null-safe.
        masterSwitch = findPreference(getString(R.string.do_not_disturb_master_switch_key))
        secondarySwitch = findPreference(getString(R.string.do_not_disturb_use_schedule_switch_key))
        firstCheckBox = findPreference(getString(R.string.do_not_disturb_use_location_key))
        secondCheckBox = findPreference(getString(R.string.do_not_disturb_enable_time_preference_key))
        snoozeOptionPreference = findPreference(getString(R.string.do_not_disturb_snooze_option_key))
        timePreference = findPreference(getString(R.string.do_not_disturb_from_to_time_preference_key))

        // Set up listeners for when the user makes changes to the different switches...
        masterSwitch?.onPreferenceChangeListener = SnoozeToggleListener(this)
        secondarySwitch?.onPreferenceChangeListener = ScheduleToggleListener(this)
        firstCheckBox?.onPreferenceChangeListener = LocationToggleListener(this)
        secondCheckBox?.onPreferenceChangeListener = CustomToggleListener(this)
        // Without this listener, the time row shows no times and ignores taps.
        timePreference?.listener = DoNotDisturbTimeListener(this)

        // Enable the menu entries.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Validation only blocks the save; it never changes the model.
        if (item.itemId == DNDM_OPTION_SAVE_ID) { // First pass validation.

            // Make sure there is a model available to save.
            val model = viewModel.currentModel
            // Stays null when the settings are valid; otherwise it holds the error string reported
            // instead of saving.
            var errMesId: Int? = null
            if (model == null) {
                Timber.e("No user settings to validate!")
                errMesId = R.string.errMsg_settingsValidationError_noModel
            } else { // Make sure there are valid start and end times.
                val schedule = model.customSchedule
                // A schedule whose start equals its end, such as 22:00 to 22:00, is rejected. A
                // null schedule passes.
                if ((schedule != null) && (schedule.startHour == schedule.endHour) && (schedule.startMinute == schedule.endMinute)) {
                    Timber.e("Custom schedule validation failed; end/start time is the same.")
                    errMesId = R.string.errMsg_settingsValidationError_customTime
                }
            }
            if (errMesId != null) {
                Timber.e("Settings did not pass validation. Will not perform save call.")
                viewModel.timesSource.value = Event(SaveSettings2(errMesId))
            }
            else {
                // The save runs on the computation scheduler and delivers results on the main
                // thread. Both success and error go to DoNotDisturbConsumer, told apart by its
                // second argument.
                val d = Observable.create(SwitchingCallback(viewModel.currentModel!!, 25))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DoNotDisturbConsumer(viewModel, 0), DoNotDisturbConsumer(viewModel, 1))
                // The subscription is held in the view model's disposables rather than by the
                // fragment.
                viewModel.disposables.add(d)
            }
            // The item is consumed even when validation fails, so it never reaches super.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Rebuild the menu so the save button reflects the current dirty state.
        menu.clear()

        // Because the menu is cleared first, repeated calls never add a second save item.
        menu.add(
            Menu.NONE,
            DNDM_OPTION_SAVE_ID,
            Menu.NONE,
            R.string.action_save
        ).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // Save stays disabled until dirty is true; a null value counts as clean.
            isEnabled = viewModel.dirty.value ?: false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe the view model and update this fragment's views.
        viewModel.state.observe(viewLifecycleOwner, LambdaObserverAdapter(DoNotDisturbObserverCallback(this, 0) as (Any?) -> Any?, 11))
        viewModel.times.observe(viewLifecycleOwner, LambdaObserverAdapter(DoNotDisturbObserverCallback(this, 1) as (Any?) -> Any?, 11))
        viewModel.dirty.observe(viewLifecycleOwner, LambdaObserverAdapter(DoNotDisturbObserverCallback(this, 2) as (Any?) -> Any?, 11))
        viewModel.result.observe(viewLifecycleOwner, LambdaObserverAdapter(DoNotDisturbObserverCallback(this, 3) as (Any?) -> Any?, 11))
    }

    /**
     * The time range and snooze option rows are always shown and hidden together.
     */
    fun showTimePreferences() {
        timePreference?.isVisible = true
        snoozeOptionPreference?.isVisible = true
    }

    fun hideTimePreferences() {
        timePreference?.isVisible = false
        snoozeOptionPreference?.isVisible = false
    }

    companion object {
        /**
         * The menu item id for the save option.
         */
        private const val DNDM_OPTION_SAVE_ID = 1000

        /**
         * Shows the specified message to the user in this fragment's interface.
         * @param message the text message to show the user
         */
        @JvmStatic
        fun DoNotDisturbFragment.showMessage(message: String?) {
            // Does nothing when there is no view. A null message shows an empty snackbar.
            view?.let { ContextColorResolver.makeSnackbar(it.context, it, message ?: "", Snackbar.LENGTH_LONG).show() }
        }
    }
}
