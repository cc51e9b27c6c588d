/*
 * Names a fixed set of time-range buckets plus an Unassigned bucket, with no logic.
 */
package com.obmevia.sightplanlib.model.task;

public enum SPCompletedScheduleGroup {
    Today,
    Yesterday,
    ThisWeek,
    LastWeek,
    ThisMonth,
    ThisQuarter,
    ThisYear,
    ThisYearAndEarlier,
    Unassigned
}
