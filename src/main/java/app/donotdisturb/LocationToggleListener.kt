/*
 * Handles the user checking the location-schedule option. It mirrors the custom listener: it marks
 * location as selected and custom as not selected, and rebuilds the edited model as an enabled
 * Location schedule. It then recomputes the dirty flag, unchecks the fragment's second check box,
 * and hides the time preferences. Non-Boolean values and unchanged selections are accepted without
 * any work. Unchecking, or a missing state, is rejected so the box stays as it was.
 */
package app.donotdisturb

import androidx.preference.Preference
import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModelBuilder
import com.obmevia.sightplanlib.model.doNotDisturb.ScheduleType
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.DoNotDisturbFragment

class LocationToggleListener(private val fragment: DoNotDisturbFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (newValue !is Boolean) {
            return true
        }
        val vm = fragment.viewModel
        val locationChecked = newValue
        val currentState = vm.state.getValue()
        // The selection already matches the request, so the change is accepted with nothing to do.
        if (currentState != null && currentState.locationSelected == locationChecked) {
            return true
        }
        if (locationChecked) {
            val currentValue: DoNotDisturbState = vm.mutableState.getValue() as? DoNotDisturbState ?: return false
            val nextState = DoNotDisturbState(
                currentValue.snoozed, currentValue.snoozeEnabled, currentValue.scheduleEnabled, currentValue.locationEnabled,
                currentValue.customEnabled, true, false, currentValue.messageResId, currentValue.times)
            vm.mutableState.postValue(nextState)
            val currentModel = vm.currentModel
            if (currentModel != null) {
                val builder = DoNotDisturbSettingsModelBuilder().setId(currentModel.id).setCas(currentModel.cas)
                    .setCurrentlySnoozed(currentModel.currentlySnoozed).setCustomSchedule(currentModel.customSchedule)
                    .setOnCallStatus(currentModel.onCallStatus).setOverRideTimer(currentModel.overRideTimer)
                    .setScheduleEnabled(true).setScheduleType(ScheduleType.Location)
                // The id, cas, snooze, custom schedule, on-call status and override timer are
                // copied. Only the enabled flag and the type are forced.
                vm.currentModel = builder.createDoNotDisturbSettingsModel()
            }
            vm.updateDirty()
            val cb2 = fragment.secondCheckBox
            if (cb2 != null) {
                cb2.setChecked(false)
            }
            fragment.hideTimePreferences()
            return true
        }
        // Returning false keeps the box checked.
        return false
    }
}
