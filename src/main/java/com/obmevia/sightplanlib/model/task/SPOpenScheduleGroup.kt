/*
 * Lists eighteen schedule group constants, from Urgent through NextYearAndBeyond, then Unscheduled
 * and Custom, in that ordinal order.
 */
package com.obmevia.sightplanlib.model.task

enum class SPOpenScheduleGroup {
    Urgent,
    PastDue,
    Now,
    BusinessOpen,
    BusinessClose,
    ThisMorning,
    ThisAfternoon,
    ThisEvening,
    Today,
    Tomorrow,
    ThisWeek,
    NextWeek,
    ThisMonth,
    ThisQuarter,
    ThisYear,
    NextYearAndBeyond,
    Unscheduled,
    Custom
}
