/*
 * Handles the user checking the custom-schedule option on the do-not-disturb settings screen. When
 * a real change arrives, it switches the view model's state to custom, rebuilds the edited
 * settings model as an enabled custom schedule, and recomputes the dirty flag. It then unchecks
 * the fragment's first check box and shows the time preferences. Unchecking is refused, so the
 * option can only be left by choosing the other one.
 */
package app.donotdisturb

import androidx.preference.Preference
import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModelBuilder
import com.obmevia.sightplanlib.model.doNotDisturb.ScheduleType
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.DoNotDisturbFragment

class CustomToggleListener(private val fragment: DoNotDisturbFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Values that are not Boolean are accepted untouched. Returning true lets the preference
        // store the new value.
        if (newValue !is Boolean) {
            return true
        }
        val vm = fragment.viewModel
        val customChecked = newValue
        val currentState = vm.state.getValue()
        // The state already matches, so there is nothing to update.
        if (currentState != null && currentState.customSelected == customChecked) {
            return true
        }
        if (customChecked) {
            // With no state yet, the change is rejected (false) so the check box keeps its old
            // value.
            val currentValue: DoNotDisturbState = vm.mutableState.getValue() as? DoNotDisturbState ?: return false
            val nextState = DoNotDisturbState(
                currentValue.snoozed, currentValue.snoozeEnabled, currentValue.scheduleEnabled, currentValue.locationEnabled,
                currentValue.customEnabled, false, true, currentValue.messageResId, currentValue.times)
            // postValue is applied later on the main thread, so reading state straight after this
            // still gives the old value.
            vm.mutableState.postValue(nextState)
            val currentModel = vm.currentModel
            if (currentModel != null) {
                val builder = DoNotDisturbSettingsModelBuilder().setId(currentModel.id).setCas(currentModel.cas)
                    .setCurrentlySnoozed(currentModel.currentlySnoozed).setCustomSchedule(currentModel.customSchedule)
                    .setOverRideTimer(currentModel.overRideTimer).setOnCallStatus(currentModel.onCallStatus)
                    .setScheduleEnabled(true).setScheduleType(ScheduleType.Custom)
                vm.currentModel = builder.createDoNotDisturbSettingsModel()
            }
            vm.updateDirty()
            val cb1 = fragment.firstCheckBox
            if (cb1 != null) {
                cb1.setChecked(false)
            }
            fragment.showTimePreferences()
            return true
        }
        // Returning false keeps the box checked.
        return false
    }
}
