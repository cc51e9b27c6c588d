package app.donotdisturb

import com.obmevia.sightplanlib.model.doNotDisturb.ScheduleType
import com.obmevia.sightplanmobile.R

/**
 * Snooze status for when snooze is off, carrying whether a schedule is enabled, its type, and a
 * text for the current time. equals compares only these three constructor values. The three
 * resource ids are fixed, identical for every instance, and enter only the hash and toString, so
 * equal objects still hash equally. For example, with the schedule enabled and a null type, the
 * hash starts at 1*31+0 = 31, and each later field multiplies by 31 and adds its own hash.
 */
class SnoozeNotChecked(val scheduleEnabled: Boolean, val scheduleType: ScheduleType?, val currentTimeModelString: String) : SnoozeStatus() {
    val baseStringResId: Int = R.string.snooze_not_checked_base_string_res_id
    val otherScheduleTypeResId: Int = R.string.snooze_not_checked_other_schedule_type_res_id
    val scheduleTypeLocationResId: Int = R.string.snooze_not_checked_schedule_type_location_res_id

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SnoozeNotChecked) {
            return false
        }
        if (scheduleEnabled != other.scheduleEnabled) {
            return false
        }
        if (scheduleType != other.scheduleType) {
            return false
        }
        return currentTimeModelString == other.currentTimeModelString
    }

    override fun hashCode(): Int {
        var result = (if (scheduleEnabled) 1 else 0) * 31 + (scheduleType?.hashCode() ?: 0)
        result = result * 31 + baseStringResId.hashCode()
        result = result * 31 + scheduleTypeLocationResId.hashCode()
        result = result * 31 + otherScheduleTypeResId.hashCode()
        return result * 31 + currentTimeModelString.hashCode()
    }

    override fun toString(): String {
        return "SnoozeNotChecked(scheduleEnabled=$scheduleEnabled, scheduleType=$scheduleType, baseStringResId=$baseStringResId, " +
            "scheduleTypeLocationResId=$scheduleTypeLocationResId, otherScheduleTypeResId=$otherScheduleTypeResId, " +
            "currentTimeModelString=$currentTimeModelString)"
    }
}
