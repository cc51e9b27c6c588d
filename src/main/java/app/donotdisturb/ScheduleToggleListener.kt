/*
 * Handles turning the whole schedule on or off. It shows or hides the two schedule-type check
 * boxes. The time preferences are shown only when the schedule is enabled and the second box is
 * checked. It then posts the new scheduleEnabled value into the state and rebuilds the edited
 * model. Unlike the type listeners, it accepts both on and off.
 */
package app.donotdisturb

import androidx.preference.Preference
import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModelBuilder
import com.obmevia.sightplanlib.model.doNotDisturb.ScheduleType
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.DoNotDisturbFragment

class ScheduleToggleListener(private val fragment: DoNotDisturbFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (newValue !is Boolean) {
            return true
        }
        val vm = fragment.viewModel
        val scheduleEnabled = newValue
        val currentState = vm.state.getValue()
        if (currentState != null && currentState.scheduleEnabled == scheduleEnabled) {
            return true
        }
        if (scheduleEnabled) {
            val checkBox = fragment.firstCheckBox
            if (checkBox != null) {
                checkBox.setVisible(true)
            }
            val cb2 = fragment.secondCheckBox
            if (cb2 != null) {
                cb2.setVisible(true)
            }
            val cb2Final = fragment.secondCheckBox
            if (cb2Final != null && cb2Final.isChecked()) {
                fragment.showTimePreferences()
            } else {
                fragment.hideTimePreferences()
            }
        } else {
            val checkBox = fragment.firstCheckBox
            if (checkBox != null) {
                checkBox.setVisible(false)
            }
            val cb2 = fragment.secondCheckBox
            if (cb2 != null) {
                cb2.setVisible(false)
            }
            fragment.hideTimePreferences()
        }
        val scheduledToggle = newValue
        var svm: DoNotDisturbViewModel = fragment.viewModel
        // Throws if no state has been loaded yet.
        val currentValue = svm.mutableState.getValue() as DoNotDisturbState
        var nextState: DoNotDisturbState = DoNotDisturbState(currentValue.snoozed, currentValue.snoozeEnabled,
            scheduledToggle, currentValue.locationEnabled, currentValue.customEnabled, currentValue.locationSelected, currentValue.customSelected,
            currentValue.messageResId, currentValue.times)
        svm.mutableState.postValue(nextState)
        val currentModel = svm.currentModel
        if (currentModel != null) {
            val builder = DoNotDisturbSettingsModelBuilder().setId(currentModel.id).setCas(currentModel.cas)
                .setCurrentlySnoozed(currentModel.currentlySnoozed)
                .setCustomSchedule(if (scheduledToggle) currentModel.customSchedule else svm.savedModel?.customSchedule)
                .setOnCallStatus(currentModel.onCallStatus)
                .setOverRideTimer(svm.savedModel?.overRideTimer)
                .setScheduleEnabled(scheduledToggle)
                .setScheduleType(if (svm.mutableState.getValue()?.locationSelected == true) ScheduleType.Location else ScheduleType.Custom)
            svm.currentModel = builder.createDoNotDisturbSettingsModel()
        }
        svm.updateDirty()
        return true
    }
}
