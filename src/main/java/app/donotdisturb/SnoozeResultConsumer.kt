package app.donotdisturb

import app.events.Event
import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModel
import com.obmevia.sightplanmobile.feature.assignment.details.detail.ApiResult
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * The snooze request's answer (SnoozeOnSubscribe emits an ApiResult) for
 * DoNotDisturbViewModel.toggleSnooze, which flips the snooze flag before the request runs.
 * On success the screen is told the new snooze status through `times` (SettingsFragmentAction 1):
 * SnoozeChecked with the chosen snooze option's label when snoozing ([snoozeOption], the
 * option the dialog picked), else SnoozeNotChecked with the schedule that stays active. On failure
 * the flag is put back, since the server kept the old setting.
 */
class SnoozeResultConsumer(
    private val viewModel: DoNotDisturbViewModel,
    private val snoozeOption: String?
) : Consumer<Any> {

    override fun accept(value: Any) {
        val result = value as? ApiResult
        val state = viewModel.mutableState.value
        if (result != null && !result.success) {
            Timber.w("Snooze request failed with status ${result.statusCode}")
            if (state != null) {
                viewModel.mutableState.value = DoNotDisturbState(
                    !state.snoozed, state.snoozeEnabled, state.scheduleEnabled, state.locationEnabled,
                    state.customEnabled, state.locationSelected, state.customSelected,
                    state.messageResId, state.times)
            }
            return
        }
        val snoozed = state?.snoozed ?: (snoozeOption != null)
        val status: SnoozeStatus = if (snoozed && snoozeOption != null) {
            SnoozeChecked(snoozeOption)
        } else {
            val model: DoNotDisturbSettingsModel? = viewModel.currentModel ?: viewModel.savedModel
            val times = state?.times
            val between = if (times != null) "${times.formatStart()} - ${times.formatEnd()}" else ""
            SnoozeNotChecked(model?.scheduleEnabled ?: false, model?.scheduleType, between)
        }
        viewModel.timesSource.value = Event(status)
    }
}
