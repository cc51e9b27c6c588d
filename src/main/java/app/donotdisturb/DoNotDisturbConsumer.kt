/*
 * Turns a value from an RxJava stream into do-not-disturb view model state, choosing its behaviour
 * by the branch number given at construction. The view model uses branch 2 for settings results,
 * and branches 3 and 4 for stream errors. Branch 0 takes a Boolean. Branches other than 0 and 2
 * write the same fully disabled state. Branch 2 reads the settings model out of a pair, maps it to
 * UI state, and keeps the saved and edited models in step. It writes LiveData.value directly, so
 * it has to run on the main thread. The view model makes sure of this with observeOn(mainThread).
 */
package app.donotdisturb

import app.events.Event
import com.obmevia.sightplanlib.model.doNotDisturb.ScheduleType
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.functions.Consumer

class DoNotDisturbConsumer : Consumer<Any> {
    private var branch = 0
    private var viewModel: DoNotDisturbViewModel? = null

    /**
     * The view model is always set here, so the later !! checks cannot fail for instances built
     * through this constructor.
     */
    constructor(viewModel: DoNotDisturbViewModel, branch: Int) {
        this.branch = branch
        this.viewModel = viewModel
    }

    @Throws(Throwable::class)
    override fun accept(value: Any) {
        when (branch) {
            0 -> {
                val vm1 = viewModel!!
                if (value as Boolean) {
                    // A true value raises a one-shot result event. A false value resets the state
                    // to disabled.
                    vm1.resultSource.value = Event(true)
                } else {
                    vm1.mutableState.value = DoNotDisturbState(
                        snoozed = false, snoozeEnabled = false, scheduleEnabled = false, locationEnabled = false,
                        customEnabled = false, locationSelected = false, customSelected = false,
                        messageResId = R.string.do_not_disturb_consumer_message_res_id, times = null)
                }
            }
            1 -> {
                val vm2 = viewModel!!
                vm2.mutableState.value = DoNotDisturbState(
                    snoozed = false, snoozeEnabled = false, scheduleEnabled = false, locationEnabled = false,
                    customEnabled = false, locationSelected = false, customSelected = false,
                    messageResId = R.string.do_not_disturb_consumer_message_res_id, times = null)
            }
            2 -> {
                val vm3 = viewModel!!
                val pair = value as Pair<*, *>
                val account = pair.first
                // Compared with ==, so this branch is taken when the first element is the local
                // failure status (DndStateMapper's value while offline).
                if (account == LocalFailure.INSTANCE) {
                    vm3.mutableState.value = DoNotDisturbState(
                        snoozed = false, snoozeEnabled = false, scheduleEnabled = false, locationEnabled = false,
                        customEnabled = false, locationSelected = false, customSelected = false,
                        messageResId = R.string.do_not_disturb_consumer_message_res_id, times = null)
                } else if (account is NormalState) {
                    // The edited model is seeded only once, so later emissions do not overwrite
                    // edits the user has not saved.
                    if (vm3.currentModel == null) {
                        vm3.currentModel = account.settingsModel
                    }
                    // Throws if a NormalState carries no settings model.
                    val model = account.settingsModel!!
                    val scheduleEnabled = model.scheduleEnabled
                    val snoozed = model.currentlySnoozed
                    val isLocation = (model.scheduleType == ScheduleType.Location)
                    val isCustom = (model.scheduleType == ScheduleType.Custom)
                    val schedule = model.customSchedule
                    // The AM flags come from 24-hour values. For example, 14:30 to 09:00 gives
                    // startAm false and endAm true.
                    val times: TimeRange = if (schedule != null) {
                        val sh = schedule.startHour
                        val sm = schedule.startMinute
                        val s_AM = sh < 12
                        val eh = schedule.endHour
                        val em = schedule.endMinute
                        val e_AM = eh < 12
                        TimeRange(sh, sm, eh, em, s_AM, e_AM)
                    } else {
                        // Without a custom schedule the range defaults to 6:00 pm (18:00) to
                        // 9:00 am.
                        TimeRange(18, 0, 9, 0, false, true)
                    }
                    // Snooze and location are always offered as available once settings load. The
                    // custom option is enabled only when the schedule type is Custom.
                    vm3.mutableState.value = DoNotDisturbState(
                        snoozed = snoozed,
                        snoozeEnabled = true,
                        scheduleEnabled = scheduleEnabled,
                        locationEnabled = true,
                        customEnabled = isCustom,
                        locationSelected = isLocation,
                        customSelected = isCustom,
                        messageResId = R.string.do_not_disturb_consumer_message_res_id_2,
                        times = times
                    )
                    val currentSaved = vm3.savedModel
                    val acctModel = account.settingsModel
                    // When the server copy differs from the last saved one, both saved and edited
                    // models are replaced. This drops unsaved edits, and updateDirty then sees
                    // equal models and clears the flag.
                    if (currentSaved != acctModel) {
                        vm3.savedModel = acctModel
                        vm3.currentModel = acctModel
                        vm3.updateDirty()
                    }
                }
            }
            3 -> {
                val vm4 = viewModel!!
                vm4.mutableState.value = DoNotDisturbState(
                    snoozed = false, snoozeEnabled = false, scheduleEnabled = false, locationEnabled = false,
                    customEnabled = false, locationSelected = false, customSelected = false,
                    messageResId = R.string.do_not_disturb_consumer_message_res_id, times = null)
            }
            else -> {
                val vm5 = viewModel!!
                vm5.mutableState.value = DoNotDisturbState(
                    snoozed = false, snoozeEnabled = false, scheduleEnabled = false, locationEnabled = false,
                    customEnabled = false, locationSelected = false, customSelected = false,
                    messageResId = R.string.do_not_disturb_consumer_message_res_id, times = null)
            }
        }
    }
}
