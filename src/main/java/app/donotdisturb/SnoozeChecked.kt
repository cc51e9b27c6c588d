package app.donotdisturb

import com.obmevia.sightplanmobile.R

/**
 * Snooze status for when snooze is on, carrying the current snooze setting text. Equality uses
 * only currentSnoozeSetting. messageResId is the same resource for every instance, so adding it to
 * the hash keeps equal objects hashing equally.
 */
class SnoozeChecked(val currentSnoozeSetting: String) : SnoozeStatus() {
    val messageResId: Int = R.string.snooze_checked_message_res_id

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SnoozeChecked) {
            return false
        }
        return currentSnoozeSetting == other.currentSnoozeSetting
    }

    override fun hashCode(): Int {
        return currentSnoozeSetting.hashCode() * 31 + messageResId.hashCode()
    }

    override fun toString(): String {
        return "SnoozeChecked(currentSnoozeSetting=$currentSnoozeSetting, messageResId=$messageResId)"
    }
}
