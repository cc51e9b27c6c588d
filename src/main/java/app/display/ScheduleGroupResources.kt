/*
 * Maps each open schedule group to its display string and icon resources, so that a list header
 * can show both the label and the image for a group. The two lookups list the same eighteen groups
 * in the same order.
 */
package app.display

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.R

object ScheduleGroupResources {
    /**
     * Any group not listed here, and there could be one only if the type gains values, falls back
     * to R.string.undefined instead of failing.
     */
    fun getLabelRes(group: SPOpenScheduleGroup): Int = when (group) {
        SPOpenScheduleGroup.Now -> R.string.now
        SPOpenScheduleGroup.Urgent -> R.string.urgent
        SPOpenScheduleGroup.PastDue -> R.string.past_due
        SPOpenScheduleGroup.Today -> R.string.today
        SPOpenScheduleGroup.ThisMorning -> R.string.this_morning
        SPOpenScheduleGroup.ThisAfternoon -> R.string.this_afternoon
        SPOpenScheduleGroup.ThisEvening -> R.string.this_evening
        SPOpenScheduleGroup.Tomorrow -> R.string.tomorrow
        SPOpenScheduleGroup.ThisWeek -> R.string.this_week
        SPOpenScheduleGroup.NextWeek -> R.string.next_week
        SPOpenScheduleGroup.ThisMonth -> R.string.this_month
        SPOpenScheduleGroup.ThisQuarter -> R.string.this_quarter
        SPOpenScheduleGroup.ThisYear -> R.string.this_year
        // NextYearAndBeyond has no string of its own and shows the generic future label.
        SPOpenScheduleGroup.NextYearAndBeyond -> R.string.future
        SPOpenScheduleGroup.Unscheduled -> R.string.unscheduled
        SPOpenScheduleGroup.Custom -> R.string.custom
        SPOpenScheduleGroup.BusinessClose -> R.string.business_close
        SPOpenScheduleGroup.BusinessOpen -> R.string.business_open
        else -> R.string.undefined
    }

    /**
     * This when has no else branch, so it compiles only while these cases cover every
     * SPOpenScheduleGroup value. A new group must be given an icon here, while getLabelRes would
     * quietly fall back.
     */
    fun getIconRes(group: SPOpenScheduleGroup): Int = when (group) {
        SPOpenScheduleGroup.Now -> R.drawable.icon_caret_right_s
        SPOpenScheduleGroup.Urgent -> R.drawable.icon_warning_filled_urgent
        SPOpenScheduleGroup.PastDue -> R.drawable.icon_clock_error
        SPOpenScheduleGroup.Today -> R.drawable.icon_calendar_day_today
        SPOpenScheduleGroup.ThisMorning -> R.drawable.icon_calendar_day_morning
        SPOpenScheduleGroup.ThisAfternoon -> R.drawable.icon_calendar_day_afternoon
        SPOpenScheduleGroup.ThisEvening -> R.drawable.icon_calendar_day_evening
        SPOpenScheduleGroup.Tomorrow -> R.drawable.icon_calendar_day_future
        SPOpenScheduleGroup.ThisWeek -> R.drawable.icon_calendar_week
        SPOpenScheduleGroup.NextWeek -> R.drawable.icon_caret_double_right
        SPOpenScheduleGroup.ThisMonth -> R.drawable.icon_calendar_month
        SPOpenScheduleGroup.ThisQuarter -> R.drawable.icon_calendar_quarter
        SPOpenScheduleGroup.ThisYear -> R.drawable.icon_calendar_year
        SPOpenScheduleGroup.NextYearAndBeyond -> R.drawable.icon_calendar_future
        SPOpenScheduleGroup.Unscheduled -> R.drawable.icon_calendar_undefined
        SPOpenScheduleGroup.Custom -> R.drawable.icon_calendar_custom
        SPOpenScheduleGroup.BusinessClose -> R.drawable.icon_business_close
        SPOpenScheduleGroup.BusinessOpen -> R.drawable.icon_business_open
    }
}
