/*
 * A single callback type for the Do Not Disturb settings screen, where `kind` picks the handler.
 * Kind 0 renders a DoNotDisturbState onto the fragment's switches, checkboxes and summaries. Kind
 * 1 shows a one-time message taken from an Event. Kind 2 refreshes the options menu, and any other
 * kind returns a success message to the calling activity and closes it.
 */
package app.donotdisturb

import android.content.Intent
import android.text.SpannableStringBuilder
import androidx.appcompat.app.AppCompatActivity
import app.events.Event
import app.status.ActionRunnable
import app.util.AppHelpers
import com.obmevia.sightplanlib.model.doNotDisturb.ScheduleType
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.DoNotDisturbFragment
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.DoNotDisturbFragment.Companion.showMessage
import java.util.Locale

class SettingsFragmentAction(private val fragment: DoNotDisturbFragment, private val kind: Int) : Function1<Any, Unit> {

    override operator fun invoke(event: Any) {
        when (kind) {

            ////////
            0 -> {
                val state = event as DoNotDisturbState
                // headerSummary is turned into an Int string resource id. getString throws
                // Resources.NotFoundException if it is not a valid id.
                fragment.snoozePreference?.summary = fragment.resources.getString(state.headerSummary.toInt())

                fragment.masterSwitch?.isChecked = state.masterChecked
                fragment.masterSwitch?.isEnabled = state.masterEnabled
                // Selectable follows enabled, so a disabled switch also cannot be clicked.
                fragment.masterSwitch?.isSelectable = state.masterEnabled

                fragment.secondarySwitch?.isChecked = state.secondaryChecked
                fragment.secondarySwitch?.isEnabled = state.secondaryEnabled
                fragment.secondarySwitch?.isSelectable = state.secondaryEnabled

                // The checkboxes are visible only while the secondary switch is on. Turning it off
                // also hides the time preferences, whatever the checkboxes hold.
                if (state.secondaryChecked) {
                    fragment.firstCheckBox?.isVisible = true
                    fragment.secondCheckBox?.isVisible = true
                } else {
                    fragment.firstCheckBox?.isVisible = false
                    fragment.secondCheckBox?.isVisible = false
                    fragment.hideTimePreferences()
                }
                val firstChecked = state.firstChecked
                fragment.firstCheckBox?.isChecked = firstChecked
                if (firstChecked) fragment.hideTimePreferences()

                val secondChecked = state.secondChecked
                fragment.secondCheckBox?.isChecked = secondChecked
                // This show step runs after both hide steps, so it wins. For example, with the
                // secondary switch on and both boxes checked, the time preferences end up shown.
                if (secondChecked && state.secondaryChecked) fragment.showTimePreferences()

                val customTimes : TimeRange? = state.customTimes
                if (customTimes != null) {
                    // The custom times are passed on by posting an ActionRunnable to the
                    // preference's handler. When customTimes is null, the preference keeps what it
                    // showed before.
                    fragment.timePreference?.let { it.handler.post(ActionRunnable(16, it, customTimes)) }
                }

                fragment.snoozeOptionPreference?.apply {
                    val fragmentContext = this@SettingsFragmentAction.fragment.requireContext()
                    val timeZoneLabel = AppHelpers.getTimeZoneLabel(fragmentContext)

                    // The summary is rebuilt on every render as the target message, a blank line,
                    // then the not-scheduled sentence followed by the time zone display name and a
                    // period.
                    val timezoneDisplayName = SpannableStringBuilder(AppHelpers.getTimezoneDisplayName(timeZoneLabel))
                    val endSentence = SpannableStringBuilder(fragmentContext.getString(R.string.settings_snooze_time_target_if_not_scheduled)).append(" ").append(timezoneDisplayName).append(".") as SpannableStringBuilder
                    val message = SpannableStringBuilder(fragmentContext.getString(R.string.settings_snooze_time_target_message)).append("\n\n").append(endSentence) as SpannableStringBuilder
                    summary = message;
                }

                fragment.snoozeOptionPreference?.isSelectable = false
                fragment.timePreference?.isSelectable = false
            }

            ////////
            1 -> {
                // Take the content only if it has not been handled yet
                val wrapper = event as Event<*>
                // An Event's content is taken only once, because the first call marks it handled.
                // A later delivery of the same Event gets null and shows nothing.
                val e = if (wrapper.handled) {
                    null
                } else {
                    wrapper.handled = true
                    wrapper.content
                }
                if (e is SnoozeNotChecked) {
                    var message = fragment.getString(R.string.not_snoozed)

                    // For example, with the schedule enabled and type Location, the message is
                    // not_snoozed, a space, then active_schedule. Other types append
                    // active_schedule_between, formatted with currentTimeModelString.
                    if (e.scheduleEnabled) {
                        message += " "

                        if (e.scheduleType == ScheduleType.Location) {
                            val scheduleString = fragment.getString(R.string.active_schedule)
                            message += scheduleString
                        } else {
                            val timeModelString = e.currentTimeModelString
                            val scheduleString = fragment.getString(R.string.active_schedule_between, timeModelString)
                            message += scheduleString
                        }
                    }

                    fragment.showMessage(message)

                } else if (e is SnoozeChecked) {
                    val currentSnoozeSetting = e.currentSnoozeSetting

                    // The snooze setting text is lowercased with the device's default locale
                    // before it is placed in the message.
                    val message = fragment.getString(R.string.currently_snoozed, currentSnoozeSetting.lowercase(Locale.getDefault()))
                    fragment.showMessage(message)

                } else if (e is SaveSettings2) {
                    // Content of any other type, or null content, shows nothing.
                    fragment.showMessage(fragment.getString(e.messageResId))
                }
            }

            ////////
            2 -> {
                (fragment.activity as AppCompatActivity?)?.invalidateOptionsMenu()
            }

            ////////
            else -> {
                val messageRes: Int = R.string.settings_update_success
                val message = fragment.getString(messageRes)

                // Prepare result to pass the message back to the calling activity
                val resultIntent = Intent().apply { putExtra("SETTINGS_INTENT_RESULT_KEY_SNACK_MESSAGE", message) }
                // The success message goes back under the extra key with result code 200, set
                // before finish().
                fragment.activity?.setResult(200, resultIntent)

                fragment.activity?.finish()
            }
        }
    }
}
